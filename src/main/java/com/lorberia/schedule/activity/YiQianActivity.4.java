package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.MyLinearLayout;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" }) public class YiQianActivity extends BaseActivity implements
         View.OnClickListener, AdapterView.OnItemClickListener
{
    
    private Animation animationTranslate;

    Context context;

    String userid;

    String today;

    YiQianAdapter adapter = null;

    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();


    private RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(0, 0);

    int standard_month;

    int standard_year;

    String curDate = "";

    MyLinearLayout dataLinear;

    Handler handlerrili;

    String dateTime = "";

    private TextView title;

    // Reloads on every return, whatever the request or result code. adapter must already exist at
    // this point.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        loadData();
        adapter.notifyDataSetChanged();
        
        super.onActivityResult(requestCode, resultCode, data);
    } 


    
    // 平移(距上一坐标,距下一坐标,时间毫秒)
    protected Animation animTranslate(float fromYDelta, final float toYDelta,
        final int tojianju, final int fromjianhou, final TextView showview,
        long time)
    {
        // Both X deltas take fromYDelta and both Y deltas take toYDelta. The view is therefore
        // drawn at one fixed offset for the duration, not moved between two points.
        animationTranslate =
            new TranslateAnimation(fromYDelta, fromYDelta, toYDelta, toYDelta);
        animationTranslate.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The animation only changes where the view is drawn. Margins are set on new
                // layout params so the view keeps the offset after clearAnimation below. Each call
                // replaces the shared params field.
                params =
                    new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(tojianju, fromjianhou, 0, 0);
                
                showview.setLayoutParams(params);
                showview.setPadding(12, 7, 12, 7);
                showview.clearAnimation();
            }
        });
        animationTranslate.setDuration(time);
        return animationTranslate;
    }
    
    // 提醒提前的分钟数转为选择下标
    private void initValues(int value)
    {
        if (value == 0)
        {
            indexti = 0;
        }
        else if (value == 5)
        {
            indexti = 1;
        }
        else if (value == 15)
        {
            indexti = 2;
        }
        else if (value == 30)
        {
            indexti = 3;
        }
        else if (value == 60)
        {
            indexti = 4;
        }
        else if (value == 120)
        {
            indexti = 5;
        }
        else if (value == 1440)
        {
            indexti = 6;
        }
        else if (value == 2880)
        {
            indexti = 7;
        }
        else if (value == 10080)
        {
            indexti = 8;
        }
    }
    
    // Starts at index 0, which matches a lead time of 0 minutes. The value persists between calls
    // to initValues.
    int indexti = 0;
    
    private void dialogMorningTimeOnClick(final TextView tagview,
        final Map<String, String> map)
    {
        
        Dialog dialog =
            new Dialog(context,
                com.lorberia.schedule.R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        final View RatioView =
            LayoutInflater.from(context).inflate(
                com.lorberia.schedule.R.layout.dialog_gundong_time, null);
        // Tapping outside dismisses the dialog without any change being applied.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(RatioView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog spans the full display width.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        
        new TimeOnClick(dialog, RatioView, tagview, map);
    }
    
    private void initDiaLog(final TextView timetextview,
        final Map<String, String> map)
    {
        
        Dialog dialog =
            new Dialog(context,
                com.lorberia.schedule.R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        final View RatioView =
            LayoutInflater.from(context).inflate(
                com.lorberia.schedule.R.layout.dialog_calender_time,
                null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(RatioView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        
        new MyClick(dialog, RatioView, timetextview, map);
        
    }
    
    // isCopyCalender decides what a picked date does. When true, the note is copied to that date.
    // When false, the schedule in mMap is moved to it.
    private void initRiliDiaLog(final TextView date_tv,
        final Map<String, String> mMap, final boolean isCopyCalender)
    {
        
        final Dialog dialog =
            new Dialog(context,
                com.lorberia.schedule.R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        final View RatioView =
            LayoutInflater.from(context).inflate(
                com.lorberia.schedule.R.layout.dialog_calender_rili,
                null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(RatioView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        // The calendar opens on dateTime. Month and year steps keep curDate and change only
        // standard_month and standard_year.
        curDate = dateTime;
        dataLinear =
            (MyLinearLayout)RatioView.findViewById(com.lorberia.schedule.R.id.datalinear);
        
        title =
            (TextView)RatioView.findViewById(com.lorberia.schedule.R.id.title);
        
        dataLinear.setBackgroundColor(Color.WHITE);
        
        RatioView.findViewById(com.lorberia.schedule.R.id.today).setOnClickListener(
            new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // The today button resets the selected date to the current day before the grid
                    // is rebuilt.
                    curDate = DateUtil.formatDate(new Date());
                    GenData(true, curDate);
                    GenView();
                }
            });
        
        RatioView.findViewById(com.lorberia.schedule.R.id.lastmonth).setOnClickListener(
            new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if (standard_month == 1)
                    {
                        standard_month = 12;
                        standard_year--;
                    }
                    else
                    {
                        standard_month--;
                    }
                    GenData(false, curDate);
                    GenView();
                    title.setText(standard_year + "年" + standard_month
                        + "月");
                    dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                        com.lorberia.schedule.R.anim.right_in));
                    
                }
            });
        
        RatioView.findViewById(com.lorberia.schedule.R.id.nextmonth).setOnClickListener(
            new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if (standard_month == 12)
                    {
                        standard_month = 1;
                        standard_year++;
                    }
                    else
                    {
                        standard_month++;
                    }
                    GenData(false, curDate);
                    GenView();
                    title.setText(standard_year + "年" + standard_month
                        + "月");
                    dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                        com.lorberia.schedule.R.anim.left_in));
                }
            });
        // This handler is given to dataLinear below. Codes 0 and 1 step back or forward one month,
        // like the arrow buttons. Codes 2 and 3 step one year. Code 9 is a chosen date. Codes 11
        // and 12 show network and server error toasts.
        handlerrili = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg == null)
                    return;
                switch (msg.what)
                {
                    case 0:
                        // Going back from January wraps to December of the previous year.
                        if (standard_month == 1)
                        {
                            standard_month = 12;
                            standard_year--;
                        }
                        else
                        {
                            standard_month--;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.right_in));
                        
                        break;
                    
                    case 1:
                        // Going forward from December wraps to January of the next year.
                        if (standard_month == 12)
                        {
                            standard_month = 1;
                            standard_year++;
                        }
                        else
                        {
                            standard_month++;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.left_in));
                        
                        break;
                    
                    case 2:
                        // Only the year changes here, and the month stays the same.
                        standard_year--;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.down_in));
                        
                        break;
                    
                    case 3:
                        standard_year++;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.up_in));
                        
                        break;
                    
                    // Code 9 carries the picked date text in msg.obj. Copying passes the whole
                    // text. Moving keeps only the part before the first newline.
                    case 9:
                        date_tv.setText(msg.obj + "");
                        if (isCopyCalender)
                        {
                            
                            App.getDBcApplication().copyCalnederNoteData(userid,
                                mMap.get("schID"),
                                mMap.get("schSourceDesc"),
                                msg.obj.toString());
                            Toast.makeText(context,
                                "已复制",
                                0).show();
                        }
                        else
                        {
                            App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"),
                                (msg.obj + "").split("\n")[0]);
                            // Moving a repeating schedule to another date unlinks it from its
                            // repeat. "schRepeatID" must be present in the map, or this call
                            // throws.
                            if (!mMap.get("schRepeatID").equals("0"))// 重复日程改日期后去掉重复关联
                            {
                                App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                            }
                        }
                        
                        // The database has changed by this point. The list, alarms and home-screen
                        // widget are refreshed from it before the dialog closes. The alarms are
                        // rewritten after the update so they pick up the new date.
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(context);
                        Intent mIntent =
                            new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                        mIntent.putExtras(new Bundle());
                        sendBroadcast(mIntent);
                        dialog.dismiss();
                        break;
                    
                    case 11:
                        // A duration of 1 is Toast.LENGTH_LONG, and 0 is LENGTH_SHORT.
                        Toast.makeText(context, "网络中断", 1).show();
                        break;
                    
                    case 12:
                        Toast.makeText(context, "服务器错误", 1).show();
                        break;
                    
                }
                
            }
        };
        dataLinear.setHandler(handlerrili);
        // The background step does no work. The first calendar build runs in onPostExecute on the
        // UI thread, after the dialog has been shown.
        new LoadDataAsyncTask().execute();
        
    }
    
    // This task only defers the initial GenData/GenView call. It loads nothing off the main
    // thread.
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void>
    {
        
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            
            GenData(true, curDate);
            GenView();
        }
        
        @Override
        protected Void doInBackground(Void... params)
        {
            return null;
        }
        
    }
    
}
