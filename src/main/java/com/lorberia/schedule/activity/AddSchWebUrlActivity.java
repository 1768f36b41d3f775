/*
 * Edits a single web address. init pre-fills the field from the "url" extra with the cursor at the
 * end, and the clear button empties it. Confirm normalizes and checks the text before returning
 * it. Back finishes without setting a result, so the caller receives RESULT_CANCELED and keeps its
 * old address.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;

/**
 * 日程的附加信息：一个网址。传入 "url"（现在的网址，可为空），确定后以 "url" 返回 RESULT_OK；
 * 清空后确定即去掉网址（返回 ""）。没写协议的网址补上 http://，不像网址的不接受。
 */
public class AddSchWebUrlActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.weburl_et)
    private EditText weburl_et;
    @ViewResId(id = R.id.weburl_clear_tv)
    private View weburl_clear_tv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_addschweburl);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the extra, the field stays empty.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            weburl_et.setText(url);
            weburl_et.setSelection(url.length());
        }
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        weburl_clear_tv.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.weburl_clear_tv:
                weburl_et.setText("");
                break;
            case R.id.top_ll_right:
                String url = weburl_et.getText().toString().trim();
                // Empty input skips both checks and is returned as "", which removes the address.
                if (!"".equals(url)) {
                    if (!url.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
                        url = "http://" + url;
                    }
                    // Validation runs on the string after the prefix is added. On failure the
                    // screen stays open with the input unchanged.
                    if (!Patterns.WEB_URL.matcher(url).matches()) {
                        Toast.makeText(this, "网址格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("url", url);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
