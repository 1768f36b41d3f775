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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 清单详情
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    static boolean autoFag;

    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;

    private TextView title;
    @ViewResId(id = R.id.px)
    private TextView px;
    @ViewResId(id = R.id.sty)
    private TextView sty;
    @ViewResId(id = R.id.copy)
    private TextView copy;
    @ViewResId(id = R.id.yl)
    private TextView yl;

    @ViewResId(id = R.id.my_friend_ll_right)
    private RelativeLayout my_friend_ll_right;
    @ViewResId(id = R.id.guoqi_img)
    private ImageView guoqi_img;
    @ViewResId(id = R.id.scrollview)
    private PullToRefreshScrollView scrollview;
    MyLinearLayout dataLinear;
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    @ViewResId(id = R.id.bottom_ll)
    private ScrollLinearLayout bottom_ll;
    @ViewResId(id = R.id.image_line)
    private View image_line;
    @ViewResId(id = R.id.xiala_tishi_tv)
    private TextView xiala_tishi_tv;
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;

    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;

    Context context;
    int to_year, to_month, to_day;
    int temp_year, temp_month, temp_day;
    int standard_year, standard_month, standard_day;
    int displaytime;
    int postpone;
    int sourse;
    String time;
    String paths;

    String today;

    InputMethodManager imm;

    @ViewResId(id = R.id.header_image)
    private ImageView header_image;

    private String mDemoPath;
    private String mOutputPath;

    ArrayList<HashMap<String, String>> data;
    String userid, ringdesc, ringcode;

    String remark = "1", remark1 = "0", addcopy = "1", addicon = "0";
    int id = 0, openState = 0;
    SharedPrefUtil sharedPrefUtil = null;
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();

    private String Title = "";

    boolean isNewList = true;
    int stylee = 0, type = -1;
    String other1 = "0", remark5 = "0", remark6 = "0";
    int[] colors = new int[]{R.color.white, R.color.color_m_1, R.color.color_m_2, R.color.color_m_3, R.color.color_m_4, R.color.color_m_5};
    String maxTitleId = "0";
    String path = "";
    String name = "";

    // Bound to the looper of the thread that builds the activity, so messages are handled on the
    // UI thread. Only what == 1 is handled: it redraws the header count.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                if (!isNewList) {
                    if (stylee == 0) {
                        int endfou = 0;
                        for (NoteTitleDetailBean.ListBean listBean : list) {
                            if (listBean.endstate == 1) {
                                endfou++;
                            }
                        }
                        // Style 0 shows finished rows over all rows. For example, 2 rows with
                        // endstate 1 out of 5 gives "清单(2/5)". Other styles show a single number.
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
    boolean istitle1 = false;
    String title1 = "";
    int copyi = 0;
    boolean isEnter = false;
    boolean isTitleOnfouns = false;
    boolean isCopyBottomMenu = false;
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    int onFouns = 0;
    boolean isChildEdit = true;
    boolean isEd = false;
    boolean header_image_flag = false;
    String copymessage = "";
    int moreindex = 0;
    // The scan starts only once the connection is up, and the connection is closed as soon as that
    // one file is scanned.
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
    private ProgressUtil progressUtil = new ProgressUtil();
    boolean isDeleteImage = false;
    Bitmap bitmap = null;
    boolean isNOTETB = false;
    boolean isNewListUpdate = false;
    int[] solartime = new int[25];
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
    String curDate = "";
    String dateTime = "";
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(-1, -1);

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
        super.onResume();
        // other1 comes from getStringExtra and is null when the extra is absent, hence the check.
        if (other1 != null) {
            if (other1.equals("1")) {
                guoqi_img.setVisibility(View.VISIBLE);
            } else {
                guoqi_img.setVisibility(View.GONE);
            }
        }

        // The database flag for maxTitleId runs last, so it always decides the final visibility of
        // guoqi_img, whatever other1 said.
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

    @TargetApi(23)
    @Override
    protected void init(Bundle bundle) {
        context = this;

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        name = sharedPrefUtil.getString(context, "userFile", "userName", "");

        // If the extra is missing, the screen treats the list as new.
        isNewList = getIntent().getBooleanExtra("qdlistenter", true);
        remark1 = getIntent().getStringExtra("remark1");
        type = getIntent().getIntExtra("type", -1);
        other1 = getIntent().getStringExtra("other1");
        if (!isNewList) {
            // An existing list must pass "title", because Title.isEmpty() below reads it. It must
            // also pass a numeric "ltype", because insertData parses addicon with Integer.valueOf.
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
            list = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
            showTitleImage(path);
            // An existing list with no stored rows gets one empty row, so there is always a row to
            // type into.
            if (list.size() == 0) {
                insertData();
            }
            if (openState == 1) {
                downNoteState();
            }


            sharedPrefUtil.putString(context, "userFile", "addqdcopy", addcopy);
            sharedPrefUtil.putString(context, "userFile", "addqdicon", addicon);
        } else {
            maxTitleId = DateUtil.nowTime1();
        }

        if (!isNewList) {
            if (Title.isEmpty()) {
                editTextC.setTextSize(18);
                editTextC.setTextAppearance(context, R.style.text_style_normal);
                editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            } else {
                editTextC.setText(Title);
                editTextC.setTextSize(20);
                editTextC.setTextAppearance(context, R.style.text_style_bold);
            }
            // Capping Title at 30 keeps the cursor position within the 30-character title limit
            // that the watcher warns about.
            if (Title.length() > 30) {
                Title = Title.substring(0, 30);
            }
            editTextC.setSelection(Title.length());
            if (list.size() > 0) {
                sharedPrefUtil.putString(context, "userFile", "addqdcopy", addcopy);
                sharedPrefUtil.putString(context, "userFile", "addqdicon", addicon + "");
            }
        } else {
            maxTitleId = DateUtil.nowTime1();
            // One below the smallest id that getTiMinId reports, so the new title id cannot equal
            // any id that call considered.
            id = App.getDBcApplication().getTiMinId() - 1;
            NoteTitleDetailBean.TDelListBean dataBeanA1 = new NoteTitleDetailBean.TDelListBean();
            dataBeanA1.titleId = maxTitleId;
            // userid must be a numeric string, or Integer.valueOf throws and the list is not
            // created.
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


            // New lists start with remark "1", so titleEd hides the title field and enables
            // pull-down.
            remark = "1";

            App.getDBcApplication().saveNoteTitleData(dataBeanA1);
            App.getDBcApplication().updateNoteTitleState(dataBeanA1.titleId, userid, 1, false);
        }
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

        ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("");
        endLabels.setReleaseLabel("");
        endLabels.setDrawableVisiable(true);

        // Pulling down is the only way to reveal the title field. It stores remark "0", and
        // titleEd then shows the field and disables pulling, so this fires at most once per title.
        // Nothing loads, so the refresh completes at once.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                remark = "0";
                App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
                titleEd();
                scrollview.onRefreshComplete();
            }
        });

        // titleEd runs before loadData, and saveCalenderNoteData runs last, so nums() sees the
        // rows that loadData added.
        titleEd();
        loadData();
        if (type == 0) {
            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());
        }
    }

    /**
     * 根据 remark 切换标题输入框：为 "1" 时隐藏标题并允许下拉显示，否则显示可编辑的标题
     */
    private void titleEd() {
        // Hiding the title also clears it in the database and in every loaded row through
        // setListTitle.
        if (remark.equals("1")) {
            editTextC.setVisibility(View.GONE);
            isNOTETB = false;
            isTitleOnfouns = false;

            Title = "";
            editTextC.setText(Title);
            setListTitle(Title);

            scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            image_line.setVisibility(View.GONE);
            editTextC.setTextSize(18);
            editTextC.setTextAppearance(context, R.style.text_style_normal);
            editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            xiala_tishi_tv.setVisibility(View.VISIBLE);
        } else {
            image_line.setVisibility(View.VISIBLE);
            if (header_image_flag) {
                image_line.setVisibility(View.GONE);
            }
            xiala_tishi_tv.setVisibility(View.GONE);
            scrollview.setMode(PullToRefreshBase.Mode.DISABLED);

            editTextC.setVisibility(View.VISIBLE);
            editTextC.setEdittextCoutomListener(this);
            editTextC.setFocusable(true);
            // This watcher is attached only in the visible-title branch, after pull-down has been
            // disabled.
            editTextC.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke sets isNOTETB and rewrites the title in the database and in
                    // all rows through setListTitle.
                    isNOTETB = true;
                    isTitleOnfouns = true;
                    Title = s.toString();

                    // The warning fires only when the length is exactly 30.
                    if ((s.length() == 30)) {
                        Toast.makeText(context, "标题内容请保持在30个字以内!", Toast.LENGTH_LONG).show();
                    }

                    // A non-empty title is bold at size 20. An empty one falls back to size 18,
                    // normal style, with the hint colour.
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
                    isTitleOnfouns = hasFocus;
                }
            });
        }
    }

    // The title is written to the database and then copied into every in-memory row, so the rows
    // and the stored title stay in step.
    private void setListTitle(String title) {
        App.getDBcApplication().updateNoteTitle(maxTitleId, userid, title, isNewList);
        Iterator<NoteTitleDetailBean.ListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().titles = title;
        }
    }

    // The style is applied to the rows first, then stored. The header is refreshed through the
    // handler, because its count format depends on stylee.
    public void setstyle() {
        for (NoteTitleDetailBean.ListBean dataBeanA1 : list) {
            dataBeanA1.style = stylee;
        }
        App.getDBcApplication().setNoteStyle(maxTitleId, userid, stylee, isNewList);

        isNOTETB = true;
        sendHandler(1);
        showStyle();
    }

    // A message is sent instead of calling the header code directly, so the header update runs
    // after the current callback returns.
    private void sendHandler(int what) {
        Message msg1 = new Message();
        msg1.what = what;
        handler.sendMessage(msg1);
    }

    private void loadData() {
        if (isNewList) {
            insertData();
        } else {
            px();

            // isNOTETB is set by title edits and style changes. It is reset here so that just
            // opening an existing list leaves it false.
            isNOTETB = false;
        }
    }

    private void insertData() {
        NoteTitleDetailBean.ListBean dataBeanA1 = new NoteTitleDetailBean.ListBean();
        dataBeanA1.titleId = maxTitleId;
        dataBeanA1.uid = Integer.valueOf(userid);
        // One below the smallest id that getMinId reports, so the new row id cannot equal any id
        // that call considered.
        dataBeanA1.id = App.getDBcApplication().getMinId() - 1;
        dataBeanA1.style = 0;
        dataBeanA1.changetime = DateUtil.nowTime();
        dataBeanA1.createTime = DateUtil.nowTime();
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

        // The row is saved and its state is updated before it is added to list and to
        // mEditTextList, so the database, memory and views all hold it.
        App.getDBcApplication().saveNoteDetailData(dataBeanA1);
        App.getDBcApplication().updateNoteTitleDetailState(maxTitleId, dataBeanA1.id, userid, 1, false);

        list.add(dataBeanA1);
        final View listeItem = getListItem(0, dataBeanA1, true);
        mEditTextList.addView(listeItem);
    }

}
