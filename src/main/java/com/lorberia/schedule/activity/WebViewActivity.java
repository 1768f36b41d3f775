/*
 * Hosts a WebView for a URL passed in the intent. init chooses a fixed title from the extras and
 * configures the WebView. A WebViewClient keeps http, https and file links inside the page and
 * hands every other scheme to the system. A WebChromeClient drives the progress bar and, when no
 * title was given, shows the page's own title. Back navigates web history before closing, and
 * onDestroy releases the WebView.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

/**
 * 网页。打开 extra "url"（网址或 file:///android_asset/... 的本地页面）。
 * 标题取 extra "title"；没有时取 "remark2"（调用方有时放标题文字，有时放功能 id，数字不当标题），
 * 都没有时用网页自己的标题。
 * 新旧两处调用（根包的入门指南、功能格子，和新版的日程、清单、设置）都用这一个页面。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.title_tv)
    private TextView title_tv;
    @ViewResId(id = R.id.web_progress)
    private ProgressBar web_progress;
    @ViewResId(id = R.id.webview)
    private WebView webview;

    /** 调用方给了标题时不再用网页的标题 */
    private boolean hasTitle = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            String remark2 = getIntent().getStringExtra("remark2");
            // remark2 is used only if it is non-empty and not all digits. "12" is ignored, while
            // "Guide" becomes the title.
            if (!TextUtils.isEmpty(remark2) && !TextUtils.isDigitsOnly(remark2)) {
                title = remark2;
            }
        }
        // Must be set before the chrome client is attached, because onReceivedTitle reads it to
        // decide whether the page title may replace the text.
        hasTitle = !TextUtils.isEmpty(title);
        title_tv.setText(hasTitle ? title : "");

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页内的 http(s)、本地页面在本页打开；tel:、market: 等交给系统
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    return false;
                }
                try {
                    // If no app can handle the scheme, the exception is only printed. Returning
                    // true still stops the WebView from trying to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                web_progress.setProgress(newProgress);
                // The bar reappears whenever a new load reports progress below 100.
                web_progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!hasTitle && title != null) {
                    title_tv.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no "url" extra nothing is loaded, and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            finish();
        }
    }

    /** 返回键先在网页里后退 */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, so no callbacks
        // reach the closing activity.
        webview.stopLoading();
        webview.destroy();
        super.onDestroy();
    }
}
