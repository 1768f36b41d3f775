package com.lorberia.schedule.activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.MyLinearLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * 查找
 */
public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    /**
     * The last search text, reused every time the list is reloaded.
     */
    String mContent = "";

    private TextView title;

    String curDate = "";
    String userid;

    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            0, 0);

    private Animation animationTranslate;

    Map<Integer, Boolean> map = new HashMap<>();

    int indexti = 0;

    private void dialogMorningTimeOnClick(final TextView date_tv, final Map<String, String> map) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window dialog_window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_window.getAttributes();
        lp.alpha = 0.92f; //设置本身透明度
        dialog_window.setGravity(Gravity.CENTER | Gravity.BOTTOM);   //底部居中
        dialog_window.setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_gundong_time, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new TimeOnClick(dialog, view, date_tv, map);
    }
    private void initDiaLog(final TextView date_tv, final Map<String, String> mMap ) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window dialog_window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_window.getAttributes();
        lp.alpha = 0.92f; //设置本身透明度
        dialog_window.setGravity(Gravity.CENTER | Gravity.BOTTOM);   //底部居中
        dialog_window.setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_calender_time, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new MyClick(dialog, view, date_tv, mMap);
    }

    /**
     * Maps a reminder offset in minutes to its list position 0..8. For example, 60 gives 4, 1440
     * (one day) gives 6, 2880 (two days) gives 7 and 10080 (one week) gives 8. Any other value
     * leaves indexti as it was.
     */
    private void initValues(int minute) {
        if (minute == 0) {
            indexti = 0;
        } else if (minute == 5) {
            indexti = 1;
        } else if (minute == 15) {
            indexti = 2;
        } else if (minute == 30) {
            indexti = 3;
        } else if (minute == 60) {
            indexti = 4;
        } else if (minute == 120) {
            indexti = 5;
        } else if (minute == 1440) {
            indexti = 6;
        } else if (minute == 2880) {
            indexti = 7;
        } else if (minute == 10080) {
            indexti = 8;
        }
    }


    int standard_month;

    int standard_year;

    MyLinearLayout dataLinear;
    Handler handlerrili;
    int width;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search results reload whenever any started activity returns, whatever the request or
        // result code.
        loadData(mContent);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does no background work. It only defers the first GenData/GenView until after the dialog is
     * shown; onPostExecute runs on the UI thread.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GenData(true,curDate);
            GenView();
        }
    }

    /**
     * 动画
     */
    protected Animation animTranslate(float fromXDelta, float fromYDelta,
            final int leftMargin, final int topMargin, final TextView tv,
            long duration) {

        // Start and end deltas are equal. The final position comes from the margins set when the
        // animation ends.
        animationTranslate = new TranslateAnimation(fromXDelta, fromXDelta,
                fromYDelta, fromYDelta);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fresh LayoutParams replaces the shared field on every run, so earlier margins
                // do not carry over.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(leftMargin, topMargin, 0, 0);
                tv.setLayoutParams(params);
                tv.setPadding(12, 7, 12, 7);
                // Clearing the animation after the new layout is set stops the translation from
                // adding to the new margins.
                tv.clearAnimation();
            }
        });
        animationTranslate.setDuration(duration);
        return animationTranslate;
    }

    String dateTime = "";

    private void initRiliDiaLog(final TextView date_tv, final Map<String, String> mMap, final boolean isCopyCalender) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window dialog_window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_window.getAttributes();
        dialog_window.setGravity(Gravity.CENTER | Gravity.BOTTOM);   //底部居中
        dialog_window.setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_calender_rili, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        // The calendar starts again from dateTime each time the dialog opens.
        curDate = dateTime;
        dataLinear = (MyLinearLayout) view.findViewById(R.id.datalinear);
        title = (TextView) view.findViewById(R.id.title);
        // -1 is 0xFFFFFFFF, opaque white.
        dataLinear.setBackgroundColor(-1);
        view.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back from January wraps to December of the previous year, for example
                // 2024-1 becomes 2023-12.
                if (MySchSerachActivity.this.standard_month == 1) {
                    MySchSerachActivity.this.standard_month = 12;
                    MySchSerachActivity.this.standard_year -= 1;
                } else {
                    MySchSerachActivity.this.standard_month -= 1;
                }
                GenData(false,curDate);
                GenView();
                title.setText("" + standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.right_in));
            }
        });

        view.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going forward from December wraps to January of the next year, for example
                // 2023-12 becomes 2024-1.
                if (MySchSerachActivity.this.standard_month == 12) {
                    MySchSerachActivity.this.standard_month = 1;
                    MySchSerachActivity.this.standard_year += 1;
                } else {
                    MySchSerachActivity.this.standard_month += 1;
                }
                GenData(false,curDate);
                GenView();
                title.setText("" + standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.left_in));
            }
        });


        // Message codes: 0 and 1 step the month back or forward, 2 and 3 step the year, 9 is a
        // picked date in msg.obj, and 11 and 12 show network and server errors. A new handler
        // replaces the old one each time the dialog opens.
        handlerrili = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        //上一月
                        if (MySchSerachActivity.this.standard_month == 1){
                            MySchSerachActivity.this.standard_month = 12;
                            MySchSerachActivity.this.standard_year -= 1;
                        }else{
                            MySchSerachActivity.this.standard_month -= 1;
                        }
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.right_in));
                        break;
                    case 1:
                        //下一月
                        if (MySchSerachActivity.this.standard_month == 12){
                            MySchSerachActivity.this.standard_month = 1;
                            MySchSerachActivity.this.standard_year += 1;
                        }else{
                            MySchSerachActivity.this.standard_month += 1;
                        }
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.left_in));
                        break;
                    case 2:
                        //上一年
                        MySchSerachActivity.this.standard_year -= 1;
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.down_in));
                        break;
                    case 3:
                        //下一年
                        MySchSerachActivity.this.standard_year += 1;
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.up_in));
                        break;
                    case 9:
                        // msg.obj can hold several lines. The label and the copy path use the
                        // whole text, but the date update takes only the part before the first
                        // newline.
                        date_tv.setText(""+msg.obj);
                        if (isCopyCalender) {//复制到备忘录
                            App.getDBcApplication().copyCalnederNoteData(userid, mMap.get("schID"), 
                                    mMap.get("schSourceDesc"), msg.obj.toString());
                            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                        } else {
                            //修改时间
                            App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"), (""+msg.obj).split("\n")[0]);
                            // When the time is changed, mMap must hold "schRepeatID", or this
                            // throws. Any value other than "0" also triggers the repeat update for
                            // the same schID.
                            if (!mMap.get("schRepeatID").equals("0")) {
                                App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                            }
                        }
                        // Order after a pick: reload the search list, rewrite the alarms,
                        // broadcast a widget refresh, and only then close the dialog.
                        loadData(mContent);
                        QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                        // The broadcast carries an empty Bundle and no widget IDs or target
                        // component.
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        Bundle b = new Bundle();
                        intent.putExtras(b);
                        sendBroadcast(intent); //发送刷新的广播
                        dialog.dismiss();
                        break;

                    case 11:
                        Toast.makeText(MySchSerachActivity.this, "网络中断",
                                Toast.LENGTH_LONG).show();
                        break;
                    case 12:
                        Toast.makeText(MySchSerachActivity.this, "服务器错误",
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        // The grid sends its navigation and pick messages through this handler.
        dataLinear.setHandler(handlerrili);
        // The grid is built only after the dialog and its views exist.
        new LoadDataAsyncTask().execute(new Void[0]);
    }

}
