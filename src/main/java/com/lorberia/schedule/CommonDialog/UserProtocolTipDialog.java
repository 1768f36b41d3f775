/*
 * Shows a consent dialog for the privacy policy and user agreement that neither an outside tap nor
 * the Back key closes, so the user has to press one of its two buttons. The constructor builds the
 * notice as one SpannableStringBuilder with two coloured, clickable titles, each opening
 * WebViewActivity with "url" and "title" extras. onClick routes the two buttons to the CallBack;
 * agreeing also writes the is_user_first_install flag to the userFile preferences, and both paths
 * then dismiss.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.WebViewActivity;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * 用户协议提示
 */
public class UserProtocolTipDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener{

    Context context;
    CallBack callBack;
    SharedPrefUtil sharedPrefUtil = null;

    public UserProtocolTipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setCanceledOnTouchOutside(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_protocol_tip,null);
        setContentView(view);

        TextView protocolContentTv = view.findViewById(R.id.protocol_content_tv);
        view.findViewById(R.id.no_agree_protocol_tv).setOnClickListener(this);
        view.findViewById(R.id.agree_protocol_tv).setOnClickListener(this);

        sharedPrefUtil = new SharedPrefUtil(context,"userFile");

        SpannableStringBuilder protocolContent = new SpannableStringBuilder("感谢您选择时间表APP!我们非常重视您的个人信息和隐私保护。为了更好" +
                "地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读");


        // The span covers the whole bracketed title, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended right after it from taking on the link or the colour.
        SpannableString privacyStr = new SpannableString("《隐私政策》");
        privacyStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url","http://www.agenda-planner.example/Agreement.html");
                intent.putExtra("title","隐私政策");
                context.startActivity(intent);
            }

            // super is not called, so the default link colour is never applied and the
            // ForegroundColorSpan below sets the title's colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去除下划线
            }
        },0,privacyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5733")),0,privacyStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolContent.append(privacyStr);
        protocolContent.append("和");


        // Built the same way as the privacy title, with its own page and title extra.
        SpannableString protocolStr = new SpannableString("《用户协议》");
        protocolStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url","http://www.agenda-planner.example/huiyuan1.html");
                intent.putExtra("title","用户协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去除下划线
            }
        },0,protocolStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5733")),0,protocolStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolContent.append(protocolStr);
        protocolContent.append("内的所有条款，尤其是:" +
                "1 .我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;" +
                "2.约定我的限制责任、免责条款;" +
                "3.其他以颜色或加粗进行标识的重要条款。如您对以议有任何疑问，可通过人工客服与我们联系。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。" +
                "如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务！");

        protocolContentTv.setText(protocolContent);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the titles
        // are drawn but do nothing.
        protocolContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that a link would otherwise show while it
        // is pressed.
        protocolContentTv.setHighlightColor(ContextCompat.getColor(context,R.color.transparent));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d("11111");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and reported as handled, so it cannot close the dialog; every other key
        // returns false without calling super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            LogUtils.d("11111");
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.no_agree_protocol_tv:
                if(callBack != null){
                    // reject() runs before dismiss, so the caller sees the choice while the dialog
                    // is still showing; nothing is written to preferences on this path.
                    callBack.reject();
                }
                this.dismiss();
                break;
            case R.id.agree_protocol_tv:
                if(callBack != null){
                    // The flag is written only when a callback is set, so with no callback the
                    // dialog closes on agree without recording anything.
                    sharedPrefUtil.putString(context,"userFile","is_user_first_install","非第一次");
                    callBack.agree();//同意并继续
                }
                this.dismiss();
                break;
        }
    }

    /**
     * agree() is called after the first-install flag is saved; reject() is called with nothing
     * saved.
     */
    public interface CallBack{
        void agree();
        void reject();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
