package com.lorberia.schedule.CommonViewController;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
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
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.MyLinearLayout;
import java.util.HashMap;
import java.util.Map;

public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener {
    MyLinearLayout dataLinear;
    Handler handlerrili;
    int standard_month;
    int standard_year;
    private TextView title;
    String userid;
    int width;
    int search_type = 0;
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    private Animation animationTranslate;
    String curDate = "";
    String dateTime = "";

    /**
     * The background step does no work; the task only defers GenData and GenView until after the
     * dialog is shown.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread once the empty background step finishes, so the calendar data
            // is built with curDate before GenView draws it.
            CommonSearchTagActivity.this.GenData(true, curDate);
            CommonSearchTagActivity.this.GenView();
        }
    }

    /**
     * 早晚时段
     */
    private void dialogMorningTimeOnClick(final TextView target, final Map<String, String> mMap) {
        final Dialog detail = new Dialog(this, R.style.dialog_translucent);
        final Window dialogWindow = detail.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.92f;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);

        View vd = LayoutInflater.from(this).inflate(R.layout.dialog_gundong_time, null);
        detail.setCanceledOnTouchOutside(true);
        detail.setContentView(vd);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        detail.show();
        new TimeOnClick(detail, vd, target, mMap);
    }


    /**
     * 对话框弹起
     */
    private void initDiaLog(final TextView target, final Map<String, String> mMap) {
        final Dialog detail = new Dialog(this, R.style.dialog_translucent);
        final Window dialogWindow = detail.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.92f;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);

        View vd = LayoutInflater.from(this).inflate(R.layout.dialog_calender_time, null);
        detail.setCanceledOnTouchOutside(true);
        detail.setContentView(vd);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        detail.show();
        new MyClick(detail, vd, target, mMap);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        loaddata(search_type);

        super.onActivityResult(requestCode, resultCode, data);
    }

    //平移动画
    protected Animation animTranslate(float fromXDelta, float fromYDelta, final int marginLeft, final int marginTop, final TextView textView, long duration) {
        animationTranslate = new TranslateAnimation(fromXDelta, fromXDelta, fromYDelta, fromYDelta);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //结束时，将按钮移到最终的位置，不然会回到初始的位置
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(marginLeft, marginTop, 0, 0);
                textView.setLayoutParams(params);
                // The padding is set again each time the view is placed at its final margins.
                textView.setPadding(12, 7, 12, 7);
                textView.clearAnimation();
            }
        });
        animationTranslate.setDuration(duration);
        return animationTranslate;
    }

    int indexti = 0;

    /**
     * Maps a preset value to its list position: 0, 5, 15, 30, 60, 120, 1440, 2880 and 10080 give 0
     * to 8, so 1440 gives 6. Any other value leaves indexti as it was.
     */
    private void initValues(int val) {
        if (val == 0) {
            indexti = 0;
        } else if (val == 5) {
            indexti = 1;
        } else if (val == 15) {
            indexti = 2;
        } else if (val == 30) {
            indexti = 3;
        } else if (val == 60) {
            indexti = 4;
        } else if (val == 120) {
            indexti = 5;
        } else if (val == 1440) {
            indexti = 6;
        } else if (val == 2880) {
            indexti = 7;
        } else if (val == 10080) {
            indexti = 8;
        }
    }

    Map<Integer, Boolean> map = new HashMap<>();

    /**
     * 对话框弹起
     *
     * @param date_tv
     * @param isCopyCalender 是否复制到本地
     */
    private void initRiliDiaLog(final TextView date_tv, final Map<String, String> mMap, final boolean isCopyCalender) {

        View vd;
        final Dialog detail = new Dialog(this, R.style.dialog_translucent);
        final Window dialogWindow = detail.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);
        vd = LayoutInflater.from(this).inflate(R.layout.dialog_calender_rili, null);

        detail.setCanceledOnTouchOutside(true);
        detail.setContentView(vd);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        detail.show();

        // curDate must be set before the first GenData call, which receives it when the load task
        // completes.
        curDate = dateTime;
        dataLinear = (MyLinearLayout) vd.findViewById(R.id.datalinear);

        title = (TextView) vd.findViewById(R.id.title);

        dataLinear.setBackgroundColor(Color.WHITE);

        vd.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stepping back from month 1 lands on month 12 of the previous year; the handler's
                // case 0 repeats this rule.
                if (standard_month == 1) {
                    standard_month = 12;
                    standard_year--;
                } else {
                    standard_month--;
                }

                GenData(false, curDate);

                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(CommonSearchTagActivity.this, R.anim.right_in));
            }
        });

        vd.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stepping forward from month 12 lands on month 1 of the next year, mirroring case
                // 1 of the handler.
                if (standard_month == 12) {
                    standard_month = 1;
                    standard_year++;
                } else {
                    standard_month++;
                }

                GenData(false, curDate);
                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(CommonSearchTagActivity.this, R.anim.left_in));
            }
        });


        handlerrili = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                if (msg == null) {
                    return;
                }
                // Codes 0 and 1 step one month back or forward, 2 and 3 one year with the month
                // kept, 12 and 11 show error toasts, and 9 applies a chosen date. Any other code
                // does nothing.
                switch (msg.what) {
                    case 0:

                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year--;
                        } else {
                            standard_month--;
                        }

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(CommonSearchTagActivity.this, R.anim.right_in));

                        break;

                    case 1:

                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year++;
                        } else {
                            standard_month++;
                        }


                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(CommonSearchTagActivity.this, R.anim.left_in));

                        break;

                    case 2:


                        standard_year--;


                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(CommonSearchTagActivity.this, R.anim.down_in));

                        break;

                    case 3:


                        standard_year++;


                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(CommonSearchTagActivity.this, R.anim.up_in));

                        break;

                    case 12:
                        Toast.makeText(CommonSearchTagActivity.this, "服务器错误", Toast.LENGTH_LONG).show();

                        break;

                    case 11:
                        Toast.makeText(CommonSearchTagActivity.this, "网络中断", Toast.LENGTH_LONG).show();

                        break;

                    // A date was picked. msg.obj is shown as text. In copy mode it is passed
                    // whole. Otherwise only its first line is stored: "A\nB" becomes "A".
                    case 9:
                        date_tv.setText("" + msg.obj);
                        if (isCopyCalender) {
                            App.getDBcApplication().copyCalnederNoteData(userid, mMap.get("schID"), mMap.get("schSourceDesc"), msg.obj.toString());
                            Toast.makeText(CommonSearchTagActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                        } else {
                            App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"), ("" + msg.obj).split("\n")[0]);
                            // On this path mMap must contain "schRepeatID", or this lookup throws
                            // before reload and dismissal.
                            if (!mMap.get("schRepeatID").equals("0")) {
                                App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                            }
                        }
                        // The reload, alarm rewrite and widget broadcast come after the database
                        // write so they all read the new date; the dialog closes last.
                        loaddata(search_type);
                        QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
                        Intent alarm = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        Bundle bundle = new Bundle();
                        alarm.putExtras(bundle);
                        sendBroadcast(alarm);
                        detail.dismiss();
                        break;

                }
            }

        };


        // The handler is created above and attached here before the load task starts, so messages
        // sent from dataLinear reach it.
        dataLinear.setHandler(handlerrili);


        new LoadDataAsyncTask().execute();


    }

}
