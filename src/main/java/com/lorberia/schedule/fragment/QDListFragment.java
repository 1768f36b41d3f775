/*
 * Shows the current user's note lists from the local database, newest first, and lets the user
 * open, reorganise, share or paste in new lists. Nearly every refresh goes through the Handler.
 * Message 7 reloads listList, sorts it, builds a new adapter and then posts 3 to update the count
 * in the title bar. Message 9 turns clipboard text into a new list through copyAll, titlebean and
 * debean. The handler cases use context, sharedPrefUtil, listview and the title view, which are
 * only set once init has run. Two broadcast receivers, registered in init and removed in
 * onDestroy, end a pull-to-refresh sync and dismiss the progress indicator.
 */
package com.lorberia.schedule.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lcf.refreshlibrary.PullToRefreshBase;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
import com.lorberia.schedule.CommonDialog.NoteChildMenuDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.MyKzoneActivity;
import com.lorberia.schedule.activity.NoteEditActivity;
import com.lorberia.schedule.activity.QDFXDetailActivity;
import com.lorberia.schedule.activity.SelectionFirendActivity;
import com.lorberia.schedule.adapter.NoteExpandListAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.constants.FristFragment;
import com.lorberia.schedule.cutimage.Log;
import com.lorberia.schedule.service.NoteService;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ListViewForScrollView;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * The fragment is also the click listener for the header buttons wired in init, so they all share
 * one onClick switch.
 */
