/*
 * Shows the signed-in user's profile: avatar, nickname, account, phone, email and personal tag.
 * show() fills the views from the "userFile" preferences at once. downMessage() then fetches the
 * server copy, writes it back into the same keys through savePerson, and calls show() again. The
 * preferences are the only state the two steps share, so the second show() needs nothing more than
 * a fresh read. RESULT_OK is set at start-up, so the caller gets it however the screen is closed.
 */
package com.lorberia.schedule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MyMessageBackBean;
import com.lorberia.schedule.bean.MyMessageBean;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人信息（正式用户）：头像、昵称、账号、手机、邮箱、个人标签。先显示本地存的，再从服务器
 * （user_getUserMes.do）取最新的存回 "userFile" 并刷新显示。关闭时回 RESULT_OK，设置页据此刷新。
 */
public class PersonMessageActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.head_iv)
    private ImageView head_iv;
    @ViewResId(id = R.id.name_tv)
    private TextView name_tv;
    @ViewResId(id = R.id.accno_tv)
    private TextView accno_tv;
    @ViewResId(id = R.id.phone_tv)
    private TextView phone_tv;
    @ViewResId(id = R.id.email_tv)
    private TextView email_tv;
    @ViewResId(id = R.id.remark_tv)
    private TextView remark_tv;

    SharedPrefUtil sharedPrefUtil;
    String userId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_personmessage);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Every read and write below uses the same "userFile" file and keys, which the login
        // screen fills as well.
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userId = sharedPrefUtil.getString(this, "userFile", "userId", "");
        // Set before anything can fail, so even leaving at once returns RESULT_OK to the caller.
        setResult(RESULT_OK);
        // Local values are shown first so the page is filled without waiting for the network;
        // downMessage may overwrite them later.
        show();
        downMessage();
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    private void show() {
        name_tv.setText(sharedPrefUtil.getString(this, "userFile", "userName", ""));
        accno_tv.setText(sharedPrefUtil.getString(this, "userFile", "U_ACC_NO", ""));
        phone_tv.setText(sharedPrefUtil.getString(this, "userFile", "telephone", ""));
        email_tv.setText(sharedPrefUtil.getString(this, "userFile", "userEmail", ""));
        remark_tv.setText(sharedPrefUtil.getString(this, "userFile", "personRemark", ""));
        String photoPath = sharedPrefUtil.getString(this, "userFile", "userPhotoPath", "");
        // The avatar URL is built from the stored photo name, so after savePerson stores a new
        // name the second show() loads the new image.
        ImageLoader.getInstance().displayImage(com.lorberia.schedule.constants.URLConstants.HOST
                + "/TbDU_showImage.htm?imageName=" + photoPath + "&imageType=2&imageSizeType=3", head_iv, base_options);
    }

    /** 服务器上的个人信息（取 list 的最后一条），存回本地后刷新显示 */
    private void downMessage() {
        // Without a user id there is nothing to ask for, so the page keeps showing only what is
        // stored locally.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/user_getUserMes.do?uid=" + userId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A response that arrives after the screen began finishing is dropped, so no views
                // are updated on a closing activity.
                if (TextUtils.isEmpty(s) || isFinishing()) {
                    return;
                }
                try {
                    MyMessageBackBean backBean = new Gson().fromJson(s, MyMessageBackBean.class);
                    // A non-zero status, a missing list or an empty list leaves the stored values
                    // untouched.
                    if (backBean.status != 0 || backBean.list == null || backBean.list.isEmpty()) {
                        return;
                    }
                    // When the list holds several records only the last one is used; a list of
                    // three uses index 2.
                    MyMessageBean bean = backBean.list.get(backBean.list.size() - 1);
                    // Saving must come before show(), because show() reads only from the
                    // preferences, not from the bean.
                    savePerson(bean);
                    show();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // The tag lets onDestroy cancel exactly this request.
        request.setTag("personMessage");
        // 10-second timeout, one retry, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(request);
    }

    /**
     * Nickname, account, phone, email and tag are always overwritten, even with null values; the
     * photo path is written only when the server sends one.
     */
    private void savePerson(MyMessageBean bean) {
        sharedPrefUtil.putString(this, "userFile", "userName", bean.uNickName);
        sharedPrefUtil.putString(this, "userFile", "U_ACC_NO", bean.uAccNo);
        sharedPrefUtil.putString(this, "userFile", "telephone", bean.uMobile);
        sharedPrefUtil.putString(this, "userFile", "userEmail", bean.uEmail);
        sharedPrefUtil.putString(this, "userFile", "personRemark", bean.uPersontag);
        if (bean.uPortrait != null && !"".equals(bean.uPortrait)) {
            // Backslashes are stripped before storing, e.g. "img\/a.jpg" becomes "img/a.jpg", so
            // show() builds a usable imageName parameter.
            sharedPrefUtil.putString(this, "userFile", "userPhotoPath", bean.uPortrait.replace("\\", ""));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getHttpQueues().cancelAll("personMessage");
    }
}
