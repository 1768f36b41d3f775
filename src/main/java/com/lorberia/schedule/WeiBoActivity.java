/*
 * Hosts a WebView that loads the Weibo OAuth authorize URL built from ConfigUtil's app key and
 * secret, and watches each page load for the redirect address. The first load that reaches
 * mRedirectUrl is stopped, and its full URL, which carries the authorization result, is returned
 * to the caller as "oauth_verifier_url" with RESULT_OK.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorberia.schedule.util.ConfigUtil;
import com.lorberia.schedule.util.OAuth;

public class WeiBoActivity extends BaseActivity {
    private WebView oauth;
    private String mRedirectUrl = "http://www.schedule.example/";
    private String source = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboactivity);
		// A source of "2" makes the result intent target ProgramSetUpActivity; any other value, or
		// none, uses a bare intent.
		source = getIntent().getStringExtra("source");
		ConfigUtil conf = ConfigUtil.getInstance();
		conf.initSinaData();		
		// 获取授权URL
		OAuth oAuth = OAuth.getInstance();
		oAuth.clear();
		String key = ConfigUtil.getInstance().getAppKey();
		String secret = ConfigUtil.getInstance().getAppSecret();
		oAuth.setKeyAndSecret(key, secret);
		String url = oAuth.getAuthorizUrl();
		// onPageFinished dismisses this dialog after a page load.
		createDialog("请稍后...");
		init(url);
		
	}
	private void init(String url) {
		oauth = (WebView) findViewById(R.id.oauth);
		oauth.setVerticalScrollBarEnabled(false);
		oauth.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = oauth.getSettings();
		webSettings.setJavaScriptEnabled(true);
		oauth.setWebViewClient(new WeiboWebViewClient());
		oauth.loadUrl(url);
	}
	class WeiboWebViewClient extends WebViewClient {
		/**
		 * Lets the redirect be handled only once, since onPageStarted can fire again after the
		 * activity has already finished.
		 */
		private int index = 0;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every navigation inside this WebView, so redirects also pass through
            // onPageStarted.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	if(url.contains(mRedirectUrl)&&index==0) {
                view.stopLoading();
				index += 1;
				Intent intent = new Intent();
				if("2".equals(source)){
					intent = new Intent(WeiBoActivity.this, ProgramSetUpActivity.class);
				}
				intent.putExtra("oauth_verifier_url", url);
				setResult(RESULT_OK, intent);
				finish();
            }
        }
        @Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);
		    dialog.dismiss();
		}
    }
}
