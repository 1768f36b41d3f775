/*
 * Shows a filtered list of schedule entries and lets the user open, finish, delete, reschedule or
 * re-time each one, either from the list rows or from a bottom detail dialog. loaddata picks one
 * loader from search_type and all_today. Each loader fills bucket lists through
 * app.queryAllSchData and concatenates them into mList, and setAdapter hands mList and the action
 * handler to a new CommonSearchTagAdapter. The handler receives the row map in obj and its
 * position in arg1, and the changes written from the detail dialog and the pickers are followed by
 * loaddata, usually with QueryAlarmData.writeAlarm and a widget refresh. A month-grid date picker
 * (initRiliDiaLog, GenData, GenView) shares the standard_, temp_ and to_ date fields, Today and
 * handlerrili, while the reminder grid (MyBeforeOnClick with GridBeforeAdapter) shares map,
 * indexti, isAlarm, ll and tixingcishu_tv, and the clock and wheel pickers (MyClick, TimeOnClick)
 * write times straight to the row.
 */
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
import com.lorberia.schedule.appwidget.PreUtils;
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
import android.app.AlertDialog;
import android.view.View.OnClickListener;
import android.view.Window;
import com.lorberia.schedule.utils.SchDateComparator;
import java.util.Collections;
import com.lorberia.schedule.activity.CalenderNoteEditActivity;
import com.lorberia.schedule.activity.NewSixTaskDetailActivity;
import com.lorberia.schedule.activity.NoteEditActivity;
import com.lorberia.schedule.activity.QDFXDetailActivity;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.StringUtils;
import java.util.Date;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.CalenderColorDialog;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import java.util.Calendar;
import java.util.GregorianCalendar;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.lorberia.schedule.utils.CalendarChange;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.annotation.SuppressLint;
import android.view.Display;
import android.widget.LinearLayout.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ToggleButton;
import com.lorberia.schedule.view.CycleWheelView;
import android.util.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorberia.schedule.utils.MyViewPager;

