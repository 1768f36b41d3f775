/*
 * Shows the score-rule page from URLConstants in a WebView, and the back row closes the screen.
 */
package com.lorberia.schedule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorberia.schedule.constants.URLConstants;

/**
 * 积分规则：网页 URLConstants.积分规则（服务器上的 score/SysScore.html）。
 */
public class ScoreRuleActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout scorerule_ll_back;
	private WebView scorerule_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreruleactivity);

		scorerule_ll_back = (LinearLayout) findViewById(R.id.scorerule_ll_back);
		scorerule_ll_back.setOnClickListener(this);

		scorerule_webview = (WebView) findViewById(R.id.scorerule_webview);
		// Loading the URL and returning true handles the navigation in this WebView, so links
		// followed inside the page stay on this screen.
		scorerule_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		scorerule_webview.loadUrl(URLConstants.积分规则);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scorerule_ll_back:
			finish();
			break;
		default:
			break;
		}
	}
}
