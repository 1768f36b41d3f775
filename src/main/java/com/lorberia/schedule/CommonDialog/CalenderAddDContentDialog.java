/*
 * Bottom dialog for quickly adding a to-do with only its text. The constructor inflates the
 * layout, wires the OK and full-edit buttons and raises the soft keyboard, and onCreate stretches
 * the window across the bottom. OK runs save(), which inserts a row for today at 23:59 with the
 * user's stored ring, rewrites the alarms, refreshes the widget and then notifies the caller. The
 * full-edit button instead hands the typed text to the caller. setCallBack has to be called before
 * either button is pressed, because both paths call the callback directly.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Date;

/**
 * 新建待办的底部弹窗（CalenderAddCContentDialog 的待办版）：只有内容，不选日期和时间。
 * 保存为今天的待办（全天 schDisplayTime 0、顺延 schIsPostpone 1，首页头部的待办区显示这类记事），
 * 铃声用用户设置的结束铃声。"完整" 把已输入的内容交给调用方（打开完整编辑页）。
 */
public class CalenderAddDContentDialog extends Dialog {

	Context context;
	WindowManager windowManager;
	View view;
	EditText addeverytask_tv;
	InputMethodManager imm;
	SharedPrefUtil sharedPrefUtil;
	CallBack callBack;

	public CalenderAddDContentDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
		super(context, themeResId);
		this.context = context;
		this.windowManager = windowManager;
		setCanceledOnTouchOutside(true);
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");

		view = LayoutInflater.from(context).inflate(R.layout.dialog_add_d, null);
		setContentView(view);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard whenever the dialog window gets focus; the showSoftInput call at
		// the end of the constructor works together with this.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		addeverytask_tv = (EditText) view.findViewById(R.id.schcontent_et);
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		view.findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before handing over the text so it does not stay up over the
				// next screen. The text may be empty here, unlike in save().
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				callBack.full(addeverytask_tv.getText().toString());
				dismiss();
			}
		});
		imm.showSoftInput(addeverytask_tv, 0);
	}

	/**
	 * 内容为空时只提示，弹窗不关。
	 */
	void save() {
		String val = addeverytask_tv.getText().toString();
		if (val.isEmpty()) {
			Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		String date = DateUtil.nowTodyTime();
		// 23:59 places the to-do at the end of today; the same time plus ":00" seconds forms the
		// full date-time argument below.
		String time = "23:59";
		// The ring description and code fall back to these defaults when nothing has been stored
		// under userFile.
		String ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
		String ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
		sharedPrefUtil.putString(context, "userFile", "schType", "1");
		// The arguments are positional. The created timestamp is the current time, and the ring
		// description and code come from the lookups above.
		App.getDBcApplication().insertScheduleData(val, date, time, 1, 0, 0, 1, 0, 0, 0,
				date + " " + time + ":00", "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()),
				1, 0, 0, ringdesc, ringcode, "", 0, 0, 0, "", "", 0, 0, 0, 0, "0", "0", "0");
		// Alarms are rebuilt from the database after the insert so the new row gets scheduled.
		QueryAlarmData.writeAlarm(context.getApplicationContext());
		PreUtils.RefreshAppWidget(context);
		// The caller is told only after the row, alarms and widget are updated, so a reload on its
		// side sees the new to-do.
		callBack.save();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void save();

		void full(String content);
	}
}