public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener{
    @ViewResId(id=R.id.left_rl)
    private RelativeLayout left_rl;
    @ViewResId(id=R.id.right_rl)
    private RelativeLayout right_rl;
    @ViewResId(id=R.id.common_listview)
    private ListView common_listview;
    /**
     * Assigned by MyBeforeOnClick.initview from the reminder dialog layout and made visible by
     * GridBeforeAdapter.getView, so it always refers to the views of the most recently opened
     * reminder dialog.
     */
    private LinearLayout ll;
    @ViewResId(id=R.id.headtitle_tv)
    private TextView headtitle_tv;
    /**
     * Header inflated in init and added to common_listview. Its all_tv and outtwoday_tv texts
     * replace each other on click, and the loaders choose their first query by which of the two is
     * visible.
     */
    View headView;

    /**
     * Display size in pixels, read once in init from the default display. width is passed to every
     * new CommonSearchTagAdapter.
     */
    int heigth;
    int width;
    /**
     * Two alternative header texts: clicking one hides it, shows the other and reloads. The
     * loaders only test whether all_t is VISIBLE, so outtwoday_t's state matters only as the
     * inverse.
     */
    TextView all_t;
    TextView outtwoday_t;

    String beforeType;

    /**
     * Read from the userFile preferences in init. It is passed to the note queries and copy call,
     * and sent as uId by updateFrendsPostState.
     */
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

    /**
     * Replaced on every animTranslate call, so only the animation created last is kept here.
     */
    private Animation animationTranslate;


    /**
     * search_type is compared with the SearchType ordinals in loaddata. search_desc is the third
     * argument of the tag queries, and search_type takes that place when the search_desc queries
     * find nothing. Both default to 0 when the extras are missing.
     */
    int search_type = 0;
    int search_desc = 0;

    /**
     * 0 while the all checkbox is selected and 1 for noend. Each loader picks its set of query
     * codes from it, and loaddata colours the two filter labels by it.
     */
    int all_today = 0;

    /**
     * True only for the RENWU and IMPORT searches. onClick shows or hides the header on filter
     * changes only while it is set.
     */
    boolean headflag;

    String tagId = "";
    String tagname = "";

    CommonSearchTagAdapter commonSearchTagAdapter;
    /**
     * Cells of the month grid: GenData replaces this list on every call and GenView reads it to
     * build the cell views.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Row container of the date picker, taken from each new picker dialog in initRiliDiaLog. It
     * receives handlerrili through setHandler.
     */
    MyLinearLayout dataLinear;
    /**
     * Created anew in every initRiliDiaLog call, so its case 9 closes over that dialog's target
     * text view, row map and copy flag.
     */
    Handler handlerrili;
    /**
     * Read from the userFile preferences in init, with fallback values when nothing is stored.
     */
    String ringcode;
    String ringdesc;
    /**
     * Year, month (1 to 12) and day of the month shown by the date picker. The previous and next
     * handlers change only month and year, and GenData(false, ...) clamps the day to the shown
     * month.
     */
    int standard_day;
    int standard_month;
    int standard_year;
    /**
     * Working cursor inside GenData. It steps to the previous month, back, and then to the next
     * month while the grid is filled.
     */
    int temp_day;
    int temp_month;
    int temp_year;
    /**
     * All-day default time from preferences, 08:58 when nothing is stored.
     */
    String time;
    /**
     * The date GenData(true, ...) starts from. The loops that fill the rest of the shown month
     * begin at to_day + 1.
     */
    int to_day;
    int to_month;
    int to_year;
    /**
     * yyyy-MM-dd string of the start date. The cell whose date string equals it is flagged
     * isToday.
     */
    String today;

    /**
     * Created in init. The handler and every dialog use it, so none of them may run before init.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Used by the postpone actions to compute the shifted date from schDate.
     */
    InWeekUtils inWeekUtils = new InWeekUtils();
    /**
     * Updates the repeat parent when a repeat child is ended, postponed or has its importance
     * changed.
     */
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    /**
     * Captured when the activity object is constructed and used by the loaders and a few lookups.
     * Other code fetches App.getDBcApplication() again at the call site.
     */
    App app = App.getDBcApplication();
    /**
     * The list shared with the adapter. The handler and detail index it by the row position they
     * receive, so it must still describe the same rows when a message is handled.
     */
    List<Map<String, String>> mList = new ArrayList<>();
    /**
     * Per-bucket query results. The loaders replace these references with the lists that
     * queryAllSchData returns, so the clear() calls in loaddata only matter for a bucket that a
     * loader leaves unassigned.
     */
    List<Map<String, String>> otherlist = new ArrayList<>();
    List<Map<String, String>> yestodaylist = new ArrayList<>();
    List<Map<String, String>> todaylist = new ArrayList<>();
    List<Map<String, String>> tomorrowlist = new ArrayList<>();
    List<Map<String, String>> inweeklist = new ArrayList<>();
    List<Map<String, String>> outweeklist = new ArrayList<>();
    /**
     * Filled only by the first query when all_t is visible. It is not merged into mList; init
     * reads its size to decide whether the header is shown.
     */
    List<Map<String, String>> allList = new ArrayList<>();

    /**
     * 列表项操作：what 为 0 打开日程，2 完成，3 删除，7 详情对话框
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj carries the row map and arg1 the row position. Several cases read mList at that
            // position as well, so both are expected to describe the same row.
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            final int position = msg.arg1;
            switch (msg.what) {
                case 0:
                    if (mList.size() > 0) {
                        // Opening first looks up the repeat parent by schRepeatID. A parent whose
                        // remark2 names a function with a URL opens that URL in a WebView. A
                        // parent whose content starts with "#%" opens the first note of
                        // repSourceDesc in a WebView when that note is a URL. Every other case
                        // falls through to detail.
                        Map<String, String> repeatMap = App.getDBcApplication().QueryhongFuData(mList.get(position).get("schRepeatID"));
                        if (repeatMap != null) {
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
                    dialogDetailOnClick(mMap, position);
                    break;
                case 2:
                    if (msg.arg2 == 1) {
                        // uploadtype becomes "0" only for a row with schcRecommendId > 0, schAID 0
                        // and schRepeatID "0"; every other row gets "1". Example: recommendId 12,
                        // schAID 0 and repeatID 0 give "0", and the same row with repeatID 7 gives
                        // "1". These fields must hold integer strings because Integer.valueOf
                        // parses them.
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
                        // A source-type 3 row is ended only after SixNewTaskDialog is confirmed,
                        // shown here in mode 2, and only while schpisEnd is "0". With any other
                        // schpisEnd it is not ended; the rows are only redrawn.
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
                        if (!mList.get(position).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                            endCalender(mMap);
                        } else {
                            sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "0");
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
                                deleteItem(mMap);
                            }
                        }
                    } else {
                        sharedPrefUtil.putString(CommonSearchTagActivity.this, "userFile", "uploadtype", "1");
                        endCalender(mMap);
                    }
                    break;
                case 3:
                    // Deleting stores uploadtype by the same rule as finishing. Source types 3, 4
                    // and 5 confirm through SixNewTaskDialog, the others through alertDeleteDialog
                    // in style 0, and both paths end in deleteCalender with style 0.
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
                    if (!sourceType.equals("3") && !sourceType.equals("4") && !sourceType.equals("5")) {
                        alertDeleteDialog(mMap, 0, position);
                    } else {
                        WindowManager windowManager = getWindowManager();
                        // Mode 1 for source type 3 and mode 3 for types 4 and 5; for example
                        // sourceType "4" gives dialogType 3.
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
                                // Style 0 removes this single entry and reloads the list.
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

    /**
     * One player for the whole activity. dialogDetailOnClick resets it and prepares the row's ring
     * asset, the two preview clicks restart it, and onDestroy releases it.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Replaced by animTranslate's end listener with the final margins of the animated label.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    /**
     * CalHoliday compares month-day numbers with entries 0 to 23 of this array.
     */
    int[] solartime = new int[25];
    /**
     * Set by calLeapYear and read straight afterwards by GenData to pick February's length.
     */
    boolean isLeap = false;
    /**
     * Set by CalHoliday, for 101 only, and cleared by GenData right after it marks isHoliday, so
     * each cell sees only the flag of its own lookup.
     */
    boolean isRed = false;
    /**
     * Name from the last CalHoliday match. GenData reads it only when CalHoliday returned true.
     */
    String holiday = "";
    /**
     * curDate is copied from dateTime when the picker opens and passed to every GenData call.
     * GenData parses it only when isToday is true.
     */
    String curDate = "";
    String dateTime = "";
    /**
     * Shared by every grid cell and row. GenView sets weight 1 so the seven cells split a row
     * evenly and the rows split the grid height.
     */
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * yyyy-MM-dd date to highlight in the picker. dialogDetailOnClick sets it to the row's schDate
     * and a cell click sets it to that cell's date; while it is empty, the real today cell is
     * highlighted instead.
     */
    String Today = "";
    /**
     * Selection state of the reminder grid, keyed by item index: 0 is the on-time entry and 1 to 8
     * the advance entries. After any click at most one advance entry is true.
     */
    Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Index of the preselected advance entry. initValues and MyBeforeOnClick.initdata set it, and
     * initMap reads it.
     */
    int indexti = 0;
    /**
     * The current reminder adapter. Its own click handler calls notifyDataSetChanged through this
     * field, so it must be assigned before the first click.
     */
    GridBeforeAdapter adapterti = null;
    /**
     * Reminder mode derived while the grid renders: 1 for on-time only, 2 for advance only, 3 for
     * both. MyBeforeOnClick.initdata reads it in edit mode to decide whether the on-time entry
     * starts selected.
     */
    int isAlarm = 0;

    /**
     * Asset descriptor used once to prepare mediaPlayer when the detail dialog opens.
     */
    AssetFileDescriptor fileDescriptor;
    /**
     * Only the back bar and the two filter checkboxes go through this activity's onClick; the
     * header texts and all dialog views get their own listeners.
     */
    @Override
    protected void setListener() {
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
        // Both extras default to 0, which loaddata treats like any other type value.
        search_type = getIntent().getIntExtra("search_type",0);
        search_desc = getIntent().getIntExtra("search_desc",0);

        headtitle_tv.setText(search_title);

        //获取当前用户的ID
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userid = sharedPrefUtil.getString(this, "userFile", "userId", "");
        time = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "musicDesc", "完成任务");
        ringcode = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "musicCode", "g_88");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        heigth = dm.heightPixels;

        headView = LayoutInflater.from(this).inflate(R.layout.fragment_allday_head,null);
        all_t = (TextView) headView.findViewById(R.id.all_tv);
        outtwoday_t = (TextView) headView.findViewById(R.id.outtwoday_tv);
        // The header is added here, before loaddata calls setAdapter for the first time.
        common_listview.addHeaderView(headView);

        // The visibility flip must come before the reload, because the loaders branch on all_t's
        // visibility.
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

        // Must run after the header exists, since the loaders read all_t.
        loaddata(search_type);

        // allList can only be non-empty for the RENWU, IMPORT and DAOQIRI searches with all_today
        // 0 and all_t visible; every other load leaves it cleared, so the header starts hidden
        // with negative padding.
        if(allList !=null && allList.size()>0) {
            headView.setPadding(0, Utils.dipTopx(this,20), 0, 0);
            headView.setVisibility(View.VISIBLE);
        }else {
            headView.setPadding(0, Utils.dipTopx(this,-10), 0, 0);
            headView.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds mList for the current filter: clears every bucket, colours the all and noend
     * labels, runs one loader chosen by type and then creates a new adapter over mList. Every
     * change on this screen ends here, so each reload costs a full set of queries and a fresh
     * adapter.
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

        // The selected filter label gets endbackground and the other important_text_color;
        // all_today 0 selects all_tv.
        all_tv.setTextColor(all_today==0?getResources().getColor(R.color.endbackground):getResources().getColor(R.color.important_text_color));
        noend_tv.setTextColor(all_today==0?getResources().getColor(R.color.important_text_color):getResources().getColor(R.color.endbackground));
        // type is compared with the SearchType ordinals; any value that matches none of the four
        // runs the tag search.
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

        // A new adapter each time, so the rows are rebuilt from mList.
        setAdapter();
    }

	/**
	 * Fills the buckets with six queries and concatenates them in the fixed order otherlist,
	 * yestodaylist, todaylist, tomorrowlist, inweeklist, outweeklist. For all_today 0 it uses code
	 * 37 or 38 depending on all_t, then 39 to 43; otherwise 44 to 49. Only otherlist is sorted,
	 * with SchDateComparator; the other buckets keep query order.
	 */
	private void loadDataComeFriend(int today) {
		try {
			// The today parameter shadows the field of the same name and carries all_today, which
			// loaddata passes in.
			if (today == 0) {
				// With all_t visible the first result goes to allList, which the merge below
				// skips, and otherlist stays as loaddata cleared it.
				if (all_t.getVisibility() == View.VISIBLE) {
					allList = app.queryAllSchData(
							37, 0, 0);
				} else {
					otherlist = app.queryAllSchData(
							38, 0, 0);
				}
				yestodaylist = app.queryAllSchData(
						39, 0, 0);
				todaylist = app.queryAllSchData(
						40, 0, 0);
				tomorrowlist = app.queryAllSchData(
						41, 0, 0);
				inweeklist = app.queryAllSchData(
						42, 0, 0);
				outweeklist = app.queryAllSchData(
						43, 0, 0);

			} else {
				otherlist = app.queryAllSchData(
						44, 0, 0);
				yestodaylist = app.queryAllSchData(
						45, 0, 0);
				todaylist = app.queryAllSchData(
						46, 0, 0);
				tomorrowlist = app.queryAllSchData(
						47, 0, 0);
				inweeklist = app.queryAllSchData(
						48, 0, 0);
				outweeklist = app.queryAllSchData(
						49, 0, 0);
			}
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			mList.addAll(outweeklist);
		} catch (Exception e) {
			// An exception from any query leaves mList empty, because the merge runs only after
			// all queries; the exception is only printed.
			e.printStackTrace();
		}

	}

	/**
	 * Same bucket scheme as loadDataComeFriend, with code 24 or 25 and then 26 to 30 for all_today
	 * 0, and 31 to 36 otherwise.
	 */
	private void loadDataImpront() {
		try {
			if (all_today == 0) {
				if (all_t.getVisibility() == View.VISIBLE) {
					allList = app.queryAllSchData(
							24, 0, 0);
				} else {
					otherlist = app.queryAllSchData(
							25, 0, 0);
				}
				yestodaylist = app.queryAllSchData(
						26, 0, 0);
				todaylist = app.queryAllSchData(
						27, 0, 0);
				tomorrowlist = app.queryAllSchData(
						28, 0, 0);
				inweeklist = app.queryAllSchData(
						29, 0, 0);
				outweeklist = app.queryAllSchData(
						30, 0, 0);

			} else {
				otherlist = app.queryAllSchData(
						31, 0, 0);
				yestodaylist = app.queryAllSchData(
						32, 0, 0);
				todaylist = app.queryAllSchData(
						33, 0, 0);
				tomorrowlist = app.queryAllSchData(
						34, 0, 0);
				inweeklist = app.queryAllSchData(
						35, 0, 0);
				outweeklist = app.queryAllSchData(
						36, 0, 0);
			}
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			mList.addAll(outweeklist);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses a single query instead of buckets and appends its result to mList unsorted: -6 when
	 * all_today is 0 and all_t is visible, 0 in every other case.
	 */
	private void loadDataDaiban() {
		try {
			if (all_today == 0) {
				// Repeats the clear done in loaddata, so nothing stale stays when this branch
				// runs.
				mList.clear();
				if (all_t.getVisibility() == View.VISIBLE) {
					mList.addAll(app.queryAllSchData(-6,
							0, 0));
				} else {
					mList.addAll(app.queryAllSchData(
							0, 0, 0));
				}

			} else {
				mList.addAll(app.queryAllSchData(
						0, 0, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same bucket scheme as loadDataComeFriend, with code 65 or 66 and then 67 to 71 for all_today
	 * 0, and 72 to 77 otherwise.
	 */
	private void loadDataDaoqiri() {
		try {
			if (all_today == 0) {
				if (all_t.getVisibility() == View.VISIBLE) {
					allList = app.queryAllSchData(
							65, 0, 0);
				} else {
					otherlist = app.queryAllSchData(
							66, 0, 0);
				}
				yestodaylist = app.queryAllSchData(
						67, 0, 0);
				todaylist = app.queryAllSchData(
						68, 0, 0);
				tomorrowlist = app.queryAllSchData(
						69, 0, 0);
				inweeklist = app.queryAllSchData(
						70, 0, 0);
				outweeklist = app.queryAllSchData(
						71, 0, 0);

			} else {
				otherlist = app.queryAllSchData(
						72, 0, 0);
				yestodaylist = app.queryAllSchData(
						73, 0, 0);
				todaylist = app.queryAllSchData(
						74, 0, 0);
				tomorrowlist = app.queryAllSchData(
						75, 0, 0);
				inweeklist = app.queryAllSchData(
						76, 0, 0);
				outweeklist = app.queryAllSchData(
						77, 0, 0);
			}
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			mList.addAll(outweeklist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bucket queries 50 to 55 for all_today 0 or 56 to 61 otherwise, first with search_desc as the
	 * third argument. It ignores all_t, so allList stays empty and the header stays hidden for tag
	 * searches.
	 */
	private void loadDataTag() {
		try {
			if (all_today == 0) {
				otherlist = app.queryAllSchData(
						50, 0, search_desc);
				yestodaylist = app.queryAllSchData(
						51, 0, search_desc);
				todaylist = app.queryAllSchData(52, 0, search_desc);
				tomorrowlist = app.queryAllSchData(
						53, 0, search_desc);
				inweeklist = app.queryAllSchData(
						54, 0, search_desc);
				outweeklist = app.queryAllSchData(
						55, 0, search_desc);
			} else {
				otherlist = app.queryAllSchData(
						56, 0, search_desc);
				yestodaylist = app.queryAllSchData(
						57, 0, search_desc);
				todaylist = app.queryAllSchData(58, 0, search_desc);
				tomorrowlist = app.queryAllSchData(
						59, 0, search_desc);
				inweeklist = app.queryAllSchData(
						60, 0, search_desc);
				outweeklist = app.queryAllSchData(
						61, 0, search_desc);
			}
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			mList.addAll(outweeklist);

			// nothing found by description: retry the same queries by type
			if (mList.size() == 0) {
				if (all_today == 0) {
					// Example: search_desc 4 and search_type 9 first query (50, 0, 4) and the five
					// that follow; only when all six results are empty does it query (50, 0, 9)
					// and onward. A non-empty first pass is never combined with the second.
					otherlist = app.queryAllSchData(
							50, 0, search_type);
					yestodaylist = app.queryAllSchData(
							51, 0,
							search_type);
					todaylist = app.queryAllSchData(52,
							0, search_type);
					tomorrowlist = app.queryAllSchData(
							53, 0,
							search_type);
					inweeklist = app.queryAllSchData(
							54, 0, search_type);
					outweeklist = app.queryAllSchData(
							55, 0,
							search_type);
				} else {
					otherlist = app.queryAllSchData(
							56, 0, search_type);
					yestodaylist = app.queryAllSchData(
							57, 0, search_type);
					todaylist = app.queryAllSchData(
							58, 0, search_type);
					tomorrowlist = app.queryAllSchData(
							59, 0, search_type);
					inweeklist = app.queryAllSchData(
							60, 0, search_type);
					outweeklist = app.queryAllSchData(
							61, 0, search_type);
				}
				Collections.sort(otherlist, new SchDateComparator());
				mList.addAll(otherlist);
				mList.addAll(yestodaylist);
				mList.addAll(todaylist);
				mList.addAll(tomorrowlist);
				mList.addAll(inweeklist);
				mList.addAll(outweeklist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * loaddata calls this after every reload, replacing the adapter on common_listview with one
     * built over the same mList object.
     */
    @Override
	protected void setAdapter() {
		commonSearchTagAdapter = new CommonSearchTagAdapter(CommonSearchTagActivity.this, mList, R.layout.adapter_timeall_item_new, handler,width);
		common_listview.setAdapter(commonSearchTagAdapter);
		
	}
	
	/**
	 * The two checkboxes act as a radio pair: each click forces its own box on and the other off,
	 * sets all_today and reloads. For RENWU and IMPORT the header follows: shown with 20dp top
	 * padding under all, hidden with -20dp under noend.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_cb:
			all_cb.setChecked(true);
			noend_cb.setChecked(false);
			all_today = 0;
			if (headflag) {
				headView.setPadding(0, Utils.dipTopx(this, 20), 0, 0);
				headView.setVisibility(View.VISIBLE);
			}
			loaddata(search_type);
			break;
		case R.id.noend_cb:
			all_cb.setChecked(false);
			noend_cb.setChecked(true);
			all_today = 1;
			if (headflag) {
				headView.setPadding(0, Utils.dipTopx(this, -20), 0, 0);
				headView.setVisibility(View.GONE);
			}
			loaddata(search_type);
			break;
		case R.id.top_ll_back:
      finish();
			break;
		}

	}

	/**
	 * Despite its name, confirming ends the schedule through endCalender; cancelling redraws the
	 * rows and closes the dialog. The handler uses it for recommended non-repeating rows whose
	 * source type is not 3.
	 */
	private void deleteItem(final Map<String, String> mMap) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The window is configured after show(): alpha 0.92 first, then the dialog_alterdelete
		// layout replaces the dialog's content.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		TextView delete_canel = (TextView) window
				.findViewById(R.id.delete_canel);
		delete_canel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonSearchTagAdapter.notifyDataSetChanged();
				alertDialog.dismiss();
			}
		});
		TextView delete_title =(TextView) window.findViewById(R.id.delete_title);
		delete_title.setText("确定要结束此日程吗?");
		delete_ok.setOnClickListener(new OnClickListener() {
              @Override
			public void onClick(View v) {
				endCalender(mMap);
				alertDialog.dismiss();
			}
		});
	}

    /**
     * Chooses the screen for a row by source type: 3, 4 and 5 always open
     * NewSixTaskDetailActivity, 2 opens it when schRemark1 is "1" and CalenderNoteEditActivity
     * otherwise, and the rest branch further on the recommend check. Most values are read from
     * mList at position; the map argument is read only on the share and friend paths. The intent
     * argument is overwritten on every path.
     */
    private void detail(Map<String, String> map, Intent intent, int position) {
        if (mList.get(position).get("schSourceType").toString().equals("3")||mList.get(position).get("schSourceType").toString().equals("4")||mList.get(position).get("schSourceType").toString().equals("5") ) {
            intent = new Intent(this, NewSixTaskDetailActivity.class);
            intent.putExtra("ID", mList.get(position).get("ID"));
            intent.putExtra("schID", mList.get(position).get("schID"));
            intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
            intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
            intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
            intent.putExtra("schDate", mList.get(position).get("schDate"));
            intent.putExtra("schTime", mList.get(position).get("schTime"));
            intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
            intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
            intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
            intent.putExtra("schContent", mList.get(position).get("schContent"));
            intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
            intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
            intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
            intent.putExtra("schRemark4", com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
            intent.putExtra("schRemark5", com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));

            intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
            // Request code 600; onActivityResult reloads on any code, so the return from this
            // screen refreshes the list.
            startActivityForResult(intent, 600);
        }
        else if (mList.get(position).get("schSourceType").toString().equals("2")) {
            if(StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")){
                intent = new Intent(this, NewSixTaskDetailActivity.class);
                intent.putExtra("ID", mList.get(position).get("ID"));
                intent.putExtra("schID", mList.get(position).get("schID"));
                intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
                intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
                intent.putExtra("schDate", mList.get(position).get("schDate"));
                intent.putExtra("schTime", mList.get(position).get("schTime"));
                intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
                intent.putExtra("schContent", mList.get(position).get("schContent"));
                intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
                intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                startActivityForResult(intent, 600);

            }
            else{
                intent = new Intent(this, CalenderNoteEditActivity.class);
                intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                intent.putExtra("schTime", mList.get(position).get("schTime"));
                intent.putExtra("schDate", mList.get(position).get("schDate"));
                intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                intent.putExtra("content", mList.get(position).get("schContent"));
                intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schID", mList.get(position).get("schID"));
                intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));

                intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                startActivityForResult(intent, 600);
            }

        }
        else {
            // Recommended rows (schcRecommendId > 0, schAID 0): repeating ones open like ordinary
            // entries, by schRemark1; non-repeating ones open their linked note when schSourceDesc
            // is set and FrendLyActivity when it is not.
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                if(!mList.get(position).get("schRepeatID").equals("0")){
                    if(StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")){
                        intent = new Intent(this, NewSixTaskDetailActivity.class);
                        intent.putExtra("ID", mList.get(position).get("ID"));
                        intent.putExtra("schID", mList.get(position).get("schID"));
                        intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
                        intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
                        intent.putExtra("schDate", mList.get(position).get("schDate"));
                        intent.putExtra("schTime", mList.get(position).get("schTime"));
                        intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                        intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
                        intent.putExtra("schContent", mList.get(position).get("schContent"));
                        intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
                        intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                        intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                        intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        startActivityForResult(intent, 600);

                    }else{
                        intent = new Intent(this, CalenderNoteEditActivity.class);
                        intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                        intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                        intent.putExtra("schTime", mList.get(position).get("schTime"));
                        intent.putExtra("schDate", mList.get(position).get("schDate"));
                        intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                        intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                        intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                        intent.putExtra("content", mList.get(position).get("schContent"));
                        intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schID", mList.get(position).get("schID"));
                        intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                        intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));


                        intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        startActivityForResult(intent, 600);
                    }

                }
                else{
                    // The read state is set to 2 and the spare source description is updated
                    // before the note is looked up.
                    if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                        App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                        App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                        NoteTitleDetailBean.TDelListBean userBean =  App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                        // A note found locally, with non-null titles, opens NoteEditActivity with
                        // its stored fields. Otherwise QDFXDetailActivity opens from the row's own
                        // content, source desc and recommender with zero counts.
                        if (userBean.titles != null) {
                            intent = new Intent(this, NoteEditActivity.class);
                            intent.putExtra("qdlistenter", false);
                            intent.putExtra("titleid", "" + userBean.titleId);
                            intent.putExtra("path", "" + userBean.imgPath);
                            intent.putExtra("id", userBean.id);
                            intent.putExtra("title", userBean.titles);
                            intent.putExtra("ltype", "" + userBean.ltype);
                            intent.putExtra("styles", userBean.styles);
                            intent.putExtra("copys", userBean.copys);
                            intent.putExtra("remark", userBean.remark);
                            intent.putExtra("remark1", userBean.remark1);
                            intent.putExtra("openState", userBean.openState);
                            intent.putExtra("type", 0);
                            startActivityForResult(intent, 100);
                        }
                        else{
                            intent = new Intent(this, QDFXDetailActivity.class);
                            intent.putExtra("title", mList.get(position).get("schContent"));
                            intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                            intent.putExtra("path", "");
                            intent.putExtra("goodNum", "0");
                            intent.putExtra("redNum", "0");
                            intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                            intent.putExtra("time", mList.get(position).get("schCreateTime"));
                            intent.putExtra("num", "0");

                            // type 5 for source type "1", 2 for any other.
                            if (map.get("schSourceType").equals("1")) {
                                intent.putExtra("type", 5);
                            } else {
                                intent.putExtra("type", 2);
                            }
                            intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                            intent.putExtra("stylee", 0);
                            startActivityForResult(intent, 100);
                        }

                    }else {
                        // Friend rows: the post state is sent to the server, then FrendLyActivity
                        // opens with the row copied into a MySchBean. It is started without a
                        // request code, so returning from it does not trigger onActivityResult and
                        // no reload happens.
                        updateFrendsPostState(mList.get(position).get("schID"));
                        intent = new Intent(this, FrendLyActivity.class);
                        intent.putExtra("types", 1);
                        MySchBean mySchBean = new MySchBean();
                        mySchBean.schID = map.get("schID");
                        mySchBean.schContent = map.get("schContent");
                        mySchBean.schDate = map.get("schDate");
                        mySchBean.schTime = map.get("schTime");
                        mySchBean.schIsAlarm = map.get("schIsAlarm");
                        mySchBean.schBeforeTime = map.get("schBeforeTime");
                        mySchBean.schDisplayTime = map.get("schDisplayTime");
                        mySchBean.schIsPostpone = map.get("schIsPostpone");
                        mySchBean.schIsImportant = map.get("schIsImportant");
                        mySchBean.schColorType = map.get("schColorType");
                        mySchBean.schIsEnd = map.get("schIsEnd");
                        mySchBean.schCreateTime = map.get("schCreateTime");
                        mySchBean.schTags = map.get("schTags");
                        mySchBean.schSourceType = map.get("schSourceType");
                        mySchBean.schSourceDesc = map.get("schSourceDesc");
                        mySchBean.schSourceDescSpare = map.get("schSourceDescSpare");
                        mySchBean.schRepeatID = map.get("schRepeatID");
                        mySchBean.schRepeatDate = map.get("schRepeatDate");
                        mySchBean.schUpdateTime = map.get("schUpdateTime");
                        mySchBean.schUpdateState = map.get("schUpdateState");
                        mySchBean.schOpenState = map.get("schOpenState");
                        mySchBean.schRepeatLink = map.get("schRepeatLink");
                        mySchBean.schRingDesc = map.get("schRingDesc");
                        mySchBean.schRingCode = map.get("schRingCode");
                        mySchBean.schcRecommendName = map.get("schcRecommendName");
                        mySchBean.schRead = map.get("schRead");
                        intent.putExtra("bean", mySchBean);
                        intent.putExtra("schFriendID", map.get("schcRecommendId"));
                        startActivity(intent);
                    }
                }
            }
            else if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                NoteTitleDetailBean.TDelListBean userBean =  App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                if (userBean.titles != null) {
                    intent = new Intent(this, NoteEditActivity.class);
                    intent.putExtra("qdlistenter", false);
                    intent.putExtra("titleid", "" + userBean.titleId);
                    intent.putExtra("path", "" + userBean.imgPath);
                    intent.putExtra("id", userBean.id);
                    intent.putExtra("title", userBean.titles);
                    intent.putExtra("ltype", "" + userBean.ltype);
                    intent.putExtra("styles", userBean.styles);
                    intent.putExtra("copys", userBean.copys);
                    intent.putExtra("remark", userBean.remark);
                    intent.putExtra("remark1", userBean.remark1);
                    intent.putExtra("openState", userBean.openState);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 100);
                } else {
                    intent = new Intent(this, QDFXDetailActivity.class);
                    intent.putExtra("title", mList.get(position).get("schContent"));
                    intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                    intent.putExtra("path", "");
                    intent.putExtra("goodNum", "0");
                    intent.putExtra("redNum", "0");
                    intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                    intent.putExtra("time", mList.get(position).get("schCreateTime"));
                    intent.putExtra("num", "0");
                    intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                    intent.putExtra("stylee", 0);
                    if (map.get("schSourceType").equals("1")) {
                        intent.putExtra("type", 5);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    startActivityForResult(intent, 100);
                }
            } else {//其他
                // schRemark1 "1" selects the task detail screen even for ordinary rows; any other
                // value opens the note editor.
                if(StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")){
                    intent = new Intent(this, NewSixTaskDetailActivity.class);
                    intent.putExtra("ID", mList.get(position).get("ID"));
                    intent.putExtra("schID", mList.get(position).get("schID"));
                    intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                    intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                    intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
                    intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
                    intent.putExtra("schDate", mList.get(position).get("schDate"));
                    intent.putExtra("schTime", mList.get(position).get("schTime"));
                    intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                    intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                    intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
                    intent.putExtra("schContent", mList.get(position).get("schContent"));
                    intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
                    intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                    intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                    intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                    intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                    intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                    startActivityForResult(intent, 600);

                }else {
                    intent = new Intent(this, CalenderNoteEditActivity.class);
                    intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                    intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                    intent.putExtra("schTime", mList.get(position).get("schTime"));
                    intent.putExtra("schDate", mList.get(position).get("schDate"));
                    intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                    intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                    intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                    intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                    intent.putExtra("content", mList.get(position).get("schContent"));
                    intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                    intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                    intent.putExtra("schID", mList.get(position).get("schID"));
                    intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                    intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));
                    intent.putExtra("schRemark1",StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                    startActivityForResult(intent, 600);
                }

            }
        }
    }

    /**
     * Marks a row finished in an order that matters: the read value is rewritten (with
     * schRepeatLink "3" for repeat children), the focus state is set, schIsEnd is toggled with its
     * update state, and only then does updateSchClock copy schIsEnd, which it reads from the map
     * that updateScheduleIsEnd just changed. It does not reload; the adapter only redraws from the
     * changed map.
     */
    private void endCalender(Map<String, String> map) {
        if ("0".equals(map.get("schRepeatID"))) {
            updateScheduleRead1(map, "schRead");
        } else {
            updateScheduleRead2(map, "schRead", "schRepeatLink");
        }
        updateFocusStateSch(map, "schFocusState");
        updateScheduleIsEnd(map, "schIsEnd", "schUpdateState");
        updateSchClock(map, "isEnd");
        commonSearchTagAdapter.notifyDataSetChanged();
        // Stores the time of this ending in the userFile preferences under endUpdateTime.
        sharedPrefUtil.putString(this, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        commonSearchTagAdapter.notifyDataSetChanged();
        // Alarms are rewritten only when the entry's date and time are not in the future. Example:
        // ending a 09:00 entry of today at 10:00 calls writeAlarm, ending it at 08:00 does not.
        if(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime()>=DateUtil.parseDateTime(map.get("schDate")+" "+map.get("schTime")).getTime()) {
            QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
        }
    }

    /**
     * Toggles the named column, "0" becoming "1" and any other value "0", for one schID, writes
     * the update-state column as "1", and copies the new value back into the map so later
     * decisions in the dialog see it.
     */
    private void updateRepSchUpdate(Map<String, String> scheduleInfo, String scheduleDeleteStatus, String scheduleUpdateTime) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            if ("0".equals(scheduleInfo.get(scheduleDeleteStatus))) {
                mModifyMap.put(scheduleDeleteStatus, "1");
            } else
                mModifyMap.put(scheduleDeleteStatus, "0");
            if (!"0".equals(mModifyMap.get("schAID"))) {
                mModifyMap.put(scheduleUpdateTime, "1");
            } else {
                mModifyMap.put(scheduleUpdateTime, "1");
            }
            App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            scheduleInfo.put(scheduleDeleteStatus, mModifyMap.get(scheduleDeleteStatus));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the named column to "1" for the row through updateSchFocusState. Each postpone or
     * importance action calls it before its other writes.
     */
    private void updateFocusStateSch(Map<String, String> scheduleInfo, String scheduleUpdateTime) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            mModifyMap.put(scheduleUpdateTime, "1");
            App.getDBcApplication().updateSchFocusState(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the column like updateRepSchUpdate but marks the update state "2"; used for
     * non-repeating rows when importance changes. Example: schIsImportant "0" becomes "1", and "1"
     * or any other value becomes "0".
     */
    private void updateSchedule(Map<String, String> scheduleInfo, String scheduleFinishStatu, String scheduleUpdateTime) {
        Map<String, String> mModifyMap = new HashMap();
        if ("0".equals(scheduleInfo.get(scheduleFinishStatu))) {
            mModifyMap.put(scheduleFinishStatu, "1");
        } else
            mModifyMap.put(scheduleFinishStatu, "0");
        mModifyMap.put(scheduleUpdateTime, "2");
        App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
        scheduleInfo.put(scheduleFinishStatu, mModifyMap.get(scheduleFinishStatu));
    }

    /**
     * Repeat children, with schRepeatLink "1" or "3", get their parent updated first through
     * setParentStateIsEnd and an update state of "0"; all other rows get "2". Example: link "3"
     * and schIsEnd "0" write schIsEnd "1" with update state "0". Any exception is printed, leaving
     * the map unchanged.
     */
    private void updateScheduleIsEnd(Map<String, String> scheduleInfo, String scheduleFinishSta, String scheduleUpdateTime) {
        try {
            if ("1".equals(scheduleInfo.get("schRepeatLink")) || "3".equals(scheduleInfo.get("schRepeatLink"))) {
                repeatSetChildEndUtils.setParentStateIsEnd(scheduleInfo);
            }
            Map<String, String> mModifyMap = new HashMap();
            if ("0".equals(scheduleInfo.get(scheduleFinishSta))) {
                mModifyMap.put(scheduleFinishSta, "1");
            } else {
                mModifyMap.put(scheduleFinishSta, "0");
            }
            if ("1".equals(scheduleInfo.get("schRepeatLink"))
                    || "3".equals(scheduleInfo.get("schRepeatLink"))) {
                mModifyMap.put(scheduleUpdateTime, "0");
            } else {
                mModifyMap.put(scheduleUpdateTime, "2");
            }
            App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            scheduleInfo.put(scheduleFinishSta, mModifyMap.get(scheduleFinishSta));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the operation name to a row column ("isEnd" to schIsEnd, "postpone" to schIsPostpone)
     * and writes that column's value, normalised to "1" or "0", into the clock column named by sql
     * through updateSchIsEnd.
     */
    private void updateSchClock(Map<String, String> scheduleInfo, String sql) {
        try {
            String mString = "";
            Map<String, String> mModifyMap = new HashMap();
            if (sql.equals("isEnd")) {
                mString = "schIsEnd";
            } else if (sql.equals("postpone")) {
                mString = "schIsPostpone";
            }
            if ("1".equals(scheduleInfo.get(mString)))
                mModifyMap.put(sql, "1");
            else
                mModifyMap.put(sql, "0");
            App.getDBcApplication().updateSchIsEnd(
                    mModifyMap, "where schID=" + scheduleInfo.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the row's own schRead value again through updateScheduleData1, a different call from
     * the updateScheduleData used by the other writers; the map keeps the value it had.
     */
    private void updateScheduleRead1(Map<String, String> scheduleInfo, String scheduleRead) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            String read = scheduleInfo.get("schRead");
            mModifyMap.put(scheduleRead, read);
            App.getDBcApplication().updateScheduleData1(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            scheduleInfo.put(scheduleRead, mModifyMap.get(scheduleRead));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The repeat-child variant: it rewrites the read value through updateScheduleData and also
     * sets the link column to "3" in the database and the map. updateScheduleIsEnd, which runs
     * later in endCalender, then sees link "3" and updates the parent.
     */
    private void updateScheduleRead2(Map<String, String> scheduleInfo, String scheduleRead, String scheduleUpdateTime) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            String read = scheduleInfo.get(scheduleRead);
            mModifyMap.put(scheduleRead, read);
            mModifyMap.put(scheduleUpdateTime, "3");
            App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            scheduleInfo.put(scheduleRead, mModifyMap.get(scheduleRead));
            scheduleInfo.put(scheduleUpdateTime, "3");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除对于某个事件
     */
    private void deleteCalender(Map<String, String> scheduleInfo, int style, int childStyle) {
        // Only style 0 acts. The read flag is cleared before and after the removal, schRepeatLink
        // is set to 2, and rows with schRemark1 "1" get updateScheduleLocalDataschRemark3 instead
        // of deleteScheduleLocalData before deleteSch removes the entry.
        if (style == 0) { // 单个记事
            App.getDBcApplication().updateSchReadData(
                    Integer.parseInt(scheduleInfo.get("schID")), 0);
            App.getDBcApplication().updateSchRepeatLinkData(
                    Integer.parseInt(scheduleInfo.get("schID")), 2);
            String schID = scheduleInfo.get("schID");
            App app = App.getDBcApplication();
            if (scheduleInfo.get("schRemark1").equals("1")) {
                app.updateScheduleLocalDataschRemark3(schID);
            } else {
                app.deleteScheduleLocalData(schID);
            }
            app.deleteSch(Integer.parseInt(schID));
            App.getDBcApplication().updateSchReadData(
                    Integer.parseInt(scheduleInfo.get("schID")), 0);
            // The reload comes before the alarm check; the check uses the in-memory map, which
            // still holds the removed row's date and time.
            loaddata(search_type);
            // 删除的时候如果时间已经过去就set一次闹钟
            Date thisTime = DateUtil.parseDateTime(DateUtil
                    .formatDateTime(new Date()));
            Date targetTime = DateUtil.parseDateTime(scheduleInfo.get("schDate")
                    + " " + scheduleInfo.get("schTime"));
            if (thisTime.getTime() >= targetTime.getTime()) {
                QueryAlarmData.writeAlarm(this);
            }

        }
    }

    /**
     * 弹出删除记事的Dialog
     */
    private void alertDeleteDialog(final Map<String, String> mMap,
                                   final int style, final int childStyle) {
        // Confirm cancels the dialog first and then deletes. style 0 shows the delete-this-note
        // question, any other style the end-all-earlier-notes question.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_alterdelete);
        ((TextView) window.findViewById(R.id.delete_ok))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                        deleteCalender(mMap, style, childStyle);
                    }
                });
        ((TextView) window.findViewById(R.id.delete_canel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });
        TextView text = (TextView) window.findViewById(R.id.alertText);
        if (style == 0) {
            text.setText("确定要删除此记事吗?");
        } else {
            text.setText("结束今天之前所有未结束的记事?");
        }

    }

    /**
     * POST to HOST + /appFrends_updateFrendsPostState.do with uId set to the current userid and
     * cId to the given schedule id. The response body is ignored, and errors are only logged under
     * TAG.
     */
    public void updateFrendsPostState(final String cId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("uId", userid);
                map.put("cId", cId);

                return map;
            }

        };

        // Tagged findLyNewNum, the tag by which the queue can cancel requests.
        stringRequest.setTag("findLyNewNum");
        // Initial timeout 100000 ms, one retry, backoff multiplier 1.0; Volley adds timeout times
        // multiplier on retry, so the retry waits up to 200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);

    }
    /**
     * Bottom sheet of actions for one row, built as one or two ViewPager pages: the first holds
     * category, colour, postpone, importance, copy and ring preview; the second copy-to-date,
     * delete and ring preview. stateMap, the repeat parent's state, is read once here and reused
     * by every later click in this dialog.
     */
    private void dialogDetailOnClick(Map<String, String> mMap,final int position) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        window.setAttributes(layoutParams);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_calender_new_detail,null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the display width minus 30 px, and the height wraps the content.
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
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
        Date lastDate = c.getTime();
        String hj = DateUtil.formatDate(lastDate);
        MySchBean mySchBean = null;
        final int idValue = Integer.parseInt(mMap.get("schID"));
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
        // Tag name of the row's colour type; it is shown on the category button and passed to
        // CalenderFlagDialog.
        final String colorname = app.QueryTagNameData(type).get("ctgText");
        LinearLayout st_ll = (LinearLayout) viewOne.findViewById(R.id.st_ll);
        LinearLayout copy = (LinearLayout) viewOne.findViewById(R.id.copy_ll);
        LinearLayout time = (LinearLayout) viewOne.findViewById(R.id.time_ll);
        TextView color = (TextView) viewOne.findViewById(R.id.color_tv);
        // Task rows (source 3, 4 or 5) hide the copy and time rows and show st_ll, the ring
        // preview row.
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
        // Stores the row's date so the date picker, when opened from this dialog, highlights it.
        Today = mMap.get("schDate");
        // Plain string comparison, which orders correctly only when both dates are zero-padded
        // yyyy-MM-dd. Dates up to today get the push-to labels and later dates the push-back
        // labels; both sets call the same shift from schDate.
        if(mMap.get("schDate").compareTo(DateUtil.nowTodyTime())<=0){
            day.setText("推到明天");
            week.setText("推到下周");
            month.setText("推到下月");
        }else{
            day.setText("推后一天");
            week.setText("推后一周");
            month.setText("推后一月");
        }
        // This dialog is dismissed before CalenderColorDialog opens; that dialog's callback
        // reloads the list.
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Postpone by one day: focus state first, then the new date through updateScheduleDateData
        // with the time kept, read flag and repeat link reset to 0, the repeat parent updated for
        // repeat children, and finally reload, alarm rewrite and widget refresh. Any exception
        // stops the remaining steps, but the dialog is still dismissed.
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

                        // Reached only for repeat children (non-empty schRepeatDate and link other
                        // than "0") whose parent state was found when the dialog opened.
                        String schRepeatDate = mMap.get("schRepeatDate");
                        String repDateOne = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateOne"));
                        String repDateTwo = StringUtils.getIsStringEqulesNull((String) stateMap.get("repDateTwo"));
                        repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepeatDate,repDateTwo,repDateOne, stateMap);
                    }
                    loaddata(search_type);
                    QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
                    //update widget
                    PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        // Same sequence as the one-day action, with the date from AfterOneWeek.
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    //首先更新焦点状态
                    updateFocusStateSch(mMap, "schFocusState");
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
                    PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        // Same sequence as the one-day action, with the date from AfterOneMonth.
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    //首先更新焦点状态
                    updateFocusStateSch(mMap, "schFocusState");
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
                    PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        // The label follows the current flag: "0" offers to mark the row important, any other
        // value offers to remove the mark.
        if("0".equals(mMap.get("schIsImportant"))){
            important.setText("设为重要");
        }else{
            important.setText("取消重要");
        }
        important.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label flips before the write, based on the value as it was before the
                // toggle.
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

        // Unlike the colour action, the flag dialog gets its callback before show(), and this
        // dialog is dismissed afterwards.
        fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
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

        // Here uploadtype ignores schRepeatID: any recommended row with schAID 0 gets "0". The
        // widget refresh runs at once, before the confirmation dialog is answered; the deletion
        // itself reloads the list later.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(Integer.valueOf(mList.get(position).get("schcRecommendId"))>0&&Integer.valueOf(mList.get(position).get("schAID"))==0){
                        sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","uploadtype","0");
                    }else{
                        sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","uploadtype","1");
                    }
                    alertDeleteDialog(mMap, 0,position);
                }catch (Exception e){
                    e.printStackTrace();
                }
                PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
                dialog.dismiss();
            }
        });
        //加载铃声
        try {
            // The shared player is reset and prepared with the asset named schRingCode + ".mp3"
            // each time the dialog opens; a missing asset or a prepare failure is only printed.
            mediaPlayer.reset();
            fileDescriptor = getAssets().openFd(mMap.get("schRingCode")+".mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // MediaPlayer no longer needs the descriptor once setDataSource returns, so it is
            // closed before prepare.
            fileDescriptor.close();
            mediaPlayer.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }
        st_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing preview restarts from the beginning: after stop and reset the player
                // needs a new data source and prepare before start. When it is not playing, the
                // player prepared on opening starts directly.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    try {
                        AssetFileDescriptor fd = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
                        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        fd.close();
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
        // Same restart-or-start behaviour as the ring preview row on the first page.
        shitinglingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    try {
                        AssetFileDescriptor fd = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
                        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        fd.close();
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
        // Puts the row's content on the clipboard, confirms with a toast and closes the dialog.
        copy_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(mMap.get("schContent"));
                Toast.makeText(CommonSearchTagActivity.this,"已复制",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // Copies the content as well and opens the date picker in copy mode, so picking a day
        // calls copyCalnederNoteData instead of moving the row.
        copy_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(mMap.get("schContent"));
                initRiliDiaLog(copy_one,mMap,true);
                dialog.dismiss();
            }
        });
        final ImageView yd1 = (ImageView) view.findViewById(R.id.yd1);
        final ImageView yd2 = (ImageView) view.findViewById(R.id.yd2);//引导
        // Task rows (source 3, 4 or 5) get only the first page and hide both yd1 and yd2.
        viewList.add(viewOne);
        if(mMap.get("schSourceType").equals("3")||mMap.get("schSourceType").equals("4")||mMap.get("schSourceType").equals("5")){
            yd1.setVisibility(View.GONE);
            yd2.setVisibility(View.GONE);
        }else {
            viewList.add(viewTwo);
        }
        viewPager.setAdapter(new ViewAdapter(viewList));
        // For other rows both yd1 and yd2 are reset to calender_new_detail_yd1, and the one
        // matching the selected page, 0 or 1, gets calender_new_detail_yd2.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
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
     * Serves a fixed list of page views: instantiateItem adds the view to the container and
     * returns the view itself as the key, which isViewFromObject compares by identity.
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
     * doInBackground does no work; the grid is built in onPostExecute on the main thread, after
     * the picker dialog is already shown. GenData(true, curDate) resets the shown month to
     * curDate, or to the current date when curDate is empty.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            CommonSearchTagActivity.this.GenData(true, curDate);
            CommonSearchTagActivity.this.GenView();
        }
    }

    /**
     * 早晚时段
     */
    private void dialogMorningTimeOnClick(final TextView target, final Map<String, String> mMap) {
        // Bottom dialog at full display width holding the hour and minute wheels; TimeOnClick
        // wires it and writes each change directly.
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
        // Bottom dialog at full display width holding the clock-face picker; MyClick wires it and
        // writes each selection directly.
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


    /**
     * Reloads for every request and result code, cancelled returns included, so changes made in
     * the opened screen show up in the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        loaddata(search_type);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the shared player; nothing may use it after this.
     */
    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    //平移动画
    protected Animation animTranslate(float fromXDelta, float fromYDelta, final int marginLeft, final int marginTop, final TextView textView, long duration) {
        // Start and end offsets are equal, so the label sits shifted by fromXDelta and fromYDelta
        // for the whole duration. When it ends, the listener gives it wrap-content params with the
        // target margins and 12 and 7 px padding and clears the animation.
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
                textView.setPadding(12, 7, 12, 7);
                textView.clearAnimation();
            }
        });
        animationTranslate.setDuration(duration);
        return animationTranslate;
    }

    /**
     * Maps advance minutes to a reminder index: 0, 5, 15, 30, 60, 120, 1440, 2880 and 10080 give 0
     * to 8, the inverse of the tiqianTime table in GridBeforeAdapter. Example: 60 gives 4. Any
     * other value leaves indexti unchanged.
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

    /**
     * 对话框弹起
     *
     * @param date_tv
     * @param isCopyCalender 是否复制到本地
     */
    private void initRiliDiaLog(final TextView date_tv, final Map<String, String> mMap, final boolean isCopyCalender) {

        // Opens the month picker for one row and installs a new handlerrili bound to this dialog's
        // date_tv, map and copy flag. The buttons and handler cases change standard_month and
        // standard_year, rebuild data and redraw; the first grid is built through
        // LoadDataAsyncTask.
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

        curDate = dateTime;
        dataLinear = (MyLinearLayout) vd.findViewById(R.id.datalinear);

        title = (TextView) vd.findViewById(R.id.title);

        dataLinear.setBackgroundColor(Color.WHITE);

        vd.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Month arithmetic wraps across the year: month 1 minus one becomes month 12 of
                // the previous year, and month 12 plus one becomes month 1 of the next.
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
                // Cases 0 and 1 repeat the previous and next month buttons, 2 and 3 move a whole
                // year and keep the month, and 12 and 11 only show a toast.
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
                    // whole. Otherwise only its first line is passed: "A\nB" becomes "A".
                    case 9:
                        date_tv.setText("" + msg.obj);
                        if (isCopyCalender) {
                            App.getDBcApplication().copyCalnederNoteData(userid, mMap.get("schID"), mMap.get("schSourceDesc"), msg.obj.toString());
                            Toast.makeText(CommonSearchTagActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                        } else {
                            // Moves the row to the picked day; repeat children are also marked
                            // through updateSchuledRepeatTo.
                            App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"), ("" + msg.obj).split("\n")[0]);
                            if (!mMap.get("schRepeatID").equals("0")) {
                                App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                            }
                        }
                        // Both modes then reload, rewrite alarms, refresh the widget and close the
                        // picker.
                        loaddata(search_type);
                        QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
                        PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
                        detail.dismiss();
                        break;

                }
            }

        };


        dataLinear.setHandler(handlerrili);


        // Must run after title and handlerrili exist, because GenData(true, ...) writes the title
        // and GenView attaches cells that post to the handler.
        new LoadDataAsyncTask().execute();


    }

    /**
     * Builds the 42 cells of the month grid: trailing days of the previous month,
     * the days of the shown month and leading days of the next month.
     */
    public ArrayList<HashMap<String, String>> GenData(boolean isToday, String myday) {
        // With isToday and a non-empty myday, the date comes from myday's three "-"-separated
        // parts, each of which must parse as an integer, and both the shown date and the today
        // string are set from it.
        if (!myday.equals("") && isToday) {
            data = new ArrayList<HashMap<String, String>>();
            to_year = Integer.parseInt(myday.split("-")[0].toString());
            to_month = Integer.parseInt(myday.split("-")[1].toString());
            to_day = Integer.parseInt(myday.split("-")[2].toString());

            temp_day = standard_day = to_day;
            temp_month = standard_month = this.to_month;
            temp_year = standard_year = to_year;
            today = myday;
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (isToday) {
            data = new ArrayList<HashMap<String, String>>();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month++;

            temp_day = standard_day = to_day;
            temp_month = standard_month = to_month;
            temp_year = standard_year = to_year;
            today = to_year
                    + "-"
                    + ((to_month > 9 ? "" : "0") + to_month + "-"
                    + (((to_day > 9) ? "" : "0") + to_day));
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<HashMap<String, String>>();
            // Navigation keeps standard_day but clamps it to the shown month: day 31 in a 30-day
            // month becomes 30. GregorianCalendar takes a 0-based month, hence standard_month - 1.
            temp_day = Math.min(standard_day, new GregorianCalendar(standard_year, standard_month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }

        // The first cell added is temp_day itself; the loop below inserts earlier days at index 0,
        // so they end up ascending before it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("day", temp_day + "");
        map.put("isMonth", "1");
        String time = temp_year + "-" + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                + "-"
                + ((((temp_day > 9) ? "" : "0") + temp_day));
        if ("".equals(StringUtils.getIsStringEqulesNull(time))) {
            time = today;
        }
        // Only the cell whose date string equals today gets isToday "1".
        if (today.equals(time)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", time);
        }
        try {
            // month_day is the month digits followed by a two-digit day: month 6 and day 5 give
            // "605", month 10 and day 1 give "1001". CalHoliday recovers the month with pos / 100.
            String month_day = temp_month + "";
            month_day = (((temp_day > 9) ? (month_day + temp_day) : (month_day
                    + "0" + temp_day)));
            if (CalHoliday(Integer.valueOf(month_day))) {
                map.put("lunar", holiday);
            } else {
                map.put("lunar", CalendarChange.CalendarChange(time));
            }
            // isRed is read right after the lookup that may have set it and then cleared, so the
            // flag never carries over to the next cell.
            if (isRed) {
                map.put("isHoliday","1");
                isRed = false;
            } else {
                map.put("isHoliday","0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.add(map);

        for (int i = temp_day - 1; i > 0; i--) {
            String my_day = i + "";
            String my_time = temp_year
                    + "-"
                    + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                    + "-"
                    + (((i > 9) ? (my_day) : ("0" + (my_day))));
            HashMap<String, String> map_son = new HashMap<String, String>();
            map_son.put("day", i + "");
            map_son.put("time", my_time);
            map_son.put("isToday", "0");
            map_son.put("isMonth", "1");
            try {
                String month_day = temp_month + "";
                month_day = (((i > 9) ? (month_day + i) : (month_day + "0" + i)));
                if (CalHoliday(Integer.valueOf(month_day))) {
                    map_son.put("lunar", holiday);
                } else {
                    map_son.put("lunar", CalendarChange.CalendarChange(my_time));
                }
                if (isRed) {
                    map_son.put("isHoliday","1");
                    isRed = false;
                } else {
                    map_son.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map_son);
        }

        // calWeek gives the weekday of the 1st as 0 to 6, and that many trailing days of the
        // previous month are prepended. Example: a 1st with weekday 3 after a 31-day month
        // prepends 29, 30 and 31.
        int week = calWeek(temp_year, temp_month, 1);
        if (temp_month == 1) {
            temp_year -= 1;
            temp_month = 12;
        } else {
            temp_month -= 1;
        }
        // Leap state for the previous month's year, read by the February branch just below.
        calLeapYear(temp_year);

        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            for (int i = 30; i > (30 - week); i--) {
                String my_day = (i + "");
                // 0 + my_day is string concatenation because my_day is a String, so 5 becomes
                // "05".
                my_day = ((i > 9) ? (my_day) : (0 + my_day));
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + my_day);
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "0");
                try {
                    String month_day = "" + temp_month;
                    month_day = (((i > 9) ? (month_day + i)
                            : (month_day + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_day))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, month_son);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = 29; i > (29 - week); i--) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? my_day : "0" + my_day));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "0");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, month_son);

                }
            } else {
                for (int i = 28; i > (28 - week); i--) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? (my_day) : ("0" + (my_day))));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "0");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, month_son);
                }
            }
        } else {
            for (int i = 31; i > (31 - week); i--) {
                String my_day = i + "";
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                        + "-"
                        + (((i > 9) ? (my_day) : ("0" + (my_day))));
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "0");
                try {
                    String month_day = "" + temp_month;
                    month_day = (((i > 9) ? (month_day + i)
                            : (month_day + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_day))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, month_son);
            }
        }


        // Back to the shown month; calLeapYear runs again for its year, since the previous month
        // may lie in another year.
        if (temp_month == 12) {
            temp_month = 1;
            temp_year += 1;
        } else {
            temp_month += 1;
        }
        calLeapYear(temp_year);

        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // The rest of the shown month, from to_day + 1 through its last day, is appended after
            // the first block; these cells carry isMonth "1".
            for (int i = to_day + 1; i <= 30; i++) {
                String my_day = i + "";
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                        + "-"
                        + (((i > 9) ? (my_day) : ("0" + (my_day))));
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "1");
                try {
                    String month_dayTwo = "" + temp_month;
                    month_dayTwo = (((i > 9) ? (month_dayTwo + i)
                            : (month_dayTwo + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_dayTwo))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(month_son);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = to_day + 1; i <= 29; i++) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? my_day : "0" + my_day));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "1");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(month_son);
                }
            } else {
                for (int i = to_day + 1; i <= 28; i++) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? (my_day) : ("0" + (my_day))));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "1");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(month_son);
                }
            }
        } else {
            for (int i = to_day + 1; i <= 31; i++) {
                String my_day = i + "";
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                        + "-"
                        + (((i > 9) ? (my_day) : ("0" + (my_day))));
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "1");
                try {
                    String month_day = "" + temp_month;
                    month_day = (((i > 9) ? (month_day + i)
                            : (month_day + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_day))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(month_son);
            }
        }

        // Advances to the month after, whose first days pad the grid.
        if (temp_month >= 12) {
            temp_year += 1;
            temp_month = 1;
        } else {
            temp_month += 1;
        }

        // Pads the grid to 42 cells. Example: 3 prepended days and 30 days of the month leave 9
        // cells, days 1 to 9 of the next month.
        int size = data.size();
        for (int i = 1; i <= (42 - size); i++) {
            String my_day = i + "";
            String my_time = temp_year
                    + "-"
                    + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                    + "-"
                    + (((i > 9) ? (my_day) : ("0" + (my_day))));
            HashMap<String, String> month_son = new HashMap<String, String>();
            month_son.put("day", i + "");
            month_son.put("time", my_time);
            month_son.put("isToday", "0");
            month_son.put("isMonth", "0");
            try {
                String month_day = "" + temp_month;
                month_day = (((i > 9) ? (month_day + i) : (month_day + "0" + i)));
                if (CalHoliday(Integer.valueOf(month_day))) {
                    month_son.put("lunar", holiday);
                } else {
                    month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                }
                if (isRed) {
                    month_son.put("isHoliday","1");
                    isRed = false;
                } else {
                    month_son.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(month_son);
        }
        return data;
    }
	
	
	/**
	 * 判断是否某一个节日
	 * @param pos
	 * @return
	 */
	public boolean CalHoliday(int pos){
		// pos is month * 100 + day. The first switch checks the two solartime entries of that
		// month, indexes 2m - 4 and 2m - 3 for month m from 2 up and 22 and 23 for January; the
		// fixed-date switch runs afterwards, so a fixed date replaces a solar term's name. Only
		// 101 sets isRed, and holiday keeps its last value when nothing matches.
		boolean isHoliday = false;
		switch (pos/100) {
		case 1:
			if(pos==solartime[22]){
				isHoliday = true;
				holiday="小寒";
			}else if (pos==solartime[23]) {
				isHoliday = true;
				holiday="大寒";
			}
			break;
		case 2:
			if(pos==solartime[0]){
				isHoliday = true;
				holiday="立春";
			}else if (pos==solartime[1]) {
				isHoliday = true;
				holiday="雨水";
			}
			break;
		case 3:
			if(pos==solartime[2]){
				isHoliday = true;
				holiday="惊蛰";
			}else if (pos==solartime[3]) {
				isHoliday = true;
				holiday="春分";
			}
			break;
		case 4:
			if(pos==solartime[4]){
				isHoliday = true;
				holiday="清明";
			}else if (pos==solartime[5]) {
				isHoliday = true;
				holiday="谷雨";
			}
			break;
		case 5:
			if(pos==solartime[6]){
				isHoliday = true;
				holiday="立夏";
			}else if (pos==solartime[7]) {
				isHoliday = true;
				holiday="小满";
			}
			break;
		case 6:
			if(pos==solartime[8]){
				isHoliday = true;
				holiday="芒种";
			}else if (pos==solartime[9]) {
				isHoliday = true;
				holiday="夏至";
			}
			break;
		case 7:
			if(pos==solartime[10]){
				isHoliday = true;
				holiday="小暑";
			}else if (pos==solartime[11]) {
				isHoliday = true;
				holiday="大暑";
			}
			break;
		case 8:
			if(pos==solartime[12]){
				isHoliday = true;
				holiday="立秋";
			}else if (pos==solartime[13]) {
				isHoliday = true;
				holiday="处暑";
			}
			break;
		case 9:
			if(pos==solartime[14]){
				isHoliday = true;
				holiday="白露";
			}else if (pos==solartime[15]) {
				isHoliday = true;
				holiday="秋分";
			}
			break;
		case 10:
			if(pos==solartime[16]){
				isHoliday = true;
				holiday="寒露";
			}else if (pos==solartime[17]) {
				isHoliday = true;
				holiday="霜降";
			}
			break;
		case 11:
			if(pos==solartime[18]){
				isHoliday = true;
				holiday="立冬";
			}else if (pos==solartime[19]) {
				isHoliday = true;
				holiday="小雪";
			}
			break;
		case 12:
			if(pos==solartime[20]){
				isHoliday = true;
				holiday="大雪";
			}else if (pos==solartime[21]) {
				isHoliday = true;
				holiday="冬至";
			}
			break;

		default:
			break;
		}
		// Fixed month-day numbers such as 1001 or 1225; they match in every year.
		switch (pos) {
		case 101:
			isHoliday = true;
			holiday="元旦";
			isRed=true;
			break;
		case 214:
			isHoliday = true;
			holiday="情人节";
			break;
		case 308:
			isHoliday = true;
			holiday="妇女节";
			break;
		case 312:
			isHoliday = true;
			holiday="植树节";
			break;
		case 315:
			isHoliday = true;
			holiday="消费日";
			break;
		case 401:
			isHoliday = true;
			holiday="愚人节";
			break;
		case 501:
			isHoliday = true;
			holiday="劳动节";
			break;
		case 504:
			isHoliday = true;
			holiday="青年节";
			break;
		case 601:
			isHoliday = true;
			holiday="儿童节";
			break;
		case 605:
			isHoliday = true;
			holiday="世界环境日";
			break;
		case 701:
			isHoliday = true;
			holiday="建党节";
			break;
		case 801:
			isHoliday = true;
			holiday="建军节";
			break;
		case 910:
			isHoliday = true;
			holiday="教师节";
			break;
		case 1001:
			isHoliday = true;
			holiday="国庆节";
			break;
		case 1225:
			isHoliday = true;
			holiday="圣诞节";
			break;

		default:
			break;
		}
		return isHoliday;
	}
	
	
	/**
	 * 生成日历每一天
	 */
	public void GenView(){
		// Rebuilds the grid from data in rows of seven: each cell goes into layoutsub, and every
		// seventh cell closes that row into dataLinear, so 42 cells give 6 rows.
		dataLinear.removeAllViews();
		mLayoutParamss.weight=1;

		LayoutInflater inflater=LayoutInflater.from(this);
		LinearLayout layoutsub=new LinearLayout(this);
		int size=data.size();
		for (int i = 0; i < size; i++) {
			View view=inflater.inflate(R.layout.gritem, null);
			TextView conutText=(TextView) view.findViewById(R.id.time); 
			TextView lunarText=(TextView) view.findViewById(R.id.lunar); 
			TextView fractionText=(TextView) view.findViewById(R.id.fraction);
			LinearLayout bg = (LinearLayout) view.findViewById(R.id.itemroot);
			HashMap<String,String> da=data.get(i);
			// A cell followed by a 春节 label is relabelled 除夕; the change is written into data
			// itself.
			if((i+1)<size&&data.get(i+1).get("lunar").equals("春节"))  {
				da.put("lunar", "除夕");
			}
			String daystr=da.get("day");
			if (da.get("isMonth").equals("1")) { //是否是本月
				bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				if (da.get("isToday").equals("1")) { //是否是当前日期
					conutText.setTextColor(getResources().getColor(R.color.sunday_txt));
					lunarText.setTextColor(getResources().getColor(R.color.sunday_txt));
				}else {
					bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				}
				// With Today empty, the real today cell (isToday "1") gets
				// bg_riliactivity_jintian; otherwise the cell of the shown month whose date equals
				// Today gets it instead.
				if (Today.isEmpty()) {
					if (da.get("isToday").equals("1")){
						conutText.setTextColor(getResources().getColor(R.color.sunday_txt));
						lunarText.setTextColor(getResources().getColor(R.color.sunday_txt));
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity_jintian));
					} else {
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
					}
				}else {
					String s=Today;
					// Today is yyyy-MM-dd, so the whole date of the cell in the shown month is compared.
					if (s.equals(standard_year+"-"+(standard_month>9?standard_month:"0"+standard_month)+"-"+(Integer.parseInt(daystr)>9?daystr:"0"+daystr))){
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity_jintian));
					} else {
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
					}
				}
				// isHoliday "1" can only come from isRed, which CalHoliday sets for 101.
				if (da.get("isHoliday").equals("1")) { //是否是红色节日
					conutText.setTextColor(Color.RED);
				}
				bg.setTag(R.id.calendar_index,"1");
			}else { //不是本月
				conutText.setTextColor(getResources().getColor(R.color.othermonth_txt));
				lunarText.setTextColor(getResources().getColor(R.color.othermonth_txt));
				bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				bg.setTag(R.id.calendar_index, "0");
			}
			/**获取时间*/
			/**如果是本月才能获取*/
			String time=standard_year+"-"+(standard_month>9?standard_month:"0"+standard_month)+"-"+(daystr.length()>1?daystr:"0"+daystr);
			// Each cell of the shown month queries queryISNOTHOLIDAY with its date: "1" shows 休 in
			// sunday_txt, "2" shows 班 in title0, and anything else clears the text. A result other
			// than "1" makes the query run a second time.
			if (da.get("isMonth").equals("1")) {
				if (App.getDBcApplication().queryISNOTHOLIDAY(time).equals("1")) {
					fractionText.setText("休");
					fractionText.setTextColor(getResources().getColor(R.color.sunday_txt));
				}else if (App.getDBcApplication().queryISNOTHOLIDAY(time).equals("2")) {
					fractionText.setText("班");
					fractionText.setTextColor(getResources().getColor(R.color.title0));
				}else {
					fractionText.setText("");
				}
			}
			
			/**是否显示分数*/
			if (!da.get("isMonth").equals("1")) {
				// Cells of other months keep their slot but hide all three texts, and their clicks
				// are ignored through the calendar_index tag.
				conutText.setVisibility(View.GONE);
				fractionText.setVisibility(View.GONE);
				lunarText.setVisibility(View.GONE);
			}
			conutText.setText(daystr);
			lunarText.setText(da.get("lunar"));

			// Two tags per cell: the plain tag holds the day text, the calendar_index tag holds
			// "1" for the shown month and "0" otherwise.
			bg.setTag(daystr);
			
			bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The date is built from standard_year and standard_month at click time. Today
					// is set so the next redraw highlights it, and what 9 carries the quoted date
					// followed by a second label line.
					String daystr=v.getTag().toString();//日期
					if ("1".equals(v.getTag(R.id.calendar_index).toString())) {	
						String time=standard_year+"-"+(standard_month>9?standard_month:"0"+standard_month)+"-"+(Integer.parseInt(daystr)>9?daystr:"0"+daystr);
						Message msg = new Message();
						msg.what = 9;
						msg.obj = "\""+time+"\""+"\n设置日期";
						Today = time;
						handlerrili.sendMessage(msg);
					}
					
				}
			});
			
			// Example: cells 0 to 5 join the current row, and cell 6 closes it because 7 % 7 == 0;
			// a new row then starts with cell 7.
			if ((i+1)%7!=0) {
				layoutsub.addView(view,mLayoutParamss);
			}else {
			    if (i!=0) {
			    	 layoutsub.addView(view,mLayoutParamss);
			    	 dataLinear.addView(layoutsub,mLayoutParamss);
			    	 layoutsub=new LinearLayout(this);
				}
			}
		}
	  	}
	/**
	 * 判断是星期几
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	private int calWeek(int year, int month,int date) 
	   { 
	     // Months 1 and 2 are counted as months 13 and 14 of the previous year, as the formula
	     // needs. The + 1 and the fold of 7 to 0 give 0 for Sunday, 1 for Monday and up to 6 for
	     // Saturday; a 1st falling on a Monday yields 1, so GenData prepends one day.
	     int weekdays = 0; 
	     if (month == 1 || month == 2) 
	     { 
	       month += 12; 
	       year--; 
	     } 
	     
	     weekdays = (date + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;  
	     if (weekdays == 7) 
	     { 
	       weekdays = 0; 
	     } 
	     return weekdays; 
	   }
	
	
	
	/**
	 * 判断是否是闰年
	 * @param y
	 */
	public void calLeapYear(int y){
		// Divisible by 100 needs divisibility by 400, otherwise by 4. Example: y = 300 is not
		// leap, y = 400 is, y = 8 is.
		if(y%100==0){
			if(y%400==0){
				isLeap=true;
			}else {
				isLeap=false;
			}
		}else {
			if(y%4==0){
				isLeap=true;
			}else {
				isLeap=false;
			}
		}
	}
	/**
	 * 初始化提前时间
	 * @param beforeTexts
	 * @param beforeMapList
	 */
	private void initBeforeDiaLog(TextView beforeTexts, final Map<String, String> beforeMapList, String time) {
		// Bottom reminder dialog at full display width. The time argument is passed to
		// MyBeforeOnClick as its beforeType label, which decides the preselected entry.
		final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_naozhongtiqian2, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);			
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();

		new MyBeforeOnClick(dialog, view, beforeTexts,beforeMapList, time);
				
	}
	private void initMap(){
		// Makes only indexti true among keys 1 to 8; key 0, the on-time entry, keeps whatever the
		// caller set. With indexti 0 all eight become false.
		for (int i=1;i<9;i++){
			if (i==indexti){
				map.put(i,true);
			}else {
				map.put(i,false);
			}
		}
	}
	private void initMap1(){
		// Clears the advance entries 1 to 8 before a new one is chosen; key 0 is untouched.
		for (int i=1;i<9;i++){
				map.put(i,false);
		}
	}

	 /**
	  * Grid of reminder options taken from a string array. Selection lives in the activity's map
	  * rather than in the adapter, and each click writes the resulting alarm mode and advance
	  * minutes to the row at once.
	  */
	 public class GridBeforeAdapter extends BaseAdapter {
			private String[] beforeTime;
			private Context context;
			private int height;
			private int lastIndex;
			TextView tixing;
			Map<String, String> mMap;
			String str = "一次提醒";

			/**
			 * initMap runs in the constructor, so indexti must already be set when the adapter is
			 * built.
			 */
			public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex,TextView tixing,Map<String, String> mMap) {
				this.context = context;
				this.beforeTime = beforeTime;
				this.height = height;
				this.lastIndex = lastIndex;
				this.tixing = tixing;
				this.mMap = mMap;
				initMap();
			}

			public int getCount() {
				return beforeTime.length;
			}

			public Object getItem(int position) {
				return beforeTime[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public String[] getBeforeTime() {
				return beforeTime;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewWapper wapper = null;
				if (null == convertView) {
					convertView = LayoutInflater.from(CommonSearchTagActivity.this).inflate(R.layout.adapter_grid_before_item, null);
					wapper = new ViewWapper(convertView);
					convertView.setTag(wapper);
				} else {
					wapper = (ViewWapper) convertView.getTag();
				}
				// Every cell is forced to the given height in pixels; MyBeforeOnClick passes 80dp.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				LinearLayout beforLL = wapper.getBeforLL();
				beforLL.setLayoutParams(param);
				TextView before_tv = wapper.getBeforTime();
				TextView before = wapper.getBeforState();
				final String txt = beforeTime[position];
				// str becomes 准时提醒 on the first getView and stays so. An item equal to it is shown
				// whole; every other item must contain "-" and is split into its time and state
				// parts.
				if (str.equals("一次提醒")) {
					str = "准时提醒";
				}
				if (txt.equals(str)) {
					before_tv.setText(txt);
					before_tv.setTextSize(15);
				} else {
					before_tv.setText(txt.split("-")[0]);
					before.setText(txt.split("-")[1]);
				}
				beforLL.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Position 0 toggles on its own. Another position toggles when tapped
						// again (lastIndex); otherwise every advance entry is cleared and this one
						// set, so at most one advance entry stays on.
						if (0 == position) {//准时提醒
							if (map.get(0)) {
								map.put(position, false);
							} else {
								map.put(position, true);
							}
						} else {
							if (position == lastIndex) {
								if (map.get(position)) {
									map.put(position, false);
								} else {
									map.put(position, true);
								}
							} else {
								initMap1();
								map.put(position, true);
								
							}
							lastIndex = position;
						}
						
						adapterti.notifyDataSetChanged();
						
						int  tiqianTime =0;//提前分钟数
						if (map.get(0)) {
						} 
						// Minutes before the entry for the first advance entry that is on, and 0
						// when none is. Example: index 6 gives 24 * 60 = 1440.
						if (map.get(1)) {
							tiqianTime = 5;
						} else if (map.get(2)) {
							tiqianTime = 15;
						} else if (map.get(3)) {
							tiqianTime = 30;
						} else if (map.get(4)) {
							tiqianTime = 60;
						} else if (map.get(5)) {
							tiqianTime = 120;
						} else if (map.get(6)) {
							tiqianTime = 24 * 60;
						} else if (map.get(7)) {
							tiqianTime = 24 * 60 * 2;
						} else if (map.get(8)) {
							tiqianTime = 24 * 60 * 7;
						}
						int dianjichouceng= 0;
						// Counts selected entries over the whole array; the map needs a Boolean
						// for every index, since unboxing a missing one would throw.
						for (int i = 0; i < beforeTime.length; i++) {
							if (map.get(i)) {
								dianjichouceng += 1;
							}
						}
						if (dianjichouceng == 1) {
							tixingcishu_tv.setText("一次提醒");
						} else if(dianjichouceng == 2){
							tixingcishu_tv.setText("两次提醒");
						} 
						
						// Mode written: "1" for on-time only, "2" for advance only, "3" for both,
						// with the advance minutes. Example: with on-time on, tapping index 3
						// counts 2 and writes mode 3 with 30; tapping index 3 again counts 1 and
						// writes mode 1 with 0. With nothing selected, no write happens.
						if (0 == position) {//准时提醒
							if (map.get(0)) {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "1");
									mMap.put("schBeforeTime", "0");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
								} else if (dianjichouceng ==2){
									mMap.put("schIsAlarm", "3");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 3);
								}
							} else {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "2");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 2);
								}
							}
						} else {
							if (map.get(position)) {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "2");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 2);
								} else if (dianjichouceng == 2) {
									mMap.put("schIsAlarm", "3");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 3);
								}
							} else {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "1");
									mMap.put("schBeforeTime", "0");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
								}
							}
						}
				        // The reload and alarm rewrite follow every tap, whether or not a write
				        // happened above.
				        loaddata(search_type); //刷新数据
				        QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
					}});
				//统计选中的提醒个数
				int dianjicishu = 0;
				// Counted again while rendering to set the dialog label and isAlarm, which
				// MyBeforeOnClick reads the next time it opens.
				for (int i = 0; i < beforeTime.length; i++) {
					if (map.get(i)) {
						dianjicishu += 1;
					}
				}
				
				
				if (position == 0) {
					if (map.get(position)) {
						beforLL.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
						before_tv.setTextColor(getResources().getColor(R.color.white));
					} else {
						beforLL.setBackgroundColor(getResources().getColor(R.color.choosedate));
						before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
					}
				} else {
					if (map.get(position)) {
						beforLL.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
						before_tv.setTextColor(getResources().getColor(R.color.white));
						before.setTextColor(getResources().getColor(R.color.white));
					} else {
						beforLL.setBackgroundColor(getResources().getColor(R.color.choosedate));
						before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
						before.setTextColor(getResources().getColor(R.color.gongkai_txt));
					}
				}
				
				String time = "";
				if ("全天".equals(mMap.get("schTime"))) {
					time = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "allTime", "08:58");
				} else {
					time = mMap.get("schTime");
				}
				
				if (dianjicishu == 1) {
					ll.setVisibility(View.VISIBLE);
					if (map.get(0)) {
						tixing.setText("\"一次提醒\"");
						isAlarm = 1;
					} else {
						tixing.setText("\"一次提醒\"");
						isAlarm = 2;
					}
				} else if (dianjicishu == 2){
					ll.setVisibility(View.VISIBLE);
					isAlarm = 3;
					tixing.setText("\"两次提醒\"");
				} else {
					// When nothing is selected, rendering turns the on-time entry back on in the
					// map without a database write, so the next count sees at least one entry.
					map.put(0, true);
					ll.setVisibility(View.VISIBLE);
					tixing.setText("\"一次提醒\"");
				}
				return convertView;
			}

			/**
			 * Holder that looks each child up once per row view and caches it for later getView
			 * calls.
			 */
			class ViewWapper {
				private TextView before_tv;
				private TextView before_state;
				private LinearLayout before_ll;
				private View view;

				private ViewWapper(View convertView) {
					view = convertView;
				}

				private LinearLayout getBeforLL() {
					if (null == before_ll) {
						before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
					}
					return before_ll;
				}

				private TextView getBeforTime() {
					if (null == before_tv) {
						before_tv = (TextView) view.findViewById(R.id.before_tv);
					}
					return before_tv;
				}

				private TextView getBeforState() {
					if (null == before_state) {
						before_state = (TextView) view.findViewById(R.id.before_state);
					}
					return before_state;
				}
			}
		}

	/**
	 * Wires the reminder dialog: initview binds the dialog's views, including the activity fields
	 * ll and tixingcishu_tv that the grid adapter writes, and initdata preselects entries and
	 * builds the adapter. The constructor calls them in that order because getView uses ll.
	 */
	class MyBeforeOnClick implements android.view.View.OnClickListener {
		private LinearLayout detail_close;
		private Dialog dialog;
		private View view;
		private GridView before_gridview;
		private String[] befStrings;
		int height;
		private TextView tixing_tv;
		private String beforeType;
		Map<String, String> mMap;
		boolean beforeFag;

		public MyBeforeOnClick(Dialog dialog, View view, TextView tixing_tv,Map<String, String> mMap,String beforeType) {
			this.dialog = dialog;
			this.view = view;
			this.mMap = mMap;
			this.tixing_tv = tixing_tv;
			this.beforeType = beforeType;
			initview();
			initdata();
		}

		private void initview() {
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			ll = (LinearLayout) view.findViewById(R.id.ll);
			tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
			before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			height = Utils.dipTopx(CommonSearchTagActivity.this, 80);
			befStrings = getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("一次提醒");
			detail_close.setOnClickListener(this);
			
		}

		private void initdata() {
			// A row without a schID counts as new, and on-time starts selected. The beforeType
			// labels map to indexes 0 to 8; a 准时提醒 prefix followed by a newline selects the same
			// advance index, since on-time is on anyway. An unknown label keeps the previous
			// indexti.
			if (("".equals(mMap.get("schID"))) || (null == mMap.get("schID"))) {//添加数据 
				map.put(0, true);
				if (beforeType.equals("准时提醒")) {
					indexti = 0;
				} else if (beforeType.equals("提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("提前1周")) {
					indexti = 8;
				} else if (beforeType.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}
				map.put(indexti, true);
				adapterti = new GridBeforeAdapter(CommonSearchTagActivity.this, befStrings, height, indexti,tixing_tv,mMap);
				before_gridview.setAdapter(adapterti);
			} else {//修改数据 
				//准时提醒只在一次准时提醒或两次提醒时选中
				if (1 != isAlarm && 3 != isAlarm) {
					// isAlarm is the value left by the last render of a reminder grid, not a value
					// read from mMap.
					map.put(0, false);
				} else {
					map.put(0, true);
				}
				if (isAlarm == 3) {
					tixingcishu_tv.setText("两次提醒");
				} else {
					tixingcishu_tv.setText("一次提醒");
				}
				if (beforeType.equals("准时提醒")) {
					indexti = 0;
				} else if (beforeType.equals("提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("提前1周")) {
					indexti = 8;
				} else if (beforeType.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}
				// The entry is set before the adapter, whose constructor then runs initMap,
				// keeping only indexti on among keys 1 to 8.
				map.put(indexti, true);
				adapterti = new GridBeforeAdapter(CommonSearchTagActivity.this, befStrings, height, indexti,tixing_tv,mMap);
				before_gridview.setAdapter(adapterti);
		}
		}
		

		@Override
		public void onClick(View v) {
			Animation animationRight = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
			Animation animation = new TranslateAnimation(view.getWidth(), 0, 0, 0);
			animationRight.setDuration(400);
			animation.setDuration(400);
			switch (v.getId()) {
			// Only the close button is registered with this listener.
			case R.id.detail_close:
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Clock-face time picker: twelve hour labels on a 90dp circle, twelve minute labels in steps
	 * of 5 on a 140dp circle, and an AM/PM switch. Each hour, minute or AM/PM click rebuilds the
	 * time from chooseHour, chooseMinute and grState and writes it to the row at once.
	 */
	class MyClick implements View.OnClickListener {
		private Dialog dialog;
		private Calendar calendar;
		private TextView time_tv;
		private TextView tv_clock_state;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private TextView dialog_tv_state1;
		private RelativeLayout date_re;
		private LinearLayout state_ll;
		private LinearLayout ll_clock;
		private TextView tv_gt;
		private int width;
		private int centerX;
		private int centerY;
		/**
		 * Label counters for initHour (12 down to 1) and initMinutes (0 up to 11, times 5). They
		 * are never reset, so each init method runs once per MyClick.
		 */
		private int hours = 12;
		private int minutes = 0;
		private int lastMinutes;
		private String chooseHour;
		private String chooseMinute;
		private int grState;//0:上午 1:下午
		String time ;
		Map<String,String> mMap;
		private MyClick(Dialog dialog,View view,TextView time_tv,Map<String,String> map) {
			this.dialog = dialog;
			this.time_tv = time_tv;
			mMap = map ;
			time= map.get("schTime");
			//		获取当前时间
			calendar = Calendar.getInstance();
			// All-day rows start from the all-day time in preferences, 08:58 when unset; other
			// rows parse schTime as HH:mm, which must hold two integer parts.
			if( "全天".equals(time)) {

				String allTime= sharedPrefUtil.getString(CommonSearchTagActivity.this,"userFile","allTime","08:58");
				String[] temp = allTime.split(":");
				//设置时间
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temp[0]));
				calendar.set(Calendar.MINUTE, Integer.parseInt(temp[1]));
			}else{
				String[] temp = time.split(":");
				//设置时间
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temp[0]));
				calendar.set(Calendar.MINUTE, Integer.parseInt(temp[1]));
			}
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) view.findViewById(R.id.dialog_tv_state1);
			state_ll = (LinearLayout) view.findViewById(R.id.state_ll);
			state_ll.setOnClickListener( this);

			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			//将时间置为空
			tv_clock_state.setOnClickListener( this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener( this);

			view.findViewById(R.id.tv_gt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialogMorningTimeOnClick(time_tv, mMap);
				}
			});

			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);


