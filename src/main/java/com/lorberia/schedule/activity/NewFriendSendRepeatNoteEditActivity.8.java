package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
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
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.sinaadd.BaseDialog;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    @ViewResId(id = R.id.calender_date)
    private TextView calender_date;

    int id = 0;
    String userid;
    SharedPrefUtil sharedPrefUtil = null;

    List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();
    int stylee = 0;
    Context context;
    private Animation animationTranslate;
    MyLinearLayout dataLinear;
    Handler handlerrili;
    int standard_year, standard_month;
    String today;
    private TextView title;
    String maxTitleId = "0";
    String schID = "";
    // Placeholder of zero size, replaced each time a translate animation ends.
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    String curDate = "";
    String dateTime = "";


    // Bottom-anchored dialog sized to the full screen width, for editing the text in edttext.
    private void initDiaLog(final TextView edttext) {

        final BaseDialog dialog = new BaseDialog(context, R.style.dialog_translucent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_time, null);
        dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside window
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // Set height
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); // Set width
        dialog.show();
        dialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void onTouchOutside() {
                // Touching outside records CLOCKORDER as "1" before closing.
                sharedPrefUtil.putString(context, "userFile", "CLOCKORDER", "1");
                dialog.dismiss();
            }
        });
        new MyClick(dialog, view, edttext);


    }

    // Does no work off the main thread; it only defers building the calendar grid to onPostExecute
    // on the UI thread. By then the dialog is shown and the handler is attached.
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GenData(true, curDate);
            GenView();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    // At the end of the animation the view is given new layout params with margins x and y. This
    // keeps its final position after clearAnimation.
    protected Animation animTranslate(float fromX, float fromY, final int x, final int y, final TextView textView, long time) {
        animationTranslate = new TranslateAnimation(fromX, fromX, fromY, fromY);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // -2 is WRAP_CONTENT for both width and height. Each run replaces the shared
                // params field.
                params = new RelativeLayout.LayoutParams(-2, -2);

                params.setMargins(x, y, 0, 0);

                textView.setLayoutParams(params);

                textView.setPadding(12, 7, 12, 7);

                textView.clearAnimation();
            }
        });
        animationTranslate.setDuration(time);
        return animationTranslate;
    }

    // When isCopy is true, picking a day copies or inserts a note. When it is false, the picked
    // date is only written into calender_date.
    private void initRiliDiaLog(final boolean isCopy, final String meesage) {

        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_rili, null);
        dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside window
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // Set height
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); // Set width
        dialog.show();

        // The grid starts from the last chosen dateTime rather than today.
        curDate = dateTime;

        dataLinear = (MyLinearLayout) view.findViewById(R.id.datalinear);
        title = (TextView) view.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);

        view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                curDate = DateUtil.formatDate(new Date());
                GenData(true, curDate);
                GenView();
            }
        });

        view.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // January wraps back to December of the previous year, e.g. 2024/1 becomes
                // 2023/12.
                if (standard_month == 1) {
                    standard_month = 12;
                    standard_year--;
                } else {
                    standard_month--;
                }
                // Passing false keeps curDate, so only standard_year and standard_month move the
                // shown month.
                GenData(false, curDate);
                GenView();
                title.setText((standard_year) + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
            }
        });
        view.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // December wraps forward to January of the next year, e.g. 2023/12 becomes 2024/1.
                if (standard_month == 12) {
                    standard_month = 1;
                    standard_year++;
                } else {
                    standard_month++;
                }
                GenData(false, curDate);
                GenView();
                title.setText((standard_year) + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
            }
        });

        // Messages posted to this handler drive the picker. Codes 0 and 1 step one month back or
        // forward, like the arrow buttons. Codes 2 and 3 shift a whole year and keep the month.
        // Code 9 means a day was picked, with msg.obj carrying the date.
        handlerrili = new Handler() {
            public void handleMessage(Message msg) {
                if (msg == null)
                    return;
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
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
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
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
                        break;
                    case 2:
                        // A year step keeps the month, so no wrap is needed.
                        standard_year--;
                        GenData(false, curDate);
                        GenView();
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_in));
                        break;
                    case 3:
                        standard_year++;
                        GenData(false, curDate);
                        GenView();
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
                        break;
                    // msg.obj must be non-null here, since it is turned into a string in both
                    // branches.
                    case 9:
                        // The dialog is dismissed before any data write, so it closes even if the
                        // write fails.
                        dialog.dismiss();

                        if (isCopy) {
                            // meesage must be non-null. An empty one copies the existing note
                            // schID to the picked date using maxTitleId. Otherwise a new schedule
                            // entry with that text is inserted on the picked date.
                            if (meesage.isEmpty()) {

                                App.getDBcApplication().copyCalnederNoteData(userid, schID, maxTitleId, msg.obj.toString());

                                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                            } else {

                                App.getDBcApplication().insertScheduleData(meesage, "" + msg.obj, DateUtil.nowTimes(),
                                        1, 0, 1, 0, 0, 0, 0, DateUtil.formatDateTime(new Date()),
                                        "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()),
                                        1, 0, 0, "完成任务", "g_88", "", 0, 0, 0, "",
                                        "", 0, 0, 0, 0, "", "0", "0");
                                Toast.makeText(context, "已加入", Toast.LENGTH_SHORT).show();
                            }

                            // Alarms are rebuilt only after the data write, so they include the
                            // copied or inserted entry. The widget update and the refresh
                            // broadcast follow for the same reason.
                            QueryAlarmData.writeAlarm(context.getApplicationContext());


                            Intent intentwidget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            Bundle data = new Bundle();
                            intentwidget.putExtras(data);
                            sendBroadcast(intentwidget);

                            Intent intent = new Intent("com.lcf.android.shuaxin");
                            intent.putExtra("data", "success");
                            intent.putExtra("index", 1);
                            intent.putExtra("what", 2);
                            context.sendBroadcast(intent);


                        } else {
                            calender_date.setText(msg.obj.toString());
                        }


                        break;
                    default:
                        break;
                }
            }
        };
        // The handler must be attached before the grid is built, so that taps and swipes in
        // dataLinear reach it.
        dataLinear.setHandler(handlerrili);
        new LoadDataAsyncTask().execute();
    }

    // Builds the counter text from list. stylee 0 gives count with endstate 1 over total, e.g.
    // "3/5". stylee 4 gives endstate 1 count, endstate 2 count and total, e.g. "3/1/5". Other
    // values give the total alone.
    public String nums() {

        int number2 = 0;
        int number3 = 0;


        for (UserFrendsTaskClass read : list) {
            if (read.endstate == 1) {

                number2++;
            }
            if (read.endstate == 2) {

                number3++;
            }
        }

        String nums = "0";
        if (stylee == 0) {
            // An empty list leaves "0" rather than "0/0".
            if (list.size() != 0)
                nums = number2 + "/" + list.size();
        } else if (stylee == 4) {
            if (list.size() != 0)
                nums = number2 + "/" + number3 + "/" + list.size();
        } else {
            nums = "" + list.size();
        }

        return nums;
    }

}
