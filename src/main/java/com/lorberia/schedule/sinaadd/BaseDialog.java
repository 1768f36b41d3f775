package com.lorberia.schedule.sinaadd;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 底部弹出的对话框。设了 CallBack 时，点到对话框外面不直接取消，而是交给
 * CallBack.onTouchOutside()（调用方在里面保存或关闭）；没设时按 setCanceledOnTouchOutside 处理。
 */
public class BaseDialog extends Dialog {

    private CallBack callBack;

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (callBack != null && isShowing() && isOutside(event)) {
            callBack.onTouchOutside();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN || getWindow() == null) {
            return false;
        }
        View decorView = getWindow().getDecorView();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    public interface CallBack {
        void onTouchOutside();
    }
}
