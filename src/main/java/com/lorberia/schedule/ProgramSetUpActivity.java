/*
 * Shows the current lead time and Weibo authorization state, and opens a sub-screen for each.
 * After any sub-screen returns, onActivityResult calls showState to refresh both labels. Only the
 * Weibo result is parsed here: the token is pulled out of the returned callback URL and saved with
 * commit before the labels are redrawn.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.net.URLDecoder;

/**
 * 程序设置：默认提前提醒时间（DefaultBeforTime，存在 beforTimeXml/beforTime，单位分钟）和新浪微博
 * 授权（WeiBoActivity，得到的 access_token 存在私有 xml access_token 里，发微博分享时用）。
 */
public class ProgramSetUpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult tells the two sub-screens apart by these codes.
	 */
	private static final int REQUEST_BEFORTIME = 1;
	private static final int REQUEST_WEIBO = 2;

	private LinearLayout setup_ll_back, setup_ll_befortime, setup_ll_weibo;
	private TextView setup_tv_befortime, setup_tv_weibo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.programsetupactivity);

		setup_ll_back = (LinearLayout) findViewById(R.id.setup_ll_back);
		setup_ll_back.setOnClickListener(this);
		setup_ll_befortime = (LinearLayout) findViewById(R.id.setup_ll_befortime);
		setup_ll_befortime.setOnClickListener(this);
		setup_ll_weibo = (LinearLayout) findViewById(R.id.setup_ll_weibo);
		setup_ll_weibo.setOnClickListener(this);
		setup_tv_befortime = (TextView) findViewById(R.id.setup_tv_befortime);
		setup_tv_weibo = (TextView) findViewById(R.id.setup_tv_weibo);

		showState();
	}

	private void showState() {
		// Shows the stored string followed by 分钟, so it reads "0 分钟" when nothing is set yet.
		setup_tv_befortime.setText(getPrivateXml("beforTimeXml", "beforTime", "0") + " 分钟");
		// The label depends only on whether a non-empty token is stored.
		String token = getSharedPreferences("access_token", MODE_PRIVATE).getString("access_token", "");
		setup_tv_weibo.setText("".equals(token) ? "未授权" : "已授权");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setup_ll_back:
			finish();
			break;
		case R.id.setup_ll_befortime:
			startActivityForResult(new Intent(this, DefaultBeforTime.class), REQUEST_BEFORTIME);
			break;
		case R.id.setup_ll_weibo:
			Intent intent = new Intent(this, WeiBoActivity.class);
			intent.putExtra("source", "2");
			startActivityForResult(intent, REQUEST_WEIBO);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or missing data leaves the stored token alone. showState still runs for every
		// result, which is how the lead-time label picks up changes made in DefaultBeforTime.
		if (requestCode == REQUEST_WEIBO && resultCode == RESULT_OK && data != null) {
			String token = accessToken(data.getStringExtra("oauth_verifier_url"));
			if (token == null) {
				Toast.makeText(this, "新浪微博授权失败", Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferences.Editor ed = getSharedPreferences("access_token", MODE_PRIVATE).edit();
				ed.putString("access_token", token);
				// commit writes synchronously, so the showState call right after already sees the
				// new token.
				ed.commit();
				Toast.makeText(this, "新浪微博授权成功", Toast.LENGTH_SHORT).show();
			}
		}
		showState();
	}

	/** 授权回调地址里的 access_token（在 # 后面），没有时为 null */
	private static String accessToken(String url) {
		// The query is searched before the fragment, and the first non-empty access_token wins; a
		// value of "a%20b" is returned as "a b".
		if (url == null) {
			return null;
		}
		try {
			URL u = new URL(url);
			String[] parts = { u.getQuery(), u.getRef() };
			for (String part : parts) {
				if (part == null) {
					continue;
				}
				for (String parameter : part.split("&")) {
					// The limit of 2 keeps any '=' inside the value.
					String[] v = parameter.split("=", 2);
					if (v.length == 2 && "access_token".equals(v[0]) && v[1].length() > 0) {
						return URLDecoder.decode(v[1], "UTF-8");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