//		获取屏幕宽度

			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			// centerX is half the display width less 16dp; centerY is the same value less half of
			// a 40dp circle.
			int circleWidth = Utils.dipTopx(CommonSearchTagActivity.this, 40);
			int radius = circleWidth / 2;
//		设置圆心位置
			centerX = width / 2 - Utils.dipTopx(CommonSearchTagActivity.this, 16);
			centerY = (width / 2 - Utils.dipTopx(CommonSearchTagActivity.this, 16)) - radius;

//			初始化
			initclockValue();
			// initHour and initMinutes also set chooseHour and chooseMinute, which every click
			// handler parses, so both must run before any click.
			initHour();
			initMinutes();
			// grState starts from the parsed time, so 15:30 starts on PM, and the matching
			// half-day label is enlarged.
			grState=calendar.get(Calendar.AM_PM);
			if (grState == Calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = Calendar.PM;
				calendar.set(Calendar.AM_PM, grState);
			}  else if (grState == Calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = Calendar.AM;
				calendar.set(Calendar.AM_PM, grState);
			}
		}

		//初始化时间
		private void initclockValue() {
			// Prefixes 凌晨 for times from 00:00 to 06:59: the first hour digit must be "0" and the
			// second 0 to 6. Example: "05:30" becomes "凌晨 05:30", "07:10" stays as it is.
			tv_clock_time.setText(time);
			String hour = time.split(":")[0].substring(0, 1);
			String hourMinute = time.split(":")[0].substring(1, time.split(":")[0].length());
			if (hour.equals("0")) {
				if (Integer.valueOf(hourMinute) >= 0 && Integer.valueOf(hourMinute) <= 6) {
					tv_clock_time.setText("凌晨 "+time);
				}
			}
		}


		/**
		 * 初始化钟表的小时
		 */
		@SuppressLint("RtlHardcoded")
		private void initHour() {
			// Calendar.HOUR is 0 to 11; 0 is shown as 12 so that it matches one of the dial
			// labels.
			int hour = calendar.get(Calendar.HOUR);
			if(hour==0){
				hour=12;
			}
			TextView tv;
			int width = Utils.dipTopx(CommonSearchTagActivity.this, 90);
			for (int i = 12; i >= 1; i--) {
				// Label i sits at angle i × 30°, clockwise from the top: x is the vertical offset
				// and y the horizontal one. Example: i = 12 gives cos 1 and sin about 0, straight
				// above the centre; i = 3 gives cos about 0 and sin 1, to the right.
				int x = (int) (width * Math.cos((Math.PI / 6) * i));
				int y = (int) (width * Math.sin((Math.PI / 6) * i));
				int premiumX = centerX + y;
				int premiumY = centerY - x;
				// hours equals i here, since both count down from 12; the label is zero-padded.
				String time = hours < 10 ? "0" + hours : "" + hours;

				tv = new TextView(CommonSearchTagActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				tv.setTag(i);
				// 添加点击事件
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						// the dial shows 12 for hour 0 of the half day
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String showHour;
						String showMinute;
						// The shown time is always 24-hour, taken from HOUR_OF_DAY after HOUR and
						// AM_PM are set. Example: dial 3 with PM and minute 30 gives 15:30; dial
						// 12 with AM gives 00 and the 凌晨 prefix.
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							showHour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							showHour = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}

						if (calendar.get(Calendar.MINUTE) < 10) {
							showMinute = "0" + calendar.get(Calendar.MINUTE);
						} else {
							showMinute = "" + calendar.get(Calendar.MINUTE);
						}

						String showHour1 = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6) {
							showHour1 = "凌晨";
						} else {
							showHour1 = "";
						}
						time_tv.setText("\"" + showHour + ":" + showMinute+"\""+ "\n"+"设置时间");
						tv_clock_time.setText(showHour1+showHour+":"+showMinute);
						// A set time is written with flag 1; the all-day button and the checked
						// toggle in TimeOnClick write 0.
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),showHour+":"+showMinute,1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}

						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);

					}
				});
				// Preselection: chooseHour takes the padded label of the current hour, for example
				// "09".
				if (hour == i) {
					chooseHour = time;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				}else{
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				Animation anim = animTranslate(centerX, centerY, premiumX,
						premiumY, tv, 200);
				tv.setAnimation(anim);
				hours--;
			}
		}

		/**
		 * 初始化钟表的分钟
		 */
		@SuppressLint("RtlHardcoded")
		private void initMinutes() {
			int currentMinute = calendar.get(Calendar.MINUTE);

			// Rounds down to a multiple of 5 so that exactly one label matches and chooseMinute
			// gets set: 58 becomes 55, 7 becomes 5.
			if (currentMinute % 5 != 0) {
				currentMinute = currentMinute / 5 * 5;
			}

			TextView tv;
			int width = Utils.dipTopx(CommonSearchTagActivity.this, 140);
			for (int i = 0; i < 12; i++) {
				// Same angle scheme as the hours, with i starting at 0, so 00 sits at the top and
				// 15 at the right.
				int x = (int) (width * Math.cos((Math.PI / 6) * i));
				int y = (int) (width * Math.sin((Math.PI / 6) * i));
				int premiumX = centerX + y;
				int premiumY = centerY - x;
				String time = "";
				if ((minutes * 5) < 10) {
					time = "0" + minutes * 5;
				} else {
					time = "" + minutes * 5;
				}
				tv = new TextView(CommonSearchTagActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				tv.setTag(time);
				// 添加点击事件
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// chageMinutes must run before lastMinutes changes: it clears the
						// highlight at the old index and sets it at label / 5, so 35 gives index
						// 7.
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;

						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String showHour;
						String showMinute;
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							showHour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							showHour = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}

						if (calendar.get(Calendar.MINUTE) < 10) {
							showMinute = "0" + calendar.get(Calendar.MINUTE);
						} else {
							showMinute = "" + calendar.get(Calendar.MINUTE);
						}

						String showHour1 = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6) {
							showHour1 = "凌晨";
						} else {
							showHour1 = "";
						}
						time_tv.setText("\"" + showHour + ":" + showMinute+"\""+ "\n"+"设置时间");
						tv_clock_time.setText(showHour1+showHour+":"+showMinute);
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),showHour+":"+showMinute,1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}

						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);

					}
				});
				if (currentMinute == Integer.parseInt(time)) {
					chooseMinute = time;
					lastMinutes = i;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				}else{
					tv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tv);
				Animation anim = animTranslate(centerX, centerY, premiumX,
						premiumY, tv, 200);
				tv.setAnimation(anim);
				minutes++;
			}
		}

		/**
		 * 切换小时
		 *
		 * @param hour
		 */
		private void chageHour(int hour) {
			// Highlights the child whose tag equals the hour and clears every other one.
			TextView childAt;
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				childAt = (TextView) rela_hour.getChildAt(i);
				if (hour == Integer.parseInt(childAt.getTag().toString())) {
					childAt.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					childAt.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * 切换分钟
		 *
		 * @param minute
		 */
		private void chageMinutes(int minute) {
			// Relies on the minute children being in label order, so index 7 holds the 35 label.
			TextView jfChild = (TextView) rela_minutes.getChildAt(lastMinutes);
			jfChild.setBackgroundDrawable(null);
			TextView xjChild = (TextView) rela_minutes.getChildAt(minute);
			xjChild.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			// ll_clock clicks are consumed without any action.
			switch (v.getId()) {
				case R.id.ll_clock:
					break;
				case R.id.tv_clock_state://全天
					time_tv.setText("\"全天\"\n设置时间");
					dialog.dismiss();

					// All-day keeps the stored schTime and writes flag 0.
					App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),mMap.get("schTime"),0);
					if(!mMap.get("schRepeatID").equals("0")){
						App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
					}
					loaddata(search_type);
					QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
					PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
					break;
				case R.id.state_ll://上午或下午

					// Switches the half day: the enlarged label moves to the other half and
					// calendar's AM_PM flips while hour and minute stay. Example: 09:15 AM becomes
					// 21:15.
					calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
					calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
					if (grState == Calendar.AM) {
						dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
						dialog_tv_state1.setTextSize(30);
						dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
						dialog_tv_state.setTextSize(14);
						grState = Calendar.PM;
						calendar.set(Calendar.AM_PM, grState);
					} else if (grState == Calendar.PM) {
						dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
						dialog_tv_state.setTextSize(30);
						dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
						dialog_tv_state1.setTextSize(14);
						grState = Calendar.AM;
						calendar.set(Calendar.AM_PM, grState);
					}
					String showHour;
					String showMinute;
					if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
						showHour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
					} else {
						showHour = "" + calendar.get(Calendar.HOUR_OF_DAY);
					}

					if (calendar.get(Calendar.MINUTE) < 10) {
						showMinute = "0" + calendar.get(Calendar.MINUTE);
					} else {
						showMinute = "" + calendar.get(Calendar.MINUTE);
					}

					String showHour1 = "";
					if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6) {
						showHour1 = "凌晨";
					} else {
						showHour1 = "";
					}

					time_tv.setText("\"" + showHour + ":" + showMinute+"\""+ "\n"+"设置时间");
					tv_clock_time.setText(showHour1+showHour+":"+showMinute);

					App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),showHour+":"+showMinute,1);
					if(!mMap.get("schRepeatID").equals("0")){
						App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
					}

					loaddata(search_type);
					QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
					PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
					break;
				default:
					dialog.dismiss();
					break;
			}
		}
	}

	/**
	 * Wheel picker with 24 hours and 60 minutes. Every wheel selection and every toggle change
	 * writes to the row at once, and timeSet holds the last time written.
	 */
	class TimeOnClick {
		private String timeSet = "";
		CycleWheelView hour_cy,min_cy;
		String hour;
		Map<String,String> mMap;
		String minute;
		private Dialog dialog;
		private View view;
		ToggleButton toggleButton;
		private TextView time_tv;

		@SuppressLint("NewApi")
		public TimeOnClick(Dialog dialog, View view, TextView time_tv, Map<String,String> mMap) {
			this.dialog = dialog;
			this.view = view;
			this.time_tv = time_tv;
			this.mMap = mMap;
			timeSet = mMap.get("schTime");
			initview();
			initdata();
		}
		
		private void initview() {
			hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
			min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
			toggleButton = (ToggleButton) view.findViewById(R.id.toggle);
			// The toggle starts checked when schDisplayTime is "0".
			if(mMap.get("schDisplayTime").equals("0")){
				toggleButton.setChecked(true);
			}else{
				toggleButton.setChecked(false);
			}
			toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button,boolean isChecked) {
					// Checked writes the stored schTime with flag 0; unchecked writes timeSet with
					// flag 1. Both first store getLocalId(-1, "ScheduleTable", "schID") under
					// schID in preferences and finish with reload, alarms and widget refresh.
					if(isChecked){
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"),0);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
					}else{
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet,1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
					}
				}
			});
		}

		private void initdata() {
			// Expects timeSet as HH:mm. Example: "07:45" gives hour 7 and minute 45; since the
			// lists hold 00 to 23 and 00 to 59, each index equals its value.
			int hour_s = Integer.parseInt(timeSet.split(":")[0]);
			int minute_s = Integer.parseInt(timeSet.split(":")[1]);
			
			hour = hour_s + "";
			minute = minute_s + "";
			List<String> hourlist = new ArrayList<String>();
			List<String> minutelist = new ArrayList<String>();
			for (int i = 0; i < 24; i++) {
				hourlist.add(i < 10?("0"+i):"" + i);
			}
			for (int i = 0; i < 60; i++) {
				minutelist.add(i < 10?("0"+i):"" + i);
			}
			
			int hour_index = 0;
			for (int i = 0; i < hourlist.size(); i++) {
				if(hour_s == Integer.parseInt(hourlist.get(i))){
					hour_index = i;
				}
			}
			
			int minute_index =0;
			for (int i = 0; i < minutelist.size(); i++) {
				if(minute_s == Integer.parseInt(minutelist.get(i))){
					minute_index = i;
				}
			}
			
			hour_cy.setLabels(hourlist);
			try {
				hour_cy.setWheelSize(5);
			} catch (CycleWheelView.CycleWheelViewException e) {
				e.printStackTrace();
			}
			hour_cy.setCycleEnable(true);
			hour_cy.setSelection(hour_index);
			hour_cy.setAlphaGradual(0.6f);
			hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
			hour_cy.setSolid(Color.WHITE, Color.WHITE);
			hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
			hour_cy.setLabelSelectColor(Color.BLACK);
			hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
				@Override
				public void onItemSelected(int position, String label) {
					// 小时的选择监听，label为小时
						hour = Integer.parseInt(label) < 10?("0"+Integer.parseInt(label)):label;
						// The minute is re-padded too, since it may still hold the unpadded form
						// stored by initdata: "5" becomes "05".
						minute = Integer.parseInt(minute) < 10?("0"+Integer.parseInt(minute)):minute;
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						// A changed time unchecks the toggle. That fires the toggle listener,
						// which writes the previous timeSet with flag 1 before the new time is
						// written below, also with flag 1.
						if(!timeSet.equals(hour + ":" + minute)){
							toggleButton.setChecked(false);
						}
						timeSet = hour + ":" + minute;
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet,toggleButton.isChecked()?0:1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
				}
			});
			
			min_cy.setLabels(minutelist);
			try {
				min_cy.setWheelSize(5);
			} catch (CycleWheelView.CycleWheelViewException e) {
				e.printStackTrace();
			}
			min_cy.setCycleEnable(true);
			min_cy.setSelection(minute_index);
			min_cy.setAlphaGradual(0.6f);
			min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
			min_cy.setSolid(Color.WHITE, Color.WHITE);
			min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
			min_cy.setLabelSelectColor(Color.BLACK);
			min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
				@Override
				public void onItemSelected(int position, String label) {
					// 分钟的选择监听，label为分钟
						hour = Integer.parseInt(hour) < 10?("0"+Integer.parseInt(hour)):hour;
						// Same flow as the hour wheel, with the hour re-padded and the minute
						// taken from the label.
						minute = Integer.parseInt(label) < 10?("0"+Integer.parseInt(label)):label;
						int id = App.getDBcApplication().getLocalId(-1,"ScheduleTable","schID");
						sharedPrefUtil.putString(CommonSearchTagActivity.this,"userFile","schID",id+"");
						if(!timeSet.equals(hour + ":" + minute)){
							toggleButton.setChecked(false);
						}
						timeSet = hour + ":" + minute;
						App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet,toggleButton.isChecked()?0:1);
						if(!mMap.get("schRepeatID").equals("0")){
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						loaddata(search_type);
						QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
						PreUtils.RefreshAppWidget(CommonSearchTagActivity.this);
				}
			});
			
		}
	}
}
