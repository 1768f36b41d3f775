/*
 * Keeps at most one ProgressDialog alive. ShowProgress dismisses any dialog it still holds before
 * it builds and shows a new one. dismiss closes the dialog and drops the reference, so repeated
 * calls do no harm.
 */
package com.lorberia.schedule.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度框：ShowProgress 显示，dismiss 关闭
 */
public class ProgressUtil {

	private ProgressDialog progressDialog;

	/**
	 * @param indeterminate 是否不确定进度（转圈）
	 * @param cancelable    返回键能否取消
	 * @param message       提示文字
	 */
	public void ShowProgress(Context context, boolean indeterminate, boolean cancelable, String message) {
		dismiss();
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(cancelable);
		// Taps outside the dialog never close it, whatever cancelable says.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismiss() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
