/*
 * Shows a bottom menu dialog for a note with up to five entries, where each tap forwards to the
 * registered CallBack and then closes the dialog. The constructor inflates the layout, hides the
 * savemyqd entry when isother is true, and wires each button. onCreate then sizes the window to
 * nearly the full display width, after the constructor has set the content. setCallBack must be
 * called before any entry is tapped, because the handlers use callBack without a null check.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.SharedPrefUtil;

public class NoteOtherRightMenuDialog extends Dialog {
    WindowManager windowManager;
    Context context;
    CallBack callBack;
    /**
     * Kept as a field because its visibility depends on the isother flag.
     */
    TextView savemyqd;

    public NoteOtherRightMenuDialog(@NonNull Context context, @StyleRes int themeResId, final WindowManager windowManager, final boolean isother) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_noteother_menu, null);
        setContentView(view);
        savemyqd = view.findViewById(R.id.savemyqd);
        // A gone entry cannot be tapped, so the listener attached below only fires when isother is
        // false.
        if (isother) {
            savemyqd.setVisibility(View.GONE);
        }
        // The lookup is made on savemyqd itself with its own id, so it returns that same view.
        savemyqd.findViewById(R.id.savemyqd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.savemyqd();
                dismiss();
            }
        });
        view.findViewById(R.id.daiban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.daiban();
                dismiss();
            }
        });
        view.findViewById(R.id.richeng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.richeng();
                dismiss();
            }
        });
        view.findViewById(R.id.send_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sendnote();
                dismiss();
            }
        });
        view.findViewById(R.id.longimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.longimage();
                dismiss();
            }
        });
    }

    SharedPrefUtil sharedPrefUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Display width minus 30 pixels, centred at the bottom; for a 720-pixel display the window
        // is 690 pixels wide.
        lp.width = windowManager.getDefaultDisplay().getWidth() - 30;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Each method matches one menu entry; none of them takes an argument.
     */
    public interface CallBack {
        void sendnote();

        void daiban();

        void richeng();

        void longimage();

        void savemyqd();

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
