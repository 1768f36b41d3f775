/*
 * Reuses the parent's loading, rendering and saving unchanged, and overrides only two hooks: which
 * adapter draws the rows and what happens once the file exists.
 */
package com.lorberia.schedule.activity;

import android.support.v7.widget.RecyclerView;

import com.lorberia.schedule.adapter.QDLongImageSaveAdapter;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 自己的清单存为长图并分享：与 QDLongImageSaveActivity 相同的预览和存图（行首显示自己的昵称），
 * 存好后用一键分享发出这张图。
 */
public class QDLongImageSaveActivity1 extends QDLongImageSaveActivity {

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// Passes 0 where the parent passes the parsed user id, and passes no name argument.
		return new QDLongImageSaveAdapter(this, list, 0, 0, 1, "0", stylee, title);
	}

	@Override
	protected void onSaved(String path) {
		// The path toast from the parent appears first, then the share sheet opens.
		super.onSaved(path);
		// The SDK is initialised before the share object is built and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setText(title);
		oks.setImagePath(path);
		// All three callbacks are empty, so success, error and cancel of the share are ignored.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
			}

			@Override
			public void onCancel(Platform platform, int i) {
			}
		});
		oks.show(this);
	}
}
