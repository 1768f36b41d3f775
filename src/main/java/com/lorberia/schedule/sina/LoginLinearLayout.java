package com.lorberia.schedule.sina;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * 新浪微博登录按钮（一块可点的布局）。点击时先通知 setExternalOnClickListener 给的监听，
 * 再用 setWeiboAuthInfo 给的应用信息发起微博授权，结果交给给定的 WeiboAuthListener。
 */
public class LoginLinearLayout extends LinearLayout implements View.OnClickListener {

	private WeiboAuth.AuthInfo mAuthInfo;
	private WeiboAuthListener mAuthListener;
	private View.OnClickListener mExternalOnClickListener;

	public LoginLinearLayout(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public LoginLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * @param authInfo 应用的 App Key、回调地址和权限
	 * @param authListener 授权结果
	 */
	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener authListener) {
		mAuthInfo = authInfo;
		mAuthListener = authListener;
	}

	/** 点击时先调用的监听 */
	public void setExternalOnClickListener(View.OnClickListener listener) {
		mExternalOnClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mExternalOnClickListener != null) {
			mExternalOnClickListener.onClick(v);
		}
		if (mAuthInfo == null || mAuthListener == null) {
			return;
		}
		new WeiboAuth(getContext(), mAuthInfo).anthorize(mAuthListener);
	}

	/**
	 * 授权页面返回时由 Activity 转来。WeiboAuth 的授权结果直接回到监听，不经过这里，
	 * 所以没有要处理的。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
