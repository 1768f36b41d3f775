/*
 * An Android screen that shows the message thread attached to one title and lets the user post,
 * copy or delete a message, or copy one into the note list. setContentView reads the intent
 * extras, draws the list from the local database through lyadapter, then calls load to pull newer
 * messages from the server. Every server reply (load, ly, delete) writes to the local database
 * through App.getDBcApplication(), and the list is then rebuilt from that database instead of from
 * the reply itself. init reads content, which setContentView fills in, so setContentView must run
 * first. lyJsonStrinf sets the fields localTime and changeTime, which insertLy later reads.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lcf.refreshlibrary.PullToRefreshBase;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteLYBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ListViewForScrollView;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen also handles taps on the back area and the header's right button; item taps and the
 * send button get their own anonymous listeners in setListener.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class QDFXDetailLYActivity extends BaseActivity implements OnClickListener {
    private TextView title_tv;
    private LinearLayout back;
    private TextView send;
    private RelativeLayout my_friend_ll_right;
    // Header text taken from the "content" extra. init colors it through setcolor, and the
    // header's dialog copies it or adds it as a note.
    String content;
    // Key for every server call and every database query on this screen.
    String titleId;
    PullToRefreshScrollView scrollview;
    private ListViewForScrollView listview;

    String title;
    EditText edit_tv;

    private LinearLayout ll;
    // The "uid" extra. insertLy parses it as an int, and the delete button appears only when it
    // equals userid.
    String uid;
    SharedPrefUtil sharedPrefUtil = null;
    // Logged-in user's id, read from the "userFile" preferences in init. It is sent as lyUid and
    // uId and parsed as an int when a note is created.
    String userid;
    Context context;
    // Sent to the server as id and stored as cId. 0 bolds the header and shows the name/time line,
    // and without a where clause it selects rows with cId 0.
    int id = 0;
    int style = 0;
    private TextView username;
    String nametime;
    String time;
    // Set only by a pull-down, so load's callbacks end the refresh animation only when a pull
    // started the request.
    boolean isOnRefresh = false;
    // When this is 1, the caller's "where" extra is used as the database filter. Any other value
    // makes lyadapter build " cId = <id> ".
    int wheretype = 0;
    String where = "";

    // lyadapter replaces this list on every redraw. The item-click and delete handlers index into
    // it by list position.
    List<NoteLYBean.PageBean.ItemsBean> itemsBeanList = new ArrayList<>();
    ListAdapter listAdapter;
    ProgressUtil progressUtil = new ProgressUtil();

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        my_friend_ll_right.setOnClickListener(this);
        edit_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // grow the input area with the text, up to four lines
                if (edit_tv.getLineCount() <= 4) {
                    // Height grows by 66 per line on top of 125: one line gives 191, four lines
                    // give 389. After the fourth line the last height set stays.
                    ll.getLayoutParams().height = edit_tv.getLineCount() * 66 + 125;
                    ll.requestLayout();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer was added as not selectable, so i indexes into itemsBeanList. Type 1
                // marks the dialog as one for a single message at position i.
                alterImportantDialog(QDFXDetailLYActivity.this, itemsBeanList.get(i).mess, 1, i);

            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected. A message of blanks is still sent.
                if (edit_tv.getText().toString().isEmpty()) {
                    Toast.makeText(QDFXDetailLYActivity.this, "留言内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Type 0 is the only type this screen sends. insertLy stores the same value
                    // locally.
                    ly(edit_tv.getText().toString(), 0);
                }


            }
        });
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Set before load so the callback knows to close the refresh header.
                isOnRefresh = true;
                load();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing more to load, because load already asks for page 1 with up
                // to 2000 rows. It just ends the animation.
                scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.dx_detail_ly_activity);
        // Missing string extras come back null. where is read only when wheretype is 1, so
        // otherwise it keeps its "" default until lyadapter sets it.
        content = getIntent().getStringExtra("content");
        titleId = getIntent().getStringExtra("titleid");
        title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 0);
        style = getIntent().getIntExtra("style", 0);
        nametime = getIntent().getStringExtra("nametime");
        uid = getIntent().getStringExtra("uid");
        wheretype = getIntent().getIntExtra("wheretype", 0);
        if (wheretype == 1) {
            where = getIntent().getStringExtra("where");
        }
        username = (TextView) findViewById(R.id.username);
        send = (TextView) findViewById(R.id.my_friend_money);
        back = (LinearLayout) findViewById(R.id.left_finsh_ll);
        ll = (LinearLayout) findViewById(R.id.dx_ll);
        my_friend_ll_right = (RelativeLayout) findViewById(R.id.my_friend_ll_right);
        title_tv = (TextView) findViewById(R.id.title);
        listview = (ListViewForScrollView) findViewById(R.id.dx_lv);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.emptry_foolterview_white, null);
        // Passing false as isSelectable keeps the blank footer from receiving item clicks.
        listview.addFooterView(view, null, false);
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        edit_tv = (EditText) findViewById(R.id.edit_tv);
        // With id 0 the header is shown bold and the name/time line from the "nametime" extra is
        // displayed.
        if (id == 0) {
            title_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            username.setVisibility(View.VISIBLE);
            username.setText(nametime);
        }
        // Calls the database helper with flag 0 for this titleId and id. It then draws the cached
        // rows right away, and load asks the server for newer ones.
        App.getDBcApplication().updateAllNoteLYDataIsNew(titleId, id, 0);
        lyadapter();
        load();
    }

    private void load() {
        // 5000 ms timeout for this request. delete and ly use 3000.
        HttpUtils utils = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("type", "5");

        params.addBodyParameter("uId", uid);
        // One page of up to 2000 rows, so the screen does no paging.
        params.addBodyParameter("nowPage", "1");
        params.addBodyParameter("pageNum", "2000");
        params.addBodyParameter("id", id + "");
        // Sends the last stored download time for this title with "T" replaced by a space, for
        // example "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss". When nothing is stored, an
        // empty string is sent.
        params.addBodyParameter("changeTime", !App.getDBcApplication().getOneNoteLYDataDownTime(titleId).isEmpty() ? App.getDBcApplication().getOneNoteLYDataDownTime(titleId).replace("T", " ") : "");

        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbUserDetailLy.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body changes nothing, but the refresh state below is still cleared.
                if (TextUtils.isEmpty(responseInfo.result)) {

                } else {
                    Gson gson = new Gson();
                    NoteLYBean qdBean = gson.fromJson(responseInfo.result, NoteLYBean.class);

                    // Status 0 is the only case that touches the database. Each returned item is
                    // written together with the reply's downTime, also with "T" replaced.
                    if (qdBean.status == 0) {
                        List<NoteLYBean.PageBean.ItemsBean> mDatas = qdBean.page.items;

                        // A null items list leaves both the database and the displayed list
                        // unchanged.
                        if (mDatas != null) {
                            for (NoteLYBean.PageBean.ItemsBean mData : mDatas) {
                                App.getDBcApplication().insertNoteLYData(mData, qdBean.downTime.replace("T", " "));
                            }
                            // Redraws from the database so that the cId filter and the
                            // newest-first sort also apply to the rows just written.
                            lyadapter();
                        }
                    }
                }
                // Both callbacks do this, so a pull-down ends whether the request succeeds or
                // fails.
                if (isOnRefresh) {
                    scrollview.onRefreshComplete();
                    isOnRefresh = false;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (isOnRefresh) {
                    scrollview.onRefreshComplete();
                    isOnRefresh = false;
                }
            }
        });
    }

    private void lyadapter() {

        // With wheretype 1 the caller's clause is kept, or " cId = 0 " if it was empty. Once set,
        // it stays for later redraws. Otherwise id 12, for example, gives " cId = 12 ".
        if (wheretype == 1) {
            if (where.isEmpty()) {
                where = " cId = 0 ";
            }
        } else {
            where = " cId = " + id;
        }
        // Replaces the list reference. An open dialog's position then indexes into the new list.
        itemsBeanList = App.getDBcApplication().getAllNoteLYData(titleId, where);

        // newest first
        Collections.sort(itemsBeanList, new Comparator<NoteLYBean.PageBean.ItemsBean>() {
            @Override
            public int compare(NoteLYBean.PageBean.ItemsBean o1, NoteLYBean.PageBean.ItemsBean o2) {
                // Both times are normalized from "T" to a space before parsing. Comparing o2 to o1
                // gives descending order, so a 10:00 row comes before a 09:00 row.
                Date datetime1 = DateUtil.parseDateTimeSs(o1.changeTime.replace("T", " "));
                Date datetime2 = DateUtil.parseDateTimeSs(o2.changeTime.replace("T", " "));
                return datetime2.compareTo(datetime1);
            }
        });
        // A new adapter is built on each redraw instead of updating the old one's list.
        listAdapter = new ListAdapter(itemsBeanList);
        listview.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(this, "userFile", "userId", "");
        // The header is colored only when content is non-empty. Otherwise it keeps the text from
        // the layout.
        if (!content.isEmpty()) {
            setcolor(content, title_tv);
        }


    }

    @Override
    protected void setAdapter() {
        // Posted so the scroll runs after layout. A list inside the ScrollView can otherwise leave
        // it scrolled down.
        scrollview.post(new Runnable() {

            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
        // Gives the header initial focus, so the EditText does not start out focused.
        title_tv.setFocusable(true);
        title_tv.setFocusableInTouchMode(true);
        title_tv.requestFocus();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_finsh_ll:
                onBackPressed();
                break;
            case R.id.my_friend_ll_right:
                // Type 0 opens the dialog for the header content. Position 0 is not used in that
                // case.
                alterImportantDialog(this, content, 0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before the base handling, so the screen closes either way.
        finish();
        super.onBackPressed();
    }

    // Type 0 is for the header content and type 1 for the message at position. The handler object
    // below wires its own buttons and stays reachable only through the listeners it registers.
    private void alterImportantDialog(Context context, String message, int type, int position) {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f; // 透明度
        // Centered horizontally and placed at the bottom of the screen.
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setAttributes(lp);
        View v = LayoutInflater.from(context).inflate(R.layout.add_reply_dialogs, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        // These changes are made to lp after setAttributes has already been called with it.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        new alterImportantDialogOnClick(context, dialog, v, message, type, position);
    }

    // Binds the four dialog buttons: copy and cancel here, delete and add-note in initview. It
    // keeps the message, type and position each handler needs.
    class alterImportantDialogOnClick implements View.OnClickListener {
        private TextView copy_tv;
        private TextView canel_tv;
        private TextView addnote_tv;
        int position;

        private Dialog dialog;
        private View view;
        private String message;
        private Context context;
        int type;

        @SuppressLint("NewApi")
        public alterImportantDialogOnClick(Context context, Dialog dialog, View v, String message, int type, int position) {
            this.dialog = dialog;
            this.view = v;
            this.message = message;
            this.context = context;
            this.type = type;
            this.position = position;
            initview();

        }

        private void initview() {

            copy_tv = (TextView) view.findViewById(R.id.copy_tv);
            copy_tv.setOnClickListener(this);
            // Type 1 relabels the copy button for a single message. Type 0 keeps the layout's
            // label.
            if (type == 1) {
                copy_tv.setText("复制留言内容");
            }
            canel_tv = (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);
            addnote_tv = (TextView) view.findViewById(R.id.addnote_tv);
            TextView delete_tv = (TextView) view.findViewById(R.id.delete_tv);
            // Delete is shown only for a message (type 1) when the intent's uid equals the
            // logged-in userid. Add-note is visible in both branches.
            if (uid.equals(userid) && type == 1) {
                delete_tv.setVisibility(View.VISIBLE);
                addnote_tv.setVisibility(View.VISIBLE);
            } else {
                delete_tv.setVisibility(View.GONE);
                addnote_tv.setVisibility(View.VISIBLE);
            }
            delete_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Looks up the row by position in the current itemsBeanList and sends its
                    // server id with delete type 2.
                    NoteLYBean.PageBean.ItemsBean entity = itemsBeanList.get(position);
                    delete(2, entity.id);

                }
            });

            addnote_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Counts the user's existing detail rows for this title so the new note is
                    // ordered after them. With 3 rows, orderId becomes 4.
                    int size = App.getDBcApplication().getTitleNoteDetailData(userid, titleId, false).size();

                    NoteTitleDetailBean.ListBean listBean = new NoteTitleDetailBean.ListBean();
                    listBean.titleId = titleId;
                    // userid must be numeric; Integer.valueOf throws on the empty preference
                    // default.
                    listBean.uid = Integer.valueOf(userid);
                    // The local id is one below the value getMinId returns, so -3, for example,
                    // gives -4.
                    listBean.id = App.getDBcApplication().getMinId() - 1;
                    listBean.style = style;
                    listBean.changetime = DateUtil.nowTime();
                    listBean.createTime = DateUtil.nowTime();
                    listBean.lType = 0;
                    listBean.orderId = size + 1;//排序
                    listBean.endstate = 0;
                    listBean.remark = "";
                    // message is either the header content (type 0) or the tapped message text
                    // (type 1).
                    listBean.contents = message;
                    listBean.titles = title;
                    listBean.imgPath = "";
                    listBean.imgUrl = "";
                    listBean.cpath = "";
                    listBean.curl = "";
                    listBean.nums = "";
                    listBean.shareUrl = "";
                    listBean.remark1 = "";
                    listBean.remark2 = "";
                    listBean.remark3 = "";
                    listBean.remark4 = "";
                    App.getDBcApplication().saveNoteDetailData(listBean);
                    // Runs after the save, on the same titleId and id, with state 1.
                    App.getDBcApplication().updateNoteTitleDetailState(listBean.titleId, listBean.id, userid, 1, false);
                    Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.copy_tv:
                    // Copies the dialog's message, which is the header text or the tapped message
                    // depending on how the dialog was opened.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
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

    // colors each #...# pair in the text
    private void setcolor(String str, TextView textViews) {
        // Finds the positions of every "#" and colors the text from each odd-numbered "#" through
        // the next one. For "a#b#c#d#" the positions are 1, 3, 5 and 7, which gives spans [1,4)
        // and [5,8) over "#b#" and "#d#". Text of one character or fewer, or with fewer than two
        // "#", is set without spans.
        if (str.length() > 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            List<Integer> list = new ArrayList<Integer>();
            int count = hit(str, "#");
            int index = 0;
            if (count > 1) {
                // With an even count, every "#" belongs to a pair.
                if (count % 2 == 0) {
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            index = str.indexOf("#");
                        } else {
                            index = str.indexOf("#", index + 1);
                        }
                        list.add(index);
                    }
                    // The loop pairs positions (j-1, j) for odd j, that is (0,1), (2,3) and so on,
                    // and each span's end is one past the closing "#".
                    for (int j = 0; j < list.size(); j++) {
                        if (j > 0) {
                            if (j % 2 != 0) {
                                ForegroundColorSpan oangeForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#df7926"));
                                builder.setSpan(oangeForegroundColorSpan, list.get(j - 1), list.get(j) + 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    textViews.setText(builder);
                } else {
                    // With an odd count, only the first count-1 positions are collected, so the
                    // last "#" stays uncolored. "#x#y#" gives positions 0 and 2, and only "#x#" is
                    // colored.
                    for (int i = 0; i < count - 1; i++) {
                        if (i == 0) {
                            index = str.indexOf("#");
                        } else {
                            index = str.indexOf("#", index + 1);
                        }
                        list.add(index);
                    }
                    for (int j = 0; j < list.size(); j++) {
                        if (j > 0) {
                            if (j % 2 != 0) {
                                ForegroundColorSpan oangeForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#df7926"));
                                builder.setSpan(oangeForegroundColorSpan, list.get(j - 1), list.get(j) + 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    textViews.setText(builder);
                }
            } else {
                textViews.setText(str);
            }
        } else {
            textViews.setText(str);
        }
        // Line spacing is applied on every path, colored or not.
        textViews.setLineSpacing(20, 1.5f);
    }

    // counts the occurrences of key in str
    public int hit(String str, String key) {
        // At each index n, the method builds the key-length string starting at n and compares it
        // with key. In this class it is called only with the one-character key "#", so "#a#"
        // counts 2.
        if (str.length() < key.length()) {
            return 0;
        }
        char[] chars = str.toCharArray();
        int count = 0;
        for (int n = 0; n < str.length(); n++) {
            StringBuffer sb = new StringBuffer();
            for (int m = 0; m < key.length(); m++) {
                sb.append(chars[n + m]);
            }
            if (sb.toString().equals(key)) {
                count++;
            }
        }
        return count;
    }

    // Adapter over the list that lyadapter hands in. Item clicks use the position, so getItem
    // returning null and getItemId returning 0 do not affect this screen.
    class ListAdapter extends BaseAdapter {
        List<NoteLYBean.PageBean.ItemsBean> list = new ArrayList<>();

        public ListAdapter(List<NoteLYBean.PageBean.ItemsBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when there is no recycled view, and keeps the child views in a
            // holder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(QDFXDetailLYActivity.this).inflate(R.layout.new_my_ly_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.lys_icon);
                holder.name = (TextView) convertView.findViewById(R.id.lys_name);
                holder.time = (TextView) convertView.findViewById(R.id.lys_time);
                holder.message = (TextView) convertView.findViewById(R.id.lys_message);
                holder.ly_item_ll = (LinearLayout) convertView.findViewById(R.id.ly_item_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The placeholder image is used while loading, for an empty URI and on failure. Images
            // are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_null_smal) // resource
                    // or
                    // drawable
                    .showImageForEmptyUri(R.mipmap.img_null_smal) // resource or
                    // drawable
                    .showImageOnFail(R.mipmap.img_null_smal) // resource or
                    // drawable
                    .cacheInMemory(true).cacheOnDisc(true).build();
            // Avatar URL built from the row's lyTitleImg, with fixed imageType 2 and imageSizeType
            // 3 parameters.
            String imagePath = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + list.get(position).lyTitleImg + "&imageType=2&imageSizeType=3";
            ImageLoader.getInstance().displayImage(imagePath, holder.imageView, options);
            // Shows the change time with "T" replaced, then reamrk1. For rows posted from this
            // screen, reamrk1 is the device model with spaces removed.
            holder.time.setText(list.get(position).changeTime.replace("T", " ") + " " + list.get(position).reamrk1);
            holder.name.setText(list.get(position).lyName);
            holder.message.setText(list.get(position).mess);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView name;
            LinearLayout ly_item_ll;
            TextView time;
            TextView message;
        }
    }


    // Gson target for the delete reply. Only status is read.
    class DelLYBean {

        public Object list;
        public Object delList;
        public String message;
        public String downTime;
        public Object tDelList;
        public int status;

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    private void delete(int t, int id) {

        // This local ProgressUtil hides the field of the same name, so each call shows and
        // dismisses its own spinner.
        ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "正在删除...");
        HttpUtils utils = new HttpUtils(3000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uId", userid);
        // t is the delete type; the dialog always passes 2. id is the message's server id.
        params.addBodyParameter("type", t + "");
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("titleId", titleId);
        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_delTbUserDetailLy.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (TextUtils.isEmpty(responseInfo.result)) {

                        } else {
                            Gson gson = new Gson();
                            DelLYBean dwBean = gson.fromJson(responseInfo.result, DelLYBean.class);
                            if (dwBean.status == 0) {
                                // id here is the method parameter, the message id, not the
                                // screen's cId field. Only a status-0 reply removes the local row.
                                App.getDBcApplication().deleteLY(id);
                            } else {
                                Toast.makeText(QDFXDetailLYActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Redraws after any reply, including an empty one. A network failure only
                        // shows a toast and leaves the list as it is.
                        lyadapter();

                        progressUtil.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        Toast.makeText(QDFXDetailLYActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        progressUtil.dismiss();
                    }
                });
    }

    // Set by lyJsonStrinf just before each post and read by insertLy, so the local row carries the
    // same timestamps that were sent.
    String localTime = "";
    String changeTime = "";

    private void ly(String mess, int type) {
        // Building the JSON first is what sets localTime and changeTime for insertLy.
        String jsonStr = lyJsonStrinf(mess, type);

        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "正在留言...");
        HttpUtils utils = new HttpUtils(3000);
        RequestParams params = new RequestParams();
        // row1 carries the poster's stored user name, and row2 carries the title wrapped in "#".
        params.addBodyParameter("row1", "▶︎ @" + sharedPrefUtil.getString(context, "userFile", "userName", "") + " 有新的留言");
        params.addBodyParameter("row2", "#" + title + "#");
        params.addBodyParameter("data", jsonStr);
        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailLy.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (TextUtils.isEmpty(responseInfo.result)) {

                        } else {
                            Gson gson = new Gson();
                            LYBreakBean infoBean = gson.fromJson(responseInfo.result, LYBreakBean.class);
                            // On status 0 each returned entry becomes a local row with its newId,
                            // and the input box is cleared. On any other status the text stays in
                            // the box for another try.
                            if (infoBean.status == 0) {
                                List<LYBreakBean.ListBean> list = infoBean.list;
                                if (list != null) {
                                    for (LYBreakBean.ListBean entity : list) {
                                        insertLy(entity.getNewId(), mess, type, infoBean.downTime.replace("T", " "));
                                    }

                                }
                                edit_tv.setText("");
                            } else {
                                Toast.makeText(QDFXDetailLYActivity.this, "留言失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Redraws after any reply so that newly inserted rows show up in sorted
                        // order.
                        lyadapter();
                        progressUtil.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        Toast.makeText(QDFXDetailLYActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        progressUtil.dismiss();
                    }
                });
    }

    private void insertLy(int id, String mess, int type, String downTime) {
        NoteLYBean.PageBean.ItemsBean entity = new NoteLYBean.PageBean.ItemsBean();
        entity.id = id;
        entity.mess = mess;
        // uid and userid must parse as ints, otherwise Integer.valueOf throws. Their results go
        // through StringUtils.getIsIntEqulesNull before being stored.
        entity.uid = StringUtils.getIsIntEqulesNull(Integer.valueOf(uid));
        entity.lyUid = StringUtils.getIsIntEqulesNull(Integer.valueOf(userid));
        entity.lyName = sharedPrefUtil.getString(context, "userFile", "userName", "");
        entity.titleId = titleId;
        // this.id is the screen's cId. The parameter id is the server's newId for this message.
        entity.cId = this.id;
        entity.localTimes = localTime;
        entity.changeTime = changeTime;
        entity.type = type;
        // Only the model is stored locally, while the JSON sent to the server adds the OS release
        // to it.
        entity.reamrk1 = android.os.Build.MODEL.replace(" ", "");
        entity.lyTitleImg = sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "");
        entity.reamrk = title;
        entity.reamrk2 = "";
        App.getDBcApplication().insertNoteLYData(entity, downTime);


    }

    // Wraps a single message object in a one-element array under "ly". It sends id -1; the id used
    // locally comes from the reply's newId.
    private String lyJsonStrinf(String mess, int type) {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        // Both stamps come from separate new Date() calls and are saved in fields for insertLy.
        localTime = DateUtil.formatDateTimeSs(new Date());
        changeTime = DateUtil.formatDateTimeSs(new Date());
        try {
            jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", -1);
            object.put("mess", mess);
            object.put("updateState", 1);
            object.put("uid", uid);
            object.put("lyUid", userid);
            object.put("lyName", sharedPrefUtil.getString(context, "userFile", "userName", ""));
            object.put("titleId", titleId);
            object.put("cId", id);
            object.put("localTimes", localTime);
            object.put("type", type);
            object.put("reamrk1", android.os.Build.MODEL.replace(" ", "") + " " + android.os.Build.VERSION.RELEASE);
            object.put("lyTitleImg", sharedPrefUtil.getString(context, "userFile", "userPhotoPath", ""));
            object.put("reamrk", title);
            object.put("changeTime", changeTime);
            jsonArray.put(object);
            jsonObject.put("ly", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // Gson target for the post reply. ly reads status, downTime and each entry's newId.
    public class LYBreakBean {

        public String message;
        public Object delList;
        public String downTime;
        public Object tDelList;
        public int status;
        public List<ListBean> list;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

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

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry per posted message. ly uses only getNewId.
         */
        public class ListBean {

            public int newId;
            public int id;
            public int state;
            public int dataState;
            public String downTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getNewId() {
                return newId;
            }

            public void setNewId(int newId) {
                this.newId = newId;
            }

            public int getDataState() {
                return dataState;
            }

            public void setDataState(int dataState) {
                this.dataState = dataState;
            }

            public String getDownTime() {
                return downTime;
            }

            public void setDownTime(String downTime) {
                this.downTime = downTime;
            }
        }
    }


    // Gson-shaped holder for a status, a downTime and a list of note rows, with the same top-level
    // fields as LYBreakBean.
    public class QDBean {

        public String message;
        public Object delList;
        public String downTime;
        public Object tDelList;
        public int status;
        public List<ListBean> list;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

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

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One note row. It is Serializable, so it can be put into an Intent or Bundle.
         */
        public class ListBean implements Serializable {

            public String changeTime;
            public String contents;
            public String cpath;
            public String createTime;
            public String curl;
            public int endstate;
            public int goodNum;
            public int id;
            public String imgPath;
            public String imgUrl;
            public int isTop;
            public int ltype;
            public String num;
            public int orderId;
            public int redNum;
            public String remark;
            public String remark1;
            public String remark2;
            public String remark3;
            public String remark4;
            public String remark5;
            public String remark6;
            public String shareUrl;
            public int states;
            public int style;
            public String titleId;
            public String titles;
            public int uid;
            public String uname;

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getCpath() {
                return cpath;
            }

            public void setCpath(String cpath) {
                this.cpath = cpath;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public int getGoodNum() {
                return goodNum;
            }

            public void setGoodNum(int goodNum) {
                this.goodNum = goodNum;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public int getIsTop() {
                return isTop;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRedNum() {
                return redNum;
            }

            public void setRedNum(int redNum) {
                this.redNum = redNum;
            }

            public String getRemark4() {
                return remark4;
            }

            public void setRemark4(String remark4) {
                this.remark4 = remark4;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getEndstate() {
                return endstate;
            }

            public void setEndstate(int endstate) {
                this.endstate = endstate;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getRemark5() {
                return remark5;
            }

            public void setRemark5(String remark5) {
                this.remark5 = remark5;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getRemark6() {
                return remark6;
            }

            public void setRemark6(String remark6) {
                this.remark6 = remark6;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCurl() {
                return curl;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }
        }
    }
}
