/*
 * Shows one shared schedule item with its message board, lets the user post replies and keeps the
 * server copy and the local copy in step. init reads the launch extra "types" (0, 3, 1 or 4),
 * fills the header from a FrendBean, a MySchBean or plain extras, and sets the field types to 0 or
 * 1; that field then picks the endpoint and the parameters of each POST. FrendLy loads the board
 * and the latest schedule row, sorts the messages newest first, swaps in a new adapter and then
 * calls modificationMessageTime; downFrendLy posts a reply and on success calls FrendLy again.
 * Results from the edit and common-reply screens come back through onActivityResult, header
 * refreshes go through the shared handler, and onBackPressed sends a broadcast chosen from types,
 * bjType and endType before finishing.
 */
package com.lorberia.schedule.my160920;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.add603.bean.UserNewLy;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MyMessageBackBean;
import com.lorberia.schedule.bean.MyMessageBean;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.db.DBHelper;
import com.lorberia.schedule.my160920.adapter.FrendLyAdapter;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.widget.OnRefreshRecyclerViewHeader;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrendLyActivity extends BaseActivity {
    /**
     * Pull-to-refresh container; its refresh listener reloads the board through FrendLy, and both
     * FrendLy callbacks turn its spinner off again.
     */
    SwipeToLoadLayout toLoadLayout;
    private RecyclerView recyclerView;
    private FrendLyAdapter frendLyAdapter;
    /**
     * Handed to the first adapter in init so the list has something to bind before the first load;
     * FrendLy does not add to it and builds a new adapter over the parsed list instead.
     */
    private List<ListLyBean> lyBeanList;
    /**
     * Holds the calendar rows from the latest FrendLy response; handler case 2 reads element 0,
     * which is why send(2) is only called when this list is non-empty.
     */
    List<CalendarBean> calendarBeanList;
    /**
     * Sent as "cId" or "calendarID" in each POST, and parsed with Integer.parseInt as the row key
     * for the local schedule update in FrendLy.
     */
    public String calendarID = "";
    public String cids = "";
    private TextView ly_title;
    private TextView ly_mess;
    private TextView ly_name;
    private TextView ly_time;
    private TextView ly_num;
    private TextView ly_model;
    private RoundImageView ly_icon;
    private Button friend_ly_btn_send_message;
    private Button friend_ly_btn_common;
    private EditText friend_ly_et_send_message;
    private LinearLayout top_ll_left;

    private TextView bj_ll;
    private Intent intent;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * 0 for launch types 0 and 3, 1 for launch types 1 and 4; sent as the "type" parameter and
     * used to choose the reply endpoint and the broadcast in onBackPressed.
     */
    int types = 0;
    /**
     * Falls back to "0" when no user id is stored in the "userFile" preferences.
     */
    String userID = "0";
    /**
     * Starts as an empty instance; launch type 1 replaces it with the "bean" extra, handler case 2
     * overwrites its fields from the server, and the forward button passes it on as "bean".
     */
    MySchBean mySchBean = null;
    UserNewLy.ListBean listBean = null;
    /**
     * Current schedule text; it is sent with every reply as "content" (and also as "ly.remark"
     * when types is 0) and is updated by init, update() and handler case 2.
     */
    String content = "";
    String uName = "";
    /**
     * Set once the edit screen returns RESULT_OK; onBackPressed then broadcasts "ly".
     */
    private boolean bjType = false;
    /**
     * True only for launch type 3; onBackPressed then also broadcasts "end".
     */
    private boolean endType = false;
    private boolean isContentType = false;
    /**
     * FrendBean id, used by update() as the key for the local friend-schedule query.
     */
    String id = "";

    ScrollView swipe_target;

    /**
     * One progress dialog shared by FrendLy and downFrendLy; each of their response and error
     * paths dismisses it.
     */
    final ProgressUtil progressUtil = new ProgressUtil();

    @Override
    protected void setContentView() {
        setContentView(R.layout.new_my_frendly);
        // Kept so init can read the launch extras; the edit click listeners also reuse this same
        // intent object.
        intent = getIntent();
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, on the queue from App.getHttpQueues(), requests with the four tags set by the
        // request methods below; a cancelled Volley request does not call its listeners.
        App.getHttpQueues().cancelAll("downfrednly");
        App.getHttpQueues().cancelAll("modificationMessageTime");
        App.getHttpQueues().cancelAll("appFrends_findWebLy");
        App.getHttpQueues().cancelAll("UpdateMyMessage");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void init(Bundle savedInstanceState) {
        // Created empty so handler case 2 can write into it even for launch types 0, 3 and 4,
        // which never receive a "bean" extra.
        mySchBean = new MySchBean();
        sharedPrefUtil = new SharedPrefUtil(FrendLyActivity.this, "userFile");
        DBHelper dbHelper = new DBHelper(FrendLyActivity.this);
        // Makes sure the common-reply table exists and holds at least one row before the
        // common-reply screen can be opened; an empty table gets one default reply inserted.
        if (!dbHelper.tabIsExist("FriendCommonReply")) {
            App.getDBcApplication().createTbaleFriendCommonReply();
        }
        if (App.getDBcApplication().queryFriendCommonReply().size() <= 0) {
            App.getDBcApplication().insertFriendCommonReply("已收到");
        }
        calendarBeanList = new ArrayList<>();
        // Both values come from the "userFile" preferences; uName is sent with every reply and
        // shown as the author for launch types 0 and 3.
        userID = sharedPrefUtil.getString(FrendLyActivity.this, "userFile", "userId", "0");
        uName = sharedPrefUtil.getString(FrendLyActivity.this, "userFile", "userName", "");
        ly_title = (TextView) findViewById(R.id.ly_title);
        ly_mess = (TextView) findViewById(R.id.ly_message);
        swipe_target = (ScrollView) findViewById(R.id.swipe_target);
        // A long press on the schedule text opens the copy dialog; returning false leaves the long
        // click unconsumed.
        ly_mess.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                alterImportantDialog(FrendLyActivity.this, ly_mess.getText().toString());
                return false;
            }
        });
        ly_name = (TextView) findViewById(R.id.ly_name);
        ly_time = (TextView) findViewById(R.id.ly_time);
        ly_num = (TextView) findViewById(R.id.ly_num);
        ly_model = (TextView) findViewById(R.id.ly_model);
        ly_icon = (RoundImageView) findViewById(R.id.ly_icon);
        friend_ly_et_send_message = (EditText) findViewById(R.id.friend_ly_et_send_message);
        top_ll_left = (LinearLayout) findViewById(R.id.ly_top_ll_left);
        bj_ll = (TextView) findViewById(R.id.bj_ll);
        friend_ly_btn_send_message = (Button) findViewById(R.id.friend_ly_btn_send_message);
        friend_ly_btn_common = (Button) findViewById(R.id.friend_ly_btn_common);
        top_ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toLoadLayout = (SwipeToLoadLayout) findViewById(R.id.lys_swip);
        OnRefreshRecyclerViewHeader onRefreshRecyclerViewHeader = (OnRefreshRecyclerViewHeader) findViewById(R.id.swipe_refresh_header);
        toLoadLayout.setRefreshHeaderView(onRefreshRecyclerViewHeader);
        // Pulling down reloads both the board and the schedule header through the same FrendLy
        // call that init makes.
        toLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                FrendLy();
            }
        });
        // getIntExtra defaults to 0, so a launch without "types" takes this branch and needs a
        // FrendBean under "schedule"; any value other than 0, 1, 3 or 4 skips all four branches.
        if (intent.getIntExtra("types", 0) == 0) {
            types = 0;
            bj_ll.setText("编辑");
            // Final so the edit listener below can capture it; a missing "schedule" extra makes
            // the field reads below throw.
            final FrendBean frendBean = (FrendBean) intent.getSerializableExtra("schedule");
            calendarID = frendBean.calendaId;
            content = frendBean.message;
            // Marks the board as read as soon as the screen opens; FrendLy repeats this after each
            // successful load.
            modificationMessageTime();
            bj_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("schedule", frendBean);
                    intent1.putExtras(bundle);
                    // Request code 900 is matched in onActivityResult, where RESULT_OK sets bjType
                    // and reloads the header from the local table through update().
                    startActivityForResult(intent.setClass(FrendLyActivity.this, FriendScheduleCompileActivity.class), 900);
                }
            });
            id = frendBean.id;
            // Must run after id is set, since it queries by id; it overwrites the title, the
            // message text and content from the first local row.
            update();
            // calendarID now switches from calendaId to getId(), so the FrendLy call at the end of
            // init and later requests send this value.
            calendarID = frendBean.getId();
            ly_name.setText(sharedPrefUtil.getString(FrendLyActivity.this, "userFile", "userName", ""));
            // Trims the stored creation time: "yyyy-MM-ddTHH:mm:ss" (19 characters) becomes
            // "yyyy-MM-dd HH:mm:ss", then substring(5, 16) keeps "MM-dd HH:mm", dropping the year
            // and the seconds.
            ly_time.setText(frendBean.cretetime.replace("T", " ").substring(5, frendBean.cretetime.length() - 3));
            ly_model.setText(frendBean.remark1);
            // Builds the avatar URL from the current user's stored photo path, with the same query
            // layout used for the friend avatar in UpdateMyMessage.
            String imagePath = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + sharedPrefUtil.getString(FrendLyActivity.this, "userFile", "userPhotoPath", "") + "&imageType=2&imageSizeType=3";
            ImageLoader.getInstance().displayImage(imagePath, ly_icon, base_options);
        } else if (intent.getIntExtra("types", 0) == 3) {
            types = 0;
            endType = true;
            bj_ll.setText("编辑");
            final FrendBean frendBean = (FrendBean) intent.getSerializableExtra("schedule");
            calendarID = frendBean.calendaId;
            content = frendBean.message;
            modificationMessageTime();
            bj_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("schedule", frendBean);
                    intent1.putExtras(bundle);
                    startActivityForResult(intent.setClass(FrendLyActivity.this, FriendScheduleCompileActivity.class), 900);
                }
            });
            id = frendBean.id;
            update();
            calendarID = frendBean.getId();
            ly_name.setText(sharedPrefUtil.getString(FrendLyActivity.this, "userFile", "userName", ""));
            ly_time.setText(frendBean.cretetime.replace("T", " ").substring(5, frendBean.cretetime.length() - 3));
            ly_model.setText(frendBean.remark1);
            String imagePath = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + sharedPrefUtil.getString(FrendLyActivity.this, "userFile", "userPhotoPath", "") + "&imageType=2&imageSizeType=3";
            ImageLoader.getInstance().displayImage(imagePath, ly_icon, base_options);
        } else if (intent.getIntExtra("types", 0) == 1) {
            types = 1;
            bj_ll.setText("转发");
            modificationMessageTime();
            mySchBean = (MySchBean) getIntent().getSerializableExtra("bean");
            calendarID = mySchBean.schID;
            content = mySchBean.schContent;
            // Adds the "待办" marker only when schIsPostpone is "1" and schDisplayTime is "0";
            // substring(5) drops the "yyyy-" prefix, so a yyyy-MM-dd date shows as MM-dd, then the
            // weekday and the relative-day text from getData.
            if (mySchBean.schIsPostpone.equals("1") && mySchBean.schDisplayTime.equals("0")) {
                ly_title.setText(mySchBean.schDate.substring(5, mySchBean.schDate.length()) + " 待办 " + CharacterUtil.getWeekOfDate(FrendLyActivity.this, DateUtil.parseDate(mySchBean.schDate)) + "  " + getData(mySchBean.schDate));
            } else {
                ly_title.setText(mySchBean.schDate.substring(5, mySchBean.schDate.length()) + " " + CharacterUtil.getWeekOfDate(FrendLyActivity.this, DateUtil.parseDate(mySchBean.schDate)) + "  " + getData(mySchBean.schDate));
            }
            ly_mess.setText(mySchBean.schContent);
            ly_name.setText(mySchBean.schcRecommendName);
            // Same trimming as in the FrendBean branches, giving "MM-dd HH:mm".
            ly_time.setText(mySchBean.schCreateTime.replace("T", " ").substring(5, mySchBean.schCreateTime.length() - 3));
            bj_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("bean", mySchBean);
                    startActivity(intent1.setClass(FrendLyActivity.this, NewSchZhuanFaActivity.class));
                }
            });
            // Loads the friend's avatar by the "schFriendID" extra instead of using the stored
            // photo path.
            UpdateMyMessage(intent.getStringExtra("schFriendID"));
        } else if (intent.getIntExtra("types", 0) == 4) {
            types = 1;
            bj_ll.setText("转发");
            modificationMessageTime();
            // Both values are read as given; a missing extra leaves calendarID or content null.
            calendarID = intent.getStringExtra("calendarID");
            content = intent.getStringExtra("remark");
            ly_mess.setText(content);
            ly_name.setText(intent.getStringExtra("U_NICK_NAME"));
            bj_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("bean", mySchBean);
                    startActivity(intent1.setClass(FrendLyActivity.this, NewSchZhuanFaActivity.class));
                }
            });
            UpdateMyMessage(intent.getStringExtra("schFriendID"));
        }

        friend_ly_et_send_message.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so one press sends once; returning false
                // lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String a = friend_ly_et_send_message.getText().toString();
                    // Empty input only shows a toast and sends nothing; text made of spaces is not
                    // empty here and is sent.
                    if (TextUtils.isEmpty(a) || "".equals(a)) {
                        showToast("留言信息不能为空！");
                    } else {
                        // Kept in the public field message before sending; the field clears only
                        // after the request has been queued.
                        message = friend_ly_et_send_message.getText().toString();
                        downFrendLy(message);
                        friend_ly_et_send_message.setText("");
                    }
                }
                return false;
            }
        });
        friend_ly_btn_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and send steps as the Enter-key path.
                String s = friend_ly_et_send_message.getText().toString();
                if (TextUtils.isEmpty(s) || "".equals(s)) {
                    showToast("留言信息不能为空！");
                } else {
                    message = friend_ly_et_send_message.getText().toString();
                    downFrendLy(message);
                    friend_ly_et_send_message.setText("");
                }
            }
        });
        // The common-reply screen returns its choice under "mess" with request code 100.
        friend_ly_btn_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FrendLyActivity.this, CommonReplyActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.lys_recy);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        lyBeanList = new ArrayList<>();
        // Shows a count of zero until the first FrendLy response sets the real count.
        ly_num.setText("留言(" + lyBeanList.size() + ")");
        frendLyAdapter = new FrendLyAdapter(FrendLyActivity.this, lyBeanList);
        // Only the first layout manager; FrendLy replaces it with a plain LinearLayoutManager on
        // each successful load.
        recyclerView.setLayoutManager(new ScrollLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(frendLyAdapter);
        // First load of the board; the branches above have already set calendarID and types, which
        // its parameters read.
        FrendLy();
    }

    private void alterImportantDialog(Context context, final String message) {
        // Translucent dialog anchored to the bottom of the screen at 0.92 opacity; tapping outside
        // it closes it.
        final Dialog alterImportantDialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = alterImportantDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.92;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.add_reply_dialogs, null);
        alterImportantDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        alterImportantDialog.setContentView(view);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        alterImportantDialog.show();
        // Constructed only for its side effect: the constructor binds the dialog's click
        // listeners, so no reference is kept.
        new alterImportantDialogOnClick(context, alterImportantDialog, view, message);

    }

    /**
     * Click handler for the copy dialog; it holds the dialog, its view and the text to copy, and
     * wires the copy and cancel views in initview.
     */
    class alterImportantDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private String message;
        private Context context;
        private TextView copy_tv;
        private TextView canel_tv;
        private TextView add_tv;

        @SuppressLint("NewApi")
        public alterImportantDialogOnClick(Context context, Dialog dialog, View view, String message) {
            this.dialog = dialog;
            this.view = view;
            this.message = message;
            this.context = context;
            initview();
        }

        private void initview() {
            copy_tv = (TextView) view.findViewById(R.id.copy_tv);
            copy_tv.setOnClickListener(this);
            canel_tv = (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Copy puts the whole message on the clipboard, shows a toast and closes the dialog;
            // cancel only closes it; other view ids do nothing.
            switch (v.getId()) {
                case R.id.copy_tv:
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(message);
                    Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
            }

        }
    }

    private void update() {
        // Reads the local friend-schedule rows for id and uses only the first; it expects at least
        // one row, since get(0) throws on an empty list.
        ArrayList<FriendDownAllScheduleBean> friendDownAllScheduleBeanArrayList = App.getDBcApplication().queryFriendSchedule(id);
        // This bean keeps CPostpone and repDisplayTime as strings, so the "待办" marker needs "1"
        // and "0" as text; the rest of the title matches the one built in init.
        if (friendDownAllScheduleBeanArrayList.get(0).CPostpone.equals("1") && friendDownAllScheduleBeanArrayList.get(0).repDisplayTime.equals("0")) {
            ly_title.setText(friendDownAllScheduleBeanArrayList.get(0).getCdate().substring(5, friendDownAllScheduleBeanArrayList.get(0).getCdate().length()) + " 待办 " + CharacterUtil.getWeekOfDate(FrendLyActivity.this, DateUtil.parseDate(friendDownAllScheduleBeanArrayList.get(0).getCdate())) + "  " + getData(friendDownAllScheduleBeanArrayList.get(0).getCdate()));
        } else {
            ly_title.setText(friendDownAllScheduleBeanArrayList.get(0).getCdate().substring(5, friendDownAllScheduleBeanArrayList.get(0).getCdate().length()) + " " + CharacterUtil.getWeekOfDate(FrendLyActivity.this, DateUtil.parseDate(friendDownAllScheduleBeanArrayList.get(0).getCdate())) + "  " + getData(friendDownAllScheduleBeanArrayList.get(0).getCdate()));
        }
        ly_mess.setText(friendDownAllScheduleBeanArrayList.get(0).message);
        content = friendDownAllScheduleBeanArrayList.get(0).message;
    }


    /**
     * Reply picked on the common-reply screen, stored here so handler case 1 can send it.
     */
    String mess = "";

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the keyboard is hidden and the broadcasts below are
        // sent before finish().
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        // For types 0: "ly" after a successful edit and "end" for launch type 3; both can be sent,
        // each with extra "l" = 1.
        if (types == 0) {
            if (bjType) {
                Intent intent = new Intent();
                intent.setAction("ly");
                intent.putExtra("l", 1);
                sendBroadcast(intent);
            }
            if (endType) {
                Intent intent = new Intent();
                intent.setAction("end");
                intent.putExtra("l", 1);
                sendBroadcast(intent);
            }
            finish();
        } else if (types == 1) {
            Intent intent = new Intent();
            // types folds launch types 1 and 4 together, so the launch extra is read again to
            // choose between "newinfor" and "ntype".
            if (getIntent().getIntExtra("types", 0) == 4) {
                intent.setAction("newinfor");
                intent.putExtra("l", 1);
            } else {
                intent.setAction("ntype");
                intent.putExtra("l", 1);
            }
            sendBroadcast(intent);
            finish();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen returned RESULT_OK: remember it for the "ly" broadcast and reload the
        // header from the local table.
        if (requestCode == 900 && resultCode == RESULT_OK) {
            bjType = true;
            update();
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A common-reply result without a "mess" extra is ignored.
            if (data.getStringExtra("mess") != null) {
                mess = data.getStringExtra("mess");
                final Message message = new Message();
                message.what = 1;
                // The send is routed through the handler, so it runs in a later pass of the
                // message loop instead of inside this result callback.
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Handler bound to the thread that creates the activity; what = 1 sends the chosen common
     * reply and what = 2 refreshes the header from calendarBeanList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  // 发送选中的常用回复
                    downFrendLy(mess);
                    friend_ly_et_send_message.setText("");
                    break;
                case 2:
                    // Uses poststate (a string) and repDisplayTime (an int) for the marker, then
                    // fills the header the same way init does, with times trimmed to "MM-dd
                    // HH:mm".
                    if (calendarBeanList.get(0).poststate.equals("1") && calendarBeanList.get(0).repDisplayTime == 0) {
                        ly_title.setText(calendarBeanList.get(0).cdate.substring(5, calendarBeanList.get(0).cdate.length()) + " 待办 " + CharacterUtil.getWeekOfDate(FrendLyActivity.this, DateUtil.parseDate(calendarBeanList.get(0).cdate)) + "  " + getData(calendarBeanList.get(0).cdate));
                    } else {
                        ly_title.setText(calendarBeanList.get(0).cdate.substring(5, calendarBeanList.get(0).cdate.length()) + " " + CharacterUtil.getWeekOfDate(FrendLyActivity.this, DateUtil.parseDate(calendarBeanList.get(0).cdate)) + "  " + getData(calendarBeanList.get(0).cdate));
                    }
                    content = calendarBeanList.get(0).message;
                    ly_mess.setText(calendarBeanList.get(0).message);
                    ly_time.setText(calendarBeanList.get(0).cretetime.replace("T", " ").substring(5, calendarBeanList.get(0).cretetime.length() - 3));
                    ly_model.setText(calendarBeanList.get(0).remark1);
                    // Copies the server's latest values into mySchBean, so the forward button
                    // passes fresh data even for launch type 4, where mySchBean started empty.
                    mySchBean.schContent = calendarBeanList.get(0).message;
                    mySchBean.schDisplayTime = "" + calendarBeanList.get(0).repDisplayTime;
                    mySchBean.schIsPostpone = "" + calendarBeanList.get(0).CPostpone;
                    mySchBean.schSourceDesc = "" + calendarBeanList.get(0).CTypeDesc;
                    mySchBean.schSourceDescSpare = calendarBeanList.get(0).CTypeSpare;
                    mySchBean.schRingDesc = "" + calendarBeanList.get(0).CAlarmsoundDesc;
                    mySchBean.schRingCode = "" + calendarBeanList.get(0).CAlarmsound;
                    mySchBean.imgPath = calendarBeanList.get(0).imgPath;
                    mySchBean.webUrl = calendarBeanList.get(0).webUrl;
            }
        }
    };


    public String message;

    /**
     * Counts whole days between today and value and returns text with two trailing spaces: a
     * positive count means past days, zero means today, and a negative count means future days.
     */
    public String getData(String value) {
        String text = "";
        // The millisecond difference is divided by 86 400 000 and rounded, so an off-by-one-hour
        // gap still counts as a whole day: 23 hours gives 0.958, which rounds to 1 and yields "昨天
        // ". A date three days ahead gives -3 and yields "3天后  ".
        int days = (int) Math.round((DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() - DateUtil.parseDate(value).getTime()) / (24 * 60 * 60 * 1000.0));
        if (days > 0) {
            if (days == 1) {
                text = "昨天  ";
            } else {
                text = days + "天前  ";
            }
        } else if (days == 0) {
            text = "今天  ";
        } else if (Math.abs(days) == 1) {
            text = "明天  ";
        } else {
            text = Math.abs(days) + "天后  ";
        }
        return text;
    }

    /**
     * Short toast on this activity, used for the empty-input and send-failure messages.
     */
    public void showToast(String text) {
        Toast.makeText(FrendLyActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 修改收件人阅读留言时间
     */
    public void modificationMessageTime() {
        // POSTs uId, cId and type to mark the board read for this user; the reply is only parsed,
        // and a status other than 0 changes nothing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateTbUserLyTime.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON or lacks "status" throws JSONException here;
                            // it is only printed.
                            responseCode(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uId", userID);
                params.put("cId", calendarID);
                params.put("type", types + "");
                return params;
            }
        };
        stringRequest.setTag("modificationMessageTime");
        // Timeout of 100000 ms, one retry and a backoff multiplier of 1.0, the same policy as the
        // other two POSTs in this class.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);
    }

    /**
     * 发送留言
     */
    public void downFrendLy(final String mess) {
        // Cancellation flags passed to ProgressUtil; the dialog is dismissed on each outcome
        // below.
        progressUtil.ShowProgress(FrendLyActivity.this, true, true, "正在发送留言...");
        // types 1 posts to appFrends_addAppLy.do, and any other value to
        // appFrends_addWebFrendsLyMess.do; getParams below sends the matching parameter set.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_" + (types == 1 ? "addAppLy" : "addWebFrendsLyMess") + ".do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body counts as a failure, just like a status other than 0 or an
                        // exception while parsing.
                        if (!TextUtils.isEmpty(response)) {
                            progressUtil.dismiss();
                            try {
                                boolean status = responseCode(response);
                                if (status) {
                                    // On success the whole board is reloaded, which also updates
                                    // the count and marks it read again.
                                    FrendLy();
                                } else {
                                    showToast("留言发送失败！");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("留言发送失败！");
                            }
                        } else {
                            progressUtil.dismiss();
                            showToast("留言发送失败！");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only logs and hides the progress dialog; no toast is shown on
                // this path.
                Log.d("TAG", "error:" + error.toString());
                progressUtil.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // types 0 sends the reply fields prefixed with "ly." and puts the user name in
                // remark1; types 1 sends uName, uId, cId, the reply as "val" and content.
                if (types == 0) {
                    params.put("ly.uid", userID);
                    params.put("ly.cid", calendarID);
                    params.put("ly.mess", mess);
                    params.put("content", content);
                    params.put("ly.remark", content);
                    params.put("ly.remark1 ", uName);
                } else {
                    params.put("uName", uName);
                    params.put("uId", userID);
                    params.put("cId", calendarID);
                    params.put("val", mess);
                    params.put("content", content);
                }
                return params;
            }
        };
        stringRequest.setTag("downfrednly");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);
    }

    /**
     * 留言板列表
     */
    public void FrendLy() {
        // POSTs calendarID and type, then on status 0 refreshes the calendar rows, the header, the
        // local table for launch types 1 and 4, and the list.
        progressUtil.ShowProgress(FrendLyActivity.this, true, true, "正在同步数据...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findWebLy.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The refresh spinner stops on any response, before the body is checked.
                        toLoadLayout.setRefreshing(false);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                boolean status = responseCode(response);
                                if (status) {
                                    Gson gson = new Gson();
                                    Log.e("TAG",response);
                                    LYBean lyBean = gson.fromJson(response, LYBean.class);
                                    // lyBean.list must hold at least one entry; an empty list, a
                                    // null field, a changeTime that does not parse or a
                                    // non-numeric calendarID throws into the catch below, which
                                    // hides progress and keeps the previous list.
                                    if (lyBean.status == 0) {
                                        List<ListLyBean> ly = lyBean.list.get(0).ly;
                                        List<CalendarBean> calendarBeanList = lyBean.list.get(0).calendar;

                                        // 按 changeTime 从新到旧排序
                                        for (int i = 1; i < ly.size(); i++) {
                                            // Bubble sort on changeTime that swaps when the later
                                            // element is newer, so each pass moves the oldest
                                            // entry to the end. Example: 10:00, 12:00, 11:00 swaps
                                            // at j = 0 to give 12:00, 10:00, 11:00, then at j = 1
                                            // to give 12:00, 11:00, 10:00.
                                            for (int j = 0; j < ly.size() - i; j++) {
                                                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                // changeTime arrives with a "T" between date and
                                                // time; it is replaced by a space so the "yyyy-MM-dd
                                                // HH:mm:ss" pattern parses it.
                                                Date date1 = dff.parse(ly.get(j + 1).getChangeTime().replace('T', ' '));
                                                Date date2 = dff.parse(ly.get(j).getChangeTime().replace('T', ' '));
                                                if (date1.getTime() - date2.getTime() > 0) {
                                                    ListLyBean temp = ly.get(j);
                                                    ly.set(j, ly.get(j + 1));
                                                    ly.set(j + 1, temp);
                                                }
                                            }
                                        }
                                        // The local variable shadows the field, so the field is
                                        // reached through FrendLyActivity.this and replaced in
                                        // place rather than reassigned.
                                        FrendLyActivity.this.calendarBeanList.clear();
                                        FrendLyActivity.this.calendarBeanList.addAll(calendarBeanList);
                                        // Only launch types 1 and 4 write the first server row
                                        // into the local schedule table, keyed by calendarID
                                        // parsed as an int.
                                        if (FrendLyActivity.this.calendarBeanList.size() > 0 && (FrendLyActivity.this.getIntent().getIntExtra("types", 0) == 1 || FrendLyActivity.this.getIntent().getIntExtra("types", 0) == 4)) {
                                            App.getDBcApplication().updateScheduleData2(Integer.parseInt(FrendLyActivity.this.calendarID),
                                                    FrendLyActivity.this.calendarBeanList.get(0).message,
                                                    FrendLyActivity.this.calendarBeanList.get(0).CAlarmsound,
                                                    FrendLyActivity.this.calendarBeanList.get(0).CAlarmsoundDesc,
                                                    FrendLyActivity.this.calendarBeanList.get(0).CPostpone,
                                                    FrendLyActivity.this.calendarBeanList.get(0).atype,
                                                    "" + FrendLyActivity.this.calendarBeanList.get(0).cbeforTime,
                                                    "" + FrendLyActivity.this.calendarBeanList.get(0).cisAlarm,
                                                    FrendLyActivity.this.calendarBeanList.get(0).ctime,
                                                    "" + FrendLyActivity.this.calendarBeanList.get(0).repDisplayTime,
                                                    FrendLyActivity.this.calendarBeanList.get(0).webUrl,
                                                    FrendLyActivity.this.calendarBeanList.get(0).cretetime,
                                                    FrendLyActivity.this.calendarBeanList.get(0).cdate);
                                            // Posts what = 2 so handler case 2 rebuilds the header
                                            // and mySchBean from the row just stored.
                                            send(2);
                                        }
                                        // A fresh adapter and layout manager on every load instead
                                        // of changing the existing list; the count shown is the
                                        // size of the sorted list.
                                        frendLyAdapter = new FrendLyAdapter(FrendLyActivity.this, ly);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(FrendLyActivity.this));
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(frendLyAdapter);
                                        ly_num.setText("留言(" + ly.size() + ")");
                                        // Marks the board read again after each successful load.
                                        modificationMessageTime();
                                    }
                                }
                                progressUtil.dismiss();
                            } catch (Exception e) {
                                progressUtil.dismiss();

                                e.printStackTrace();

                            }
                        } else {
                            progressUtil.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressUtil.dismiss();
                toLoadLayout.setRefreshing(false);
                Log.d("TAG", "error:" + error.toString());
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("calendarID", calendarID);
                params.put("type", types + "");
                return params;
            }
        };
        stringRequest.setTag("appFrends_findWebLy");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);
    }

    /**
     * Gson target for the board response; status is private, but the enclosing activity reads it
     * directly, which Java allows for inner classes.
     */
    public class LYBean {

        /**
         * FrendLy uses only element 0, which carries both the messages and the calendar rows.
         */
        public List<ListBean> list;
        private String message;
        private int status;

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
    }

    /**
     * One response entry that pairs the message list with the calendar rows.
     */
    public class ListBean {
        @Override
        public String toString() {
            return "ListBean{" +
                    "ly=" + ly +
                    ", calendar=" + calendar +
                    '}';
        }

        public List<ListLyBean> ly;

        public List<CalendarBean> calendar;
    }

    /**
     * One board message as parsed by Gson from the response and shown by FrendLyAdapter.
     */
    public class ListLyBean {
        public String uid;

        @Override
        public String toString() {
            return "ListLyBean{" +
                    "uid='" + uid + '\'' +
                    ", U_BACKGROUND_IMAGE='" + U_BACKGROUND_IMAGE + '\'' +
                    ", remark='" + remark + '\'' +
                    ", U_NICK_NAME='" + U_NICK_NAME + '\'' +
                    ", changeTime='" + changeTime + '\'' +
                    ", mess='" + mess + '\'' +
                    ", cId='" + cId + '\'' +
                    ", U_PORTRAIT='" + U_PORTRAIT + '\'' +
                    ", cType=" + cType +
                    '}';
        }

        public String U_BACKGROUND_IMAGE;
        public String remark;
        public String U_NICK_NAME;
        /**
         * Date-time text with a "T" separator; FrendLy parses it to sort the messages newest
         * first.
         */
        public String changeTime;
        public String mess;
        public String cId;
        public String U_PORTRAIT;
        public int cType;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getU_BACKGROUND_IMAGE() {
            return U_BACKGROUND_IMAGE;
        }

        public void setU_BACKGROUND_IMAGE(String u_BACKGROUND_IMAGE) {
            U_BACKGROUND_IMAGE = u_BACKGROUND_IMAGE;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getU_NICK_NAME() {
            return U_NICK_NAME;
        }

        public void setU_NICK_NAME(String u_NICK_NAME) {
            U_NICK_NAME = u_NICK_NAME;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getMess() {
            return mess;
        }

        public void setMess(String mess) {
            this.mess = mess;
        }

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

        public String getU_PORTRAIT() {
            return U_PORTRAIT;
        }

        public void setU_PORTRAIT(String u_PORTRAIT) {
            U_PORTRAIT = u_PORTRAIT;
        }

        public int getCType() {
            return cType;
        }

        public void setCType(int cType) {
            this.cType = cType;
        }
    }

    /**
     * Gson target for a server schedule row; FrendLy, handler case 2 and the local table update
     * read only some of these fields.
     */
    public class CalendarBean {

        private int cbeforTime;
        private String cpId;
        private String repinitialcreatedtime;
        private int downNum;
        private String repdatetwo;
        private String pid;
        private String repCalendaTime;
        private int id;
        private int COpenstate;
        private int status;
        /**
         * Date text whose first five characters the title code drops, and which DateUtil.parseDate
         * and getData also read.
         */
        private String cdate;
        private String changTime;
        private String CRecommendName;
        private int cisAlarm;
        private String repCalendaState;
        private int lyNum;
        private String CAlarmsoundDesc;
        private String CLightAppId;
        private String repstatetwo;
        private String schIsImportant;
        private String remark3;
        private String CTags;
        private String message;
        private String webUrl;
        private String repState;
        private String parReamrk;
        private String remark;
        /**
         * Kept as an int; handler case 2 compares it to 0 and turns it into text with "" + when
         * storing it.
         */
        private int repDisplayTime;
        private String ctime;
        private String cretetime;
        private String downstate;
        private int CType;
        private int atype;
        private int repIsPuase;
        private String replastcreatedtime;
        private String repnextcreatedtime;
        private String endState;
        private String repstartdate;
        private int repColorType;
        private String repTypeParameter;
        /**
         * An int here, unlike the string CPostpone in FriendDownAllScheduleBean; handler case 2
         * decides the marker from poststate and only copies this value into mySchBean.
         */
        private int CPostpone;
        private String calendaId;
        private String remark1;
        private String remark2;
        /**
         * Declared as Object, so Gson accepts any JSON value here; handler case 2 turns it into
         * text with "" +.
         */
        private Object CTypeDesc;
        private int repInStable;
        private String imgPath;
        private String CAlarmsound;
        private int repType;
        private String CTypeSpare;
        /**
         * Compared with the string "1" in handler case 2 to decide whether the title gets the "待办"
         * marker.
         */
        private String poststate;
        private String uid;
        private int endNum;

        public int getCbeforTime() {
            return cbeforTime;
        }

        public void setCbeforTime(int cbeforTime) {
            this.cbeforTime = cbeforTime;
        }

        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public String getRepinitialcreatedtime() {
            return repinitialcreatedtime;
        }

        public void setRepinitialcreatedtime(String repinitialcreatedtime) {
            this.repinitialcreatedtime = repinitialcreatedtime;
        }

        public int getDownNum() {
            return downNum;
        }

        public void setDownNum(int downNum) {
            this.downNum = downNum;
        }

        public String getRepdatetwo() {
            return repdatetwo;
        }

        public void setRepdatetwo(String repdatetwo) {
            this.repdatetwo = repdatetwo;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getRepCalendaTime() {
            return repCalendaTime;
        }

        public void setRepCalendaTime(String repCalendaTime) {
            this.repCalendaTime = repCalendaTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCOpenstate() {
            return COpenstate;
        }

        public void setCOpenstate(int COpenstate) {
            this.COpenstate = COpenstate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getChangTime() {
            return changTime;
        }

        public void setChangTime(String changTime) {
            this.changTime = changTime;
        }

        public String getCRecommendName() {
            return CRecommendName;
        }

        public void setCRecommendName(String CRecommendName) {
            this.CRecommendName = CRecommendName;
        }

        public int getCisAlarm() {
            return cisAlarm;
        }

        public void setCisAlarm(int cisAlarm) {
            this.cisAlarm = cisAlarm;
        }

        public String getRepCalendaState() {
            return repCalendaState;
        }

        public void setRepCalendaState(String repCalendaState) {
            this.repCalendaState = repCalendaState;
        }

        public int getLyNum() {
            return lyNum;
        }

        public void setLyNum(int lyNum) {
            this.lyNum = lyNum;
        }

        public String getCAlarmsoundDesc() {
            return CAlarmsoundDesc;
        }

        public void setCAlarmsoundDesc(String CAlarmsoundDesc) {
            this.CAlarmsoundDesc = CAlarmsoundDesc;
        }

        public String getCLightAppId() {
            return CLightAppId;
        }

        public void setCLightAppId(String CLightAppId) {
            this.CLightAppId = CLightAppId;
        }

        public String getRepstatetwo() {
            return repstatetwo;
        }

        public void setRepstatetwo(String repstatetwo) {
            this.repstatetwo = repstatetwo;
        }

        public String getSchIsImportant() {
            return schIsImportant;
        }

        public void setSchIsImportant(String schIsImportant) {
            this.schIsImportant = schIsImportant;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public String getCTags() {
            return CTags;
        }

        public void setCTags(String CTags) {
            this.CTags = CTags;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getRepState() {
            return repState;
        }

        public void setRepState(String repState) {
            this.repState = repState;
        }

        public String getParReamrk() {
            return parReamrk;
        }

        public void setParReamrk(String parReamrk) {
            this.parReamrk = parReamrk;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getRepDisplayTime() {
            return repDisplayTime;
        }

        public void setRepDisplayTime(int repDisplayTime) {
            this.repDisplayTime = repDisplayTime;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getCretetime() {
            return cretetime;
        }

        public void setCretetime(String cretetime) {
            this.cretetime = cretetime;
        }

        public String getDownstate() {
            return downstate;
        }

        public void setDownstate(String downstate) {
            this.downstate = downstate;
        }

        public int getCType() {
            return CType;
        }

        public void setCType(int CType) {
            this.CType = CType;
        }

        public int getAtype() {
            return atype;
        }

        public void setAtype(int atype) {
            this.atype = atype;
        }

        public int getRepIsPuase() {
            return repIsPuase;
        }

        public void setRepIsPuase(int repIsPuase) {
            this.repIsPuase = repIsPuase;
        }

        public String getReplastcreatedtime() {
            return replastcreatedtime;
        }

        public void setReplastcreatedtime(String replastcreatedtime) {
            this.replastcreatedtime = replastcreatedtime;
        }

        public String getRepnextcreatedtime() {
            return repnextcreatedtime;
        }

        public void setRepnextcreatedtime(String repnextcreatedtime) {
            this.repnextcreatedtime = repnextcreatedtime;
        }

        public String getEndState() {
            return endState;
        }

        public void setEndState(String endState) {
            this.endState = endState;
        }

        public String getRepstartdate() {
            return repstartdate;
        }

        public void setRepstartdate(String repstartdate) {
            this.repstartdate = repstartdate;
        }

        public int getRepColorType() {
            return repColorType;
        }

        public void setRepColorType(int repColorType) {
            this.repColorType = repColorType;
        }

        public String getRepTypeParameter() {
            return repTypeParameter;
        }

        public void setRepTypeParameter(String repTypeParameter) {
            this.repTypeParameter = repTypeParameter;
        }

        public int getCPostpone() {
            return CPostpone;
        }

        public void setCPostpone(int CPostpone) {
            this.CPostpone = CPostpone;
        }

        public String getCalendaId() {
            return calendaId;
        }

        public void setCalendaId(String calendaId) {
            this.calendaId = calendaId;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public Object getCTypeDesc() {
            return CTypeDesc;
        }

        public void setCTypeDesc(Object CTypeDesc) {
            this.CTypeDesc = CTypeDesc;
        }

        public int getRepInStable() {
            return repInStable;
        }

        public void setRepInStable(int repInStable) {
            this.repInStable = repInStable;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getCAlarmsound() {
            return CAlarmsound;
        }

        public void setCAlarmsound(String CAlarmsound) {
            this.CAlarmsound = CAlarmsound;
        }

        public int getRepType() {
            return repType;
        }

        public void setRepType(int repType) {
            this.repType = repType;
        }

        public String getCTypeSpare() {
            return CTypeSpare;
        }

        public void setCTypeSpare(String CTypeSpare) {
            this.CTypeSpare = CTypeSpare;
        }

        public String getPoststate() {
            return poststate;
        }

        public void setPoststate(String poststate) {
            this.poststate = poststate;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getEndNum() {
            return endNum;
        }

        public void setEndNum(int endNum) {
            this.endNum = endNum;
        }
    }

    /**
     * Returns the current time as "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    public static String getStringDate() {
        long time = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return formatter.format(date);
    }

    /**
     * 验证返回状态是否成功
     */
    public boolean responseCode(String jsonMess) throws JSONException {
        boolean flag = false;
        JSONObject json = new JSONObject(jsonMess);
        // getInt throws JSONException when "status" is missing or not a number; any number other
        // than 0 returns false.
        int status = json.getInt("status");
        if (status == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 查询头像
     */
    private void UpdateMyMessage(String myUserID) {
        // GET request with the user id appended to the query string as given.
        String path = com.lorberia.schedule.constants.URLConstants.HOST + "/user_getUserMes.do?uid=" + myUserID;
        StringRequest request = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                Log.e("TAG", data);
                Gson gson = new Gson();
                try {
                    MyMessageBackBean myMessageBackBean = gson.fromJson(data, MyMessageBackBean.class);
                    if (myMessageBackBean.status == 0) {
                        if (myMessageBackBean.list != null && myMessageBackBean.list.size() > 0) {
                            MyMessageBean myMessageBean = null;
                            // Leaves myMessageBean set to the last entry of the list; with a
                            // single entry, that entry's uPortrait is used.
                            for (int i = 0; i < myMessageBackBean.list.size(); i++) {
                                myMessageBean = myMessageBackBean.list.get(i);
                            }
                            // Same image URL layout as the avatar built in init, filled with the
                            // friend's portrait name.
                            String userHeadeImg = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + myMessageBean.uPortrait + "&imageType=2&imageSizeType=3";
                            ImageLoader.getInstance().displayImage(userHeadeImg, ly_icon, base_options);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Errors are ignored, so the avatar view keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setTag("UpdateMyMessage");
        // 20-second timeout with one retry and a backoff multiplier of 1.0, shorter than the
        // 100-second policy on the POSTs.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        App.getHttpQueues().add(request);
    }

    /**
     * Queues a message with what set to type on handler, so the work runs in a later pass of the
     * message loop; FrendLy uses it with 2.
     */
    private void send(int type) {
        Message message = new Message();
        message.what = type;
        handler.sendMessage(message);
    }
}
