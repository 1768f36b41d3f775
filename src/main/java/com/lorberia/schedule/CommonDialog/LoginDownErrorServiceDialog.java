/*
 * Centred confirm dialog that reuses the generic alter layout with its title and button texts
 * replaced. Back and outside touches cannot cancel it, so one of the two buttons has to be
 * pressed. Both buttons dismiss it, and only the retry button opens a new LoginDownServiceDialog
 * with the same context and WindowManager.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorberia.schedule.R;

/**
 * 登录后下载数据有一步失败时（LoginDownServiceDialog 关闭后）弹出：重新下载再开一个
 * LoginDownServiceDialog（它会重新启动 LoginDownDataService），取消只关闭。
 */
public class LoginDownErrorServiceDialog extends Dialog implements View.OnClickListener {

    Context context;
    WindowManager windowManager;

    public LoginDownErrorServiceDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        // Not cancelable, so the user has to choose between retrying and cancelling.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alter, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText("数据下载未完成，是否重新下载？");
        TextView delete_ok = (TextView) view.findViewById(R.id.delete_ok);
        delete_ok.setText("重新下载");
        delete_ok.setOnClickListener(this);
        TextView cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
        cancle_tv.setText("取消");
        cancle_tv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Four fifths of the display width; for example, a 1080-pixel display gives 864.
        layoutParams.width = windowManager.getDefaultDisplay().getWidth() * 4 / 5;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first; the retry dialog is then shown as a separate window.
        dismiss();
        if (v.getId() == R.id.delete_ok) {
            new LoginDownServiceDialog(context, R.style.dialog_translucent, windowManager).show();
        }
    }
}
