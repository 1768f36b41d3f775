/*
 * Shows a month calendar grid whose day cells list the schedule entries and repeat rules that fit
 * in the cell, each line colored by its status. loaddata reads the selected category from the
 * userFile preferences, fills the shared lists ulists, dblists and queryAllChongFuData from the
 * app database, and redraws the grid at today's month. The adapter's getView then reads those
 * lists for every cell. The handler moves standard_year and standard_month when the calendar view
 * sends message 0 or 1, and taps on a day open an add dialog or a day activity. The is_month_re
 * preference decides whether the list is reloaded on resume and on being shown, and loaddata sets
 * it back to "0".
 */
package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.CommonDialog.CalenderTopCenterDialog;
import com.lorberia.schedule.CommonDialog.MonthFragmentAddDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.MonthViewActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.calendar.CaledarAdapter;
import com.lorberia.schedule.calendar.CalendarBean;
import com.lorberia.schedule.calendar.CalendarFactory;
import com.lorberia.schedule.calendar.CalendarUtil;
import com.lorberia.schedule.calendar.CalendarView;
import com.lorberia.schedule.utils.BetterHighlightSpan;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MonthViewFragment extends Fragment implements CalendarView.OnItemClickListener{
    /**
     * The grid sends month-flip messages to handler, takes each cell's view from adapter and
     * reports taps to this fragment.
     */
    CalendarView calenderView;
    /**
     * Month currently shown by the grid, with months counted 1 to 12; set to today in
     * onViewCreated, then changed by the handler and by the long press on top_ll_left_m.
     */
    int standard_year, standard_month;
    private TextView mTitle,month_tv,year_tv;
    /**
     * Set once the views exist, so onHiddenChanged does not reload before onViewCreated has run.
     */
    private boolean isCreat = false;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Highlight colors for line statuses: a positive status n picks colorss[n], so statuses 1 to 5
     * have a color; entry 0 is not read because status 0 gets no span.
     */
    int[] colorss ={R.color.white,R.color.color_m_1,R.color.color_m_2,R.color.color_m_3,R.color.color_m_4,R.color.color_m_5};
    /**
     * Today's date from DateUtil.formatDate, compared with each cell's yyyy-MM-dd key to find
     * today's cell.
     */
    String today;
    SharedPrefUtil sharedPrefUtil=null;
    LinearLayout top_ll_left_m;

    /**
     * Repeat rules from QueryAllChongFuData, filled only in the default branch of loaddata when no
     * TYPEUID is stored; getView draws them as gray extra lines.
     */
    List<Map<String,String>> queryAllChongFuData=new ArrayList<>();
    int width=0;
    int height=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.month_view_fragment, container, false);
    }

    /**
     * Filled by loaddata and read by getView and onLongItemClick; in getView a cell's ulist is
     * built from dblists and its dblist from ulists.
     */
    ArrayList<Map<String, String>> dblists = new ArrayList<>();
    ArrayList<Map<String, String>> ulists = new ArrayList<>();
    /**
     * Holiday labels per date from queryNOTHOLIDAYs, matched on the calender key and shown in
     * place of the lunar day.
     */
    List<Map<String, String>>calenders=new ArrayList<>();
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreat = true;
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        sharedPrefUtil=new SharedPrefUtil(getActivity(), "userFile");
        today = DateUtil.formatDate(new Date());
        mTitle = view.findViewById(R.id.mTitle);
        top_ll_left_m=view.findViewById(R.id.top_ll_left_m);
        month_tv=view.findViewById(R.id.month_tv);
        year_tv=view.findViewById(R.id.year_tv);
        // loaddata below redraws the grid, so the grid has to be found first.
        calenderView = view.findViewById(R.id.calenderView);

        // Cell width is the screen width split over seven columns, and height holds the full
        // screen width; a 1080 px wide screen gives width 154 and height 1080, which getView turns
        // into per-cell character and line limits.
        width=getResources().getDisplayMetrics().widthPixels / 7 ;
        height=getResources().getDisplayMetrics().widthPixels ;

        // Exceptions from the queries are only printed, so the lists keep whatever was filled
        // before the failure.
        try {
            loaddata();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loaded before the adapter is attached, so the first draw below already sees the holiday
        // labels.
        calenders=App.getDBcApplication().queryNOTHOLIDAYs();

        int[] YMD = CalendarUtil.getYMD(new Date());
        standard_year = YMD[0];
        standard_month = YMD[1];
        calenderView.setOnItemClickListener(MonthViewFragment.this);
        calenderView.setAdapter(adapter);
        calenderView.setHandler(handler);
        // Locks on the activity object around setData, as loaddata does.
        synchronized(getActivity()) {
            calenderView.setData(CalendarFactory.getMonthOfDayList(YMD[0], YMD[1]), true);
        }
        month_tv.setText(DateUtil.nowMonth());
        year_tv.setText("月/"+DateUtil.nowYear());
        // A long press returns the grid to today's month without rereading the database.
        top_ll_left_m.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int[] YMD = CalendarUtil.getYMD(new Date());
                standard_year = YMD[0];
                standard_month = YMD[1];
                month_tv.setText(DateUtil.nowMonth());
                year_tv.setText("月/"+DateUtil.nowYear());
                calenderView.setData(CalendarFactory.getMonthOfDayList(YMD[0], YMD[1]), true);
                return true;
            }
        });
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a category stores it in userFile: localpath is "1" only for index 0,
                // and TYPEINDEX and TYPETITLE are read back by loaddata, which is why loaddata
                // runs after the writes; the noticeOnRefresh broadcast then tells local receivers
                // to refresh.
                final CalenderTopCenterDialog viewTopCenterDialog = new CalenderTopCenterDialog(getActivity(), R.style.dialog_translucent_top,getActivity().getWindowManager());
                viewTopCenterDialog.show();
                viewTopCenterDialog.setCallBack(new CalenderTopCenterDialog.CallBack() {
                    @Override
                    public void setType(int index,String str) {
                        if (index==0){
                            sharedPrefUtil.putString(getActivity(),"userFile","localpath","1");
                        }else{
                            sharedPrefUtil.putString(getActivity(),"userFile","localpath","0");
                        }
                        sharedPrefUtil.putString(getActivity(),"userFile", "TYPEINDEX", index+"");
                        sharedPrefUtil.putString(getActivity(),"userFile", "TYPETITLE", str);
                        MainActivity.instance.setmainbg();
                        try {
                            loaddata();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent("noticeOnRefresh");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                });
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown after its views exist and the is_month_re flag,
        // "1" by default, asks for it.
        if (!hidden && getUserVisibleHint() && isCreat) {
            boolean isis_re=sharedPrefUtil.getString(getActivity(),"userFile","is_month_re","1").equals("1") ;
            if (isis_re) {
                    try {
                        loaddata();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isCreat) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same flag check as onHiddenChanged, so returning to the screen rereads the database only
        // while the flag is "1".
        boolean isis_re=sharedPrefUtil.getString(getActivity(),"userFile","is_month_re","1").equals("1") ;
        if(isis_re) {
            try {
                loaddata();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Category index last set by loaddata, passed to the add dialog and to MonthViewActivity.
     */
    int newopeartTypes=0;
    /**
     * Builds one day cell: the day number, a holiday or lunar label, and text lines for entries
     * and repeat rules, each colored by its status.
     */
    CaledarAdapter adapter = new CaledarAdapter() {
        @Override
        public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
            // Cells are reused, so every view is reset to blank, gray, normal weight and a white
            // background before this day's content is set.
            if (convertView == null) {
                convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.month_view_fragment_item, null);
            }

            TextView day = convertView.findViewById(R.id.calender_tv);
            day.setText("");
            TextView chinaDay = convertView.findViewById(R.id.no);
            chinaDay.setText("");
            chinaDay.setTextColor(getResources().getColor(R.color.gongkai_txt));

            TextView number = convertView.findViewById(R.id.number);
            number.setText("");
            number.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            number.setTextColor(getResources().getColor(R.color.gongkai_txt));

            RelativeLayout today_ll = convertView.findViewById(R.id.today_ll);
            today_ll.setBackground(getActivity().getResources().getDrawable(R.drawable.calender_white));
            // Builds the yyyy-MM-dd key used to match entries: year 2024, moth 3 and day 5 give
            // 2024-03-05.
            String monthstr=bean.moth+"" ;
            String daystr=bean.day+"" ;
            if(bean.moth < 10){
                monthstr="0"+bean.moth;
            }
            if(bean.day < 10){
                daystr="0"+bean.day;
            }
            String calenderbean=bean.year+"-"+monthstr+"-"+daystr;
            // Only cells with mothFlag 0 get text; other cells keep the blank reset state.
            if(bean.mothFlag==0){
                number.setText(bean.day+"");
                day.setTextColor(Color.BLACK);
                String   calenders="";
                // The first holiday entry for this date wins; if there is none, the bean's lunar
                // day text is shown.
                for (Map<String, String> calender : MonthViewFragment.this.calenders) {
                    if (calender.get("calender").equals(calenderbean)){
                        calenders= calender.get("LUNAR_HOLIDAY");
                        break;
                    }
                }
                if (calenders.isEmpty()){
                    chinaDay.setText(bean.chinaDay);
                }else {
                    chinaDay.setText(calenders);
                }
                // characters per line and number of lines that fit into one cell
                int daycount=Utils.pxTodip(getActivity(),width-Utils.dipTopx(getActivity(),10))/9;
                // Example at density 3: 1080 px minus 360 px is 240 dp, which divided by 7 gives
                // 34 and then by 9 gives 3, so countnum is 4 lines.
                int countnum= (Utils.pxTodip(getActivity(),height-Utils.dipTopx(getActivity(),120))/7)/9+1;
                StringBuilder flagstr=new StringBuilder();

                // ulist takes every dblists entry for this date; today's cell shows only its
                // count, while other days also list its entries through list.
                List<Map<String,String>> ulist=new ArrayList<>();
                for (Map<String, String> map : dblists) {
                    if (map.get("schDate").equals(calenderbean)) {
                        ulist.add(map);
                    }
                }
                List<Map<String,String>> dblist=new ArrayList<>();
                // dblist keeps this date's ulists entries that do not repeat (schRepeatID or
                // schRepeatLink is "0") or whose repeat type from queryRepateType is neither "1"
                // nor "5".
                for (Map<String, String> map : ulists) {
                    if (map.get("schDate").equals(calenderbean)) {
                        if ("0".equals(map.get("schRepeatID")) || "0".equals(map.get("schRepeatLink"))) {
                            dblist.add(map);
                        }else {
                            Map<String, String> mapcc = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));
                            String no = mapcc.get("type");
                            if (!"1".equals(no)&&!"5".equals(no)){
                                dblist.add(map);
                            }
                        }

                        // When ulist is non-empty, collection stops at countnum-1 entries, leaving
                        // one line for the summary.
                        if(ulist.size()>0){
                            if(dblist.size()>=countnum-1){
                                break;
                            }
                        }
                    }
                }

                List<Map<String,String>> alllist=new ArrayList<>();
                alllist.addAll(ulist);
                alllist.addAll(dblist);
                List<Map<String,String>> list=new ArrayList<>();
                // list applies the same repeat filter to ulist followed by dblist, and it is what
                // every cell other than today's shows.
                for (Map<String, String> map : alllist) {
                    if ("0".equals(map.get("schRepeatID")) || "0".equals(map.get("schRepeatLink"))) {
                        list.add(map);
                    }else{
                        Map<String, String> mapcc = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));
                        String no = mapcc.get("type");
                        if (!"1".equals(no)&&!"5".equals(no)){
                            list.add(map);
                        }
                    }
                }
                // staus holds one status for each line added to flagstr, in the same order; the
                // span loop below depends on this pairing.
                List<String> staus=new ArrayList<>();
                // Today's cell shows at most one summary line with status 0, then up to countnum-1
                // dblist entries; with countnum 4 and 2 ulist entries it shows 待办(2) plus up to 3
                // entries.
                if(calenderbean.equals(today)&&bean.mothFlag==0){
                    if(ulist.size()>0) {
                        flagstr = new StringBuilder("待办("+ulist.size()+")\n");
                        staus.add("0");
                    }
                    for(int i=0;i<dblist.size();i++) {
                        Map<String,String> map=dblist.get(i);
                        if (i < countnum - 1) {
                            String txts = map.get("schContent");
                            // Each entry is cut to daycount characters so it fits on one line of
                            // the cell.
                            if (txts.length() > daycount) {
                                txts = txts.substring(0, daycount);
                            }
                            flagstr.append(txts).append("\n");
                            staus.add(map.get("schRemark11"));
                        } else {
                            break;
                        }
                    }
                }else{
                    // Other days show up to countnum entries from list, each with its schRemark11
                    // status.
                    for(int i=0;i<list.size();i++) {
                        Map<String,String> map=list.get(i);
                        if (i < countnum) {
                            String txts = map.get("schContent");
                            if (txts.length() > daycount) {
                                txts = txts.substring(0, daycount);
                            }
                            flagstr.append(txts).append("\n");
                            staus.add(map.get("schRemark11"));
                        } else {
                            break;
                        }
                    }
                }

                int k=0;
                // Repeat rules fill the lines left over. counts is countnum minus the lines
                // already in flagstr, and split drops the trailing empty piece, so "a\nb\n" counts
                // as 2. The loop stops at the first rule that finds no free line.
                for (Map<String, String> map : queryAllChongFuData) {
                    String txts=map.get("repContent");
                    if(txts.length()>daycount){
                        txts=txts.substring(0,daycount);
                    }
                    int counts=countnum-(flagstr.toString().isEmpty()?0 : flagstr.toString().split("\n").length);
                    if(counts>0) {
                        int days;
                        String patter = "";
                        // Type "2" matches when DateUtil.days between repNextCreatedTime and this
                        // date is a positive multiple of 7.
                        if (map.get("repType").equals("2")) {
                            days = DateUtil.days(map.get("repNextCreatedTime"), calenderbean);
                            if (days > 0 && days % 7 == 0) {
                                flagstr.append(txts).append("\n");
                                // -1 marks a repeat-rule line, which the span loop colors gray.
                                staus.add("-1");
                                k++;
                            }
                        }
                        if (map.get("repType").equals("3")) {
                            days = DateUtil.days(map.get("repNextCreatedTime"), calenderbean);
                            // Brackets and quotes are stripped from repTypeParameter, so ["05"]
                            // becomes 05 and matches day 5 of each month through the padded
                            // daystr.
                            patter = map.get("repTypeParameter").replace("[", "").replace("]", "").replace("\"", "");
                            if (days > 0 && patter.equals(daystr)) {
                                flagstr.append( txts).append("\n");
                                staus.add("-1");
                                k++;
                            }
                        }
                        if (map.get("repType").equals("4")) {
                            days = DateUtil.days(map.get("repNextCreatedTime"), calenderbean);
                            patter = map.get("repTypeParameter").replace("[", "").replace("]", "").replace("\"", "");
                            // Type "4" compares against month and day together: ["03-05"] becomes
                            // 03-05 and matches March 5 when days is positive.
                            if (days > 0 && patter.equals(monthstr + "-" + daystr)) {
                                flagstr.append(txts).append("\n");
                                staus.add("-1");
                                k++;
                            }
                        }
                    }else{
                        break;
                    }
                }
                // When DateUtil.days for this date is not negative, each line gets a span for its
                // status; otherwise the whole text is plain gray.
                int days=DateUtil.days(calenderbean);
                if(days>=0){
                    SpannableStringBuilder ss = new SpannableStringBuilder(flagstr.toString());
                    String[] superString=flagstr.toString().split("\n");
                    int before_length=0;
                    int end_length=0;
                    // before_length and end_length give each line's character range: "ab\ncde\n"
                    // gives [0,3) for the first line, including its newline, and [3,6) for the
                    // last line, without it.
                    for (int j=0;j< staus.size();j++){

                        if(j==staus.size()-1){
                            end_length += superString[j].length();
                        }else{
                            end_length += superString[j].length()+1;
                        }

                        String now_status;
                        // A null or empty status counts as 0 and leaves the line unstyled.
                        if(staus.get(j)==null){
                            now_status="0";
                        }else{
                            now_status=staus.get(j);
                        }
                        if (now_status.equals("")){
                            now_status="0";
                        }
                        int statusint=Integer.valueOf(now_status);
                        // A positive status gets a highlight in colorss[status], with white text
                        // above 2 and black text otherwise; a negative status, which comes from a
                        // repeat rule, only gets gray text.
                        if(statusint>0){
                            ss.setSpan(new BetterHighlightSpan(getActivity().getResources().getColor(colorss[statusint]),statusint>2?Color.WHITE:Color.BLACK, Utils.dipTopx(getActivity(),11)), before_length, end_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (statusint<0) {
                            ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.gongkai_txt3)), before_length, end_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        before_length += superString[j].length()+1;
                    }
                    day.setText(ss);
                }else{
                    day.setText(flagstr.toString());
                    day.setTextColor(getActivity().getResources().getColor(R.color.gongkai_txt3));
                }
            }

            // Today's cell gets a bold white day number on a red round background.
            if (calenderbean.equals(today) && bean.mothFlag==0) {
                number.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                number.setTextColor(Color.WHITE);
                chinaDay.setTextColor(Color.WHITE);
                today_ll.setBackground(getActivity().getResources().getDrawable(R.drawable.red_round_fill));
            }
            return convertView;
        }
    };

    @Override
    public void onItemClick(View v, int position, CalendarBean bean) {
        // The add dialog opens only when no TYPEUID is stored and the cell has mothFlag 0.
        if(sharedPrefUtil.getString(getActivity(),"userFile", "TYPEUID","").isEmpty() ) {
            if (bean.mothFlag == 0) {
                String monthstr=bean.moth+"" ;
                String daystr=bean.day+"" ;
                if(bean.moth < 10){
                    monthstr="0"+bean.moth;
                }
                if(bean.day < 10){
                    daystr="0"+bean.day;
                }
                String calenderbean=bean.year+"-"+monthstr+"-"+daystr;
                // The dialog receives the date key and the current category index.
                MonthFragmentAddDialog viewTopCenterDialog = new MonthFragmentAddDialog(getActivity(), R.style.dialog_translucent, getActivity().getWindowManager(), calenderbean,newopeartTypes);
                viewTopCenterDialog.show();
                viewTopCenterDialog.setCallBack(new MonthFragmentAddDialog.CallBack() {
                    @Override
                    public void reminderEditTime() {
                        try {
                            // loaddata redraws the grid at today's month, so the viewed month in
                            // standard_year and standard_month is set again afterwards; month 3
                            // shows as 03.
                            loaddata();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        month_tv.setText(""+(standard_month>9?standard_month:"0"+standard_month));
                        year_tv.setText("月/"+standard_year);
                        calenderView.setData(CalendarFactory.getMonthOfDayList(standard_year, standard_month), true);
                    }
                });
            }
        }
    }

    @Override
    public void onLongItemClick(View v, int position, CalendarBean bean) {
        // Opens MonthViewActivity for the pressed date with the current category index, only for
        // cells with mothFlag 0.
        if(bean.mothFlag==0){
            String monthstr=bean.moth+"" ;
            String daystr=bean.day+"" ;
            if(bean.moth < 10){
                monthstr="0"+bean.moth;
            }
            if(bean.day < 10){
                daystr="0"+bean.day;
            }
            String calenderbean=bean.year+"-"+monthstr+"-"+daystr;
            List<Map<String,String>> list=new ArrayList<>();
            for (Map<String, String> map : ulists) {
                if (map.get("schDate").equals(calenderbean)) {
                    list.add(map);
                }
            }
            for (Map<String, String> map : dblists) {
                if (map.get("schDate").equals(calenderbean)) {
                    list.add(map);
                }
            }
                Intent intent = new Intent(getActivity(), MonthViewActivity.class);
                intent.putExtra("date", calenderbean);
                intent.putExtra("newopeartType", newopeartTypes);
                startActivity(intent);
        }
    }




    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            // Message 0 steps back one month, wrapping January 2024 to December 2023; message 1
            // steps forward, wrapping December to January of the next year.
            switch (msg.what) {
                case 0:   // flip to the previous month
                    if (standard_month == 1) {
                        standard_year--;
                        standard_month = 12;
                    } else {
                        standard_month--;
                    }
                    // Months below 10 get a leading zero, so 3 shows as 03.
                    month_tv.setText(""+(standard_month>9?standard_month:"0"+standard_month+""));
                    year_tv.setText("月/"+standard_year);
                    calenderView.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.right_in));
                    calenderView.setData(CalendarFactory.getMonthOfDayList(standard_year, standard_month), true);
                    break;
                case 1:   // flip to the next month
                    if (standard_month == 12) {
                        standard_year++;
                        standard_month = 1;
                    } else {
                        standard_month++;
                    }
                    month_tv.setText(""+(standard_month>9?standard_month:"0"+standard_month+""));
                    year_tv.setText("月/"+standard_year);
                    calenderView.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.left_in));
                    calenderView.setData(CalendarFactory.getMonthOfDayList(standard_year, standard_month), true);
                    break;
                default:
                    break;
            }
        }
    };

    private void loaddata() throws Exception{
        // TYPEINDEX defaults to "3" and an empty value becomes "0"; a negative index shows the
        // stored TYPETITLE, any other shows the fixed title. A non-numeric value makes
        // Integer.valueOf throw, and every caller catches that.
        String TypeIndex=sharedPrefUtil.getString(getActivity(),"userFile", "TYPEINDEX","3");
        if (TypeIndex==null||TypeIndex.equals("")){
            TypeIndex="0";
        }
        String TypeTitle=sharedPrefUtil.getString(getActivity(),"userFile", "TYPETITLE","我的日程");
        int type=Integer.valueOf(TypeIndex);
        if(type<0){
            mTitle.setText(TypeTitle);
        }else{
            mTitle.setText("我的日程");
        }
        int newtype= type;
        // Kept for the item click handlers, which pass it to the dialog and the activity.
        newopeartTypes=newtype;
        // Clearing first keeps the previous category's entries out of the lists the addAll
        // branches fill.
        ulists.clear();
        dblists.clear();
        queryAllChongFuData.clear();
        switch (newtype) {
            case -6:
            case -7:
            case -8:
            case -9:
            case -10:
            case -11:
            case -12:{
                // -6..-12 map to 1..7; each is queried once as is and once offset by 100
                int swType = Math.abs(type) - 5;
                ulists.addAll(App.getDBcApplication().queryAllSchData(50, 0, swType));
                ulists.addAll(App.getDBcApplication().queryAllSchData(51, 0, swType));
                ulists.addAll(App.getDBcApplication().queryAllSchData(52, 0, swType));
                ulists.addAll(App.getDBcApplication().queryAllSchData(53, 0, swType));
                ulists.addAll(App.getDBcApplication().queryAllSchData(54, 0, swType));
                ulists.addAll(App.getDBcApplication().queryAllSchData(55, 0, swType));

                // pravite is the same number offset by 100; for example, -8 gives swType 3 and
                // pravite 103, and both are queried with first arguments 50 to 55.
                int pravite=swType+100;
                ulists.addAll(App.getDBcApplication().queryAllSchData(50, 0, pravite));
                ulists.addAll(App.getDBcApplication().queryAllSchData(51, 0, pravite));
                ulists.addAll(App.getDBcApplication().queryAllSchData(52, 0, pravite));
                ulists.addAll(App.getDBcApplication().queryAllSchData(53, 0, pravite));
                ulists.addAll(App.getDBcApplication().queryAllSchData(54, 0, pravite));
                ulists.addAll(App.getDBcApplication().queryAllSchData(55, 0, pravite));
                }
                break;
            // The other negative indexes each gather a fixed group of queries in order: -4 uses 66
            // to 71, -3 uses -6, -2 uses 25 to 30 and -1 uses 22 and 23.
            case -4:
            {
                ulists.addAll(App.getDBcApplication().queryAllSchData(66, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(67, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(68, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(69, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(70, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(71, 0, 0));
                break;
            }
            case -3:
                ulists.addAll(App.getDBcApplication().queryAllSchData(-6, 0, 0));
                break;
            case -2:
                ulists.addAll(App.getDBcApplication().queryAllSchData(25, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(26, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(27, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(28, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(29, 0, 0));
                ulists.addAll(App.getDBcApplication().queryAllSchData(30, 0, 0));
                break;
            case -1:
                 ulists.addAll(App.getDBcApplication().queryAllSchData(22,0,0));
                 ulists.addAll(App.getDBcApplication().queryAllSchData(23,0,0));
                 break;
            default:
                    // With a TYPEUID stored, ulists is replaced by that id's data, while dblists
                    // and the repeat rules stay empty; otherwise the repeat rules come from
                    // QueryAllChongFuData(9), dblists from queryCalenderData with 1, and ulists
                    // from queryCalenderData with 0. These branches replace the list objects
                    // instead of adding to them.
                    if(!sharedPrefUtil.getString(getActivity(),"userFile", "TYPEUID","").isEmpty()){
                      String str=  sharedPrefUtil.getString(getActivity(),"userFile", "TYPEUID","9999991");
                         ulists = App.getDBcApplication().queryCalenderData("",Integer.valueOf(str));
                     }else{
                        queryAllChongFuData=App.getDBcApplication().QueryAllChongFuData(9);
                        dblists = App.getDBcApplication().queryCalenderData("",1);
                        ulists = App.getDBcApplication().queryCalenderData("",0);
                     }

                break;
        }

        // The grid is redrawn at today's month, not at standard_year and standard_month, which
        // this method leaves unchanged.
        int[] YMD = CalendarUtil.getYMD(new Date());
        synchronized(getActivity()) {
            calenderView.setData(CalendarFactory.getMonthOfDayList(YMD[0], YMD[1]), true);
        }
        // Setting is_month_re to "0" makes onResume and onHiddenChanged skip further reloads until
        // the flag is set back to "1".
        sharedPrefUtil.putString(getActivity(),"userFile","is_month_re","0");
    }

}
