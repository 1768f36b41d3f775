/*
 * Edits one checklist note: an optional title field above a column of item rows, each an EditTextC
 * with a style marker (tick box, dot, number, three-state button or none) plus swipe and more
 * menus. init reads the note key and settings from the Intent, loads or creates the items through
 * App.getDBcApplication(), and builds one row per entry of list; list stays index-aligned with the
 * rows in mEditTextList, and onFouns names the focused row. Edits, reorders, ticks and style
 * changes go to the local store as they happen. onBackPressed writes the row texts back and drops
 * empty items. Side features upload a header image, share the note and add schedule entries
 * through a month calendar.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.lcf.refreshlibrary.ILoadingLayout;
import com.lcf.refreshlibrary.PullToRefreshBase;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.view.ScrollLinearLayout;
import com.lorberia.schedule.widget.SwipeLinearLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import com.lorberia.schedule.CommonDialog.NoteEditRightMenuDialog;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import java.io.Serializable;
import java.util.Date;
import android.graphics.Rect;
import android.widget.CompoundButton;
import com.lorberia.schedule.CommonDialog.CalenderNoteDialog;
import com.lorberia.schedule.CommonDialog.NoteEditChildMenuDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.cutimage.Crop;
import com.lorberia.schedule.service.DownImageService;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RxPhotoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import android.os.AsyncTask;
import org.json.JSONArray;
import org.json.JSONObject;
import com.lorberia.schedule.service.NoteService;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lidroid.xutils.exception.HttpException;
import com.lorberia.schedule.bean.qd606.UploadImageBean;
import com.lorberia.schedule.utils.AfterPermissionGranted;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.ReadTextContentXml;
import com.lorberia.schedule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * 清单详情
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    // Request code for the storage-permission request made in checkPhonePermission; the same value
    // is named in that method's AfterPermissionGranted annotation.
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    // Static, so every instance of this activity shares it. It is set true below API 23, when the
    // permission is already held, or when a permission result grants it. setHeaderImage reads it
    // right after calling checkPhonePermission, so while a request is still pending the previous
    // value decides what happens.
    static boolean autoFag;

    // Holds the item rows. Child i is the row for list.get(i), and most methods index both with
    // the same number, so any insert or removal must change both.
    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;

    // Month label inside the calendar dialog, looked up by initRiliDiaLog. GenData writes to it,
    // so GenData may only run after that dialog has been built.
    private TextView title;
    // Sort button; onClick copies the row texts into list and opens QDpxActivity with request code
    // 603.
    @ViewResId(id = R.id.px)
    private TextView px;
    // Style button; opens the bottom sheet handled by alterstyleDialogOnClick.
    @ViewResId(id = R.id.sty)
    private TextView sty;
    // Paste button; runs copyItem on the clipboard text.
    @ViewResId(id = R.id.copy)
    private TextView copy;
    // Preview button; opens QDFXDetailActivity with request code 602, and on return the rows are
    // reloaded from the store.
    @ViewResId(id = R.id.yl)
    private TextView yl;

    // Opens NoteEditRightMenuDialog, whose callbacks handle the title, image, sharing, copying and
    // schedule actions.
    @ViewResId(id = R.id.my_friend_ll_right)
    private RelativeLayout my_friend_ll_right;
    // Marker whose visibility onResume sets from the stored other1 flag of this note.
    @ViewResId(id = R.id.guoqi_img)
    private ImageView guoqi_img;
    // Pull-to-refresh wrapper around the rows. titleEd enables pulling only while the title is
    // hidden, and a completed pull shows the title field.
    @ViewResId(id = R.id.scrollview)
    private PullToRefreshScrollView scrollview;
    // Grid container of the calendar dialog; it is set in initRiliDiaLog and receives handlerrili.
    MyLinearLayout dataLinear;
    // Title field above the rows. While it is shown, its watcher copies every change into Title,
    // into the store and into every item.
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    // Bottom toolbar. Each row's layout listener hides it while the visible window frame is much
    // shorter than the root view.
    @ViewResId(id = R.id.bottom_ll)
    private ScrollLinearLayout bottom_ll;
    // Divider under the title area; it is hidden while a header image is shown.
    @ViewResId(id = R.id.image_line)
    private View image_line;
    // Hint shown only while the title is hidden and the list can be pulled down.
    @ViewResId(id = R.id.xiala_tishi_tv)
    private TextView xiala_tishi_tv;
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;

    // Header text showing the list counts; it is set in init and by handler message 1.
    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;

    // The activity itself, set in init; dialogs and toasts use it as their Context.
    Context context;
    // Date the calendar grid was opened on, set by GenData when isback is true; to_day also bounds
    // where the current month's trailing days start.
    int to_year, to_month, to_day;
    // Scratch date that GenData moves through while building the grid: it steps back to the
    // previous month, then forward to the shown month and the month after.
    int temp_year, temp_month, temp_day;
    // Month shown by the calendar. The arrows and handlerrili step it with year rollover, and
    // GenData(false, ...) builds the grid around it.
    int standard_year, standard_month, standard_day;
    // Read by SendMessageDetailOnClick: 0 shows the all-day text and uses the stored all-day time.
    // The same value is passed on to the schedule insert and to EditSchActivity.
    int displaytime;
    // Read by SendMessageDetailOnClick to show or hide the postpone badge and to choose the
    // relative-time wording; also passed to the schedule insert.
    int postpone;
    int sourse;
    // Default all-day time read from prefs in init.
    String time;
    // File path of the last cropped header image, sent to upimage.
    String paths;

    // Date string, yyyy-MM-dd, that GenData marks with isToday "1"; it is set only when GenData
    // runs with isback true.
    String today;

    // Input method service, fetched once in init.
    InputMethodManager imm;

    @ViewResId(id = R.id.header_image)
    private ImageView header_image;

    private String mDemoPath;
    private String mOutputPath;

    // Calendar cells built by GenData and drawn by GenView; each map holds day, time, isToday,
    // isMonth, lunar and isHoliday as strings.
    ArrayList<HashMap<String, String>> data;
    // userid comes from prefs in init and must be numeric text, because Integer.valueOf(userid)
    // runs whenever a record is created.
    String userid, ringdesc, ringcode;

    // remark "1" means the title is hidden and "0" that it is shown; remark1 is copied onto a new
    // title record; addcopy picks where pasted lines go ("1" after the last row, anything else at
    // the top); addicon is numeric text copied into each item's lType.
    String remark = "1", remark1 = "0", addcopy = "1", addicon = "0";
    // id is the title record id. A new list gets one below getTiMinId(), and upimage sends it as
    // titleId. openState 1 makes init fetch item states from the server.
    int id = 0, openState = 0;
    // Prefs helper over the "userFile" store, created in init.
    SharedPrefUtil sharedPrefUtil = null;
    // Items of the note in display order. It shares its index space with the rows in
    // mEditTextList.
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();

    // Current title text; an empty string means the note has no title.
    private String Title = "";

    // Taken from the Intent extra qdlistenter, which defaults to true. It chooses between creating
    // a new note and loading one, and it is passed as the last flag to most store calls.
    boolean isNewList = true;
    // stylee picks the row marker: 0 tick box, 1 dot, 2 number, 3 no marker (the em spacer), 4
    // three-state button. type 0 makes init and onBackPressed save nums() through
    // saveCalenderNoteData.
    int stylee = 0, type = -1;
    // other1 comes from the Intent and decides the marker at the start of onResume; remark5 and
    // remark6 are passed on to SelectionFirendActivity.
    String other1 = "0", remark5 = "0", remark6 = "0";
    // Background colours indexed by an item's remark4. setContentColor uses colors[co], so co must
    // be 0 to 5, and any value above 2 also switches the text to white.
    int[] colors = new int[]{R.color.white, R.color.color_m_1, R.color.color_m_2, R.color.color_m_3, R.color.color_m_4, R.color.color_m_5};
    // Key of the note in the store. A new list gets DateUtil.nowTime1() as its key.
    String maxTitleId = "0";
    // Header image name. It is sent with the preview and share actions and copied into each item's
    // imgPath.
    String path = "";
    // User name from prefs; it goes into schedule entries created from the note.
    String name = "";

    // Runs on the main thread. Message 1 redraws the header the same way init does, so a change in
    // tick counts or style shows up after the current event has finished.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; any other message is ignored.
            if (msg.what == 1) {

                if (!isNewList) {
                    // Style 0 shows done/total, style 4 shows the nums() triple, other styles show
                    // the total, and a new list keeps the fixed new-list label.
                    if (stylee == 0) {
                        // Example: items with endstate 1, 0 and 1 give endfou 2, and the header
                        // becomes 清单(2/3).
                        int endfou = 0;
                        for (NoteTitleDetailBean.ListBean listBean : list) {
                            if (listBean.endstate == 1) {
                                endfou++;
                            }
                        }
                        myschedule_title.setText("清单(" + endfou + "/" + list.size() + ")");
                    } else if (stylee == 4) {
                        myschedule_title.setText("清单(" + nums() + ")");
                    } else {
                        myschedule_title.setText("清单(" + list.size() + ")");
                    }
                } else {
                    myschedule_title.setText("新建清单");
                }

            }

        }
    };
    // title1 keeps the text of the first row built with non-empty contents, and istitle1 stops
    // later rows from replacing it. Schedule entries use title1 as their text when Title is empty.
    boolean istitle1 = false;
    String title1 = "";
    // Set by copyItem before each enter call, to 1 when inserting at the top or 2 when appending.
    // enter skips recolouring the row above when it is 1, then resets it to 0.
    int copyi = 0;
    // True while enter runs, so the row watchers ignore the setText of the new row instead of
    // writing it over the item at onFouns.
    boolean isEnter = false;
    // True while the title field has focus or was just typed in. enter then inserts at position 0,
    // and delete does nothing.
    boolean isTitleOnfouns = false;
    // True only during copyItem; focus changes on the rows then hide the keyboard instead of
    // showing it.
    boolean isCopyBottomMenu = false;
    // Every swipe layout created by getListItem, including those of rows removed or rebuilt since.
    // The swipe listener walks this list to call scrollAuto on the others.
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    // Index of the row that NewTextWatcher writes to. A row sets it when its focus changes, and
    // delete sets it before moving text into another row.
    int onFouns = 0;
    // False while px() rebuilds rows and while updateColor recolours a row, so the watchers do not
    // store those programmatic text changes.
    boolean isChildEdit = true;
    // Re-entry guard in NewTextWatcher around its setContentColor call.
    boolean isEd = false;
    // True while a header image path is shown. It hides the divider, and it tells the right menu
    // to offer removal instead of picking an image.
    boolean header_image_flag = false;
    // Text of the row whose more button was tapped last, captured at tap time for the menu
    // callbacks.
    String copymessage = "";
    // Index of that row, also captured at tap time. The swap, colour, move and delete actions act
    // on it later.
    int moreindex = 0;
    final MediaScannerConnection msc = new MediaScannerConnection(mContext,
            new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    msc.scanFile("/sdcard/image.jpg", "image/jpeg");
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    msc.disconnect();
                }
            });
    // Progress dialog shown while upimage waits for the server.
    private ProgressUtil progressUtil = new ProgressUtil();
    // Chooses the delete or upload wording in upimage's progress and failure messages. It is set
    // true before upimage("", "") removes the image, and false before a cropped file is uploaded.
    boolean isDeleteImage = false;
    // Holds the cropped image decoded in onActivityResult; a null result means the file was not a
    // readable image.
    Bitmap bitmap = null;
    // Set by most edits. onBackPressed stores isnotetb "0" in prefs when it is true and "1" when
    // it is false.
    boolean isNOTETB = false;
    // When true, and no delete is running, upimage shows the uploading progress text.
    boolean isNewListUpdate = false;
    // Read by CalHoliday. Entry n is compared with a month*100+day number, and the two entries for
    // each month name that month's two solar terms.
    int[] solartime = new int[25];
    // Set by calLeapYear for the year GenData is about to fill.
    boolean isLeap = false;
    // Set by CalHoliday for 101 only. Each GenData cell reads it into isHoliday and clears it, so
    // the flag never carries over to the next cell.
    boolean isRed = false;
    // Name found by the last CalHoliday call that matched; GenData copies it into the cell's lunar
    // entry.
    String holiday = "";
    // Date string the calendar opens on. initRiliDiaLog copies dateTime into it, and the today
    // button sets today's date. When it is empty, GenData(true, ...) takes the date from Calendar.
    String curDate = "";
    String dateTime = "";
    // Shared layout params with weight 1, used for each calendar cell and each week row in
    // GenView.
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    // Sends the header buttons and the image to onClick. The layout listener on bottom_ll only
    // logs its y position.
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        my_friend_ll_right.setOnClickListener(this);

        copy.setOnClickListener(this);
        px.setOnClickListener(this);
        sty.setOnClickListener(this);
        yl.setOnClickListener(this);
        header_image.setOnClickListener(this);
        bottom_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Log.e("TAG", "" + bottom_ll.getY());
            }
        });
    }

    @Override
    protected void onResume() {
        // The marker is set twice: first from the other1 extra, then from the store's flag for
        // maxTitleId, which decides the final state.
        super.onResume();
        if (other1 != null) {
            if (other1.equals("1")) {
                guoqi_img.setVisibility(View.VISIBLE);
            } else {
                guoqi_img.setVisibility(View.GONE);
            }
        }

        boolean t = App.getDBcApplication().getNoteTitleother1(maxTitleId);
        if (t) {
            guoqi_img.setVisibility(View.VISIBLE);
        } else {
            guoqi_img.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.note_edit_list);
    }

    // Builds the whole editor. The order matters: list is filled before titleEd and loadData run,
    // and titleEd runs first, so with remark "1" the title is blanked in the store and in list
    // before any row is built.
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void init(Bundle bundle) {
        context = this;

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // userid must be numeric text, because Integer.valueOf(userid) parses it below and in
        // insertData and enter.
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        name = sharedPrefUtil.getString(context, "userFile", "userName", "");

        // An Intent without qdlistenter opens a new list, because the extra defaults to true.
        isNewList = getIntent().getBooleanExtra("qdlistenter", true);
        remark1 = getIntent().getStringExtra("remark1");
        type = getIntent().getIntExtra("type", -1);
        other1 = getIntent().getStringExtra("other1");
        if (!isNewList) {
            maxTitleId = getIntent().getStringExtra("titleid");
            id = getIntent().getIntExtra("id", 0);
            Title = getIntent().getStringExtra("title");
            path = getIntent().getStringExtra("path");
            addcopy = getIntent().getStringExtra("copys");
            stylee = getIntent().getIntExtra("styles", 0);
            addicon = getIntent().getStringExtra("ltype");
            remark = getIntent().getStringExtra("remark");
            openState = getIntent().getIntExtra("openState", 0);
            remark5 = getIntent().getStringExtra("remark5");
            remark6 = getIntent().getStringExtra("remark6");
            list.clear();
            // Replaces list with the store's items for this note. The clear() above empties only
            // the previous list object.
            list = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
            showTitleImage(path);
            // A stored note with no items gets one empty item. insertData also adds its row here,
            // but loadData's px() removes all rows and rebuilds them from list afterwards.
            if (list.size() == 0) {
                insertData();
            }
            // openState 1 fetches item states from the server and applies them to the store and
            // the rows.
            if (openState == 1) {
                downNoteState();
            }


            // Copies this note's paste place and icon into prefs; onActivityResult for request 601
            // reads the same keys back after the settings screen.
            sharedPrefUtil.putString(context, "userFile", "addqdcopy", addcopy);
            sharedPrefUtil.putString(context, "userFile", "addqdicon", addicon);
        } else {
            // The key of a new list comes from the current time; the else branch further down sets
            // it again.
            maxTitleId = DateUtil.nowTime1();
        }

        if (!isNewList) {
            // An empty title gets the normal 18 size and the hint colour, and a non-empty one is
            // shown bold at 20.
            if (Title.isEmpty()) {
                editTextC.setTextSize(18);
                editTextC.setTextAppearance(context, R.style.text_style_normal);
                editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            } else {
                editTextC.setText(Title);
                editTextC.setTextSize(20);
                editTextC.setTextAppearance(context, R.style.text_style_bold);
            }
            // Title is cut to 30 characters only after the field has been filled. Example: a
            // 40-character title stays whole in the field, while the caret is placed at 30.
            if (Title.length() > 30) {
                Title = Title.substring(0, 30);
            }
            editTextC.setSelection(Title.length());
            if (list.size() > 0) {
                sharedPrefUtil.putString(context, "userFile", "addqdcopy", addcopy);
                sharedPrefUtil.putString(context, "userFile", "addqdicon", addicon + "");
            }
        } else {
            // A new list writes its title record at once: the key comes from the current time, the
            // id is one below getTiMinId(), the title is empty and the order is 1.
            // updateNoteTitleState then marks it with 1.
            maxTitleId = DateUtil.nowTime1();
            id = App.getDBcApplication().getTiMinId() - 1;
            NoteTitleDetailBean.TDelListBean dataBeanA1 = new NoteTitleDetailBean.TDelListBean();
            dataBeanA1.titleId = maxTitleId;
            // Throws NumberFormatException when userid is not numeric, and nothing here catches
            // it.
            dataBeanA1.uid = Integer.valueOf(userid);
            dataBeanA1.id = id;
            dataBeanA1.styles = 0;
            dataBeanA1.changeTime = DateUtil.nowTime();
            dataBeanA1.createTime = DateUtil.nowTime();
            dataBeanA1.localTimes = DateUtil.nowTime();
            dataBeanA1.ltype = 0;
            dataBeanA1.orderId = 1;
            dataBeanA1.copys = "0";
            dataBeanA1.filed = "0";
            dataBeanA1.titles = Title;
            dataBeanA1.imgPath = path;
            dataBeanA1.imgUrl = "";
            dataBeanA1.nums = "";
            dataBeanA1.shareUrl = "";
            dataBeanA1.remark = "1";
            dataBeanA1.remark1 = remark1;
            dataBeanA1.remark2 = "";
            dataBeanA1.remark3 = "";
            dataBeanA1.pname = "";
            dataBeanA1.puid = 0;
            dataBeanA1.states = 0;
            dataBeanA1.sends = 0;
            dataBeanA1.openState = 0;


            // A new list starts with its title hidden.
            remark = "1";

            App.getDBcApplication().saveNoteTitleData(dataBeanA1);
            App.getDBcApplication().updateNoteTitleState(dataBeanA1.titleId, userid, 1, false);
        }
        // Same header rules as handler message 1, run directly because no row exists yet.
        if (!isNewList) {
            if (stylee == 0) {
                int endfou = 0;
                for (NoteTitleDetailBean.ListBean listBean : list) {
                    if (listBean.endstate == 1) {
                        endfou++;
                    }
                }
                myschedule_title.setText("清单(" + endfou + "/" + list.size() + ")");
            } else if (stylee == 4) {
                myschedule_title.setText("清单(" + nums() + ")");
            } else {
                myschedule_title.setText("清单(" + list.size() + ")");
            }
        } else {
            myschedule_title.setText("新建清单");
        }

        // Blank labels leave only the drawable visible while the list is pulled down.
        ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("");
        endLabels.setReleaseLabel("");
        endLabels.setDrawableVisiable(true);

        // A completed pull stores remark "0" and shows the title field. Pulling is disabled once
        // the title is shown, so only the hidden state can reach this.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                remark = "0";
                App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
                titleEd();
                scrollview.onRefreshComplete();
            }
        });

        // titleEd must run before loadData builds rows; see the note on init.
        titleEd();
        loadData();
        // type 0 stores the current count text for the calendar note as soon as the editor opens.
        if (type == 0) {
            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());
        }
    }

    /**
     * 根据 remark 切换标题输入框：为 "1" 时隐藏标题并允许下拉显示，否则显示可编辑的标题
     */
    private void titleEd() {
        // Hiding the title also sets Title to empty and writes it to the store and to every item,
        // so removing a title deletes its text rather than just hiding it.
        if (remark.equals("1")) {
            editTextC.setVisibility(View.GONE);
            isNOTETB = false;
            isTitleOnfouns = false;

            Title = "";
            editTextC.setText(Title);
            setListTitle(Title);

            // Pulling from the top is possible only while the title is hidden.
            scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            image_line.setVisibility(View.GONE);
            editTextC.setTextSize(18);
            editTextC.setTextAppearance(context, R.style.text_style_normal);
            editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            xiala_tishi_tv.setVisibility(View.VISIBLE);
        } else {
            image_line.setVisibility(View.VISIBLE);
            // A shown header image hides the divider, even while the title is visible.
            if (header_image_flag) {
                image_line.setVisibility(View.GONE);
            }
            xiala_tishi_tv.setVisibility(View.GONE);
            scrollview.setMode(PullToRefreshBase.Mode.DISABLED);

            editTextC.setVisibility(View.VISIBLE);
            // Lets Enter and delete from the title field reach enter() and delete(); with
            // isTitleOnfouns set, enter inserts at row 0 and delete removes nothing.
            editTextC.setEdittextCoutomListener(this);
            editTextC.setFocusable(true);
            editTextC.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change marks the note as edited, copies the text into Title, and
                    // through setListTitle writes it to the store and to every item.
                    isNOTETB = true;
                    isTitleOnfouns = true;
                    Title = s.toString();

                    // The warning fires only when the length reaches 30; this watcher does not cut
                    // longer text itself.
                    if ((s.length() == 30)) {
                        Toast.makeText(context, "标题内容请保持在30个字以内!", Toast.LENGTH_LONG).show();
                    }

                    // A non-empty title is bold at size 20; an empty one returns to the normal
                    // hint style.
                    if (s.length() > 0) {
                        editTextC.setTextSize(20);
                        editTextC.setTextAppearance(context, R.style.text_style_bold);
                    } else {
                        editTextC.setTextSize(18);
                        editTextC.setTextAppearance(context, R.style.text_style_normal);
                        editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
                    }
                    setListTitle(Title);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // isTitleOnfouns follows focus, so an Enter or delete from a row after the
                    // title loses focus acts on that row.
                    isTitleOnfouns = hasFocus;
                }
            });
        }
    }

    private void setListTitle(String title) {
        // Items carry their own copy of the title, which sharetofaxian reads back from the store,
        // so the title record and every item in list get the same text.
        App.getDBcApplication().updateNoteTitle(maxTitleId, userid, title, isNewList);
        Iterator<NoteTitleDetailBean.ListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().titles = title;
        }
    }

    public void setstyle() {
        // Applies stylee to every item in list and in the store, refreshes the header through the
        // handler, and then lets showStyle toggle the marker views of the existing rows, which are
        // not rebuilt.
        for (NoteTitleDetailBean.ListBean dataBeanA1 : list) {
            dataBeanA1.style = stylee;
        }
        App.getDBcApplication().setNoteStyle(maxTitleId, userid, stylee, isNewList);

        isNOTETB = true;
        sendHandler(1);
        showStyle();
    }

    private void sendHandler(int what) {
        // Sending instead of calling defers the header update until the current event has finished
        // on the main thread.
        Message msg1 = new Message();
        msg1.what = what;
        handler.sendMessage(msg1);
    }

    private void loadData() {
        // A new list starts with one empty row. An existing one rebuilds its rows from list
        // through px(), which also rewrites orderIds 1 to n. isNOTETB is then cleared so that
        // loading alone does not count as an edit.
        if (isNewList) {
            insertData();
        } else {
            px();

            isNOTETB = false;
        }
    }

    private void insertData() {
        // Creates one empty item at orderId 1 whose id is one below getMinId(), saves it with
        // state 1, appends it to list and adds its row. The row is built with index 0, which fits
        // only because both callers reach this with an empty list.
        NoteTitleDetailBean.ListBean dataBeanA1 = new NoteTitleDetailBean.ListBean();
        dataBeanA1.titleId = maxTitleId;
        dataBeanA1.uid = Integer.valueOf(userid);
        dataBeanA1.id = App.getDBcApplication().getMinId() - 1;
        dataBeanA1.style = 0;
        dataBeanA1.changetime = DateUtil.nowTime();
        dataBeanA1.createTime = DateUtil.nowTime();
        // addicon must be numeric text, or Integer.valueOf throws.
        dataBeanA1.lType = Integer.valueOf(addicon);
        dataBeanA1.orderId = 1;
        dataBeanA1.endstate = 0;
        dataBeanA1.remark = "";
        dataBeanA1.contents = "";
        dataBeanA1.titles = Title;
        dataBeanA1.imgPath = path;
        dataBeanA1.imgUrl = "";
        dataBeanA1.cpath = "";
        dataBeanA1.curl = "";
        dataBeanA1.nums = "";
        dataBeanA1.shareUrl = "";
        dataBeanA1.remark1 = "";
        dataBeanA1.remark2 = "";
        dataBeanA1.remark3 = "";
        dataBeanA1.remark4 = "";

        App.getDBcApplication().saveNoteDetailData(dataBeanA1);
        App.getDBcApplication().updateNoteTitleDetailState(maxTitleId, dataBeanA1.id, userid, 1, false);

        list.add(dataBeanA1);
        final View listeItem = getListItem(0, dataBeanA1, true);
        mEditTextList.addView(listeItem);
    }


    @Override
    public void onClick(View view) {
        // Routes the header buttons; the right-menu case wires every NoteEditRightMenuDialog
        // callback inline.
        switch (view.getId()) {
            case R.id.copy:
                copyItem();
                break;
            //退出
            case R.id.top_ll_back:
                onBackPressed();
                break;
            case R.id.header_image:
                setHeaderImage();
                break;
            case R.id.yl:// 预览
                // The preview receives the title, key, image, style and user, with the creation
                // time and count read from the stored title record. Request 602 reloads the rows
                // on return.
                Intent intent = new Intent(this, QDFXDetailActivity.class);
                intent.putExtra("title", Title);
                intent.putExtra("titleId", maxTitleId);
                intent.putExtra("path", path);
                intent.putExtra("goodNum", "0");
                intent.putExtra("redNum", "1");
                intent.putExtra("stylee", stylee);
                intent.putExtra("type", 6);
                intent.putExtra("name", sharedPrefUtil.getString(context, "userFile", "userName", ""));
                intent.putExtra("time", App.getDBcApplication().getOneNoteTitlesData(userid, maxTitleId, false).createTime);
                intent.putExtra("num", App.getDBcApplication().getOneNoteTitlesData(userid, maxTitleId, false).nums);
                intent.putExtra("uid", userid);
                startActivityForResult(intent, 602);
                break;
            case R.id.sty://风格设置
                alterstyleDialog();
                break;
            case R.id.px://排序
                // updateList first copies the row texts and order into list, so QDpxActivity
                // receives current contents; the sorted list comes back as pxlist under request
                // 603.
                updateList();
                Intent intent1 = new Intent(context, QDpxActivity.class);
                Bundle bundle = new Bundle();
                // list is passed as a Serializable Bundle value, so its runtime type must be
                // serializable, like the ArrayList it starts as.
                bundle.putSerializable("list", (Serializable) list);
                intent1.putExtras(bundle);
                intent1.putExtra("stylee", stylee);
                startActivityForResult(intent1, 603);
                break;
            //设置
            case R.id.my_friend_ll_right:
                // The dialog is told whether the title is shown (remark not "1") and whether an
                // image exists, along with the user, key, title and image.
                NoteEditRightMenuDialog _noteEditRightMenuDialog = new NoteEditRightMenuDialog(context, R.style.dialog_translucent, getWindowManager(), !remark.equals("1"), header_image_flag,userid,maxTitleId,Title,path);
                _noteEditRightMenuDialog.show();
                _noteEditRightMenuDialog.setCallBack(new NoteEditRightMenuDialog.CallBack() {
                    @Override
                    public void title(boolean isT) {
                        // isT true removes the title after a confirmation dialog; false shows the
                        // title field straight away.
                        if (isT) {
                            {
                                final AlertDialog builder = new AlertDialog.Builder(context).create();
                                builder.show();
                                WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
                                layoutParams.alpha = 0.92f; //调节透明度
                                builder.getWindow().setAttributes(layoutParams);
                                builder.getWindow().setContentView(R.layout.dialog_alter);
                                ((TextView) builder.getWindow().findViewById(R.id.delete_ok)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming stores remark "1" and calls titleEd, which
                                        // also clears the title text in the store and in every
                                        // item.
                                        remark = "1";
                                        App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
                                        titleEd();
                                        builder.dismiss();
                                    }
                                });
                                builder.getWindow().findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.dismiss();
                                    }
                                });
                                ((TextView) builder.getWindow().findViewById(R.id.text)).setText("确定删除清单标题!");
                            }
                        } else {
                            remark = "0";
                            App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
                            titleEd();
                        }

                    }

                    @Override
                    public void image(boolean isT) {
                        // With an image present, upimage with an empty path and name asks the
                        // server to remove it; without one, this starts picking a new image.
                        if (header_image_flag) {
                            isDeleteImage = true;
                            upimage("", "");
                        } else {
                            setHeaderImage();
                        }

                    }

                    @Override
                    public void shareweixin() {
                        // Sharing requires the prefs value isnewyouke to be exactly "-1". Any
                        // other value, including the default "0", opens PhoneCodeLoginActivity
                        // instead.
                        String isnewyouke = sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0");
                        if (!isnewyouke.equals("-1")) {
                            Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            return;
                        }
                        showShare();
                    }

                    @Override
                    public void shareapp() {
                        // Same gate as shareweixin; after it, NewFriendsActivity gets the note key
                        // and title.
                        String isnewyouke = sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0");
                        if (!isnewyouke.equals("-1")) {
                            Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            return;
                        }
                        Intent intent = new Intent(context, NewFriendsActivity.class);
                        intent.putExtra("titleid", maxTitleId);
                        intent.putExtra("title", Title);
                        startActivity(intent);
                    }

                    @Override
                    public void sharefaxian() {
                        sharetofaxian();

                    }

                    @Override
                    public void set() {
                        // The settings screen returns through request 601, which reads the paste
                        // place and icon back from prefs.
                        Intent intent = new Intent(context, AddQDListSetActivity.class);
                        intent.putExtra("titleid", maxTitleId);
                        intent.putExtra("isnew", isNewList);
                        startActivityForResult(intent, 601);

                    }

                    @Override
                    public void saveimage() {
                        // Passes the title field's current text, not Title, together with remark5
                        // and remark6 and empty schedule fields.
                        Intent intent = new Intent(context, SelectionFirendActivity.class);
                        intent.putExtra("titleid", maxTitleId);
                        intent.putExtra("titles", editTextC.getText().toString());
                        intent.putExtra("remark5", remark5);
                        intent.putExtra("remark6", remark6);
                        intent.putExtra("schRemark1", "");
                        intent.putExtra("updateState", "");
                        intent.putExtra("schID", "");
                        intent.putExtra("schSourceType", "0");
                        startActivity(intent);
                    }

                    @Override
                    public void copyall() {
                        // The clipboard text is the title wrapped in ** followed by each item's
                        // contents after a blank line. Example: title A with items x and y gives
                        // "**A**\n\nx\n\ny".
                        String tv = "**" + editTextC.getText().toString() + "**";
                        for (NoteTitleDetailBean.ListBean dd : list) {
                            tv += "\n\n" + dd.contents;
                        }
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 赋值
                        clip.setText(tv);
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void copyllstyle() {
                        // Like copyall, but each item gets a prefix by style: a box for 0, a
                        // bullet for 1, its orderId and a dot for 2 (orderId 2 with "milk" gives
                        // "2.milk"), and nothing for 3. Style 4 adds no items at all.
                        String tv = "**" + editTextC.getText().toString() + "**";
                        for (NoteTitleDetailBean.ListBean dd : list) {
                            if (stylee == 0) {
                                tv += "\n\n□ " + dd.contents;
                            } else if (stylee == 1) {
                                tv += "\n\n• " + dd.contents;
                            } else if (stylee == 2) {
                                tv += "\n\n" + dd.orderId + "." + dd.contents;
                            } else if (stylee == 3) {
                                tv += "\n\n" + dd.contents;
                            }
                        }
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 赋值
                        clip.setText(tv);
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void add_daiban() {
                        //添加待办
                        try {
                            // Adds a schedule entry dated now, using Title or, when Title is
                            // empty, title1. maxTitleId and the numeric user id are among the
                            // arguments, so a non-numeric userid throws NumberFormatException. The
                            // catch only prints it, so no alarms, broadcast or toast follow.
                            App.getDBcApplication().insertScheduleData(Title.isEmpty() ? title1 : Title, DateUtil.formatDate(new Date()), DateUtil.formatDateTimeHm(new Date()),
                                    1, 0, 0, 1, 0, 0, 0,
                                    DateUtil.formatDateTime(new Date()), "", -1114, maxTitleId,
                                    DateUtil.formatDateTimeSs(new Date()), 0, "", DateUtil.formatDateTime(new Date()), 1, 0, 0, "完成任务", "g_88", name, 0, 0, 0, "", "", 0, 0, Integer.valueOf(userid), 0, "", "0","0");
                            // Stores the current count text for the calendar note after the entry
                            // is added.
                            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());

                            // After the insert, alarms are rewritten, the app widget is refreshed
                            // and the refresh broadcast is sent with data, index and what extras.
                            QueryAlarmData.writeAlarm(context.getApplicationContext());
                            PreUtils.RefreshAppWidget(NoteEditActivity.this);
                            Intent intentrefresh = new Intent("com.lcf.android.shuaxin");
                            intentrefresh.putExtra("data", "success");
                            intentrefresh.putExtra("index", 1);
                            intentrefresh.putExtra("what", 2);
                            context.sendBroadcast(intentrefresh);
                            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void add_richeng() {
                        //添加日历
                        initRiliDiaLog("");
                    }

                    @Override
                    public void sendnote_url() {
                        // Only when isnewyouke is "-1". The title sent is Title or, when Title is
                        // empty, the text of the first row that has any; if every row is empty, no
                        // title extra is set.
                        String isnewyouke = sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0");
                        if (isnewyouke.equals("-1")) {
                            Intent intent = new Intent(context, NewFriendsActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("titleid", maxTitleId);
                            if (Title.isEmpty()) {
                                if (mEditTextList.getChildCount() > 0) {
                                    for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                                        if (!((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).getText().toString().isEmpty()) {
                                            intent.putExtra("title", ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).getText().toString());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                intent.putExtra("title", Title);
                            }
                            intent.putExtra("title_userid", userid);
                            intent.putExtra("noteusername", sharedPrefUtil.getString(context, "userFile", "userName", ""));
                            intent.putExtra("titleimg", path);

                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "请注册!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

        }
    }

    //删除无效点
    private void deleteEmpty() {
        // Runs when leaving the editor. It deletes every stored item whose contents are empty:
        // items with negative ids are deleted with the flag true, the others with isNewList.
        isNOTETB = true;

        //删除无用点
        List<NoteTitleDetailBean.ListBean> data = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
        // The store may return null; then nothing is deleted and the title is left as it is.
        if (!(data == null)) {
            for (NoteTitleDetailBean.ListBean datum : data) {
                if (datum.contents.isEmpty()) {//删除空点
                    if (datum.id < 0) {
                        App.getDBcApplication().deleteNoteTitledetailData(datum.id, userid, true);
                    } else {
                        App.getDBcApplication().deleteNoteTitledetailData(datum.id, userid, isNewList);
                    }
                }
            }

            //删除空标题
            data = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
            // With an empty title, a note that has no items left is deleted unless it has an
            // image, in which case the empty title is stored. A note that still has items stores
            // the empty title only when it has an image.
            if (Title.isEmpty()) {
                if (data.size() == 0) {
                    if (App.getDBcApplication().getNoteTitleImage(userid, maxTitleId)) {
                        App.getDBcApplication().updateNoteTitle(maxTitleId, userid, Title, isNewList);//图片更新，标题为 “”
                    } else {
                        App.getDBcApplication().deleteNoteTitle(maxTitleId, userid, isNewList);
                    }
                } else {
                    if (App.getDBcApplication().getNoteTitleImage(userid, maxTitleId)) {
                        App.getDBcApplication().updateNoteTitle(maxTitleId, userid, Title, isNewList);//图片更新，标题为 ""
                    }
                }
            }
        }
    }

    private void alterstyleDialog() {
        // Bottom sheet that lists the five styles; alterstyleDialogOnClick wires its rows and
        // calls setstyle on a choice.
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.addqdlist_style_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root);

        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        //监听
        new alterstyleDialogOnClick(dialog, root);
    }

    @Override
    public void enter(int index, String s) {
        // isEnter must be set before getListItem runs, because that method's setText fires the new
        // row's watcher and would otherwise overwrite the item at onFouns with s.
        isNOTETB = true;
        isEnter = true;
        NoteTitleDetailBean.ListBean listBean = new NoteTitleDetailBean.ListBean();
        listBean.titleId = maxTitleId;
        listBean.uid = Integer.valueOf(userid);
        listBean.id = App.getDBcApplication().getMinId() - 1;
        listBean.style = stylee;
        listBean.changetime = DateUtil.nowTime();
        listBean.createTime = DateUtil.nowTime();
        // addicon must be numeric text, or Integer.valueOf throws.
        listBean.lType = Integer.valueOf(addicon);
        // With addcopy "1" the item starts at orderId 1, otherwise after the last row; the loop
        // below then sets i + 1 in list and in the store for every row.
        listBean.orderId = addcopy.equals("1") ? 1 : (mEditTextList.getChildCount() + 1);

        listBean.endstate = 0;
        listBean.remark = "";
        listBean.contents = s;
        listBean.titles = Title;
        listBean.imgPath = path;
        listBean.imgUrl = "";
        listBean.cpath = "";
        listBean.curl = "";
        listBean.nums = "";
        listBean.shareUrl = "";
        listBean.remark1 = "";
        listBean.remark2 = "";
        listBean.remark3 = "";
        listBean.remark4 = "";
        // With items present, the new item goes to index, or to 0 if the title field was focused;
        // into an empty list it is simply appended.
        if (list.size() > 0) {
            list.add(isTitleOnfouns ? 0 : index, listBean);
        } else {
            list.add(listBean);
        }
        // The item is saved first and then marked with state 1 for this note.
        App.getDBcApplication().saveNoteDetailData(listBean);
        //更新状态
        App.getDBcApplication().updateNoteTitleDetailState(maxTitleId, listBean.id, userid, 1, isNewList);
        // An index beyond the row count is only logged here; the addView below then receives that
        // index.
        if (index > mEditTextList.getChildCount()) {
            Log.e("TAG", "Error mEditTextList.getChildCount()");
        }
        EditTextC editTextCpreview;

        View view = null;
        if (isTitleOnfouns) {
            isTitleOnfouns = false;
            view = getListItem(0, listBean, true);
            mEditTextList.addView(view, 0);

        } else {
            // The row above the new one gets its # colouring again, except when copyi is 1
            // (pasting to the top) or index is 0.
            if (copyi != 1 && index > 0) {
                editTextCpreview = mEditTextList.getChildAt(index - 1).findViewById(R.id.et_edit_text);
                String filter = editTextCpreview.getText().toString();
                //对输入框的内容做文字风格设置
                setcolor(filter, editTextCpreview);
            }
            view = getListItem(index, listBean, true);
            mEditTextList.addView(view, index);
        }
        //新项获取焦点
        final EditTextC editTextC = view.findViewById(R.id.et_edit_text);
        // Focus goes to the new row with the caret at its start.
        editTextC.requestFocus();
        editTextC.setSelection(0);
        // Each row's widgets carry their position, so after an insert every row from 0 is
        // renumbered and its orderId set to i + 1, in list and in the store. This assumes list
        // and mEditTextList are in the same order and list holds at least as many items as there
        // are rows.
        for (int i = 0; i < mEditTextList.getChildCount(); i++) {
            ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
            ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_px)).setText((i + 1) + ". ");
            ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cbox)).setIndex(i);
            ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
            ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_delete)).setIndex(i);
            ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
            list.get(i).orderId = i + 1;
            App.getDBcApplication().updateNoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
        }
        // copyi is reset so the next Enter from the keyboard recolours the row above again.
        copyi = 0;
        // Refreshes the header count for the added item.
        sendHandler(1);
        isEnter = false;

    }


    @Override
    public void delete(int index, String text) {

        isNOTETB = true;
        if (!isTitleOnfouns && mEditTextList.getChildCount() > 1) {

            // The store is updated before list and the view; all three must use the same index.
            App.getDBcApplication().deleteNoteDetail(list.get(index).id, maxTitleId, userid, isNewList);
            list.remove(index);


            mEditTextList.removeViewAt(index);


            // Every row's widgets carry their position, so after a removal they are renumbered
            // from 0, and their orderIds become i+1 in list and in the store.
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_px)).setText((i + 1) + ". ");

                ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cbox)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_delete)).setIndex(i);
                ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);

                list.get(i).orderId = i + 1;
                App.getDBcApplication().updateNoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
            }

            //获得焦点  在索引位置加入  内容
            if (index == 0) {
                // onFouns is set before append because the append fires that row's watcher, which
                // writes to list at onFouns.
                if (mEditTextList.getChildCount() > 0) {
                    onFouns = 0;
                    EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                    mEditText.append(text);
                    mEditText.requestFocus();
                    mEditText.setSelection(mEditText.length());

                } else {

                    // With no row left the title field takes focus, unless maxTitleId is "0".
                    if (!maxTitleId.equals("0")) {
                        editTextC.requestFocus();
                        editTextC.setSelection(editTextC.getText().length());


                    }

                }


            } else {
                // The removed text joins the end of the row above; onFouns is moved first for the
                // same reason as in the index 0 case.
                onFouns = index - 1;
                EditTextC mEditText2 = (EditTextC) mEditTextList.getChildAt(index - 1).findViewById(R.id.et_edit_text);

                mEditText2.append(text);
                mEditText2.requestFocus();
                mEditText2.setSelection(mEditText2.length());

            }
        }

        // Runs even when nothing was removed, which only redraws the same header.
        sendHandler(1);


    }


    @Override
    public void textchange(int index, boolean isHave) {
        // 只有一个子view时显示提示文字，否则清空提示
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                if (mEditTextList.getChildCount() == 1) {
                    ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setHint("请输入内容");

                } else {
                    ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setHint("");

                }
            }
        }


    }

    /**
     * 重新加载子view  调整view的顺序  并且更新本地数据库
     */
    private void px() {
        // isChildEdit is false during the rebuild, so the watchers do not store each row's
        // setText. orderIds become 1 to n in list order. Every row is newly built and adds a new
        // entry to swipeLinearLayouts.
        isChildEdit = false;
        // An empty list leaves the existing rows in place.
        if (list.size() > 0) {
            mEditTextList.removeAllViews();
            for (int i = 0; i < list.size(); i++) {


                list.get(i).orderId = i + 1;
                App.getDBcApplication().updateNoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
                View view = getListItem(i, list.get(i), false);
                mEditTextList.addView(view, i);

            }
        }

        //手动失焦
        editTextC.clearFocus();
        isChildEdit = true;
        // The scroll to the top is posted, so it runs after the current work on the main thread
        // instead of inside the rebuild.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });

    }

    /**
     * 粘贴剪贴板内容
     */
    private void copyItem() {

        // A null or empty clipboard only shows a dialog. With prefs addfenduan "0", each non-empty
        // line becomes its own item; any other value pastes the whole text as one item. In both
        // modes, a lone empty row is filled in place instead of a new one being added.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        boolean contains = false;
        if (cmb.getText() == null) {

            contains = true;

        } else {
            if (cmb.getText().toString().isEmpty()) {

                contains = true;

            }
        }

        if (contains) {

            alertClipIsEmptry();

        } else {
            isNOTETB = true;
            // isCopyBottomMenu makes the focus changes of the new rows hide the keyboard during
            // the paste.
            isCopyBottomMenu = true;
            if (sharedPrefUtil.getString(context, "userFile", "addfenduan", "0").equals(
                    "0")) {
                // Example: "a\n\nb" splits into a, "" and b; the empty middle line is skipped, so
                // two items are added.
                String[] split = cmb.getText().toString().split("\n");
                for (int i = 0; i < split.length; i++) {
                    //跳过空行
                    if (!split[i].isEmpty()) {


                        if (addcopy.equals("1")) {
                            // addcopy "1" appends each line after the last row, keeping the pasted
                            // order.
                            copyi = 2;

                            if (mEditTextList.getChildCount() == 1) {

                                EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                                if (mEditText.getText().toString().isEmpty()) {

                                    mEditText.setText(split[i]);
                                    mEditText.setSelection(split[i].length());


                                } else {
                                    enter(mEditTextList.getChildCount(), split[i]);
                                }

                            } else {
                                enter(mEditTextList.getChildCount(), split[i]);

                            }
                        } else {
                            // Other addcopy values insert each line at 0, which reverses the
                            // lines: pasting a then b leaves b above a.
                            copyi = 1;

                            if (mEditTextList.getChildCount() == 1) {

                                EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                                if (mEditText.getText().toString().isEmpty()) {
                                    mEditText.setText(split[i]);
                                    mEditText.setSelection(split[i].length());
                                } else {
                                    enter(0, split[i]);
                                }

                            } else {
                                enter(0, split[i]);

                            }
                        }

                    }
                }
            } else {
                // Single-item paste, with the same placement rules as the line-by-line mode above.
                if (addcopy.equals("1")) {
                    copyi = 2;
                    if (mEditTextList.getChildCount() == 1) {
                        EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                        if (mEditText.getText().toString().isEmpty()) {
                            mEditText.setText(cmb.getText().toString());
                            mEditText.setSelection(cmb.getText().toString().length());
                        } else {
                            enter(mEditTextList.getChildCount(), cmb.getText().toString());

                        }

                    } else {
                        enter(mEditTextList.getChildCount(), cmb.getText().toString());

                    }
                } else {
                    copyi = 1;
                    if (mEditTextList.getChildCount() == 1) {
                        EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                        if (mEditText.getText().toString().isEmpty()) {
                            mEditText.setText(cmb.getText().toString());
                            mEditText.setSelection(cmb.getText().toString().length());
                        } else {
                            enter(0, cmb.getText().toString());
                        }

                    } else {
                        enter(0, cmb.getText().toString());
                    }
                }
            }
        }
        // Reset once the paste finishes, so later focus changes show the keyboard again.
        isCopyBottomMenu = false;

    }

    private void alertClipIsEmptry() {
        // One-button alert telling the user the paste content is empty.
        AlertDialog dialogs = new AlertDialog.Builder(context).create();
        dialogs.show();
        Window window = dialogs.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 0.92f;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delCancel = (TextView) window.findViewById(R.id.delete_ok);
        TextView delSure = (TextView) window.findViewById(R.id.dialog_message);

        delSure.setText("粘贴内容不能为空！");

        delCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.cancel();
            }
        });
    }

    // Inflates one row for bean and wires all of its controls; the caller adds the row to
    // mEditTextList. Colour values come from bean.remark3 and bean.remark4, each "0" when missing,
    // and the remark4 number picks the background. When isUpdateLastIndex is false, the row's
    // focus is cleared after its text is set, as px() needs when it rebuilds.
    private View getListItem(final int index, final NoteTitleDetailBean.ListBean bean, boolean isUpdateLastIndex) {

        // Local copy of the input method service; the listeners below use it rather than the
        // field.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = LayoutInflater.from(this).inflate(R.layout.note_edit_list_item, null);

        final EditTextC edit = (EditTextC) v.findViewById(R.id.et_edit_text);
        String color3 = "0";
        if(bean.remark3 !=null && !bean.remark3.isEmpty()) {
            color3 = bean.remark3;
        }
        String color4 = "0";
        if(bean.remark4 !=null && !bean.remark4.isEmpty()) {
            color4 = bean.remark4;
        }
        final CButton santai_button = (CButton) v.findViewById(R.id.santai_button);
        final SwipeLinearLayout swipeLayout =  (SwipeLinearLayout) v.findViewById(R.id.swipelayout);
        // Registered so the swipe listener of any row can reach every layout.
        swipeLinearLayouts.add(swipeLayout);
        swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout layout, boolean isLeft) {
                // A right swipe calls scrollAuto(1) on every registered layout; a left swipe calls
                // it on all but the layout being swiped.
                if (!isLeft){
                    for (SwipeLinearLayout sl : swipeLinearLayouts) {
                        if (sl == null) {
                            continue;
                        }
                        sl.scrollAuto(1);
                    }
                }else {
                    for (SwipeLinearLayout sl : swipeLinearLayouts) {
                        if (sl == null) {
                            continue;
                        }
                        if (sl.equals(layout)){
                            continue;
                        }
                        sl.scrollAuto(1);
                    }
                }
            }
        });
        final TextViewC more = (TextViewC) v.findViewById(R.id.tv_gd);
        // The index lives on the widget, and enter, delete and updateList renumber it, because the
        // captured index parameter goes stale after an insert or removal.
        more.setIndex(index);
        more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeLayout.scrollAuto(1);
                        // moreindex and copymessage capture the row at tap time; every dialog
                        // callback below reads them later.
                        moreindex = more.getIndex();
                        copymessage = ((EditTextC) mEditTextList.getChildAt(more.getIndex()).findViewById(R.id.et_edit_text)).getText().toString();
                        // The menu dialog receives the whole list plus this item's orderId, note
                        // key and id.
                        NoteEditChildMenuDialog dialog = new NoteEditChildMenuDialog(context,R.style.dialog_translucent,getWindowManager(),list,list.get(moreindex).orderId,list.get(moreindex).titleId,
                                list.get(moreindex).id);
                        dialog.show();
                        dialog.setCallBack(new NoteEditChildMenuDialog.CallBack() {

                            @Override
                            public void copycontent() {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the captured row text as it was when the menu opened.
                                cmb.setText(copymessage);
                                Toast.makeText(context,"已复制",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void copy() {
                                // The row text is put on the clipboard and pasted straight back
                                // through copyItem, so the row is duplicated by the paste rules
                                // (top or bottom by addcopy).
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(copymessage);
                                copyItem();
                            }

                            @Override
                            public void settitle() {

                                // Marks the note as having a title by storing remark "0", shows
                                // the title field with its watcher, then moves the copied row text
                                // into it, so the watcher stores it as the title.
                                remark ="0";
                                App.getDBcApplication().updateNoteIsTitle(maxTitleId,userid,remark);
                                titleEd();
                                editTextC.setText(copymessage);
                            }

                            @Override
                            public void last() {

                                // Swaps the item with the one above, so it takes its text, tick
                                // and colour along; px() rebuilds the rows and writes every
                                // orderId. Needs moreindex of at least 1, otherwise swap throws.
                                Collections.swap(list, moreindex, moreindex - 1);
                                px();

                            }

                            @Override
                            public void next() {

                                // Mirror of last(): it swaps with the item below, so moreindex
                                // must be below the last index, otherwise swap throws.
                                Collections.swap(list, moreindex, moreindex + 1);
                                px();

                            }

                            @Override
                            public void copytoothernote() {
                                // Whitespace-only text is refused with a toast.
                                if (!"".equals(copymessage.trim())) {
                                    CalenderNoteDialog calenderNoteDialog = new CalenderNoteDialog(context,R.style.dialog_translucent,getWindowManager(),copymessage,maxTitleId);
                                            calenderNoteDialog.show();
                                } else {
                                    Toast.makeText(context,"内容不能为空",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void adddaiban() {
                                if (!"".equals(copymessage.trim())) {

                                    try {
                                        // Adds a schedule entry with the row text, dated now.
                                        // Where the title version passes maxTitleId and the user
                                        // id, this passes empty and zero values.
                                        App.getDBcApplication().insertScheduleData(copymessage, DateUtil.formatDate(new Date()), DateUtil.formatDateTimeHm(new Date()), 1, 0,
                                                0, 1, 0, 0, 0, DateUtil.formatDateTime(new Date()), "", 0,
                                                "", "", 0, "",
                                                DateUtil.formatDateTime(new Date()), 1, 0, 0, "完成任务", "g_88", "", 0,
                                                0, 0, "", "", 0, 0, 0, 0,"","0","0");
                                        // 发送改变widget的广播
                                        QueryAlarmData.writeAlarm(context.getApplicationContext());
                                        PreUtils.RefreshAppWidget(NoteEditActivity.this);


                                        Intent i = new Intent("com.lcf.android.shuaxin");
                                        i.putExtra("data", "success");
                                        i.putExtra("index", 1);
                                        i.putExtra("what", 2);
                                        context.sendBroadcast(i);
                                        Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(context,"内容不能为空",Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void add_calender() {
                                // Opens the calendar with the row text as content, so a tapped day
                                // adds that text rather than the title.
                                initRiliDiaLog(copymessage);
                            }

                            @Override
                            public void updateColor(String color3,String color4) {

                                list.get(moreindex).setRemark3(color3);
                                list.get(moreindex).setRemark4(color4);
                                // Colours are changed on the bean and on this row's own EditText,
                                // with the text watchers held off so the focused row's item keeps
                                // its text. color4 must be numeric for Integer.valueOf.
                                isChildEdit = false;
                                setContentColor(edit, color3,Integer.valueOf(color4));
                                isChildEdit = true;

                            }
                        });
                    }
                });

        // Deletes the row at delete.getIndex() from the store, list and the view when more than
        // one row exists, and renumbers the rest. With a single row, it only empties that row's
        // text and the item at onFouns.
        final TextViewC delete = (TextViewC) v.findViewById(R.id.tv_delete);
        delete.setIndex(index);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.scrollAuto(1);
                // Removal happens only while at least two rows exist, so the editor keeps at least
                // one row.
                if(mEditTextList.getChildCount() > 1) {
                    App.getDBcApplication().deleteNoteDetail(list.get(delete.getIndex()).id, maxTitleId, userid,isNewList);
                    list.remove(delete.getIndex());
                    mEditTextList.removeViewAt(delete.getIndex());
                    if(mEditTextList.getChildCount()>0){
                        for (int a = 0; a < mEditTextList.getChildCount();a++){
                            ((EditTextC) mEditTextList.getChildAt(a).findViewById(R.id.et_edit_text)).setIndex(a);
                            ((TextView) mEditTextList.getChildAt(a).findViewById(R.id.tv_px)).setText((a+1)+". ");
                            ((CheckBoxC) mEditTextList.getChildAt(a).findViewById(R.id.cbox)).setIndex(a);
                            ((TextViewC) mEditTextList.getChildAt(a).findViewById(R.id.tv_gd)).setIndex(a);
                            ((TextViewC) mEditTextList.getChildAt(a).findViewById(R.id.tv_delete)).setIndex(a);
                            ((CButton) mEditTextList.getChildAt(a).findViewById(R.id.santai_button)).setIndex(a);
                            list.get(a).orderId = a + 1;
                            App.getDBcApplication().updateNoteDetailOrderId((a+1), list.get(a).id, maxTitleId, userid,isNewList);
                        }
                    }
                    // Hides the keyboard through this row's window token after the removal.
                    imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
                } else {
                    ((EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
                    list.get(onFouns).contents = "";
                    list.get(onFouns).changetime = DateUtil.nowTime();
                    App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,maxTitleId,userid,"",list.get(onFouns).changetime,isNewList);
                }
            }
        });

        edit.setEdittextCoutomListener(this);
        final CheckBoxC cb = (CheckBoxC) v.findViewById(R.id.cbox);
        TextView itemindex = (TextView) v.findViewById(R.id.tv_px);
        ImageView yd = (ImageView) v.findViewById(R.id.yd);
        RelativeLayout left_rl = (RelativeLayout) v.findViewById(R.id.left_rl);
        v.findViewById(R.id.edit_line);
        // Spacer that is shown only in style 3, in place of the marker block.
        final View em = v.findViewById(R.id.em);
        left_rl.setVisibility(View.VISIBLE);
        em.setVisibility(View.GONE);
        // Shows the one marker that matches stylee; style 3 hides the whole left block and shows
        // em instead.
        if(stylee == 0) {
            cb.setVisibility(View.VISIBLE);
            itemindex.setVisibility(View.GONE);
            yd.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        } else if(stylee == 1) {
            cb.setVisibility(View.GONE);
            itemindex.setVisibility(View.GONE);
            yd.setVisibility(View.VISIBLE);
            santai_button.setVisibility(View.GONE);
        } else if(stylee == 2) {
            cb.setVisibility(View.GONE);
            itemindex.setVisibility(View.VISIBLE);
            yd.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        }  else if(stylee == 4) {
            cb.setVisibility(View.GONE);
            itemindex.setVisibility(View.GONE);
            yd.setVisibility(View.GONE);
            santai_button.setVisibility(View.VISIBLE);
        } else if(stylee == 3) {
            em.setVisibility(View.VISIBLE);
            left_rl.setVisibility(View.GONE);
        }

        // Three-state icon by endstate: 0 gives santai1, 1 gives santai2, and any other value
        // gives santai3.
        if (bean.endstate == 0){
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
        }else if (bean.endstate == 1){
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
        }else {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
        }
        santai_button.setIndex(index);
        // Cycles endstate 0 to 1 to 2 to 0. It reads bean, which is the same object setTick
        // updates through list, so the next tap sees the new state. Example: a row at endstate 1
        // shows santai3 after a tap and stores 2.
        santai_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.endstate == 0){
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                    setTick(santai_button.getIndex(), 1);
                }else if (bean.endstate == 1){
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                    setTick(santai_button.getIndex(), 2);
                }else {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                    setTick(santai_button.getIndex(), 0);
                }
            }
        });
        // With the tick box visible, a tap on the left area stores the box's current state without
        // toggling it; otherwise it cycles endstate as the three-state button does.
        left_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb.getVisibility() == View.VISIBLE) {
                    setTick(cb.getIndex(), cb.isChecked() == true ? 1 : 0);
                } else {
                    if (bean.endstate == 0){
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                        setTick(santai_button.getIndex(), 1);
                    }else if (bean.endstate == 1){
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                        setTick(santai_button.getIndex(), 2);
                    }else {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                        setTick(santai_button.getIndex(), 0);
                    }
                }
            }
        });
        cb.setIndex(index);
        // The box is checked before its listener is attached, so setting the initial state does
        // not store it again.
        cb.setChecked( bean.endstate  == 0 ? false : true);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTick(cb.getIndex(), isChecked == true ? 1 : 0);
            }
        });

        // Number label for style 2; enter, delete and updateList rewrite it after rows move.
        itemindex.setText((index + 1) + ". ");

        // The watcher is attached before the setText below, so that setText fires it; isChildEdit
        // and isEnter keep rebuilds and inserts from storing it.
        edit.addTextChangedListener(new NewTextWatcher());
        edit.setIndex(index);

        // Gaining and losing focus both set onFouns to this row's index. The losing row is called
        // before the gaining one, so onFouns ends on the row that took focus.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!isCopyBottomMenu) {
                    imm.showSoftInput(edit, 0);
                } else {
                    imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
                }
                isTitleOnfouns = false;
                onFouns = edit.getIndex();  //判断当前获得焦点的那 EditTextC
            }
        });

        // Stores orderId index+1 for this item while the row is built, before the caller adds it
        // to the view.
        App.getDBcApplication().updateNoteDetailOrderId((index + 1), bean.id, maxTitleId, userid,isNewList);
        edit.setText(bean.contents);
        // title1 takes the first non-empty contents met while building rows.
        if(!istitle1) {
            title1 = bean.contents;
            if(!title1.isEmpty()) {
                istitle1 = true;
            }
        }

        // setcolor sets the text with its # spans, and setContentColor then lays the background
        // over the whole text.
        setcolor(bean.contents, edit);
        setContentColor(edit, color3, Integer.valueOf(color4));
        // The caret is placed at the end of the text.
        edit.setSelection(edit.length());
        if(!isUpdateLastIndex) {
            edit.clearFocus();
        }

        // Each row adds its own listener. The bottom bar is hidden while the root view is taller
        // than the visible frame's bottom by more than a threshold: 168 px when the root is 2880
        // px tall, 144 px otherwise. Example: root 2000 and visible bottom 1200 give 800, so the
        // bar is hidden.
        edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当前界面可视区域大小
                Rect rect = new Rect();
                NoteEditActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //根视图总高度，与可视区域底部相差过大时视为键盘已弹出
                int height = NoteEditActivity.this.getWindow().getDecorView().getRootView().getHeight();
                if (height - rect.bottom > (height ==2880 ? 168 :144)) {
                    bottom_ll.setVisibility(View.GONE);
                } else {
                    bottom_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        return v;
    }

    private void setContentColor(EditTextC editText, String content, int co) {
        // co above 2 gives white text, otherwise black. co must be 0 to 5 because colors has six
        // entries; example: co 3 uses color_m_3 with white text.
        if (co > 2) {
            editText.setTextColor(Color.WHITE);
        } else {
            editText.setTextColor(Color.BLACK);
        }
        String mContent = editText.getText().toString();
        // The ground goes onto the row's own text, so its #…# marks and the cursor stay.
        Editable style = editText.getText();
        for (BackgroundColorSpan ground : style.getSpans(0, style.length(), BackgroundColorSpan.class)) {
            style.removeSpan(ground);
        }
        // With SPAN_EXCLUSIVE_INCLUSIVE, the background grows with text typed at the end of the
        // row.
        style.setSpan(new BackgroundColorSpan(context.getResources().getColor(colors[co])), 0, mContent.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置textview的背景颜色
    }

    /**
     * 设置样式
     */
    private void showStyle() {
        // Unlike getListItem's style switch, this first resets em and left_rl on every row, so
        // leaving style 3 brings the marker block back.
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.GONE);
                mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.VISIBLE);
                if (stylee == 1) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 0) {// 勾
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 2) {// 数字
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 4) {// 三态
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.VISIBLE);
                } else if (stylee == 3) {
                    mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.VISIBLE);
                }
            }
        }
        // Clears the title field's focus after the markers are switched.
        editTextC.clearFocus();
    }

    private void setTick(int indx, int sta) {
        // Stores endstate sta for the item at indx in list and in the store. Only styles 0 and 4
        // show counts in the header, so only they refresh it.
        isNOTETB = true;
        list.get(indx).endstate = sta;
        App.getDBcApplication().updateNoteDetailEndstate(list.get(indx).id, sta, maxTitleId, userid, isNewList);
        if (stylee == 0) {
            sendHandler(1);
        } else if (stylee == 4) {
            sendHandler(1);
        }
    }

    // Colours the text between pairs of # marks, both marks included. An even count pairs every
    // mark in a fixed colour; an odd count leaves the last mark unpaired and uses red. Example:
    // "a#b#c" has marks at 1 and 3, so "#b#" (1 to 4) is coloured; "#a#b#" colours "#a#" red and
    // leaves the final # plain.
    private void setcolor(String text, TextView textView) {
        // Text of length 0 or 1, or with fewer than two marks, is set as plain text.
        if (text.length() > 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            List<Integer> sign = new ArrayList<Integer>();
            int hits = hit(text, "#");
            if (hits > 1) {
                if (hits % 2 == 0) {
                    // The position of each mark comes from indexOf starting one past the previous
                    // mark, so sign lists the marks in order.
                    for (int i = 0; i < hits; i++) {
                        int integer;
                        if (i == 0) {
                            integer = text.indexOf("#");
                        } else {
                            integer = text.indexOf("#", sign.get(i - 1) + 1);
                        }
                        sign.add(integer);
                    }
                    for (int i = 0; i < sign.size(); i++) {
                        if (i > 0) {
                            if (i % 2 != 0) {
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), sign.get(i - 1), sign.get(i) + 1,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    textView.setText(style);
                } else {
                    for (int i = 0; i < hits - 1; i++) {
                        int integer;
                        if (i == 0) {
                            integer = text.indexOf("#");
                        } else {
                            integer = text.indexOf("#", sign.get(i - 1) + 1);
                        }
                        sign.add(integer);
                    }
                    for (int i = 0; i < sign.size(); i++) {
                        if (i > 0) {
                            if (i % 2 != 0) {
                                style.setSpan(new ForegroundColorSpan(Color.RED), sign.get(i - 1), sign.get(i) + 1,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    textView.setText(style);
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setText(text);
        }
        // The line spacing is applied in every branch, including plain text.
        textView.setLineSpacing(20f, 1f);
    }

    // Counts occurrences of target in str by comparing every window of target's length, so
    // overlapping matches count. Examples: hit("a##b", "#") is 2, and hit("aaa", "aa") is 2.
    public int hit(String str, String target) {
        if (str.length() < target.length()) {
            return 0;
        }
        char s[] = str.toCharArray();
        int k = 0;
        for (int i = 0; i <= str.length() - target.length(); i++) {
            StringBuffer s1 = new StringBuffer();
            for (int j = 0; j < target.length(); j++) {
                s1.append(s[i + j]);
            }
            if (s1.toString().equals(target)) {
                k++;
            }
        }
        return k;
    }

    /**
     * 设置头像
     */
    public void setHeaderImage() {
        // The picker starts only when autoFag is already true. While a request is pending, the
        // denied toast shows at once, and the user must tap again after granting.
        checkPhonePermission();
        if (autoFag) {
            Crop.pickImage(this);
        } else {
            Toast.makeText(context, "权限已禁止访问!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 上传图片
     *
     * @param paths
     * @param imageName
     */
    private void upimage(String paths, String imageName) {
        // With no network only a toast is shown. Otherwise it posts the file (or an empty value to
        // remove the image) with the user, name, type "2", the title record id and Title, using a
        // 10 second timeout. On status 0, the first returned path becomes the header image and is
        // stored and shown.
        if (NetUtil.getConnectState(NoteEditActivity.this) == NetUtil.NetWorkState.NONE) {
            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            if (isDeleteImage) {
                progressUtil.ShowProgress(context, true, true, "图片删除中");
            } else if (isNewListUpdate) {
                progressUtil.ShowProgress(context, true, true, "图片上传中");
            }
            HttpUtils httpUtils = new HttpUtils(10000);
            RequestParams params = new RequestParams();
            // An empty path sends an empty uploadImage value, which is how the image removal call
            // is made.
            if (paths.equals("")) {
                params.addBodyParameter("uploadImage", "");
            } else {
                params.addBodyParameter("uploadImage", new File(paths));
            }
            App.getDBcApplication().getTitleOldImagePath(maxTitleId);
            params.addBodyParameter("uId", userid);
            params.addBodyParameter("uploadImageFileName", imageName);
            params.addBodyParameter("oldName", "");
            params.addBodyParameter("type", "2");
            params.addBodyParameter("titleId", id + "");
            params.addBodyParameter("title", Title);
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_upDetaileImg.do",
                    params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    progressUtil.dismiss();
                    if (isDeleteImage) {
                        Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    progressUtil.dismiss();
                    // An empty body counts as failure. A non-zero status shows the upload failure
                    // text whatever isDeleteImage says.
                    if (!TextUtils.isEmpty(arg0.result)) {
                        Gson gson = new Gson();
                        UploadImageBean bean = gson.fromJson(arg0.result, UploadImageBean.class);
                        if (bean.status == 0) {
                            // Status 0 requires at least one entry in list, since the first is
                            // read directly.
                            UploadImageBean.ListBean list = bean.list.get(0);
                            path = list.path;
                            App.getDBcApplication().updateNoteTitleImage(maxTitleId, userid, list.path, isNewList);
                            setHeaderImage(list.path);
                        } else {
                            Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isDeleteImage) {
                            Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
        }
    }

    // Copies path into every item's imgPath, stores it on the title record, marks the note as
    // edited and shows it; an empty path hides the image.
    public void setHeaderImage(String path) {
        for (NoteTitleDetailBean.ListBean bean : list) {
            bean.imgPath = path;
        }
        isNOTETB = true;
        App.getDBcApplication().updateNoteTitleImage(maxTitleId, userid, path, isNewList);
        showTitleImage(path);
    }

    private void showTitleImage(String path) {
        // A null or empty path hides the image and shows the divider, and header_image_flag
        // becomes false.
        if (path != null) {
            if (!path.equals("")) {
                header_image_flag = true;
                String sdpath = Environment.getExternalStorageDirectory() + "/DCIM/";
                File file = new File(sdpath, "TimeApp");
                // Creates DCIM/TimeApp on external storage when it is missing, so the download
                // service has a folder to save into.
                if (!file.isDirectory()) {
                    try {
                        file.mkdir();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cache file name is path with every / turned into 0; example: "a/b.png" is
                // looked for as "a0b.png".
                Bitmap bitmap = BitmapFactory.decodeFile(file + "/" + path.replace('/', '0'));
                // Without a decodable cached file, ImageLoader shows the server copy and
                // DownImageService is started to save it under that same name for the next time.
                if (bitmap == null) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.loads)
                            .showImageForEmptyUri(R.mipmap.loads).showImageOnFail(R.mipmap.loads).cacheInMemory(true)
                            .cacheOnDisc(true).build();
                    String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + path
                            + "&imageType=15&imageSizeType=1";
                    ImageLoader.getInstance().displayImage(url, header_image, options);
                    Intent intent = new Intent(context, DownImageService.class);
                    intent.setAction("downimage");
                    intent.putExtra("url", url);
                    intent.putExtra("name", path.replace('/', '0'));
                    startService(intent);
                } else {
                    header_image.setImageBitmap(bitmap);
                }
                header_image.setVisibility(View.VISIBLE);
                image_line.setVisibility(View.GONE);
            } else {
                header_image_flag = false;
                header_image.setVisibility(View.GONE);
                image_line.setVisibility(View.VISIBLE);
            }
        } else {
            header_image_flag = false;
            image_line.setVisibility(View.VISIBLE);
            header_image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // remark follows whether Title is empty, so a cleared title is stored as hidden.
        if (Title.length() == 0) {
            remark = "1";
        } else {
            remark = "0";
        }
        App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
        // updateList runs before deleteEmpty, so items are judged by the texts now in the rows.
        updateList();
        deleteEmpty();
        // isnotetb is "0" when this session changed something and "1" when it did not.
        if (isNOTETB) {
            sharedPrefUtil.putString(context, "userFile", "isnotetb", "0");
        } else {
            sharedPrefUtil.putString(context, "userFile", "isnotetb", "1");
        }
        // type 0 refreshes the calendar note's count text before leaving.
        if (type == 0) {
            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());
        }
        super.onBackPressed();
        finish();
    }

    /**
     * 条目变动后，重新排列
     */
    private void updateList() {
        // Works only when the row count equals list.size(). It writes each row's text, a fresh
        // changetime and orderId i+1 to the store and to list, and renumbers the widgets.
        int count = mEditTextList.getChildCount();
        if (count > 0 && count == list.size()) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_px)).setText((i + 1) + ". ");
                ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cbox)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_delete)).setIndex(i);
                ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
                App.getDBcApplication().updateNoteDetailOrderId(i + 1, list.get(i).id, maxTitleId, userid, isNewList);
                String text = ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))
                        .getText().toString();
                App.getDBcApplication().updateNoteDetail(list.get(i).id, maxTitleId, userid, text, DateUtil.nowTime(), isNewList);
                list.get(i).contents = text;
                list.get(i).orderId = i + 1;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 601 returns from the settings screen. It rereads the paste place and icon from prefs,
        // with defaults "1" and "0", applies the icon to every item, and stores both on the title.
        // The icon value must be numeric.
        if (requestCode == 601) {
            addcopy = sharedPrefUtil.getString(context, "userFile", "addqdcopy", "1");
            String s = sharedPrefUtil.getString(context, "userFile", "addqdicon", "0");
            addicon = s;
            for (NoteTitleDetailBean.ListBean bean : list) {
                bean.lType = Integer.valueOf(s);
            }
            App.getDBcApplication().updateNoteTitleIconCopy(Integer.valueOf(s), addcopy, maxTitleId, userid, isNewList);
            isNOTETB = true;
        }
        // 602 returns from the preview whatever the result. It reloads list from the store and
        // rebuilds the rows without counting that as an edit.
        if (requestCode == 602) {
            list.clear();
            list = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
            px();
            isNOTETB = false;
        }
        // 603 carries the sorted items as pxlist. They replace list, and px() rebuilds the rows
        // and writes orderIds 1 to n; an existing note first calls the store's
        // updateNoteDetailOrderId for the note.
        if (requestCode == 603 && resultCode == RESULT_OK) {
            List<NoteTitleDetailBean.ListBean> pxlist = (List<NoteTitleDetailBean.ListBean>) data.getExtras().getSerializable("pxlist");
            list.clear();
            list.addAll(pxlist);
            if (!isNewList) {
                App.getDBcApplication().updateNoteDetailOrderId(maxTitleId, userid);
            }
            px();
            isNOTETB = true;
        }
        // 604 with result 1 follows a copy to another note; only a toast and the edit flag result.
        if (requestCode == 604 && resultCode == 1) {
            isNOTETB = true;
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        }
        // 605 with result 1 follows a move to another note, so the row at moreindex is removed
        // here as in the delete actions. With a single row, its text is emptied instead.
        if (requestCode == 605 && resultCode == 1) {
            isNOTETB = true;
            if (mEditTextList.getChildCount() > 1) {
                App.getDBcApplication().deleteNoteDetail(list.get(moreindex).id, maxTitleId, userid, isNewList);
                list.remove(moreindex);
                mEditTextList.removeViewAt(moreindex);
                if (mEditTextList.getChildCount() > 0) {
                    for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                        ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                        ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_px)).setText((i + 1) + ". ");
                        ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cbox)).setIndex(i);
                        ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
                        ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_delete)).setIndex(i);
                        ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
                        App.getDBcApplication().updateNoteDetailOrderId(i, list.get(i).id, maxTitleId, userid, isNewList);
                    }
                }
            } else {
                ((EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
                list.get(onFouns).contents = "";
                list.get(onFouns).changetime = DateUtil.nowTime();
                App.getDBcApplication().updateNoteDetail(list.get(onFouns).id, maxTitleId, userid, "", list.get(onFouns).changetime, isNewList);
            }
            Toast.makeText(context, "移动成功", Toast.LENGTH_SHORT).show();
        }
        // Any other OK result with data is handled as an image flow: a data Uri starts UCrop into
        // a cache file named HeaderImage_ plus the current millis and .png, with controls hidden
        // and quality 50. The crop's own result then comes back here under UCrop.REQUEST_CROP.
        if (data != null && resultCode == RESULT_OK) {
            String sign = "HeaderImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
            Uri sourceUri = data.getData();
            if (sourceUri != null) {
                UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), sign)));
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true);
                options.setCompressionQuality(50);
                uCrop.withOptions(options);
                uCrop.start(NoteEditActivity.this);
            }
            // On the crop's return, sign is computed again, so the uploaded file name carries the
            // later time.
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                String outPath = RxPhotoUtils.getRealFilePath(context, resultUri);
                if (outPath != null) {
                    bitmap = BitmapFactory.decodeFile(outPath);
                    paths = outPath;
                    // The decode only checks that the cropped file is a readable image before it
                    // is uploaded.
                    if (bitmap != null) {
                        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                            isDeleteImage = false;
                            upimage(paths, sign);
                        } else {
                            alertFailDialog("请检查您的网络！");
                        }
                    } else {
                        alertFailDialog("图片上传失败！");
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Toast.makeText(context, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Created by each initRiliDiaLog call and handed to dataLinear; GenView's cells send their
    // taps through it.
    Handler handlerrili;

    // doInBackground does nothing, so the first GenData and GenView run in onPostExecute on the
    // main thread, after initRiliDiaLog has set dataLinear and title.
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

    private void sharetofaxian() {
        // With no network only a toast is shown. Otherwise it reads the items from the store, puts
        // each item with text into a class1 JSON array under one shared title, and posts it with
        // the user name as oldName. On status 0, the first returned num is stored on the title.
        if (NetUtil.getConnectState(this) == NetUtil.NetWorkState.NONE) {

            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {


            try {
                List<NoteTitleDetailBean.ListBean> list = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
                JSONObject jsonObject = null;
                JSONObject classObject1 = null;
                JSONArray classArray = new JSONArray();
                // No stored items means nothing is sent, and a toast asks for content.
                if (list.size() > 0) {
                    String title;
                    // Without a stored title, the first item's text is used, cut to 15 characters;
                    // example: a 20-character first item becomes its first 15 characters.
                    if (list.get(0).titles.isEmpty()) {
                        title = list.get(0).contents;
                        if (title.length() > 15) {
                            title = title.substring(0, 15);

                        }
                    } else {
                        title = list.get(0).titles;

                    }
                    for (NoteTitleDetailBean.ListBean n : list) {
                        if (!n.contents.isEmpty()) {
                            classObject1 = new JSONObject();

                            classObject1.put("id", n.id);
                            classObject1.put("titleId", n.titleId);
                            classObject1.put("uid", n.uid);
                            classObject1.put("titles", title);
                            classObject1.put("imgPath", n.imgPath);
                            classObject1.put("imgUrl", n.imgUrl);
                            classObject1.put("shareUrl", n.shareUrl);
                            classObject1.put("contents", n.contents);
                            classObject1.put("nums", n.nums);
                            classObject1.put("style", n.style);
                            classObject1.put("endstate", n.endstate);
                            classObject1.put("lType", n.lType);
                            classObject1.put("orderId", n.orderId);
                            classObject1.put("createTime", n.createTime);//创建时间
                            classObject1.put("changeTime", n.changetime);
                            classObject1.put("cpath",n.cpath);
                            classObject1.put("curl",n.curl);
                            classObject1.put("remark",n.remark);
                            classObject1.put("remark1",n.remark1);
                            classObject1.put("remark2",n.remark2);
                            //添加
                            classArray.put(classObject1);
                        }


                    }

                    if (list.size() > 0) {

                        jsonObject = new JSONObject();
                        jsonObject.put("class1", classArray);
                    }

                    HttpUtils httpUtils1 = new HttpUtils(10000);
                    RequestParams requestParams1 = new RequestParams();


                    requestParams1.addBodyParameter("oldName", sharedPrefUtil.getString(context, "userFile", "userName", ""));
                    requestParams1.addBodyParameter("data", jsonObject != null ? jsonObject.toString() : "");
                    httpUtils1.send(
                            HttpRequest.HttpMethod.POST,
                            com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addDetailPulic.do",
                            requestParams1,
                            new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    if (!TextUtils.isEmpty(arg0.result)) {


                                        ShareBean s = new Gson().fromJson(arg0.result, ShareBean.class);
                                        if (s.status == 0) {
                                            if (s.list.size() > 0) {
                                                // The returned num is stored only when the reply
                                                // list has an entry; the success toast shows either
                                                // way.
                                                App.getDBcApplication().updateNoteTitleNums(maxTitleId, userid, s.list.get(0).num);
                                            }
                                            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                        }


                                    } else {
                                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                    );

                } else {
                    Toast.makeText(context, "请输入写清单内容再来分享吧", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    // Share callback whose methods do nothing, so completion, error and cancel have no effect
    // here.
    class newOneCallBack implements PlatformActionListener {


        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }


    //授权
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private void checkPhonePermission() {
        // Below API 23 storage reading needs no runtime grant; otherwise it checks
        // READ_EXTERNAL_STORAGE and asks for it with a rationale when missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            autoFag = true;
        } else {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                // Have permission, do the thing!
                autoFag = true;

            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, "该功能需要此权限，为了保证应用正常运行!",
                        RC_LOCATION_CONTACTS_PERM, perms);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty result arrays
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Sets autoFag from the first result of any request code; EasyPermissions still gets
            // the results afterwards.
            autoFag = true;
        } else {
            autoFag = false;
        }
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Passes the denied permissions to EasyPermissions.checkDeniedPermissionsNeverAskAgain
        // with the rationale text and the settings and cancel labels.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.action_settings, R.string.cancel, null, perms);

    }

    /**
     * 分享
     */
    private void showShareLongImage(String p) {
        // Shares one local image file through ShareSDK's one-key share screen with SSO
        // authorisation turned off.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(p);
        // 启动分享GUI
        oks.show(this);
    }

    private void showShare() {

        // Shares through ShareSDK: the title, the first item's text (or Title when list is empty),
        // a page address built from the user id, note key, user name and photo, and the user's
        // photo URL from the image endpoint.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭SSO授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(Title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(list.size() > 0 ? list.get(0).contents : Title);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://www.notes-share.example/qingdan/qdlist-bangding.html?uId=" + userid + "$titleId=" + maxTitleId + "$type=1$name="
                + sharedPrefUtil.getString(context, "userFile", "userName", "")
                + "$img=" + sharedPrefUtil.getString(context, "userFile", "userPhotoPath", ""));
        oks.setImageUrl(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "") + "&imageType=" + 2 + "&imageSizeType=" + 3);

        oks.setCallback(new newOneCallBack());

        // 启动分享GUI
        oks.show(this);
    }


    //打开发送框
    private void sendMessageDialog(String content) {

        // Dialog near the bottom for the schedule text in content; SendMessageDetailOnClick parses
        // the text and wires the buttons.
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.92;
        lp.y = 150;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View dialog_view = LayoutInflater.from(context).inflate(
                R.layout.dialog_sendmessagedialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_view);


        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高

        // The width is the display width minus 30 px, set on lp after setAttributes.
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30; //宽
        dialog.show();

        new SendMessageDetailOnClick(dialog, dialog_view,content);
    }

    private void alertFailDialog(String content) {
        // One-button alert that shows content and closes on OK.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.92;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView content_ok = (TextView) window
                .findViewById(R.id.content_ok);
        content_ok.setText(content);
        delete_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });
    }

    // Shows the month calendar. An empty content makes a tapped day add the note title (or title1)
    // as a schedule entry with the note key; otherwise content itself is added. The grid is built
    // later by LoadDataAsyncTask, once dataLinear and title are set here.
    private void initRiliDiaLog(final String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View dialog_view = LayoutInflater.from(context).inflate(
                R.layout.dialog_calender_rili, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_view);


        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); //宽
        dialog.show();
        // curDate starts from dateTime; when it is empty, GenData takes today from Calendar.
        curDate = dateTime;
        dataLinear = (MyLinearLayout) dialog_view.findViewById(R.id.datalinear);
        title = (TextView) dialog_view.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);
        // The today button rebuilds the grid from today's date as if the calendar were opened
        // fresh.
        dialog_view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                curDate = DateUtil.formatDate(new Date());
                GenData(true, curDate);
                GenView();
            }
        });
        dialog_view.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one month with year rollover: month 1 of year Y becomes month 12 of
                // Y-1. The grid then rebuilds around the new standard month.
                if (standard_month == 1) {
                    standard_month = 12;
                    standard_year--;
                } else {
                    standard_month--;
                }
                GenData(false, curDate);
                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
            }
        });
        dialog_view.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward one month: month 12 of year Y becomes month 1 of Y+1.
                if (standard_month == 12) {
                    standard_month = 1;
                    standard_year++;
                } else {
                    standard_month++;

                }
                GenData(false, curDate);
                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
            }
        });

        handlerrili = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg==null){
                    return;
                }
                // Message 1 and 0 step the month forward and back, 2 and 3 step the year back and
                // forward, 11 and 12 show error toasts, and 9 adds the tapped day.
                switch (msg.what) {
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
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));

                        break;
                    case 2:
                        standard_year--;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_in));
                        break;
                    case 3:
                        standard_year++;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
                        break;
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
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                        break;
                    case 11:
                        Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
                        break;
                    case 12:
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
                        break;
                    case 9:
                        // Case 9 closes the dialog and adds the entry for msg.obj, the yyyy-MM-dd
                        // date sent by GenView's cell. Then the refresh broadcast, alarms and
                        // widget follow.
                        dialog.dismiss();
                        if (content.isEmpty()) {
                            // With an empty content, the note's title is added with maxTitleId and
                            // the numeric user id, and the calendar note's count is stored again.
                            App.getDBcApplication().insertScheduleData(Title.isEmpty() ? title1 : (Title), msg.obj + "", DateUtil.nowTimes()
                                    , 1,
                                    0, 1, 0, 0,
                                    0, 0, DateUtil.formatDateTime(new Date()), "", -1114, maxTitleId, DateUtil.formatDateTimeSs(new Date()),
                                    0, "", DateUtil.formatDateTime(new Date()), 1,
                                    0, 0, "完成任务", "g_88"
                                    , name, 0, 0, 0, "", "",
                                    0, 0, Integer.valueOf(userid), 0, "", "0", "0");
                            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());
                        } else {
                            App.getDBcApplication().insertScheduleData(content, msg.obj + "", DateUtil.nowTimes()
                                    , 1,
                                    0, 1, 0, 0,
                                    0, 0, DateUtil.formatDateTime(new Date()), "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()), 1,
                                    0, 0, "完成任务", "g_88"
                                    , "", 0, 0, 0, "", "",
                                    0, 0, 0, 0, "", "0", "0");
                        }
                        Intent intent = new Intent("com.lcf.android.shuaxin");
                        intent.putExtra("data", "success");
                        intent.putExtra("index", 1);
                        intent.putExtra("what", 2);
                        context.sendBroadcast(intent);
                        QueryAlarmData.writeAlarm(context);
                        PreUtils.RefreshAppWidget(context);
                        Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();


                        break;
                    default:
                        break;
                }


            }
        };
        dataLinear.setHandler(handlerrili);
        new LoadDataAsyncTask().execute();


    }

    // Count text stored and shown for the note. Style 0 gives done/total, style 4 gives endstate 1
    // count/endstate 2 count/total, and other styles give the total; an empty list gives "0".
    // Example: endstates 1, 2 and 0 in style 4 give "1/1/3".
    public  String nums() {
        int n = 0;
        int nn = 0;
        for (NoteTitleDetailBean.ListBean e : list) {
            if (e.endstate == 1) {
                n++;
            }
            if (e.endstate == 2) {
                nn++;
            }
        }
        String nums = "0";
        if (stylee == 0) {

            nums = list.size() != 0 ? n + "/" + list.size() : "0";
        } else if (stylee == 4) {
            nums = list.size() != 0 ? n + "/" + nn + "/" + list.size() : "0";
        } else {
            nums = list.size() + "";
        }
        return nums;
    }

    // Builds 42 cell maps (six weeks of seven) for the grid: the tail of the previous month, the
    // days of the shown month and the head of the next. With isback true, a yyyy-MM-dd time starts
    // the grid from that date and an empty time from today; isback false rebuilds around
    // standard_year and standard_month. The result is also stored in data.
    public ArrayList<HashMap<String, String>> GenData(boolean isback, String time) {

        if (!time.equals("") && isback) {
            data = new ArrayList<>();
            // time must be yyyy-MM-dd with numeric parts, otherwise parseInt throws.
            to_year = Integer.parseInt(time.split("-")[0].toString());
            to_month = Integer.parseInt(time.split("-")[1].toString());
            to_day = Integer.parseInt(time.split("-")[2].toString());
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;
            today = time;
            title.setText(standard_year + "年" + standard_month + "月");

        } else if (isback) {
            data = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            to_year = c.get(Calendar.YEAR);
            // Calendar months are 0-based, hence the increment.
            to_month = c.get(Calendar.MONTH);
            to_day = c.get(Calendar.DATE);
            to_month++;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;
            today = to_year + "-" + (to_month > 9 ? "" + to_month : "0" + to_month) + "-" + (to_day > 9 ? "" + to_day : "0" + to_day);
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<>();
            // The day is clamped to the month length; example: standard_day 31 in month 2 of a
            // common year gives 28.
            temp_day = Math.min(standard_day, new GregorianCalendar(standard_year, standard_month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;

        }

        // The first cell is temp_day itself; the loop below puts the earlier days in front of it.
        HashMap<String, String> map = new HashMap<>();
        map.put("day", "" + temp_day);
        map.put("isMonth", "" + 1);//是否是本月
        String tempTime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (temp_day > 9 ? "" + temp_day : "0" + temp_day);
        // An empty check result falls back to today's date string.
        if ("".equals(StringUtils.getIsStringEqulesNull(tempTime))) {
            tempTime = today;
        }

        if (today.equals(tempTime)) {
            map.put("isToday", "1");
            map.put("time", today);

        } else {
            map.put("isToday", "0");
            map.put("time", "" + tempTime);

        }

        try {
            // Month and zero-padded day are joined into the month*100+day number that CalHoliday
            // expects; example: month 10, day 1 gives "1001", that is 1001.
            String tempFtatime = temp_month + "" + (temp_day > 9 ? "" + temp_day : "0" + temp_day);
            if (CalHoliday(Integer.valueOf(tempFtatime))) {
                map.put("lunar", holiday);

            } else {
                map.put("lunar", CalendarChange.CalendarChange(tempTime));

            }

            if (isRed) {
                map.put("isHoliday", "1");//holiday 假期

                isRed = false;
            } else {
                map.put("isHoliday", "0");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.add(map);


        // Inserting at the front in descending order leaves the days 1 to temp_day in ascending
        // order.
        for (int i = temp_day - 1; i > 0; i--) {
            String time1 = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (i > 9 ? "" + i : "0" + i);

            HashMap<String, String> map1 = new HashMap<>();

            map1.put("day", "" + i);
            map1.put("time", "" + time1);
            map1.put("isToday", "0");
            map1.put("isMonth", "" + 1);//是否是本月
            try {
                String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                if (CalHoliday(Integer.valueOf(ftatime))) {
                    map1.put("lunar", holiday);

                } else {
                    map1.put("lunar", CalendarChange.CalendarChange(time1));

                }
                if (isRed) {
                    map1.put("isHoliday", "1");//holiday 假期

                    isRed = false;
                } else {
                    map1.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map1);
        }


        int weekday = 0;
        // calWeek returns 0 for Sunday up to 6 for Saturday, so weekday is the number of
        // previous-month cells before day 1 in a Sunday-first row.
        weekday = calWeek(temp_year, temp_month, 1);
        // Steps temp back to the previous month with year rollover, and then sets isLeap for that
        // year.
        if (temp_month == 1) {
            temp_year = temp_year - 1;
            temp_month = 12;
        } else {
            temp_month = temp_month - 1;
        }
        calLeapYear(temp_year);


        // 30-day months. Example: weekday 3 adds days 30, 29 and 28 at the front, so the row
        // starts 28, 29, 30.
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {


            for (int i = 30; i > 30 - weekday; i--) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month)
                        + "-" + (i > 9 ? "" + i : "0" + i);

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "0");//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期

                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(0, map1);
            }


        } else if (temp_month == 2) {
            // February uses 28 or 29 days depending on isLeap from calLeapYear.
            if (!isLeap) {
                for (int i = 28; i > 28 - weekday; i--) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "0");//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange
                                    .CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;

                        } else {
                            map1.put("isHoliday", "0");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    data.add(0, map1);
                }
            } else {
                for (int i = 29; i > 29 - weekday; i--) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "0");//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange.CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;
                        } else {
                            map1.put("isHoliday", "0");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    data.add(0, map1);

                }
            }

        } else {

            for (int i = 31; i > 31 - weekday; i--) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month) + "-"
                        + (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "0");//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期
                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(0, map1);
            }
        }

        // Steps temp forward again, back to the shown month.
        if (temp_month == 12) {
            temp_year = temp_year + 1;
            temp_month = 1;
        } else {
            temp_month = temp_month + 1;
        }


        calLeapYear(temp_year);

        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {


            // Continues the shown month after to_day. When temp_day was clamped to a shorter
            // month, to_day + 1 is already past its end and nothing is added.
            for (int i = to_day + 1; i <= 30; i++) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month)
                        + "-" + (i > 9 ? "" + i : "0" + i);

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "" + 1);//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期

                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(map1);
            }


        } else if (temp_month == 2) {
            if (!isLeap) {
                for (int i = to_day + 1; i <= 28; i++) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "" + 1);//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange
                                    .CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;

                        } else {
                            map1.put("isHoliday", "0");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    data.add(map1);
                }
            } else {
                for (int i = to_day + 1; i <= 29; i++) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "" + 1);//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange.CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;
                        } else {
                            map1.put("isHoliday", "0");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    data.add(map1);

                }
            }

        } else {

            for (int i = to_day + 1; i <= 31; i++) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month) + "-"
                        + (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "" + 1);//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期
                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                data.add(map1);
            }
        }

        // Steps temp to the month after the shown one for the trailing cells.
        if (temp_month >= 12) {
            temp_year = temp_year + 1;
            temp_month = 1;
        } else {
            temp_month = temp_month + 1;
        }


        int size = data.size();
        // Fills up to 42 cells with days 1, 2 and so on of the next month; example: 3 leading
        // cells plus 30 days give 33, so 9 next-month days follow.
        for (int i = 1; i <= 42 - size; i++) {
            String time1 = temp_year
                    + "-"
                    + (temp_month > 9 ? "" + temp_month : "0"
                    + temp_month) + "-"
                    + (i > 9 ? "" + i : "0" + i);
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("day", "" + i);
            map1.put("time", "" + time1);
            map1.put("isToday", "0");
            map1.put("isMonth", "" + 0);//是否是本月
            try {
                String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                if (CalHoliday(Integer.valueOf(ftatime))) {
                    map1.put("lunar", holiday);

                } else {
                    map1.put("lunar", CalendarChange.CalendarChange(time1));
                }
                if (isRed) {
                    map1.put("isHoliday", "1");//holiday 假期
                    isRed = false;
                } else {
                    map1.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            data.add(map1);
        }

        return data;
    }

    @Override
    protected void setAdapter() {
    }

    // xiri is month*100+day. The first switch compares it with the two solartime entries for its
    // month and sets holiday to the matched term name. The second switch lets a fixed festival day
    // override that name. It returns true if either matched; only 101 sets isRed. Example: 1001
    // gives 国庆节 and true.
    public boolean CalHoliday(int xiri) {
        // 是否为节气
        boolean isSolarTerm = true;
        switch (xiri / 100) {
            case 12:
                if (xiri == solartime[20]) {
                    holiday = "大雪";
                } else if (xiri == solartime[21]) {
                    holiday = "冬至";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 11:
                if (xiri == solartime[18]) {
                    holiday = "立冬";
                } else if (xiri == solartime[19]) {
                    holiday = "小雪";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 10:
                if (xiri == solartime[16]) {
                    holiday = "寒露";
                } else if (xiri == solartime[17]) {
                    holiday = "霜降";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 9:
                if (xiri == solartime[14]) {
                    holiday = "白露";
                } else if (xiri == solartime[15]) {
                    holiday = "秋分";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 8:
                if (xiri == solartime[12]) {
                    holiday = "立秋";
                } else if (xiri == solartime[13]) {
                    holiday = "处暑";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 7:
                if (xiri == solartime[10]) {
                    holiday = "小暑";
                } else if (xiri == solartime[11]) {
                    holiday = "大暑";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 6:
                if (xiri == solartime[8]) {
                    holiday = "芒种";
                } else if (xiri == solartime[9]) {
                    holiday = "夏至";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 5:
                if (xiri == solartime[6]) {
                    holiday = "立夏";
                } else if (xiri == solartime[7]) {
                    holiday = "小满";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 4:
                if (xiri == solartime[4]) {
                    holiday = "清明";
                } else if (xiri == solartime[5]) {
                    holiday = "谷雨";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 3:
                if (xiri == solartime[2]) {
                    holiday = "惊蛰";
                } else if (xiri == solartime[3]) {
                    holiday = "春分";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 2:
                if (xiri == solartime[0]) {
                    holiday = "立春";
                } else if (xiri == solartime[1]) {
                    holiday = "雨水";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 1:
                if (xiri == solartime[22]) {
                    holiday = "小寒";
                } else if (xiri == solartime[23]) {
                    holiday = "大寒";
                } else {
                    isSolarTerm = false;
                }
                break;
            default:
                isSolarTerm = false;
                break;
        }
        // A festival date replaces a solar-term name found for the same day.
        switch (xiri) {
            case 101:
                holiday = "元旦";
                isRed = true;
                break;
            case 214:
                holiday = "情人节";
                break;
            case 308:
                holiday = "妇女节";
                break;
            case 312:
                holiday = "植树节";
                break;
            case 315:
                holiday = "消费日";
                break;
            case 401:
                holiday = "愚人节";
                break;
            case 501:
                holiday = "劳动节";
                break;
            case 504:
                holiday = "青年节";
                break;
            case 601:
                holiday = "儿童节";
                break;
            case 605:
                holiday = "世界环境日";
                break;
            case 701:
                holiday = "建党节";
                break;
            case 801:
                holiday = "建军节";
                break;
            case 910:
                holiday = "教师节";
                break;
            case 1001:
                holiday = "国庆节";
                break;
            case 1225:
                holiday = "圣诞节";
                break;
            default:
                return isSolarTerm;
        }
        return true;
    }

    // Draws data as rows of seven cells in dataLinear. Cells from other months keep their place
    // with their text hidden. Cells of the shown month get a rest or work mark from
    // queryISNOTHOLIDAY ("1" or "2"), red text on holidays, and a tap that sends message 9 with
    // the date.
    public void GenView() {
        dataLinear.removeAllViews();
        mLayoutParamss.weight = 1;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout item_l = new LinearLayout(context);
        int len = data.size();
        for (int j = 0; j < len; j++) {
            View rulItemV = inflater.inflate(R.layout.gritem, null);
            TextView time = (TextView) rulItemV.findViewById(R.id.time);
            TextView lunar = (TextView) rulItemV.findViewById(R.id.lunar);
            TextView fraction = (TextView) rulItemV.findViewById(R.id.fraction);
            LinearLayout root_l = (LinearLayout) rulItemV
                    .findViewById(R.id.itemroot);
            HashMap<String, String> map = data.get(j);
            // A cell whose next cell reads 春节 is relabelled 除夕.
            if (j + 1 < len)
                if (data.get(j + 1).get("lunar").equals("春节"))
                    map.put("lunar", "除夕");
            if (map.get("isMonth").equals("1")) {
                root_l.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_riliactivity));
                if (map.get("isToday").equals("1")) {
                    time.setTextColor(getResources().getColor(
                            R.color.sunday_txt));
                    lunar.setTextColor(getResources().getColor(
                            R.color.sunday_txt));
                } else {
                    root_l.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_riliactivity));
                }
                if (map.get("isHoliday").equals("1")) {
                    time.setTextColor(Color.RED);// 设置文字颜色
                }
                // 设置可操作标签

                root_l.setTag(R.id.calendar_index, "1");
            } else {
                // 设置其他月的样式
                time.setTextColor(getResources().getColor(R.color.othermonth_txt));
                lunar.setTextColor(getResources().getColor(
                        R.color.othermonth_txt));
                root_l.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_riliactivity));
                // 设置不可操作标签
                root_l.setTag(R.id.calendar_index, "0");
            }
            String day = map.get("day");
            // 当日 yyyy-mm-dd 格式，用于查询休班状态
            String daystampDate = standard_year
                    + "-"
                    + (standard_month > 9 ? standard_month : ("0" + standard_month))
                    + "-" + (day.length() > 1 ? day : ("0" + day));
            if (map.get("isMonth").equals("1")) {
                if (App.getDBcApplication().queryISNOTHOLIDAY(daystampDate)
                        .equals("1")) {
                    fraction.setText("休");
                    fraction.setTextColor(getResources().getColor(R.color.sunday_txt));
                } else if (App.getDBcApplication()
                        .queryISNOTHOLIDAY(daystampDate).equals("2")) {
                    fraction.setText("班");
                    fraction.setTextColor(getResources().getColor(
                            R.color.title0));
                } else {
                    fraction.setVisibility(View.GONE);
                }
            }
            if (!map.get("isMonth").equals("1")) {
                time.setVisibility(View.GONE);
                fraction.setVisibility(View.GONE);
                lunar.setVisibility(View.GONE);
            }
            time.setText(day);

            lunar.setText(map.get("lunar"));
            // 设置监听
            root_l.setTag(day);// 设置天数tag
            root_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取当日天数
                    String day = v.getTag().toString();
                    // 通过tag判断是否可被点击
                    if (("1").equals(v.getTag(R.id.calendar_index).toString())) {
                        // Only cells tagged "1" (days of the shown month) react; the date is built
                        // as yyyy-MM-dd from the standard month and the tapped day.
                        String current_date = standard_year + "-"
                                + ((standard_month > 9) ? (standard_month + "") : ("0" + standard_month)) + "-"
                                + ((Integer.parseInt(day) > 9) ? day : ("0" + day));
                        // 通知所选日期
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = current_date;
                        handlerrili.sendMessage(msg);
                    }
                }
            });
            // After every seventh cell (j = 6, 13 and so on) the row is added and a new one
            // started, so 42 cells make six rows.
            if ((j + 1) % 7 != 0) {
                item_l.addView(rulItemV, mLayoutParamss);
            } else if (j != 0) {
                item_l.addView(rulItemV, mLayoutParamss);
                dataLinear.addView(item_l, mLayoutParamss);
                // 换行
                item_l = new LinearLayout(context);
            }
        }
    }

    /**
     * 获取星期几
     */
    private int calWeek(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year. The formula returns
        // 0 for Sunday, 1 for Monday, up to 6 for Saturday.
        int week = 0;
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        week = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4
                - year / 100 + year / 400) % 7 + 1;
        return week == 7 ? 0 : week;
    }

    // A century year is leap only when it divides by 400; other years are leap when they divide by
    // 4.
    public void calLeapYear(int year) {// 计算闰年
        if (year % 100 == 0) {
            if ((year % 400) == 0)
                isLeap = true;
            else
                isLeap = false;
        } else {
            if ((year % 4) == 0)
                isLeap = true;
            else
                isLeap = false;
        }
    }

    /**
     * 更新复选框状态
     */
    private void downNoteState() {
        // With a network, it fetches state changes for this note with a 3 second timeout. On
        // status 0 it applies them through updateState, then sends the same parameters to the
        // delete endpoint; failures of either call are ignored.
        NetUtil.NetWorkState netWorkState = NetUtil
                .getConnectState(getApplication());
        if (netWorkState != NetUtil.NetWorkState.NONE) {
            HttpUtils httpUtils = new HttpUtils(3000);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("titleId", maxTitleId);
            requestParams.addBodyParameter("uId", userid);
            requestParams.addBodyParameter("type", "1");
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbUserDetailLyStates.do", requestParams,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (!TextUtils.isEmpty(responseInfo.result)) {
                                Gson gson = new Gson();
                                NoteService.downNoteState state = gson.fromJson(
                                        responseInfo.result, NoteService.downNoteState.class);
                                if (state.status == 0) {
                                    List<NoteService.downNoteState.ListBean> list = state.list;
                                    if (list != null) {
                                        updateState(list);
                                    }
                                    // 刷新后，通知删除
                                    HttpUtils httpUtils = new HttpUtils(3000);
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.addBodyParameter("titleId",
                                            maxTitleId);
                                    requestParams.addBodyParameter("uId",
                                            userid);
                                    requestParams.addBodyParameter("type", "1");
                                    httpUtils
                                            .send(HttpRequest.HttpMethod.POST,
                                                    com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_delTbUserDetailLyStates.do",
                                                    requestParams,
                                                    new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(
                                                                HttpException e,
                                                                String s) {
                                                        }

                                                        @Override
                                                        public void onSuccess(
                                                                ResponseInfo<String> responseInfo) {

                                                        }
                                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                        }
                    });
        }
    }

    // The list parameter hides the field, so this.list names the items. Each change is stored, and
    // the matching row is updated only while the row count equals this.list.size().
    private void updateState(List<NoteService.downNoteState.ListBean> list) {

        for (NoteService.downNoteState.ListBean lit : list) {
            App.getDBcApplication().updateNoteChildState(lit.titleId, lit.ccId,
                    lit.states);
            // 刷新界面
            if (mEditTextList.getChildCount() > 0) {
                for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                    CheckBoxC checkBox = (CheckBoxC) mEditTextList
                            .getChildAt(i).findViewById(R.id.cbox);
                    CButton cButton = (CButton) mEditTextList.getChildAt(i)
                            .findViewById(R.id.santai_button);

                    if (mEditTextList.getChildCount() == this.list.size()
                            && this.list.get(i).id == lit.ccId) {
                        switch (stylee) {
                            case 0:
                                // setChecked fires the row's listener when the state changes, so
                                // setTick also stores the new endstate.
                                if (lit.states.equals("1")) {
                                    checkBox.setChecked(true);
                                } else {
                                    checkBox.setChecked(false);
                                }
                                break;
                            case 4:
                                // In style 4, states "0" and "1" show santai2 and santai3, and any
                                // other value shows santai1.
                                if (lit.states.equals("0")) {
                                    cButton.setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.icon_santai2));
                                } else if (lit.states.equals("1")) {
                                    cButton.setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.icon_santai3));
                                } else {
                                    cButton.setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.icon_santai1));
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

	// Fills the send dialog from the parse of content (keys ringDesc, ringVal, value, date and
	// time) and handles its edit, close and confirm buttons. Confirm adds a schedule entry with
	// the parsed values and the activity's displaytime and postpone.
	class SendMessageDetailOnClick implements View.OnClickListener{
		private TextView time_date;
		private View mainView;
		private TextView year_date;
		private TextView week_date;
		private Dialog dialog;
		private String content;
		private Button suresend_bt;
		private LinearLayout detail_edit;
		private LinearLayout detail_close;
		private TextView shunyan_tv;
		private TextView content_tv;
		private String alamsound;
		private String alamsoundDesc;
		private TextView timebefore_tv;
		Calendar calendar = Calendar.getInstance();
		String today;
		String tomorrow;
		String date;
		Map<Object, Object> map;
		public SendMessageDetailOnClick(Dialog dialog,View mainView,String content) {
			this.mainView=mainView;
			this.dialog=dialog;
			this.content=content;
			initview();
			initdata();
		}
		public void initview() {
			detail_edit = (LinearLayout)mainView.findViewById(R.id.detail_edit);
			detail_edit.setOnClickListener(this);
			detail_close = (LinearLayout)mainView.findViewById(R.id.detail_close);
			detail_close.setOnClickListener(this);
			suresend_bt = (Button) mainView.findViewById(R.id.suresend_bt);
			suresend_bt.setOnClickListener(this);
			time_date = (TextView) mainView.findViewById(R.id.time_date);
			year_date=(TextView) mainView.findViewById(R.id.year_date);
			shunyan_tv=(TextView) mainView.findViewById(R.id.shunyan_tv);
			content_tv=(TextView) mainView.findViewById(R.id.content_tv);
			timebefore_tv=(TextView) mainView.findViewById(R.id.timebefore_tv);
			week_date=(TextView) mainView.findViewById(R.id.week_date);
			// The parse may return null, and then initdata leaves every field empty.
			map=ReadTextContentXml.ReadWeiXinXml.yuyinSb(context, content);
		}

		public void initdata() {
			if(map!=null){
				alamsound=(String) map.get("ringDesc");
				alamsoundDesc=(String) map.get("ringVal");
				content=(String) map.get("value");
				calendar.setTime(new Date());
				today=DateUtil.formatDate(calendar.getTime());
				// tomorrow is today plus one day, used to pick the 明天 label and the relative-time
				// wording.
				calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+1);
				tomorrow=DateUtil.formatDate(calendar.getTime());
				content_tv.setText(content);
				date=DateUtil.formatDate(DateUtil.parseDate((String) map.get("date")));
				if(today.equals(date)){
					year_date.setText(date);
				}else if(tomorrow.equals(date)){
					year_date.setText("明天");
				}else{
					year_date.setText(date);
				}
				String time="";
				// displaytime 0 shows the all-day text and uses the stored all-day time, default
				// 08:30, for the gap below.
				if(displaytime==0){
					time_date.setText("全天");
					time=sharedPrefUtil.getString(context, "userFile", "allTime", "08:30");
				}else{
					time_date.setText((String)map.get("time"));
					time=time_date.getText().toString();
				}
				week_date.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
				String color = context.getResources().getColor(R.color.mingtian_color)+"";
				String timetext= "<font color='"+color+"'>"+context.getString(R.string.adapter_shun)+"</font>";
				shunyan_tv.setBackgroundResource(R.drawable.tv_kuang_aftertime);
				shunyan_tv.setText(Html.fromHtml(timetext));
				if(postpone==0){
					shunyan_tv.setVisibility(View.GONE);
				}else{
					shunyan_tv.setVisibility(View.VISIBLE);
				}

				Date remindTimeMd=DateUtil.parseDateTime(date+" "+time);
				Date nowDateY=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
				// diff is the gap in seconds. yts, hs and ms split it into days, hours within the
				// day and minutes within the hour. Example: 5400 s gives 0 days, 1 hour and 30
				// minutes.
				long diff = (remindTimeMd.getTime() - nowDateY.getTime()) / 1000;

				long yts=diff/(24*3600);
				long hs=(diff%(24*3600))/3600;
				long ms=(diff%3600)/60;
				if(today.equals(date)){
					if(displaytime==0&&postpone==1){
						timebefore_tv.setText("今天");
					}else{
						// This compares the full date and time to pick the "ago" or "from now"
						// wording. Math.abs below strips the sign of a past gap.
						if(nowDateY.after(remindTimeMd)){
							if(Math.abs(hs)>=1){
								timebefore_tv.setText(Math.abs(hs)+"小时前");
							}else{
								timebefore_tv.setText(Math.abs(ms)+"分钟前");
							}
						}else{
							if(Math.abs(hs)>=1){
								timebefore_tv.setText(Math.abs(hs)+"小时后");
							}else{
								timebefore_tv.setText(Math.abs(ms)+"分钟后");
							}
						}
					}
				}else if(tomorrow.equals(date)){
					// For tomorrow, a gap of at least a whole day is shown in days, otherwise in
					// hours.
					if(Math.abs(yts)>=1){
						timebefore_tv.setText(Math.abs(yts)+"天后");
					}else{
						timebefore_tv.setText(Math.abs(hs)+"小时后");
					}
				}else{
					// Later dates show whole days plus one; example: a gap of 2.5 days gives yts 2
					// and the text 3天后.
					timebefore_tv.setText(Math.abs(yts)+1+"天后");
				}
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.detail_edit:
					// Editing opens EditSchActivity with request code 100, carrying the parsed
					// values; whitespace-only content is refused.
					if("".equals(content_tv.getText().toString().trim())) {
						Toast.makeText(context, "内容不能为空..", Toast.LENGTH_SHORT).show();
					}else{
						Intent EditIntent=new Intent(context,EditSchActivity.class);
						EditIntent.putExtra("content", content);
						EditIntent.putExtra("displaytime", displaytime+"");
						EditIntent.putExtra("postpone", postpone+"");
						EditIntent.putExtra("ringdesc", alamsoundDesc);
						EditIntent.putExtra("ringcode", alamsound);
						EditIntent.putExtra("date", date);
						EditIntent.putExtra("time", (String)map.get("time"));
						startActivityForResult(EditIntent, 100);
						dialog.dismiss();
					}
					break;
				case R.id.detail_close:
					dialog.dismiss();
					break;
				case R.id.suresend_bt:
					// A NumberFormatException from the insert is only printed; the dialog closes
					// either way.
					try {
						App.getDBcApplication().insertScheduleData(content,
								date,(String)map.get("time"), 1, 0,
								displaytime,postpone,0,0,0,
								DateUtil.formatDateTime(new Date()), "",0,"","",0,"",DateUtil.formatDateTime(new Date()),1,0,0,alamsoundDesc, alamsound,"",0,0,0,"","",0,0,0,0,"",
								"0","0");


						QueryAlarmData.writeAlarm(context.getApplicationContext());
						PreUtils.RefreshAppWidget(NoteEditActivity.this);
						Intent intent = new Intent("com.lcf.android.shuaxin");
						intent.putExtra("data", "success");
						intent.putExtra("index", 1);
						intent.putExtra("what", 2);
						context.sendBroadcast(intent);
						Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();

					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
					break;

			}
		}
	}

	// Click handler for a row menu layout: copy, to-do through the send dialog, reminder added
	// directly, move (605) or copy (604) to another note, delete and cancel. Every action closes
	// the dialog.
	class alterMoreDialogOnClick  implements View.OnClickListener{
		private TextView copy;
		private TextView copy_note;
		private Dialog dialog;
		private View view;
		private TextView db ;
		private TextView tx;
		private TextView yd_note;
		private TextView delete ;
		private TextView canel_tv;
		@SuppressLint("NewApi")
		public alterMoreDialogOnClick(Dialog dialog,View view) {
			this.dialog=dialog;
			this.view=view;
			initview();
		}

		private void initview() {
			copy = (TextView)view.findViewById(R.id.copy);
			copy.setOnClickListener(this);
			db = (TextView)view.findViewById(R.id.db);
			db.setOnClickListener(this);
			tx = (TextView)view.findViewById(R.id.tx);
			tx.setOnClickListener(this);
			yd_note = (TextView)view.findViewById(R.id.yd_note);
			yd_note.setOnClickListener(this);
			copy_note = (TextView)view.findViewById(R.id.copy_note);
			copy_note.setOnClickListener(this);
			delete = (TextView)view.findViewById(R.id.delete);
			delete.setOnClickListener(this);
			canel_tv = (TextView)view.findViewById(R.id.canel_tv);
			canel_tv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.copy:
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.
							CLIPBOARD_SERVICE);
					cmb.setText(copymessage);
					Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				case R.id.db:
					if(!"".equals(copymessage.trim())){
						// displaytime 0 and postpone 1 are set first, so the send dialog shows the
						// all-day wording.
						displaytime = 0;
						postpone = 1;
						sendMessageDialog(copymessage);
					}else{
						Toast.makeText(context, "待办内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.tx:
					if(!"".equals(copymessage.trim())){
						try {
							App.getDBcApplication().insertScheduleData(copymessage,
									DateUtil.formatDate(new Date()),DateUtil.formatDateTimeHm(new Date()), 1, 0,
									1, 0, 0, 0,0,DateUtil.formatDateTime(new Date()), "", 0, "", "", 0, "",DateUtil.formatDateTime(new Date()), 1, 0, 0, "完成任务",
									"g_88", "",0,0,0,"","",0,0,0,0,"","0","0");
							QueryAlarmData.writeAlarm(context.getApplicationContext());
							PreUtils.RefreshAppWidget(NoteEditActivity.this);
							Intent intent = new Intent("com.lcf.android.shuaxin");
							intent.putExtra("data", "success");
							intent.putExtra("index", 1);
							intent.putExtra("what", 2);
							context.sendBroadcast(intent);
							Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.yd_note:
					if(!"".equals(copymessage.trim())) {
						// NoteListActivity returns under 605, and onActivityResult then removes
						// the moved row.
						Intent it = new Intent(NoteEditActivity.this, NoteListActivity.class);
						it.putExtra("content", copymessage);
						it.putExtra("maxTitleId", maxTitleId);
						startActivityForResult(it, 605);
					}else{
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.copy_note:
					if(!"".equals(copymessage.trim())) {
						Intent it = new Intent(NoteEditActivity.this, NoteListActivity.class);
						it.putExtra("content", copymessage);
						it.putExtra("maxTitleId", maxTitleId);
						startActivityForResult(it, 604);
					}else{
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.delete:
					// Same removal and renumbering as the row's own delete button; with a single
					// row only its text is emptied.
					if(mEditTextList.getChildCount()>1){
						App.getDBcApplication().deleteNoteDetail(list.get(moreindex).id,maxTitleId,userid,isNewList);
						list.remove(moreindex);
						mEditTextList.removeViewAt(moreindex);
						if(mEditTextList.getChildCount()>0){
							for(int i=0;i<mEditTextList.getChildCount();i++){
								((EditTextC)mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
								((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_px)).setText((i + 1) + ". ");
								((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cbox)).setIndex(i);
								((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
								((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_delete)).setIndex(i);
								((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
								list.get(i).orderId = i + 1;
								App.getDBcApplication().updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,userid,isNewList);
							}
						}
					}else{
						((EditTextC)mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
						list.get(onFouns).contents="";
						list.get(onFouns).changetime=DateUtil.nowTime();
						App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,
								maxTitleId,userid,"",list.get(onFouns).changetime,isNewList);
					}
					dialog.dismiss();
					break;
				case R.id.canel_tv:
					dialog.dismiss();
					break;
			}
		}
	}



	// Gson target for the share response; only status and the first list entry's num are read.
	class ShareBean{

		public Object delList;
		public String downTime;
		public String message;
		public int status;
		public Object tDelList;
		public List<ListBean> list;

		public Object getDelList() {
			return delList;
		}

		public void setDelList(Object delList) {
			this.delList = delList;
		}

		public String getDownTime() {
			return downTime;
		}

		public void setDownTime(String downTime) {
			this.downTime = downTime;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public Object getTDelList() {
			return tDelList;
		}

		public void setTDelList(Object tDelList) {
			this.tDelList = tDelList;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		/**
		 * One reply entry; num is stored on the title as its share count.
		 */
		public class ListBean {

			public String num;
			public int state;

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
			}

			public int getState() {
				return state;
			}

			public void setState(int state) {
				this.state = state;
			}
		}
	}

    // Wires the style sheet: it greys the label of the current style and, on a choice, sets stylee
    // and calls setstyle. Rows map as hd 0, yd 1, xl 2, wu 3 and st 4.
    class alterstyleDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private LinearLayout wu_l, st_l, hd_l, xl_l, yd_l;
        private TextView wu_tv, st_tv, hd_tv, xl_tv, yd_tv;
        private TextView canel_tv;

        @SuppressLint("NewApi")
        public alterstyleDialogOnClick(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
            initview();
        }

        private void initview() {
            canel_tv = view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);

            hd_tv = view.findViewById(R.id.hd_tv);
            xl_tv = view.findViewById(R.id.xl_tv);
            yd_tv = view.findViewById(R.id.yd_tv);
            st_tv = view.findViewById(R.id.st_tv);
            wu_tv = view.findViewById(R.id.wu_tv);

            wu_l = view.findViewById(R.id.wu_l);
            st_l = view.findViewById(R.id.st_l);
            hd_l = view.findViewById(R.id.hd_l);
            xl_l = view.findViewById(R.id.xl_l);
            yd_l = view.findViewById(R.id.yd_l);

            hd_l.setOnClickListener(this);
            xl_l.setOnClickListener(this);
            yd_l.setOnClickListener(this);
            wu_l.setOnClickListener(this);
            st_l.setOnClickListener(this);
            // 当前选中的样式置灰
            if (stylee == 0) {
                hd_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 1) {
                yd_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 2) {
                xl_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 4) {
                st_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                wu_tv.setTextColor(Color.parseColor("#aaaaaa"));
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
                case R.id.hd_l:
                    stylee = 0;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.yd_l:
                    stylee = 1;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.xl_l:
                    stylee = 2;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.wu_l:
                    stylee = 3;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.st_l:
                    stylee = 4;
                    setstyle();
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    // One watcher is attached to every row, but it writes to list.get(onFouns), the focused row,
    // not necessarily its own. Both onTextChanged and afterTextChanged store the text unless
    // isEnter is set or isChildEdit is cleared.
    class NewTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 当前的集合选中eidttext集合内容
            if (!isEnter && isChildEdit) {
                isNOTETB = true;
                list.get(onFouns).contents = s.toString();
                list.get(onFouns).changetime = DateUtil.nowTime();
                App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,
                        maxTitleId, userid, s.toString(), list.get(onFouns).changetime, isNewList);
            }
            // 获取当前childcount
            // While px() rebuilds the rows, the row at onFouns may not be added back yet.
            if (NoteEditActivity.this.mEditTextList.getChildCount() > onFouns) {
                // isEd keeps the setContentColor call below from running again while it is already
                // in progress.
                if (isEd) {
                    return;
                } else {
                    isEd = true;
                }
                // Recolours the focused row with its stored remark3 and remark4, which default to
                // "0" and 0, so newly typed text keeps the row's background.
                setContentColor((EditTextC) NoteEditActivity.this.mEditTextList.getChildAt(onFouns).findViewById(R.id.et_edit_text), list.get(onFouns).remark3 != null && !list.get(onFouns).remark3.isEmpty() ? list.get(onFouns).remark3 : "0", list.get(onFouns).remark4 != null && !list.get(onFouns).remark4.isEmpty() ? Integer.valueOf(list.get(onFouns).remark4) : 0);
                isEd = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the final text and a fresh changetime for the focused item after each change.
            if (!isEnter && isChildEdit) {
                isNOTETB = true;
                // 当前的集合选中eidttext集合内容
                list.get(onFouns).contents = s.toString();
                list.get(onFouns).changetime = DateUtil.nowTime();
                App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,
                        maxTitleId, userid, s.toString(), list.get(onFouns).changetime, isNewList);

            }
        }

    }
}
