package com.lorberia.schedule.CommonViewController;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.CommonDialog.SixNewTaskDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.activity.WebViewActivity;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.UriUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the schedule items for one search mode chosen by the launching intent: items from others,
 * important items, to-dos, due items, or items under a tag. Each reload clears the per-day buckets
 * and rebuilds them.
 */
public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener{
    @ViewResId(id=R.id.left_rl)
    private RelativeLayout left_rl;
    @ViewResId(id=R.id.right_rl)
    private RelativeLayout right_rl;
    @ViewResId(id=R.id.common_listview)
    private ListView common_listview;
    private LinearLayout ll;
    @ViewResId(id=R.id.headtitle_tv)
    private TextView headtitle_tv;
    View headView;

    int heigth;
    int width;
    TextView all_t;
    TextView outtwoday_t;

    String beforeType;

    String userid;

    @ViewResId(id=R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id=R.id.noend_cb)
    private CheckBox noend_cb;
    @ViewResId(id=R.id.noend_tv)
    private TextView noend_tv;//未开始
    @ViewResId(id=R.id.all_tv)
    private TextView all_tv;//全部

    @ViewResId(id=R.id.all_cb)
    private CheckBox all_cb;

    private TextView title;
    private TextView tixingcishu_tv;

    int sourse;

    private Animation animationTranslate;


    int search_type = 0;
    int search_desc = 0;

    /**
     * Chooses between the "all" and "not started" filters. 0 gives all_tv the end colour and
     * noend_tv the highlight colour, and any other value swaps them. Of the loaders shown, only
     * the from-others one receives this value.
     */
    int all_today = 0;

    boolean headflag;

    /**
     * Empty by default.
     */
    String tagId = "";
    String tagname = "";

    CommonSearchTagAdapter commonSearchTagAdapter;
    ArrayList<HashMap<String, String>> data;
    MyLinearLayout dataLinear;
    Handler handlerrili;
    String ringcode;
    String ringdesc;
    int standard_day;
    int standard_month;
    int standard_year;
    int temp_day;
    int temp_month;
    int temp_year;
    String time;
    int to_day;
    int to_month;
    int to_year;
    String today;

    SharedPrefUtil sharedPrefUtil = null;
    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    App app = App.getDBcApplication();
    List<Map<String, String>> mList = new ArrayList<>();
    List<Map<String, String>> otherlist = new ArrayList<>();
    List<Map<String, String>> yestodaylist = new ArrayList<>();
    List<Map<String, String>> todaylist = new ArrayList<>();
    List<Map<String, String>> tomorrowlist = new ArrayList<>();
    List<Map<String, String>> inweeklist = new ArrayList<>();
    List<Map<String, String>> outweeklist = new ArrayList<>();
    List<Map<String, String>> allList = new ArrayList<>();

    /**
     * 列表项操作：what 为 0 打开日程，2 完成，3 删除，7 详情对话框
     */
    private Handler handler = new Handler() {
        // msg.obj carries the row's map and msg.arg1 its index into mList. That index must still
        // be valid for the current mList, because every case reads mList.get(position).
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            final int position = msg.arg1;
            switch (msg.what) {
                case 0:
                    // Only opening an item checks for an empty list. The complete and delete cases
                    // read mList without this check.
                    if (mList.size() > 0) {
                        // An item with a repeat parent is routed using the parent's record, not
                        // the item's own fields. Only when no parent record exists are the item's
                        // schRemark6 and schContent used.
                        Map<String, String> repeatMap = App.getDBcApplication().QueryhongFuData(mList.get(position).get("schRepeatID"));
                        if (repeatMap != null) {
                            // A non-empty remark2 links the item to a function page. It opens in
                            // the web view only if that page has a non-empty url. Otherwise the
                            // item falls back to the detail view.
                            if (!repeatMap.get("remark2").isEmpty()) {
                                WBA_FindFunctionMy.ListBean bean = App.getDBcApplication().get_tb_function_my(repeatMap.get("remark2"));
                                if (bean != null && !bean.url.isEmpty()) {
                                    Intent intent = new Intent(CommonSearchTagActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", bean.url);
                                    intent.putExtra("remark2", "" + bean.id);
                                    intent.putExtra("fun_id", "" + bean.id);
                                    intent.putExtra("schID", mMap.get("schID"));
                                    startActivityForResult(intent, 100);
                                } else {
                                    detail(mMap, null, position);
                                }
                            } else if (repeatMap.get("repContent").length() > 2 && repeatMap.get("repContent").substring(0, 2).equals("#%")) {
                                // Content that starts with "#%" and is longer than the two marker
                                // characters refers to a calendar note. Only the first note is
                                // checked, and it opens in the web view only if its contents is a
                                // URL.
                                List<CalenderNoteBean.PageBean.ItemsBean> noteList = App.getDBcApplication()
                                        .getCalenderNoteDetailData(userid, repeatMap.get("repSourceDesc"), false);
                                if (noteList.size() >= 1 && UriUtils.isUrl(noteList.get(0).contents)) {
                                    Intent intent = new Intent(CommonSearchTagActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", noteList.get(0).contents);
                                    intent.putExtra("remark2", repeatMap.get("repContent"));
                                    intent.putExtra("fun_id", "");
                                    intent.putExtra("schID", mMap.get("schID"));
                                    startActivityForResult(intent, 100);
                                } else {
                                    detail(mMap, null, position);
                                }
                            } else {
                                detail(mMap, null, position);
                            }
                        } else if (mMap.get("schRemark6") != null) {
                            // This is the same routing for items without a repeat parent. A
                            // function page from schRemark6 comes first, then a "#%" note, then
                            // the detail view.
                            WBA_FindFunctionMy.ListBean bean = App.getDBcApplication().get_tb_function_my(mMap.get("schRemark6"));
                            if (bean != null && !bean.url.isEmpty()) {
                                Intent intent = new Intent(CommonSearchTagActivity.this, WebViewActivity.class);
                                intent.putExtra("url", bean.url);
                                intent.putExtra("remark2", "" + bean.id);
                                intent.putExtra("fun_id", "" + bean.id);
                                intent.putExtra("schID", mMap.get("schID"));
                                startActivityForResult(intent, 100);
                            } else if (mMap.get("schContent").length() > 2 && mMap.get("schContent").substring(0, 2).equals("#%")) {
                                List<CalenderNoteBean.PageBean.ItemsBean> noteList = App.getDBcApplication()
                                        .getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
                                if (noteList.size() >= 1 && UriUtils.isUrl(noteList.get(0).contents)) {
                                    Intent intent = new Intent(CommonSearchTagActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", noteList.get(0).contents);
                                    intent.putExtra("remark2", mMap.get("schContent"));
                                    intent.putExtra("schID", mMap.get("schID"));
                                    intent.putExtra("fun_id", "");
                                    startActivityForResult(intent, 100);
                                } else {
                                    detail(mMap, null, position);
                                }
                            } else {
                                detail(mMap, null, position);
                            }
                        } else {
                            detail(mMap, null, position);
                        }
                    }
                    break;
                case 7:
                    dialogDetailOnClick(mMap, 0);
                    break;
                case 2:
                    // arg2 == 1 takes the first completion path, and any other value takes the
                    // second.
                    if (msg.arg2 == 1) {
                        // uploadtype is "0" only for a recommended item (schcRecommendId > 0) with
                        // schAID 0 and no repeat (schRepeatID "0"). Every other item gets "1".
                        // Integer.valueOf throws if either field is missing or not numeric.
                        if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0
                                && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                            if (!mList.get(position).get("schRepeatID").equals("0")) {
                                // The preference is written before any confirmation dialog opens,
                                // so it stays changed even if the user cancels.
                                sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                            } else {
                                sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "0");
                            }
                        } else {
                            sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                        }
                        // A source-type "3" item that is still open (schpisEnd "0") is only ended
                        // after the user confirms in dialog type 2. If it is already ended, the
                        // list is only redrawn.
                        if (mList.get(position).get("schSourceType").equals("3")) {
                            if (mList.get(position).get("schpisEnd").equals("0")) {
                                WindowManager windowManager = getWindowManager();
                                String sourceDesc = mList.get(position).get("schSourceDesc");
                                String recommendId = mList.get(position).get("schcRecommendId");
                                SixNewTaskDialog dialog = new SixNewTaskDialog(CommonSearchTagActivity.this,
                                        R.style.dialog_translucent1, windowManager, 2, sourceDesc, recommendId);
                                dialog.show();
                                dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                                    @Override
                                    public void NewTaskDialogSure() {
                                        endCalender(mMap);
                                    }

                                    @Override
                                    public void NewTaskDialogCancel() {
                                        // Cancelling only redraws the list, so rows show the
                                        // unchanged data again.
                                        commonSearchTagAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                commonSearchTagAdapter.notifyDataSetChanged();
                            }
                        } else {
                            endCalender(mMap);
                        }
                    } else if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0
                            && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                        // A recommended item that repeats is ended straight away, with uploadtype
                        // "1".
                        if (!mList.get(position).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                            endCalender(mMap);
                        } else {
                            sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "0");
                            // For a non-repeating recommended item, source type "3" needs
                            // confirmation through dialog type 0. Any other source type calls
                            // deleteItem here, not endCalender.
                            if (mList.get(position).get("schSourceType").equals("3")) {
                                if (mList.get(position).get("schpisEnd").equals("0")) {
                                    WindowManager windowManager = getWindowManager();
                                    String sourceDesc = mList.get(position).get("schSourceDesc");
                                    String recommendId = mList.get(position).get("schcRecommendId");
                                    SixNewTaskDialog dialog = new SixNewTaskDialog(CommonSearchTagActivity.this,
                                            R.style.dialog_translucent1, windowManager, 0, sourceDesc, recommendId);
                                    dialog.show();
                                    dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                                        @Override
                                        public void NewTaskDialogSure() {
                                            endCalender(mMap);
                                        }

                                        @Override
                                        public void NewTaskDialogCancel() {
                                            commonSearchTagAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    commonSearchTagAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // This is the one completion path that calls deleteItem.
                                deleteItem(mMap);
                            }
                        }
                    } else {
                        sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                        endCalender(mMap);
                    }
                    break;
                case 3:
                    // uploadtype is set by the same rule as for completion, before the user
                    // confirms the delete.
                    if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0
                            && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                        if (!mList.get(position).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                        } else {
                            sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "0");
                        }
                    } else {
                        sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                    }
                    String sourceType = mList.get(position).get("schSourceType");
                    // Source types "3", "4" and "5" are confirmed through SixNewTaskDialog. Every
                    // other type goes through alertDeleteDialog.
                    if (!sourceType.equals("3") && !sourceType.equals("4") && !sourceType.equals("5")) {
                        alertDeleteDialog(mMap, 0, position);
                    } else {
                        WindowManager windowManager = getWindowManager();
                        // "3" maps to dialog type 1, and "4" or "5" map to type 3.
                        int dialogType = sourceType.equals("3") ? 1 : 3;
                        String sourceDesc = mList.get(position).get("schSourceDesc");
                        String recommendId = mList.get(position).get("schcRecommendId");
                        SixNewTaskDialog dialog = new SixNewTaskDialog(CommonSearchTagActivity.this,
                                R.style.dialog_translucent1, windowManager, dialogType, sourceDesc, recommendId);
                        dialog.show();
                        dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                            @Override
                            public void NewTaskDialogCancel() {
                                commonSearchTagAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void NewTaskDialogSure() {
                                // Delete runs only after confirmation; cancel only redraws the
                                // list.
                                deleteCalender(mMap, 0, position);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    final MediaPlayer mediaPlayer = new MediaPlayer();
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    int[] solartime = new int[25];
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
    String curDate = "";
    String dateTime = "";
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(-1, -1);
    String Today = "";
    Map<Integer, Boolean> map = new HashMap<>();
    int indexti = 0;
    GridBeforeAdapter adapterti = null;
    int isAlarm = 0;

    AssetFileDescriptor fileDescriptor;
    @Override
    protected void setListener() {
        // All three views share this activity's onClick.
        top_ll_back.setOnClickListener(this);

        all_cb.setOnClickListener(this);
        noend_cb.setOnClickListener(this);
    }

    @Override
    protected void setContentView() { this.setContentView(R.layout.common_search_tag_activity); }

    @Override
    protected void init(Bundle savedInstanceState) {
        //获取传送过来的参数
        String search_title = getIntent().getStringExtra("search_title");
        // A missing extra gives 0. loaddata compares this value with SearchType ordinals, and any
        // value that matches none of the four checked modes falls through to tag search.
        search_type = getIntent().getIntExtra("search_type",0);
        search_desc = getIntent().getIntExtra("search_desc",0);

        headtitle_tv.setText(search_title);

        //获取当前用户的ID
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userid = sharedPrefUtil.getString(this, "userFile", "userId", "");
        // These defaults apply when the user file has no saved value.
        time = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "musicDesc", "完成任务");
        ringcode = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "musicCode", "g_88");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        heigth = dm.heightPixels;

        // The header is inflated with no parent, so its root layout params are not applied.
        headView = LayoutInflater.from(this).inflate(R.layout.fragment_allday_head,null);
        all_t = (TextView) headView.findViewById(R.id.all_tv);
        outtwoday_t = (TextView) headView.findViewById(R.id.outtwoday_tv);
        // The header is added before loaddata, which calls setAdapter. Older ListView versions
        // reject addHeaderView once an adapter is set.
        common_listview.addHeaderView(headView);

        // The two header labels swap visibility so only one shows at a time. Both reload with the
        // same search_type.
        all_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outtwoday_t.setVisibility(View.VISIBLE);
                all_t.setVisibility(View.GONE);
                loaddata(search_type);
            }
        });
        outtwoday_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outtwoday_t.setVisibility(View.GONE);
                all_t.setVisibility(View.VISIBLE);
                loaddata(search_type);
            }
        });

        loaddata(search_type);

        // The header is shown with 20dp top padding only if the first load produced items.
        // Otherwise it is hidden and pulled up by a negative 10dp padding. This check runs only
        // once, after the first load, and the header toggles do not repeat it.
        if(allList !=null && allList.size()>0) {
            headView.setPadding(0, Utils.dipTopx(this,20), 0, 0);
            headView.setVisibility(View.VISIBLE);
        }else {
            headView.setPadding(0, Utils.dipTopx(this,-10), 0, 0);
            headView.setVisibility(View.GONE);
        }

    }

    /**
     * Every bucket and mList is cleared first, so repeated loads, such as from the header toggles,
     * do not append duplicate rows.
     */
    private void loaddata(int type){
        otherlist.clear();
        yestodaylist.clear();
        todaylist.clear();
        tomorrowlist.clear();
        inweeklist.clear();
        outweeklist.clear();
        allList.clear();
        mList.clear();

        all_tv.setTextColor(all_today==0?getResources().getColor(R.color.endbackground):getResources().getColor(R.color.important_text_color));
        noend_tv.setTextColor(all_today==0?getResources().getColor(R.color.important_text_color):getResources().getColor(R.color.endbackground));
        // headflag is true only for the from-others and important modes, and false for every other
        // mode.
        if(type == SearchType.RENWU.ordinal()){
            //来自别人->别人发起的日程，未处理的
            headflag = true;
            loadDataComeFriend(all_today);
        }else if(type == SearchType.IMPORT.ordinal()){
            //标记要紧的东西
            headflag = true;
            loadDataImpront();
        }else if(type == SearchType.DAIBAN.ordinal()){
            //点并未完成的东西
            headflag = false;
            loadDataDaiban();
        }else if(type == SearchType.DAOQIRI.ordinal()){
            headflag = false;
            loadDataDaoqiri();
        }else {
           //根据标签搜索
            headflag = false;
            loadDataTag();
        }

        // The adapter is rebuilt from the freshly filled lists on every load.
        setAdapter();
    }
}
