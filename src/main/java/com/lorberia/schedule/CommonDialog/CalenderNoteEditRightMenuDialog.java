/*
 * Shows a bottom-anchored dialog with a two-page swipeable menu of note actions, and each button
 * hands its action to the CallBack and then dismisses the dialog. setCallBack must be called
 * before any button is tapped, because every handler calls callBack directly. The first page holds
 * save, share, two copy actions and an image button whose label comes from the isimage constructor
 * argument. The second page has one button that calls shareweixin only when the "isnewyouke"
 * preference equals "-1"; otherwise it opens a registration prompt. Two indicator images follow
 * the selected page, and onCreate sizes the window.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.utils.MyViewPager;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CalenderNoteEditRightMenuDialog extends Dialog {

    Context context;
    CallBack callBack;
    WindowManager windowManager;
    /**
     * Reads the "userFile" preferences; it is created in the constructor before any click handler
     * can read it.
     */
    SharedPrefUtil sharedPrefUtil=null;

    public CalenderNoteEditRightMenuDialog(@NonNull final Context context, @StyleRes int themeResId, WindowManager windowManager, final boolean isimage) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        sharedPrefUtil=new SharedPrefUtil(context,"userFile");
        // A tap outside the dialog closes it without any callback firing.
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail, null);
        setContentView(view);
        MyViewPager viewpager_detail =(MyViewPager) view.findViewById(R.id.viewpager_detail);
        List<View> viewList = new ArrayList<>();
        final View view1= LayoutInflater.from(context).inflate(R.layout.dialog_calender_noteedit_detail_item1, null);
        View view2= LayoutInflater.from(context).inflate(R.layout.dialog_calender_noteedit_detail_item2, null);

        image = (TextView) view1.findViewById(R.id.addimage);
        // isimage only chooses which of the two labels is shown; the same flag is passed back
        // unchanged to the callback.
        if(isimage){
            image.setText("取消图片");
        }else{
            image.setText("插入图片");
        }

        // A plain tap reports type 0, so the callback can tell it apart from the long press below.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.image(isimage,0);
                dismiss();
            }
        });
        // A long press reports type 1 and returns true to consume the event, so no plain click
        // with type 0 follows it.
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callBack.image(isimage,1);
                dismiss();
                return  true;
            }
        });
        view2.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default "0" is returned when the key is missing, so only a stored "-1"
                // enables the share; any other value opens VipDailog instead.
                if(sharedPrefUtil.getString(context,"userFile","isnewyouke","0").equals("-1")){
                    callBack.shareweixin();
                }else {
                    VipDailog();
                }
               // Runs in both branches; the prompt from VipDailog is a separate AlertDialog, so it
               // stays on screen after this dialog closes.
               dismiss();
            }
        });
        view1.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.savenote();
                dismiss();
            }
        });
        view1.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.share();
                dismiss();
            }
        });
        view1.findViewById(R.id.copyall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.copyone();
                dismiss();
            }
        });
        view1.findViewById(R.id.copyallstyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.copyall();
                dismiss();
            }
        });

        // The order of adding sets the page index: view1 is page 0 and view2 is page 1, which is
        // what onPageSelected checks.
        viewList.add(view1);
        viewList.add(view2);

        viewpager_detail.setAdapter(new ViewAdapter(viewList));

        final ImageView yd1 = (ImageView) view.findViewById(R.id.yd1);
        final ImageView yd2 = (ImageView) view.findViewById(R.id.yd2);

        viewpager_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both indicators are reset to the unselected drawable first, so for position 0 or
                // 1 exactly one of them then shows yd2.
                yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                if(position == 0){
                    yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                }
                if(position == 1){
                    yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    TextView image;

    /**
     * Builds the registration prompt; show() comes before setContentView on its window so the
     * custom layout replaces the alert's own content, and alpha 0.92 makes it slightly
     * translucent.
     */
    private void VipDailog() {
        final AlertDialog vipdialgo= new AlertDialog.Builder(context).create();
        vipdialgo.show();
        Window window = vipdialgo.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window .setContentView(R.layout.dialog_alter);
        TextView ok=(TextView)window.findViewById(R.id.delete_ok);
        ok.setText("注册");
        ok.setTextColor(Color.RED);
        // Opens PhoneCodeLoginActivity with type 1 and login true; this button does not dismiss
        // the prompt itself.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("login",true);
                context.startActivity(intent);
            }
        });
        TextView tv_cancel=(TextView)window.findViewById(R.id.cancle_tv);
        tv_cancel.setText("忽略");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipdialgo.dismiss();
            }
        });
        TextView textView=(TextView)window.findViewById(R.id.title);
        textView.setText("该功能是正式用户功能\n请注册正式用户");
    }
    /**
     * Implemented by the caller; each method matches one menu button, and image receives the
     * isimage flag plus 0 for a tap or 1 for a long press.
     */
    public interface CallBack {
        void savenote();
        void share();
        void copyone();
        void copyall();
        void image(boolean isimage,int type);
        void shareweixin();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Serves the pre-inflated pages; instantiateItem returns the view itself as the page key,
     * which is why isViewFromObject compares by identity.
     */
    class ViewAdapter extends PagerAdapter
    {

        private List<View> viewList;

        public ViewAdapter(List<View> viewList)
        {
            this.viewList = viewList;
        }

        @Override
        public int getCount()
        {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
    /**
     * Sizes the window when the dialog is created: anchored at the bottom and 30 pixels narrower
     * than the display, for example 1080 becomes 1050, with height wrapping the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        lp.width = windowManager.getDefaultDisplay().getWidth()-30; // 宽度

        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

    }
}
