/*
 * Lets the user write a message (ly) about a titled item and posts it to the server. The
 * constructor opens the keyboard and grows the input area with its line count. The OK button
 * rejects empty text and otherwise calls ly(), which shows a progress indicator and POSTs two
 * notification lines plus a JSON payload built by lyJsonStrinf(). On success the CallBack's load()
 * runs and both the progress indicator and the dialog close. On failure a toast appears and the
 * dialog stays open for another try.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalenderLYDialog extends Dialog {

    Context context;
    WindowManager windowManager;
    EditText edit_tv;
    String titleId;
    String id;
    String uid;
    String localTime = "";
    String changeTime = "";
    View view;
    LinearLayout ll;
    String title;
    EditTextC content;
    SharedPrefUtil sharedPrefUtil;
    InputMethodManager imm;

    /**
     * title is shown in the notification and stored as the remark. titleId, id and uid go into the
     * payload as titleId, cId and uid.
     */
    public CalenderLYDialog(@NonNull Context context, @StyleRes int themeResId,
                            WindowManager windowManager, String title, String titleId, String id, String uid) {
        super(context, themeResId);

        this.context = context;
        this.windowManager = windowManager;
        this.titleId = titleId;
        this.id = id;
        this.uid = uid;
        this.title = title;
        setCanceledOnTouchOutside(true);
        view = LayoutInflater.from(context).inflate(R.layout.ly_dialog, null);
        setContentView(view);
        edit_tv = (EditText) view.findViewById(R.id.edit_tv);

        ll = (LinearLayout) view.findViewById(R.id.ll);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The window is also set to keep soft input always visible, so the keyboard shows as soon
        // as the dialog opens.
        imm.showSoftInput(edit_tv, 0);

        findViewById(R.id.btn_oks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //留言
                if (edit_tv.getText().toString().isEmpty()) {
                    // Whitespace-only text is not empty and is still sent.
                    Toast.makeText(context, "留言内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Type 0 is the only type this dialog sends.
                    ly(edit_tv.getText().toString(), 0);
                }

            }
        });
        edit_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // 输入框最多随内容增高到四行
                if (edit_tv.getLineCount() <= 4) {
                    ll.getLayoutParams().height = 125 + edit_tv.getLineCount() * 66;
                    ll.requestLayout();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        lp.width = windowManager.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void load();
    }

    //=======================================================================留言
    private void ly(final String mess, int type) {
        //获取json字符串
        String data = lyJsonStrinf(mess, type);
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true,
                true, "正在留言...");
        // 3000 is the timeout argument for this client; each send uses a fresh client.
        final HttpUtils utils = new HttpUtils(3000);
        final RequestParams params = new RequestParams();
        params.addBodyParameter("row1", "\u25b6\ufe0e"
                + " @" + sharedPrefUtil.getString(context, "userFile", "userName", "") + " 有新的留言");
        params.addBodyParameter("row2", "#" + title + "#");
        params.addBodyParameter("data", data);

        utils.send(
                HttpRequest.HttpMethod.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailLy.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        // load() runs before the dialogs close, so the host can refresh its
                        // messages while this dialog is still dismissing.
                        callBack.load();
                        progressUtil.dismiss();
                        CalenderLYDialog.this.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // Only the progress indicator closes here, so the typed message stays in
                        // the field.
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        progressUtil.dismiss();
                    }
                });
    }

    /**
     * Builds {"ly":[ {...} ]} with one message object. If a put throws, the exception is printed
     * and the object is returned as built so far, which may lack the ly array.
     */
    private String lyJsonStrinf(String mess, int type) {
        JSONObject obj = new JSONObject();
        // Both timestamps come from separate Date objects, so they can differ by a second if one
        // boundary falls between the calls.
        localTime = DateUtil.formatDateTimeSs(new Date());
        changeTime = DateUtil.formatDateTimeSs(new Date());
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            // id -1 and updateState 1 are fixed values sent with every new message.
            object.put("id", -1);
            object.put("mess", mess);
            object.put("updateState", 1);
            object.put("uid", uid);
            object.put("lyUid", sharedPrefUtil.getString(context, "userFile", "userId", ""));
            object.put("lyName", sharedPrefUtil.getString(context, "userFile", "userName", ""));
            object.put("titleId", titleId);
            object.put("cId", id);
            object.put("localTimes", localTime);
            object.put("type", type);
            // Spaces are stripped from the device model and the OS release is appended, so model
            // "AB C" on release "9" gives "ABC 9".
            object.put("reamrk1", Build.MODEL.replace(" ", "") + " " + Build.VERSION.RELEASE);
            // Sender ID, name and photo path come from the "userFile" preferences; each is an
            // empty string when missing.
            object.put("lyTitleImg", sharedPrefUtil.getString(context, "userFile", "userPhotoPath", ""));
            object.put("reamrk", title);
            object.put("changeTime", changeTime);
            jsonArray.put(object);
            obj.put("ly", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


}
