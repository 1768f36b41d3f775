/*
 * Shows a bottom-anchored picker of four colour swatches for one preference key, ticks the swatch
 * whose value is currently stored, and on a tap stores that swatch's value, "1" to "4", under the
 * same key, calls the matching CallBack method and closes. The constructor reads the stored value
 * and builds and wires the view; onCreate then sizes and places the window. setCallBack has to be
 * called before any swatch can be tapped, because every click handler calls the callback directly.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.ScreenUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

/**
 * 重复时间表格背景颜色选择
 */
public class RepeatBgColorMenuDialog extends Dialog{

    Context context;
    CallBack callBack;
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Stored value for the key passed to the constructor, or "1" when nothing is stored yet; it
     * decides which check mark is shown.
     */
    String Color = "";
    /**
     * Side length in pixels of each square swatch, computed once in the constructor.
     */
    int itemWidth = 0;

    public RepeatBgColorMenuDialog(@NonNull final Context context, @StyleRes int themeResId, WindowManager windowManager, final String ShareFileType) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        sharedPrefUtil =  new SharedPrefUtil(context,"userFile");
        // ShareFileType is the preference key, so the same dialog can serve different settings; a
        // missing key falls back to "1", which ticks the first swatch.
        Color = sharedPrefUtil.getString(context,"userFile", ShareFileType,"1");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_repeat_bg_color_menu,null);
        setContentView(view);

            RelativeLayout color1 = view.findViewById(R.id.color1);
            RelativeLayout color2 = view.findViewById(R.id.color2);
            RelativeLayout color3 = view.findViewById(R.id.color3);
            RelativeLayout color4 = view.findViewById(R.id.color4);

        //总宽度（减去外边距），减去内边距，剩下三个色块的位置
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int width =  Utils.dipTopx(context,100);
        // With a 1080-px screen and dipTopx(context,100) giving 300, (1080 - 30 - 300) / 3 = 250,
        // so each swatch is 250 by 250 px; integer division drops any remainder.
        itemWidth = (ScreenUtils.getScreenWidth(context) - 10 * 3 - Utils.dipTopx(context,100))/3;

        // One LayoutParams object is shared by all four swatches, so each gets the same square
        // size and a left margin of dipTopx(context,20).
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,itemWidth);
        lp.setMargins(Utils.dipTopx(context,20),0,0,0);

        color1.setLayoutParams(lp);
        color2.setLayoutParams(lp);
        color3.setLayoutParams(lp);
        color4.setLayoutParams(lp);

        ImageView check1 = view.findViewById(R.id.check1);
        ImageView check2 = view.findViewById(R.id.check2);
        ImageView check3 = view.findViewById(R.id.check3);
        ImageView check4 = view.findViewById(R.id.check4);

        // Only the check matching the stored value is made visible; a value outside "1" to "4"
        // leaves every check as the layout defines it.
        switch(Color){
            case "1":
                check1.setVisibility(View.VISIBLE);
                break;
            case "2":
                check2.setVisibility(View.VISIBLE);
                break;
            case "3":
                check3.setVisibility(View.VISIBLE);
                break;
            case "4":
                check4.setVisibility(View.VISIBLE);
                break;
        }

        view.findViewById(R.id.color1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before the callback runs, so the callback can already read
                // the new value under the same key.
                sharedPrefUtil.putString(context,"userFile",ShareFileType,"1");
                callBack.color1();
                dismiss();
            }
        });

        view.findViewById(R.id.color2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefUtil.putString(context,"userFile",ShareFileType,"2");
                callBack.color2();
                dismiss();
            }
        });

        view.findViewById(R.id.color3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefUtil.putString(context,"userFile",ShareFileType,"3");
                callBack.color3();
                dismiss();
            }
        });

        view.findViewById(R.id.color4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefUtil.putString(context,"userFile",ShareFileType,"4");
                callBack.color4();
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Window width is the display width minus 30 px (1080 gives 1050), placed at bottom
        // centre; windowManager is read here, so it must not be null.
        params.width = windowManager.getDefaultDisplay().getWidth() - 30;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * One method per swatch; each is called after its value is saved and before the dialog is
     * dismissed.
     */
    public interface CallBack{
        void color1();
        void color2();
        void color3();
        void color4();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
