package com.lorberia.schedule.CommonViewController;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.CalenderColorDialog;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyViewPager;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener {
    AssetFileDescriptor fileDescriptor;
    int search_type = 0;
    SharedPrefUtil sharedPrefUtil = null;
    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    App app = App.getDBcApplication();
    int width;
    List<Map<String, String>> mList = new ArrayList<>();
    /**
     * One player is shared by every detail dialog this activity opens.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Builds the bottom detail dialog for one schedule row. mMap is that row, and position must
     * index the same row in mList, because the delete handler reads mList by position. schID,
     * schRepeatID and schColorType must parse as integers and schSourceType must be non-null.
     * Otherwise this method throws after the dialog has already been shown.
     */
    private void dialogDetailOnClick(Map<String, String> mMap,final int position) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // At 0.92 alpha the dialog stays slightly see-through over the list.
        layoutParams.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        window.setAttributes(layoutParams);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_calender_new_detail,null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is 30 px narrower than the screen, for example 1050 px on a 1080 px wide
        // display.
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth()-30;
        dialog.show();
        List<View> viewList = new ArrayList<>();
        MyViewPager viewPager = (MyViewPager) view.findViewById(R.id.viewpager_detail);
        View viewOne = LayoutInflater.from(this).inflate(R.layout.dialog_calender_new_detail_item1,null);
        View viewTwo = LayoutInflater.from(this).inflate(R.layout.dialog_calender_new_detail_item2,null);
        //获取当前时间
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String content = DateUtil.formatDate(c.getTime());
        // Calendar is lenient, so adding a day on the last day of a month rolls over to the 1st of
        // the next month.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
        Date lastDate = c.getTime();
        String hj = DateUtil.formatDate(lastDate);
        MySchBean mySchBean = null;
        final int idValue = Integer.parseInt(mMap.get("schID"));
        // The repeat state is looked up by schRepeatID and may be null. Every handler checks it
        // before calling setParentState.
        final Map stateMap = com.lorberia.schedule.applcation.App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
        Intent intent = new Intent();
        mySchBean = new MySchBean();
        mySchBean.schID = mMap.get("schID");
        mySchBean.schContent = mMap.get("schContent");
        mySchBean.schDate = mMap.get("schDate");
        mySchBean.schTime = mMap.get("schTime");
        mySchBean.schIsAlarm = mMap.get("schIsAlarm");
        mySchBean.schBeforeTime = mMap.get("schBeforeTime");
        mySchBean.schDisplayTime = mMap.get("schDisplayTime");
        mySchBean.schIsPostpone = mMap.get("schIsPostpone");
        mySchBean.schIsImportant = mMap.get("schIsImportant");
        mySchBean.schColorType = mMap.get("schColorType");
        mySchBean.schIsEnd = mMap.get("schIsEnd");
        mySchBean.schCreateTime = mMap.get("schCreateTime");
        mySchBean.schTags = mMap.get("schTags");
        mySchBean.schSourceType = mMap.get("schSourceType");
        mySchBean.schSourceDesc = mMap.get("schSourceDesc");
        mySchBean.schSourceDescSpare = mMap.get("schSourceDescSpare");
        mySchBean.schRepeatID = mMap.get("schRepeatID");
        mySchBean.schRepeatDate = mMap.get("schRepeatDate");
        mySchBean.schUpdateTime = mMap.get("schUpdateTime");
        mySchBean.schUpdateState = mMap.get("schUpdateState");
        mySchBean.schOpenState = mMap.get("schOpenState");
        mySchBean.schRepeatLink = mMap.get("schRepeatLink");
        mySchBean.schRingDesc = mMap.get("schRingDesc");
        mySchBean.schRingCode = mMap.get("schRingCode");
        mySchBean.schcRecommendName = mMap.get("schcRecommendName");
        mySchBean.schRead = mMap.get("schRead");
        TextView fenlei = (TextView) viewOne.findViewById(R.id.fenlei);
        TextView day = (TextView) viewOne.findViewById(R.id.day);
        TextView week = (TextView) viewOne.findViewById(R.id.week);
        TextView month = (TextView) viewOne.findViewById(R.id.month);
        TextView copy_content = (TextView) viewOne.findViewById(R.id.copy_content);
        final TextView important = (TextView) viewOne.findViewById(R.id.important);
        int type = Integer.parseInt(mMap.get("schColorType"));
        // The category name comes from the tag table for schColorType. It must be non-null because
        // equals is called on it below.
        final String colorname = (String) app.QueryTagNameData(type).get("ctgText");
        LinearLayout st_ll = (LinearLayout) viewOne.findViewById(R.id.st_ll);
        LinearLayout copy = (LinearLayout) viewOne.findViewById(R.id.copy_ll);
        LinearLayout time = (LinearLayout) viewOne.findViewById(R.id.time_ll);
        TextView color = (TextView) viewOne.findViewById(R.id.color_tv);
        if(mMap.get("schSourceType").equals("3")||mMap.get("schSourceType").equals("4")||mMap.get("schSourceType").equals("5")){
            copy.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            st_ll.setVisibility(View.VISIBLE);
        }
        if(colorname.equals("未分类")){
            fenlei.setText("\""+colorname+"\"\n分类设置");
        }else{
            fenlei.setText("\""+colorname+"\"\n分类设置");
        }
        Today = mMap.get("schDate");
        // This is a plain string comparison, so schDate and nowTodyTime must share one
        // fixed-width, zero-padded, most-significant-first format for "earlier" to sort first.
        // Only the labels depend on it. The day, week and month handlers below always shift from
        // schDate, not from today.
        if(mMap.get("schDate").compareTo(DateUtil.nowTodyTime())<=0){
            day.setText("推到明天");
            week.setText("推到下周");
            month.setText("推到下月");
        }else{
            day.setText("推后一天");
            week.setText("推后一周");
            month.setText("推后一月");
        }
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail dialog closes before the color dialog opens. The callback only
                // reloads the list with the current search type.
                dialog.dismiss();
                CalenderColorDialog dialog2 = new CalenderColorDialog(CommonSearchTagActivity.this,R.style.dialog_translucent,getWindowManager(),mMap.get("schID"),0);
                dialog2.show();
                dialog2.setCallBack(new CalenderColorDialog.CallBack() {
                    @Override
                    public void reminderEditTime(String time, String date) {
                        loaddata(search_type);
                    }
                });
            }
        });
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is focus state, new date, mark unread (0), clear repeat link (0),
                // parent state, reload, rewrite alarms, then refresh widgets. Any exception is
                // only printed, so steps already run stay applied. The dialog is dismissed either
                // way.
                try{
                    //首先更新焦点状态
                    updateFocusStateSch(mMap, "schFocusState");
                    String date = inWeekUtils.AfterOneDay(mMap.get("schDate"));
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateScheduleDateData(idValue, date,mMap.get("schTime"));
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
                    mMap.get("schRepeatID").equals("0");
                    //设置父日程状态
                    if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink")) && stateMap != null){

                        String schRepeatDate = mMap.get("schRepeatDate");
                        String repDateOne = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateOne"));
                        String repDateTwo = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateTwo"));
                        // repDateTwo is passed before repDateOne. Keep this argument order when
                        // editing.
                        repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepeatDate,repDateTwo,repDateOne, stateMap);
                    }
                    loaddata(search_type);
                    QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
                    //update widget
                    Intent intentWidget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    Bundle bundle = new Bundle();
                    intentWidget.putExtras(bundle);
                    CommonSearchTagActivity.this.sendBroadcast(intentWidget);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    //首先更新焦点状态
                    updateFocusStateSch(mMap, "schFocusState");
                    // This handler follows the same steps as the one-day handler, with the date
                    // moved by one week.
                    String date = inWeekUtils.AfterOneWeek(mMap.get("schDate"));
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateScheduleDateData(idValue, date,mMap.get("schTime"));
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
                    mMap.get("schRepeatID").equals("0");
                    //设置父日程状态
                    if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink")) && stateMap != null){

                        String schRepeatDate = mMap.get("schRepeatDate");
                        String repDateOne = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateOne"));
                        String repDateTwo = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateTwo"));
                        repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepeatDate,repDateTwo,repDateOne, stateMap);
                    }
                    loaddata(search_type);
                    QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
                    //update widget
                    Intent intentWidget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    Bundle bundle = new Bundle();
                    intentWidget.putExtras(bundle);
                    CommonSearchTagActivity.this.sendBroadcast(intentWidget);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    //首先更新焦点状态
                    updateFocusStateSch(mMap, "schFocusState");
                    // This handler follows the same steps as the one-day handler, with the date
                    // moved by one month.
                    String date = inWeekUtils.AfterOneMonth(mMap.get("schDate"));
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateScheduleDateData(idValue, date,mMap.get("schTime"));
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
                    mMap.get("schRepeatID").equals("0");
                    //设置父日程状态
                    if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink")) && stateMap != null){

                        String schRepeatDate = mMap.get("schRepeatDate");
                        String repDateOne = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateOne"));
                        String repDateTwo = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateTwo"));
                        repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepeatDate,repDateTwo,repDateOne, stateMap);
                    }
                    loaddata(search_type);
                    QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
                    //update widget
                    Intent intentWidget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    Bundle bundle = new Bundle();
                    intentWidget.putExtras(bundle);
                    CommonSearchTagActivity.this.sendBroadcast(intentWidget);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        if("0".equals(mMap.get("schIsImportant"))){
            important.setText("设为重要");
        }else{
            important.setText("取消重要");
        }
        important.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label flips at once, based on the stored value before the update. The
                // map itself keeps the old schIsImportant.
                if("0".equals(mMap.get("schIsImportant"))){
                    important.setText("取消重要");
                }else{
                    important.setText("设为重要");
                }
                try{
                    //首先更新焦点状态
                    updateFocusStateSch(mMap, "schFocusState");

                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    com.lorberia.schedule.applcation.App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
                    //判断是否是重复日程
                    if ("".equals(mMap.get("schRepeatDate")) || "0".equals(mMap.get("schRepeatLink"))){
                        //若不是重复日程，则直接修改更新状态
                        updateSchedule(mMap, "schIsImportant", "schUpdateState");
                    }else {
                        //若是重复日程，则修改父日程状态并修改日程更新状态
                        if (stateMap != null){
                            //首先设置父日程状态
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepeatDate,repDateTwo,repDateOne, stateMap);
                        }
                        //更新该重复日程项更新状态
                        updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
                    }
                    loaddata(search_type);
                    QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The category dialog gets the current name so it can show the existing
                    // choice, and it reloads the list once a choice is made.
                    CalenderFlagDialog dialog2 = new CalenderFlagDialog(CommonSearchTagActivity.this,R.style.dialog_translucent,getWindowManager(),mMap.get("schID"),colorname,"");
                    dialog2.setCallBack(new CalenderFlagDialog.CallBack() {
                        @Override
                        public void reminderEditTime(String time, String date) {
                            loaddata(search_type);
                        }
                    });
                    dialog2.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        final TextView copy_one = (TextView) viewTwo.findViewById(R.id.copy_one);
        TextView deleteText = (TextView) viewTwo.findViewById(R.id.delete);
        TextView shitinglingsText = (TextView) viewTwo.findViewById(R.id.shitinglings);

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The upload type comes from the mList row at position, not from mMap. It is
                    // "0" only when schcRecommendId is above 0 and schAID is 0, and "1" otherwise.
                    // If either value is missing or not numeric, the exception skips
                    // alertDeleteDialog, but the widget broadcast below still goes out.
                    if(Integer.valueOf(mList.get(position).get("schcRecommendId"))>0&&Integer.valueOf(mList.get(position).get("schAID"))==0){
                        sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","uploadtype","0");
                    }else{
                        sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","uploadtype","1");
                    }
                    alertDeleteDialog(mMap, 0,position);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                CommonSearchTagActivity.this.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        //加载铃声
        try {
            // The ring is the asset named schRingCode plus ".mp3". If it cannot be opened or
            // prepared, the exception is printed and the dialog still works without sound.
            fileDescriptor = getAssets().openFd(mMap.get("schRingCode")+".mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }
        st_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing ring is restarted from the beginning. After stop() the player has to
                // be reset and prepared again before start() is accepted. When it is not playing,
                // start() relies on the source prepared when the dialog opened.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    try {
                        AssetFileDescriptor fd = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
                        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    mediaPlayer.start();
                }
            }
        });
        shitinglingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    try {
                        AssetFileDescriptor fd = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
                        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    mediaPlayer.start();
                }
            }
        });
        copy_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(mMap.get("schContent"));
                Toast.makeText(CommonSearchTagActivity.this,"已复制",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        copy_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(mMap.get("schContent"));
                // Besides copying the text, this opens the calendar dialog for the row with true
                // as its flag.
                initRiliDiaLog(copy_one,mMap,true);
                dialog.dismiss();
            }
        });
        final ImageView yd1 = (ImageView) view.findViewById(R.id.yd1);
        final ImageView yd2 = (ImageView) view.findViewById(R.id.yd2);//引导
        viewList.add(viewOne);
        // Page indicators only make sense with two pages, so they are hidden when the second page
        // is left out.
        if(mMap.get("schSourceType").equals("3")||mMap.get("schSourceType").equals("4")||mMap.get("schSourceType").equals("5")){
            yd1.setVisibility(View.GONE);
            yd2.setVisibility(View.GONE);
        }else {
            viewList.add(viewTwo);
        }
        viewPager.setAdapter(new ViewAdapter(viewList));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Both dots are reset first, then only the selected page's dot (0 or 1) is
                // highlighted.
                if(!mMap.get("schSourceType").equals("3")&&!mMap.get("schSourceType").equals("4")&&!mMap.get("schSourceType").equals("5")){
                    yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                    yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                    if(i==0){
                        yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                    }
                    if(i==1){
                        yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    /**
     * This adapter serves a fixed list of already-inflated pages. instantiateItem adds the same
     * view instance each time, and isViewFromObject matches by identity.
     */
    class ViewAdapter extends PagerAdapter {
        private List<View> viewList;
        public ViewAdapter(List<View> viewList) {
            this.viewList = viewList;
        }
        @Override
        public int getCount() {
            return viewList.size();
        }
        //view方法与Item View绑定
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
    /**
     * This holds the schDate of the row whose detail dialog was opened most recently.
     */
    String Today = "";
}