public class QDListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so other classes can reach the view found by the instance that ran init most
     * recently; init clears it and then reassigns it.
     */
    public static LinearLayout top_ll_left;
    /**
     * Set each time the fragment is revealed and never cleared in this class.
     */
    private boolean isShow = false;
    NoteExpandListAdapter expandListAdapter;
    TextView myschedule_title;
    RelativeLayout addqd_ll_right;
    LinearLayout myfriend_ll;
    ImageButton add_btn_image;
    PullToRefreshScrollView pullToRefreshScrollView;
    ListViewForScrollView listview;

    Context context;

    /**
     * Used only for the title-bar count in message 3; the rows on screen come from listList.
     */
    ArrayList<NoteTitleDetailBean.TDelListBean> tDelListBeanArrayList = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil;
    pullRecevier pullRecevier;
    openStateRecevier openStateRecevier;

    String downtime = "2016-01-01";
    /**
     * Copy of the isnotetb preference; onActivityResult reads it again so a value written by the
     * screen that just closed is seen.
     */
    String ISNOTETB="1";

    /**
     * Rows behind the adapter, in display order; cases 2 and 6 index it with msg.arg1. Message 7
     * builds a new adapter on the replaced list, while message 5 only replaces the list.
     */
    ArrayList<NoteTitleDetailBean.TDelListBean> listList = new ArrayList<>();

    ProgressUtil progressUtil = new ProgressUtil();

    /**
     * These supply the extras for the bwl_ll click in onClick.
     */
    String zeroPath = "";
    String zeroTitle = "";
    String zeroTime = "";
    String zeroShare = "";
    String zeroTitleId = "";
    String zeroCopys = "1";
    int zeroStyles = 0;
    int zeroType = 0;
    int id = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qdlist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG", "onHiddenChanged");
        // The list is loaded each time the fragment is revealed, not in init, so lists changed
        // while it was hidden show.
        if (!hidden) {
            isShow = true;
            Log.e("TAG", "1");
            send(7);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pullRecevier != null) {
            context.unregisterReceiver(pullRecevier);
        }
        if (openStateRecevier != null) {
            context.unregisterReceiver(openStateRecevier);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** 主页在清单的未读变化后重新加载本页（本页显示着时） */
    @Override
    public void loadRefreshDataInother() {
        send(7);
    }

    String username="";
    String userID="";
    /**
     * Reads the user id and name from the userFile preferences, seeds default note types, finds
     * the views, and wires the clicks, pull-to-refresh and the header's zone button; rows are not
     * loaded here but by message 7.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void init() {
        View convertView = getView();
        context = getActivity();

        // The null guard keeps a repeated init from registering a second pair of receivers that
        // onDestroy would no longer hold references to.
        if (pullRecevier == null) {
            pullRecevier = new pullRecevier();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("pullRecevier");
            context.registerReceiver(pullRecevier, intentFilter);

            openStateRecevier = new openStateRecevier();
            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction("openStateRecevier");
            context.registerReceiver(openStateRecevier, intentFilter1);
        }
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userID = sharedPrefUtil.getString(context, "userFile", "userId", "0");
        username=sharedPrefUtil.getString(context,"userFile","userName","");
        // 还没有清单分类时（游客）建默认分类，和登录下载时建的一样
        if (App.getDBcApplication().getAllNoteTypeData(userID, false).size() == 0) {
            // The arguments are stored as localId, name, orderId and styleId; each default type
            // uses one number for all three, from 0 to 6.
            noteTypeBean(0, "备忘录", 0, 0);
            noteTypeBean(1, "工作", 1, 1);
            noteTypeBean(2, "生活", 2, 2);
            noteTypeBean(3, "其他", 3, 3);
            noteTypeBean(4, "分类A", 4, 4);
            noteTypeBean(5, "分类B", 5, 5);
            noteTypeBean(6, "分类C", 6, 6);
        }

        downtime = sharedPrefUtil.getString(context, "userFile", "updateSetTime", "2016-01-01 00:00:01");
        ISNOTETB=sharedPrefUtil.getString(context,"userFile","isnotetb","1");

        top_ll_left = null;
        top_ll_left = (LinearLayout) convertView.findViewById(R.id.top_ll_left);
        top_ll_left.setOnClickListener(this);
        myschedule_title = (TextView) convertView.findViewById(R.id.myschedule_title);
        addqd_ll_right = (RelativeLayout) convertView.findViewById(R.id.addqd_ll_right);
        addqd_ll_right.setOnClickListener(this);
        myfriend_ll = (LinearLayout) convertView.findViewById(R.id.myfriend_ll);
        myfriend_ll.setOnClickListener(this);
        add_btn_image = (ImageButton) convertView.findViewById(R.id.add_btn_image);
        add_btn_image.setOnClickListener(this);

        pullToRefreshScrollView = (PullToRefreshScrollView) convertView.findViewById(R.id.expand_listview);
        final View header = LayoutInflater.from(context).inflate(R.layout.qd_myzone_header, null);
        View footer = LayoutInflater.from(context).inflate(R.layout.emptry_foolterview, null);
        listview = (ListViewForScrollView) convertView.findViewById(R.id.al_listview);

        // Header and footer are added only when none are present, so running init again on the
        // same list view does not stack duplicates.
        if (listview.getHeaderViewsCount()==0){
            listview.addHeaderView(header);
        }

        if (listview.getFooterViewsCount()==0){
            listview.addFooterView(footer);
        }
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // A server sync is started only when there is a network and isnewyouke is "-1". In
                // every other case the indicator is closed at once; after a started sync it stays
                // open until pullRecevier fires.
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    if (sharedPrefUtil.getString(context,"userFile","isnewyouke","0").equals("-1")){
                        Intent randomnum = new Intent(context, NoteService.class);
                        randomnum.setAction("notedData");
                        randomnum.putExtra("loadType", 2);
                        randomnum.setPackage(context.getPackageName());
                        context.startService(randomnum);
                    }else {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                } else {
                    Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });


        // Opens the user's own zone page with the id and name read earlier in init.
        header.findViewById(R.id.faxian_k).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,MyKzoneActivity.class);
                intent.putExtra("userid",userID);
                intent.putExtra("name",username);
                startActivity(intent);
            }
        });



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addqd_ll_right:
                send(9);

                break;
            case R.id.add_btn_image:
                Intent intent9 = new Intent(context, NoteEditActivity.class);
                intent9.putExtra("remark1", "0");
                startActivityForResult(intent9, 600);
                break;

            case R.id.bwl_ll:
                Intent intent10 = new Intent(context, NoteEditActivity.class);
                intent10.putExtra("qdlistenter", false);
                intent10.putExtra("titleid", "" + zeroTitleId);
                intent10.putExtra("path", "" + zeroPath);
                intent10.putExtra("id", id);
                intent10.putExtra("title", zeroTitle);
                intent10.putExtra("ltype", "" + zeroType);
                intent10.putExtra("styles", zeroStyles);
                intent10.putExtra("copys", zeroCopys);
                startActivityForResult(intent10, 600);
                break;
        }
    }

    /**
     * Leaves arg1 at 0, so it suits codes that need no row index (3, 5, 7, 9); cases 2 and 6 need
     * a sender that sets arg1.
     */
    private void send(int i) {
        Message message = new Message();
        message.what = i;
        handler.sendMessage(message);
    }

    /**
     * Built with the no-argument constructor, so it is tied to the Looper of the thread that
     * creates the fragment; messages posted from dbToAllList's background thread are still handled
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The row index into listList, read by cases 2 and 6.
            final int position = msg.arg1;
            switch (msg.what) {
                // Opens a row. remark3 "2" or "1" opens the shared-list detail screen with type 5
                // or 0 and fixed goodNum "0" and redNum "1"; any other value opens the editor with
                // the row's own fields. A null remark3 throws here.
                case 2:
                    Intent intent = null;
                    if (listList.get(msg.arg1).remark3.equals("2")) {
                        intent = new Intent(context, QDFXDetailActivity.class);
                        intent.putExtra("title", listList.get(msg.arg1).titles);
                        intent.putExtra("titleId", listList.get(msg.arg1).titleId);
                        intent.putExtra("path", listList.get(msg.arg1).imgPath);
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "1");
                        intent.putExtra("name",listList.get(msg.arg1).pname);
                        intent.putExtra("time",listList.get(msg.arg1).createTime);
                        intent.putExtra("num", "" + listList.get(msg.arg1).nums);
                        intent.putExtra("uid", "" + listList.get(msg.arg1).puid);
                        intent.putExtra("stylee", listList.get(msg.arg1).styles);
                        intent.putExtra("type", 5);
                    } else if (listList.get(msg.arg1).remark3.equals("1")) {
                        intent = new Intent(context, QDFXDetailActivity.class);
                        intent.putExtra("title", listList.get(msg.arg1).titles);
                        intent.putExtra("titleId", listList.get(msg.arg1).titleId);
                        intent.putExtra("path", listList.get(msg.arg1).imgPath);
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "1");
                        intent.putExtra("name",listList.get(msg.arg1).pname);
                        intent.putExtra("time",listList.get(msg.arg1).createTime);
                        intent.putExtra("num", "" + listList.get(msg.arg1).nums);
                        intent.putExtra("uid", "" + listList.get(msg.arg1).puid);
                        intent.putExtra("stylee", listList.get(msg.arg1).styles);
                        intent.putExtra("type", 0);
                    } else {
                        intent = new Intent(context, NoteEditActivity.class);
                        intent.putExtra("qdlistenter", false);
                        intent.putExtra("titleid", "" + listList.get(msg.arg1).titleId);
                        intent.putExtra("path", "" + listList.get(msg.arg1).imgPath);
                        intent.putExtra("id", listList.get(msg.arg1).id);
                        intent.putExtra("title", listList.get(msg.arg1).titles);
                        intent.putExtra("ltype", "" + listList.get(msg.arg1).ltype);
                        intent.putExtra("styles", listList.get(msg.arg1).styles);
                        intent.putExtra("copys", listList.get(msg.arg1).copys);
                        intent.putExtra("remark", listList.get(msg.arg1).remark);
                        intent.putExtra("remark1", listList.get(msg.arg1).remark1);
                        intent.putExtra("openState", listList.get(msg.arg1).openState);
                        intent.putExtra("other1", listList.get(msg.arg1).other1);
                        // A null remark5 or remark6 is sent as "0".
                        intent.putExtra("remark5", listList.get(msg.arg1).remark5==null?"0":listList.get(msg.arg1).remark5);
                        intent.putExtra("remark6", listList.get(msg.arg1).remark6==null?"0":listList.get(msg.arg1).remark6);

                    }
                    startActivityForResult(intent, 600);
                    break;
                case 3:
                    // For example, 5 rows returned give the title 我的清单(5); with no rows the title
                    // shows no number.
                    tDelListBeanArrayList = App.getDBcApplication().getFiledNoteTitlesData(userID, "0");
                    if (tDelListBeanArrayList.size() > 0) {
                        myschedule_title.setText("我的清单(" + tDelListBeanArrayList.size() + ")");
                    } else {
                        myschedule_title.setText("我的清单");
                    }
                    break;
                case 9:
                    //粘贴
                    ClipboardManager cb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cb.getText() != null && !cb.getText().toString().isEmpty())
                        copyAll(cb.getText().toString());
                    else
                        alertClipIsEmptry();
                    break;
                case 4:

                    new dbToAllList().execute();
                    break;
                // Reloads and sorts listList and updates the count, but keeps the existing
                // adapter.
                case 5:
                    loaddata();
                    send(3);
                    break;
                case 6:

                    // Row values are captured before the dialog opens, so callbacks that run later
                    // still use the row that was tapped even if listList has been replaced.
                    // delete, top and common still pass position to the adapter.
                    final String titleid = listList.get(position).titleId;
                    final String titles = listList.get(position).titles;
                    final String remark5 = listList.get(position).remark5 == null ? "0" : listList.get(position).remark5;
                    final String remark6 = listList.get(position).remark6 == null ? "0" : listList.get(position).remark6;


                    NoteChildMenuDialog noteChildMenuDialog = new NoteChildMenuDialog(context, R.style.dialog_translucent, getActivity().getWindowManager(), listList.get(position));
                    noteChildMenuDialog.show();
                    noteChildMenuDialog.setCallBack(new NoteChildMenuDialog.CallBack() {
                        @Override
                        public void updateNoteChildType(int tablePosition) {
                            // A type change or a copy changes which rows exist or their order, so
                            // these callbacks reload everything through message 7.
                            send(7);
                        }

                        @Override
                        public void notezhuanfa() {

                            Intent zhuanFa = new Intent(getActivity(), SelectionFirendActivity.class);
                            zhuanFa.putExtra("titleid", titleid);
                            zhuanFa.putExtra("titles", titles);
                            zhuanFa.putExtra("remark5", remark5);
                            zhuanFa.putExtra("remark6", remark6);
                            zhuanFa.putExtra("schRemark1", "");
                            zhuanFa.putExtra("updateState", "");
                            zhuanFa.putExtra("schID", "");
                            zhuanFa.putExtra("schSourceType", "0");
                            startActivity(zhuanFa);
                        }

                        @Override
                        public void weixin() {
                            showShare(titles, App.getDBcApplication().
                                    getNoteTitleDetailContent(userID, titleid), titleid, 0);
                        }

                        @Override
                        public void copytitle() {
                            App.getDBcApplication().copyNoteTitleData(userID, titleid);
                            send(7);
                        }

                        @Override
                        public void copy_myzone() {
                        }

                        @Override
                        public void delete() {
                            // The adapter removes the row itself; the main screen then recounts
                            // unread lists.
                            expandListAdapter.deletelist(position);
                            MainActivity.instance.updateNoteTitleNoReadNums();
                        }

                        @Override
                        public void top() {
                            // Stamping localTimes with the current time puts the list first at the
                            // next sort in loaddata, not only in the adapter.
                            App.getDBcApplication().updateNoteTitleLocalTimes(titleid
                                    , DateUtil.formatDateTimeSs(new Date()));
                            expandListAdapter.topNoteTitle(position);
                        }

                        @Override
                        public void common(final int styles, final boolean isSave) {
                            // With isSave false, the new open state is written to the database
                            // here; otherwise only the adapter is updated.
                            if (!isSave) {
                                App.getDBcApplication().updateNoteTitleOpenState(userID, listList.get(position).titleId, styles);
                            }
                            expandListAdapter.updateOpenstate(position, styles);
                        }

                        @Override
                        public void updateColor(String colorBackgroud, String colorWord) {
                            expandListAdapter.updateOpenstate(position, colorBackgroud, colorWord);
                        }
                    });
                    break;
                case 7:
                    loaddata();
                    setadapter();
                    send(3);
                    break;
            }

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 600:

                ISNOTETB=sharedPrefUtil.getString(context,"userFile","isnotetb","1");

                if (!ISNOTETB.equals("0")) {
                    sharedPrefUtil.putString(context, "userFile", "isnotetb", "1");
                } else {
                    new dbToAllList().execute();
                }

                break;
        }
    }

    /**
     * A new adapter is built on every full reload and given the handler and the current listList,
     * so the list view never holds a stale list.
     */
    private void setadapter() {
        expandListAdapter = new NoteExpandListAdapter(context, handler, listList);
        listview.setAdapter(expandListAdapter);
        expandListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads userId again so a change of user since init is picked up, then fetches that user's
     * lists and sorts them.
     */
    public void loaddata() {

        Log.e("TAG", "2");
        userID=sharedPrefUtil.getString(context,"userFile","userId","0");
        listList = App.getDBcApplication().getFiledNoteTitlesTypeData(userID, "0", "");

        Collections.sort(listList, new Comparator<NoteTitleDetailBean.TDelListBean>() {
            @Override
            public int compare(NoteTitleDetailBean.TDelListBean oldUserInfo, NoteTitleDetailBean.TDelListBean newUserInfo) {
                // The arguments are swapped, so the sort is descending: the larger localTimes
                // string comes first. A null localTimes would throw during the sort.
                return newUserInfo.localTimes.compareTo(oldUserInfo.localTimes);
            }
        });
    }

    /**
     * 一键分享.
     */
    private void showShare(String titles, String content, String titleId, int isfrist) {
        // Builds the share-page link with titleId, title and user name URL-encoded, while userID
        // and isfrist are appended as they are. The preview image is the user's photo from the
        // server's image endpoint.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(titles);
        oks.setText(content);
        oks.setUrl("http://www.notes.example/qingdan/qdlist-user.html?uId=" + userID + "&titleId="
                + encodeParam(titleId) + "&title=" + encodeParam(titles) + "&name=" + encodeParam(sharedPrefUtil.getString(context, "userFile", "userName", "")) + "&number=" + isfrist + "&from=singlemessage&isappinstalled=1&type=1");
        oks.setImageUrl(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="
                + sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "") + "&imageType=2&imageSizeType=3");
        oks.show(context);
    }

    /**
     * Every Java platform must support UTF-8, so the catch that returns the raw value is not
     * expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    /**
     * Parses pasted text into one new list and its items, then reloads; text of one character does
     * nothing. Text starting with "**" is split on "*", and its list and items get style 3. Any
     * other text becomes an untitled style-0 list with one item per non-empty line.
     */
    private void copyAll(String loadDate) {

        if (loadDate.length() > 1) {

            if (loadDate.substring(0, 2).equals("**")) {

                // Example: "**Shop*milk\neggs" loses its first character and splits into ["",
                // "Shop", "milk\neggs"], giving title "Shop" and items "milk" and "eggs" with
                // orderId 0 and 1. Text made only of asterisks splits into no pieces, so nothing
                // is created and only the reload runs.
                String[] str = loadDate.substring(1, loadDate.length()).split("\\*");

                if (str.length >= 2) {

                    String[] itemLines = str[str.length - 1].split("\n");

                    String title_name = str[0];
                    // Later non-empty pieces overwrite earlier ones, so "**A*B*x" gets the title
                    // "B".
                    for (int i = 0; i < str.length - 1; i++) {

                        if (!str[i].isEmpty())
                            title_name = str[i];
                    }
                    NoteTitleDetailBean.TDelListBean bean = titlebean(title_name, false);

                    // i1 advances only on non-empty lines, so blank lines leave no gaps in
                    // orderId.
                    int i1 = 0;
                    for (String mContent : itemLines) {
                        if (mContent.isEmpty()) {

                        } else {
                            debean(bean.titleId, i1, mContent, bean.titles, false);
                            i1++;
                        }
                    }
                    // The adapter is given the new list's id only after all of its items are
                    // saved.
                    expandListAdapter.copyOneNoteTitle(bean.titleId, userID);
                } else if (str.length == 1) {

                    String[] itemLines = str[0].split("\n");

                    String title_name = "";

                    NoteTitleDetailBean.TDelListBean bean = titlebean(title_name, false);

                    int i1 = 0;

                    if (itemLines != null) {

                        for (String mContent : itemLines) {

                            if (mContent.isEmpty()) {

                            } else {

                                debean(bean.titleId, i1, mContent, bean.titles, false);
                                i1++;
                            }
                        }
                    }

                    expandListAdapter.copyOneNoteTitle(bean.titleId, userID);

                }
            } else {

                String[] str = loadDate.split("\n");

                // The empty title makes titlebean set remark to "1".
                NoteTitleDetailBean.TDelListBean bean = titlebean("", true);

                int i1 = 0;

                if (str != null) {
                    for (String mContent : str) {
                        if (mContent.isEmpty()) {

                        } else {

                            debean(bean.titleId, i1, mContent, bean.titles, true);
                            i1++;
                        }
                    }
                }

                expandListAdapter.copyOneNoteTitle(bean.titleId, userID);

            }

            // Reloads so the pasted list appears in the rows.
            send(7);
        }
    }


    /**
     * Matches an optional sign followed by any run of digits: "-12" and "+7" match, "1.5" does
     * not, and "" and "-" also match because the run may be empty.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Creates and saves the header row of a pasted list. The caller needs the returned titleId to
     * attach items, so the header is saved before any item.
     */
    private NoteTitleDetailBean.TDelListBean titlebean(String titles, boolean isTitle) {

        NoteTitleDetailBean.TDelListBean bean = new NoteTitleDetailBean.TDelListBean();
        bean.titleId = DateUtil.nowTime1();

        // Integer.valueOf throws NumberFormatException if the stored userId is not numeric.
        bean.uid = Integer.valueOf(userID);
        // One below the smallest existing title id; for example, a minimum of -3 gives -4.
        bean.id = App.getDBcApplication().getTiMinId() - 1;
        bean.styles = isTitle ? 0 : 3;
        bean.changeTime = DateUtil.nowTime();
        bean.createTime = DateUtil.nowTime();
        bean.localTimes = DateUtil.nowTime();
        bean.ltype = 0;
        bean.orderId = 0;
        bean.copys = "0";
        bean.filed = "0";
        bean.titles = titles;
        bean.imgPath = "";
        bean.imgUrl = "";
        bean.nums = "";
        bean.shareUrl = "";
        bean.remark = titles.isEmpty() ? "1" : "0";
        bean.remark1 = "备忘录";
        bean.remark2 = "";
        bean.remark3 = "";
        bean.pname = "";
        bean.puid = 0;
        bean.states = 0;
        bean.sends = 0;
        bean.openState = 0;

        App.getDBcApplication().saveNoteTitleData(bean);
        App.getDBcApplication().updateNoteTitleState(bean.titleId, userID, 1, false);

        return bean;

    }


    /**
     * Saves one item under titleid with orderid as its position. Its id is one below getMinId, and
     * its state is then updated with flag 1.
     */
    private void debean(String titleid, int orderid, String contents, String title, boolean isTitle) {
        NoteTitleDetailBean.ListBean bean2 = new NoteTitleDetailBean.ListBean();
        bean2.titleId = titleid;
        bean2.uid = Integer.valueOf(userID);
        bean2.id = App.getDBcApplication().getMinId() - 1;
        bean2.style = isTitle ? 0 : 3;
        bean2.changetime = DateUtil.nowTime();
        bean2.createTime = DateUtil.nowTime();
        bean2.lType = 0;
        bean2.orderId = orderid;
        bean2.endstate = 0;
        bean2.remark = "";
        bean2.contents = contents;
        bean2.titles = title;
        bean2.imgPath = "";
        bean2.imgUrl = "";
        bean2.cpath = "";
        bean2.curl = "";
        bean2.nums = "";
        bean2.shareUrl = "";
        bean2.remark1 = "";
        bean2.remark2 = "";
        bean2.remark3 = "";
        bean2.remark4 = "";

        App.getDBcApplication().saveNoteDetailData(bean2);
        App.getDBcApplication().updateNoteTitleDetailState(titleid, bean2.id, userID, 1, true);

    }


    /**
     * Reloads the rows and closes the pull-to-refresh indicator when a "pullRecevier" broadcast
     * arrives, which ends a pull that started a sync.
     */
    private class pullRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            send(7);
            pullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Closes the progress indicator when an "openStateRecevier" broadcast arrives.
     */
    private class openStateRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressUtil.dismiss();
        }
    }

    /**
     * Only posts message 7 from the background thread; the reload itself runs on the handler's
     * thread.
     */
    class dbToAllList extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            send(7);
            return null;
        }
    }


    public void onEventMainThread(FristFragment schBean) {
        if ("1".equals(schBean.getMsg())) {
            if (isShow) {

            }
        }
    }


    /**
     * The custom layout is set on the window after show(), once the dialog has built its default
     * content, so it replaces that content; alpha 0.92 makes the dialog slightly translucent.
     */
    private void alertClipIsEmptry() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.92f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView text_info = (TextView) window.findViewById(R.id.delet_info);
        text_info.setText("粘贴内容不能为空！");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Saves one note type for the current user with id 0 and the current time; the second int is
     * stored as orderId and the third as styleId.
     */
    private void noteTypeBean(int i, String item_content, int openState, int typeProperty) {

        NoteTypeBean.ListBean leixingbean = new NoteTypeBean.ListBean();

        leixingbean.id = 0;
        leixingbean.uid = Integer.valueOf(userID);
        leixingbean.content = item_content;
        leixingbean.changeTime = DateUtil.formatDateTimeSs(new Date());
        leixingbean.orderId = openState;
        leixingbean.styleId = typeProperty;
        leixingbean.localId = i;
        leixingbean.remark = "";
        leixingbean.remark1 = "";
        App.getDBcApplication().saveNoteTypeData(leixingbean);

    }

    /**
     * @title 从上往下收
     */
    private void deletePattern(final View view, int firstItem, final int position) {

        // Collapses the given view; the listener here reacts to no animation event.
        collapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * @title 收起一个view
     */
    private void collapse(final View view, Animation.AnimationListener animationListener) {
        // The height is measured once at the start, and each frame shrinks it linearly from there;
        // for example, 200 px at interpolatedTime 0.25 gives 150 px.
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than set to height 0, and its layout
                // height keeps the last shrunk value.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {

                    ViewGroup.LayoutParams p = view.getLayoutParams();
                    p.height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            // Returning true tells the animation system that the view's bounds change, so layout
            // runs again on every frame.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        // The collapse lasts 300 ms.
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    @Override
    protected void lazyLoad() {

    }

}
