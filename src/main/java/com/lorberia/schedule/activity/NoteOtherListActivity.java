/*
 * Shows the notes of the user whose id arrives as the "puid" extra as a fully expanded two-level
 * list, grouped by that user's note types. init reads the intent extras and the stored login
 * values, sets up the list view and calls getData. getData posts to the type endpoint and, only
 * from that request's success callback, posts to the note endpoint. Both responses are parsed with
 * Gson into listBeenType (groups) and listList (children), which must stay index-aligned because
 * group i's notes are listList.get(i). A handler message then builds NoteExpandListAdapter over
 * those same lists, and its row views add counts looked up through App.getDBcApplication() and
 * '#'-pair coloring in setcolor.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NoteOtherListActivity extends BaseActivity {
    TextView title;
    LinearLayout top_ll_back;
    ExpandableListView expandableListView;
    int flag=0;
    int style=0;

    SharedPrefUtil sharedPrefUtil;
    /**
     * Logged-in user id read from preferences. getData parses it with Integer.valueOf for the
     * default group's uid, so a value that is not a number throws NumberFormatException there.
     */
    String userID;
    /**
     * Group rows, one per note type. getData swaps in the parsed server list, appends a default
     * group and finally keeps only groups that have at least one note; setAdapter hands this same
     * instance to the adapter.
     */
    List<NoteTypeBean.ListBean> listBeenType=new ArrayList<NoteTypeBean.ListBean>();
   /**
    * Child rows: entry i holds the notes of group i in listBeenType, so both lists must keep the
    * same length and order. getData only appends to this list and never clears it first, so the
    * grouping step relies on it starting empty.
    */
   List<List<OtherBean.ListBean>> listList=new ArrayList<List<OtherBean.ListBean>>();
   /**
    * Raw note list from the second response, before it is split into per-group lists.
    */
   List<OtherBean.ListBean> db = new ArrayList<OtherBean.ListBean>();



    @Override
    protected void setListener() {
        // The back button in the top bar closes the screen. top_ll_back is looked up in init, so
        // this listener can only be attached after init has run.
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setContentView() {
        // The layout must provide top_ll_back, title and expand_listview, which init looks up by
        // id.
        setContentView(R.layout.note_other_list);
    }
    /**
     * A new adapter is created each time setAdapter runs, that is, each time message 1 reaches the
     * handler.
     */
    NoteExpandListAdapter expandListAdapter;
    @Override
    protected void init(Bundle savedInstanceState) {
        // The caller supplies the displayed user's name and id. puid is sent to both endpoints and
        // forwarded on child clicks; name becomes the screen title and is forwarded as well.
        name = getIntent().getStringExtra("name");
        puid = getIntent().getStringExtra("puid");
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userID = sharedPrefUtil.getString(this, "userFile", "userId", "");
        admin=sharedPrefUtil.getString(this, "userFile", "isadmin", "0");
        top_ll_back = (LinearLayout) findViewById(R.id.top_ll_back);
        title = (TextView) findViewById(R.id.title);
        title.setText(name);
        expandableListView = (ExpandableListView) findViewById(R.id.expand_listview);
        // An empty footer row, inflated without a parent, sits below the last group.
        View foolterview = LayoutInflater.from(this).inflate(R.layout.emptry_foolterview, null);
        expandableListView.addFooterView(foolterview);
        // No expand arrow is drawn, because groups are expanded in code rather than by the user.
        expandableListView.setGroupIndicator(null);
        // Returning true consumes header taps, so a group can't be collapsed. Together with
        // expandGroup in setAdapter, this keeps every group open.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        //设置Group子项点击监听
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Opens QDFXDetailActivity for the tapped note. The note is read from listList at the
            // same group and child positions the adapter used, so the lists must not change
            // between drawing and clicking. type, goodNum and redNum are sent as fixed values.
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent=new Intent( NoteOtherListActivity.this,QDFXDetailActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("title",listList.get(groupPosition).get(childPosition).titles);
                intent.putExtra("titleId",listList.get(groupPosition).get(childPosition).titleId);
                intent.putExtra("path",listList.get(groupPosition).get(childPosition).imgPath);
                intent.putExtra("goodNum","0");
                intent.putExtra("redNum","1");
                intent.putExtra("name",name);
                intent.putExtra("time",listList.get(groupPosition).get(childPosition).createTime);
                intent.putExtra("num",listList.get(groupPosition).get(childPosition).nums);
                // uid carries the displayed user's id, not the logged-in user's.
                intent.putExtra("uid",puid);
                intent.putExtra("stylee",listList.get(groupPosition).get(childPosition).styles);
                startActivity(intent);

                return false;
            }
        });
        // In this class, getData is called only from here.
        getData();
    }
    /**
     * Builds a new list holding only the non-null, non-empty inner lists of list, in their
     * original order, and prints the running count after each element. It returns null rather than
     * an empty list when list is null or empty. For example, [[a], [], null, [b]] gives [[a],
     * [b]].
     */
    public static List removeEmptyList(List list) {
        List l = new ArrayList();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                List temp = (List) list.get(i);
                if (temp != null && temp.size() > 0) {
                    l.add(temp);
                }
                System.out.println(l.size());
            }
            return l;
        } else {
            return null;
        }

    }
    @Override
    protected void setAdapter() {
        // The adapter stores references to listBeenType and listList, not copies, so any later
        // change to those lists needs a rebuilt or notified adapter.
        expandListAdapter= new NoteExpandListAdapter(this, listBeenType, listList);
        expandableListView.setAdapter(expandListAdapter);
        // Expands every group. Because header taps are consumed, the groups stay expanded.
        for (int i = 0; i < listBeenType.size(); i++) {
            expandableListView.expandGroup(i);
        }

    }


    /**
     * Bound to the looper of the thread that constructs the activity. Message what 1 rebuilds the
     * adapter; other codes are ignored.
     */
    private Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setAdapter();
            }
        }
    };
    ProgressUtil progressUtil = new ProgressUtil();

    /**
     * Posts an empty message whose what is a; only 1 has any effect in the handler.
     */
    private void send(int a) {
        Message message = new Message();
        message.what = a;
        hander.sendMessage(message);
    }
    String admin="0";
    /**
     * name and puid default to empty strings and are overwritten in init from the intent.
     */
    String name="";
    String puid="";
    /**
     * Makes two chained POSTs, both with uId=puid. The first loads note types into listBeenType;
     * only if it succeeds is the second sent, and its notes are distributed into listList. The
     * adapter is built only when the second response parses with status 0. Any other outcome
     * leaves the list view without an adapter.
     */
    private void getData() {
        // db and listBeenType are cleared here but listList is not, so the grouping below assumes
        // listList is empty on entry.
        listBeenType.clear();
        db.clear();
        progressUtil.ShowProgress(NoteOtherListActivity.this, true, true, "正在下载...");
        HttpUtils httpUtils = new HttpUtils(10 * 1000);//10秒的链接超时
        RequestParams params = new RequestParams();
        params.addBodyParameter("uId", puid);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbuserDetailType.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // An empty body or a non-zero status falls back to a list that contains only the
                // default group.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    NoteTypeBean noteBean = new Gson().fromJson(responseInfo.result, NoteTypeBean.class);
                    if (noteBean.status == 0) {
                        // The parsed list replaces listBeenType's reference and is then sorted
                        // newest first by comparing changeTime strings. That comparison follows
                        // time order only while all values share one fixed-width format.
                        listBeenType = noteBean.list;
                        Collections.sort(listBeenType, new Comparator<NoteTypeBean.ListBean>() {
                            @Override
                            public int compare(NoteTypeBean.ListBean lhs, NoteTypeBean.ListBean rhs) {
                                //降序
                                return (rhs.changeTime).compareTo(lhs.changeTime);
                            }
                        });
                        // Removes entries with duplicate localIds, scanning j from the end so
                        // removals don't shift indices still to be visited. Because the list is
                        // sorted newest first, the first occurrence, which has the latest
                        // changeTime, is the one kept. For example, localIds [3,5,3] become [3,5].
                        for (int i = 0; i < listBeenType.size() - 1; i++) {
                            for (int j = listBeenType.size() - 1; j > i; j--) {
                                if (listBeenType.get(j).localId == listBeenType.get(i).localId) {
                                    listBeenType.remove(j);

                                }
                            }
                        }
                        // Appends a default group with localId 0 and empty content. Notes whose
                        // remark1 is "0" fall into it, and getGroupView hides its header because
                        // its content is empty.
                        NoteTypeBean.ListBean notedetailbean=new NoteTypeBean.ListBean();
                        notedetailbean.localId=0;
                        notedetailbean.orderId=0;
                        notedetailbean.content="";
                        notedetailbean.changeTime= DateUtil.formatDateTimeSs(new Date());
                        notedetailbean.remark="";
                        notedetailbean.remark1="";
                        notedetailbean.styleId=0;
                        notedetailbean.uid=Integer.valueOf(userID);
                        notedetailbean.id=0;
                        listBeenType.add(notedetailbean);

                        // The final group order is ascending orderId. Collections.sort is stable,
                        // so groups with equal orderId keep their newest-first order. The default
                        // group, appended last with orderId 0, therefore follows any other group
                        // with orderId 0.
                        Collections.sort(listBeenType, new Comparator<NoteTypeBean.ListBean>() {
                            @Override
                            public int compare(NoteTypeBean.ListBean lhs, NoteTypeBean.ListBean rhs) {
                                //升序
                                return lhs.orderId - rhs.orderId;
                            }
                        });
                    } else {
                        // Non-zero status: the screen can only show the default group, which still
                        // collects notes whose remark1 is "0".
                        NoteTypeBean.ListBean notedetailbean=new NoteTypeBean.ListBean();
                        notedetailbean.localId=0;
                        notedetailbean.orderId=0;
                        notedetailbean.content="";
                        notedetailbean.changeTime= DateUtil.formatDateTimeSs(new Date());
                        notedetailbean.remark="";
                        notedetailbean.remark1="";
                        notedetailbean.styleId=0;
                        notedetailbean.uid=Integer.valueOf(userID);
                        notedetailbean.id=0;
                        listBeenType.add(notedetailbean);
                    }
                } else {
                    // Empty body: the same single default group is used.
                    NoteTypeBean.ListBean notedetailbean=new NoteTypeBean.ListBean();
                    notedetailbean.localId=0;
                    notedetailbean.orderId=0;
                    notedetailbean.content="";
                    notedetailbean.changeTime=DateUtil.formatDateTimeSs(new Date());
                    notedetailbean.remark="";
                    notedetailbean.remark1="";
                    notedetailbean.styleId=0;
                    notedetailbean.uid=Integer.valueOf(userID);
                    notedetailbean.id=0;
                    listBeenType.add(notedetailbean);
                }




                // The note request is sent only from inside the type request's success callback,
                // so listBeenType is final before notes are grouped.
                HttpUtils httpUtils = new HttpUtils(10 * 1000);//10秒的链接超时
                RequestParams params = new RequestParams();
                params.addBodyParameter("uId", puid);
                httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbUserDetailListTitleOpen.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {

                            OtherBean otherBean = new Gson().fromJson(responseInfo.result, OtherBean.class);
                            if (otherBean.status == 0) {
                                // db now refers to the parsed list, not the instance cleared at
                                // the start of getData.
                                db = otherBean.list;

                                if (db.size()>0) {
                                    // Groups the notes by type. A note belongs to a group when its
                                    // remark1 equals the group's localId as text and its filed is
                                    // "0"; for localId 12, only notes with remark1 "12" match.
                                    // Each group's notes are sorted newest first by changeTime and
                                    // appended in group order, so listList ends with exactly one
                                    // entry per group.
                                    for (NoteTypeBean.ListBean typeBean : listBeenType) {
                                        List<OtherBean.ListBean> listdetail = new ArrayList<>();
                                        for (OtherBean.ListBean detailbean : db) {
                                            if (detailbean.remark1.equals(""+typeBean.localId)&&detailbean.filed.equals("0")) {
                                                listdetail.add(detailbean);
                                            }

                                        }

                                        Collections.sort(listdetail, new Comparator<OtherBean.ListBean>() {
                                            @Override
                                            public int compare(OtherBean.ListBean lhs, OtherBean.ListBean rhs) {
                                                //降序
                                                return rhs.changeTime.compareTo(lhs.changeTime);
                                            }
                                        });
                                        listList.add(listdetail);
                                    }


                                    // Drops groups that received no notes, walking both lists by
                                    // the same index so the pairs stay aligned. For example, child
                                    // sizes [2,0,1] keep groups 0 and 2. The kept items are copied
                                    // back into the same list objects rather than assigned.
                                    List<List<OtherBean.ListBean>> newlistList=new ArrayList<List<OtherBean.ListBean>>();
                                    List<NoteTypeBean.ListBean> newlistBeenType=new ArrayList<NoteTypeBean.ListBean>();
                                    for(int i=0;i<listBeenType.size();i++){
                                        if(listList.get(i).size()!=0){
                                            newlistList.add(listList.get(i));
                                            newlistBeenType.add(listBeenType.get(i));
                                        }
                                    }
                                    listList.clear();
                                    listBeenType.clear();
                                    listList.addAll(newlistList);
                                    listBeenType.addAll(newlistBeenType);
                                } else {
                                    // No notes: no groups either, since every group needs its
                                    // child list in listList.
                                    listBeenType.clear();
                                    Toast.makeText(NoteOtherListActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                                }

                                // Reached for every status-0 note response, so the adapter is
                                // built even when all groups were removed, which shows an empty
                                // list.
                                send(1);
                            }

                        }

                    }

                    // A failed note request only shows a toast. listBeenType keeps its groups, but
                    // no adapter is built.
                    @Override
                    public void onFailure(HttpException e, String s) {

                        Toast.makeText(NoteOtherListActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                    }
                });

                // Runs as soon as the note request is queued, so the progress indicator is already
                // gone while the notes are still loading.
                progressUtil.dismiss();
            }

            // When the type request fails, the note request is never sent.
            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
                Toast.makeText(NoteOtherListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gson target for the note-list response. Only status and list are read in this class. Gson
     * fills fields by their names, so the field names must match the JSON keys.
     */
    class OtherBean {
        private int status;
        private String downTime;
        private String message;
        private Object tDelList;
        private Object delList;
        private List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One note entry, whose fields the activity and adapter read directly. remark1 and filed
         * decide the group and changeTime the order. titleId, titles, nums, uid, styles,
         * createTime and imgPath feed the row text and the detail screen.
         */
        public class ListBean {
            private int id;
            private int puid;
            private int states;
            private String filed;
            private int openState;
            private String pname;
            private int uid;
            private String nums;
            private String imgUrl;
            private String titles;
            private String titleId;
            private int sends;
            private String changeTime;
            /**
             * Displayed with its first five and last three characters removed; see getChildView.
             */
            private String createTime;
            private String remark;
            private String copys;
            private String imgPath;
            private int ltype;
            private int orderId;
            private String remark1;
            private String remark2;
            private int styles;
            private String shareUrl;
            private String localTimes;
            private String remark3;
            private String remark4;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }


            public int getPuid() {
                return puid;
            }

            public void setPuid(int puid) {
                this.puid = puid;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public String getFiled() {
                return filed;
            }

            public void setFiled(String filed) {
                this.filed = filed;
            }

            public int getOpenState() {
                return openState;
            }

            public void setOpenState(int openState) {
                this.openState = openState;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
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

            public int getStyles() {
                return styles;
            }

            public void setStyles(int styles) {
                this.styles = styles;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getLocalTimes() {
                return localTimes;
            }

            public void setLocalTimes(String localTimes) {
                this.localTimes = localTimes;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public int getSends() {
                return sends;
            }

            public void setSends(int sends) {
                this.sends = sends;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCopys() {
                return copys;
            }

            public void setCopys(String copys) {
                this.copys = copys;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }
        }
    }

    /**
     * Adapter over the activity's two lists: group i is listList.get(i) here, a note type, and its
     * children are tdellist.get(i). This class's listList holds groups, unlike the activity's
     * field of the same name, which holds the children.
     */
    class NoteExpandListAdapter extends BaseExpandableListAdapter {
        List<NoteTypeBean.ListBean> listList = new ArrayList<NoteTypeBean.ListBean>();
        List<List<OtherBean.ListBean>> tdellist = new ArrayList<List<OtherBean.ListBean>>();
        Context context;
        LayoutInflater layoutInflater;
        Handler handler;

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The clear calls only empty the lists created by the field initializers. The fields are
         * then pointed at the caller's lists, so the adapter shares those lists rather than
         * copying them.
         */
        public NoteExpandListAdapter(Context context, List<NoteTypeBean.ListBean> grouplist, List<List<OtherBean.ListBean>> childlist) {
            listList.clear();
            tdellist.clear();
            this.context = context;
            listList = grouplist;
            tdellist = childlist;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return listList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Guarded by the group count, but this still needs tdellist to have an entry for every
            // group index.
            return listList.size() == 0 ? 0 : tdellist.get(groupPosition).size();
        }

        /**
         * Rows are read from the lists directly in the view methods, so getGroup and getChild
         * return null, every id is 0 and hasStableIds is false.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses convertView through a GroupViewHolder tag. The ll row is hidden for a group with
         * empty content, which is how the default group from getData appears without a header.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = layoutInflater.inflate(R.layout.note_other_group_item, parent, false);
                groupViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                groupViewHolder.ll=(LinearLayout)convertView.findViewById(R.id.ll);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
        groupViewHolder.name.setText(listList.get(groupPosition).content);
            if(listList.get(groupPosition).content.isEmpty()){
                groupViewHolder.ll.setVisibility(View.GONE);
            }else{
            groupViewHolder.ll.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Builds the title from three sources. The first is the note's titles or, when that is
         * empty, the text from getNoteTitleDetailContent. The second is countnum, the size of what
         * getTitleNoteDetailData returns. For styles 0 only, the third is endnum from
         * getNoteDetailEndstateNums. Nothing is written unless the group's list is non-empty and
         * the note has a titleId.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;

            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = layoutInflater.inflate(R.layout.adapter_qdotherlist, parent, false);
                holder.qdll = (LinearLayout) convertView.findViewById(R.id.qdll);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.title = (TextView) convertView.findViewById(R.id.title);

                holder.share=(TextView)convertView.findViewById(R.id.share);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            if (tdellist.get(groupPosition).size() > 0 &&tdellist.get(groupPosition).get(childPosition).titleId!= null) {
                int openstate;
                if(tdellist.get(groupPosition).get(childPosition).nums.equals("0")||tdellist.get(groupPosition).get(childPosition).nums.isEmpty())
                {
                    openstate=tdellist.get(groupPosition).get(childPosition).openState;
                }else{
                    openstate=tdellist.get(groupPosition).get(childPosition).openState;
                }
                // countnum decides below whether any counter is shown at all.
                int countnum = App.getDBcApplication().getTitleNoteDetailData("" + tdellist.get(groupPosition).get(childPosition).uid, tdellist.get(groupPosition).get(childPosition).titleId, false).size();

                String content = "";
                // An empty titles field falls back to the looked-up content, or to "无标题" when that
                // is empty too. Longer content keeps only its first 12 characters, so a
                // 20-character text shows 12.
                if(tdellist.get(groupPosition).get(childPosition).titles.equals("")){

                    content = App.getDBcApplication().getNoteTitleDetailContent("" +  tdellist.get(groupPosition).get(childPosition).uid,  tdellist.get(groupPosition).get(childPosition).titleId);
                    if(content.isEmpty()){
                        content="无标题";
                    }else
                    if(content.length()>12){
                        content=content.substring(0,12);
                    }

                }
                else{
                    content =   tdellist.get(groupPosition).get(childPosition).titles;
                }

                // With no detail rows, the title is plain black HTML with no counter.
                if (countnum == 0) {
                    String otitle=   tdellist.get(groupPosition).get(childPosition).titleId.equals("0")?"<font color='#000000'>" + content + "</>":"<font color='#000000'>" + content + "</>";
                    holder.title.setText(Html.fromHtml(otitle));
                } else {

                    // styles 0 shows endnum/countnum, for example (2/5) for endnum 2 and countnum
                    // 5. Any other styles value shows only (5).
                    if (tdellist.get(groupPosition).get(childPosition).styles ==0)
                    {

                        String back = "";

                        int endnum = App.getDBcApplication().getNoteDetailEndstateNums(tdellist.get(groupPosition).get(childPosition).titleId, "" +  tdellist.get(groupPosition).get(childPosition).uid);
                        if (countnum != 0) {
                            back = "<font color='#aaaaaa'>(" + endnum + "/" + countnum + ")</>";
                        }
                        // titleId "0" is rendered through Html with a gray counter. Any other
                        // titleId goes through setcolor, which also colors '#'-delimited runs and
                        // grays everything from the first '('.
                        if (tdellist.get(groupPosition).get(childPosition).titleId.equals("0")) {
                            String otitle = "<font color='#000000'>" + content + "</>";
                            holder.title.setText(Html.fromHtml(otitle + back));
                        } else {
                            if (countnum == 0) {
                                setcolor(content, holder.title);
                            } else {
                                setcolor(content  + "(" + endnum + "/" + countnum + ")", holder.title);
                            }

                        }

                    } else{

                        String back = "";

                        if (countnum != 0) {
                            back = "<font color='#aaaaaa'>(" + countnum + ")</>";
                        }

                        if (tdellist.get(groupPosition).get(childPosition).titleId.equals("0")) {
                            String otitle = "<font color='#000000'>" + content + "</>";
                            holder.title.setText(Html.fromHtml(otitle + back ));
                        } else {
                            if (countnum == 0) {
                                setcolor(content, holder.title);
                            } else {
                                setcolor(content   + "(" + countnum + ")", holder.title);
                            }

                        }

                    }


                }
            if (tdellist.get(groupPosition).get(childPosition).createTime!=null) {
                // For a value shaped yyyy-MM-ddTHH:mm:ss, dropping the first five and last three
                // characters leaves MM-ddTHH:mm, and replacing 'T' gives MM-dd HH:mm.
                String time = tdellist.get(groupPosition).get(childPosition).createTime.substring(5, tdellist.get(groupPosition).get(childPosition).createTime.length() - 3);

                holder.time.setText(time.replace('T', ' '));
            }
        }
            return convertView;

        }

        /**
         * Colors a title that ends in a counter such as (2/5). Each pair of '#' marks, with the
         * text between them, gets a color, and the span from the first '(' to the end is gray.
         * Content of one character or less, or with fewer than two '#', only gets the gray span.
         * The text must contain '(', because indexOf would return -1 and setSpan rejects a
         * negative start.
         */
        private void setcolor(String content, TextView title) {

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

            if (content.length() > 1) {
                List<Integer> list = new ArrayList<>();
                int hits = hit(content,"#");

                if (hits > 1) {
                    // Even count: every '#' position is recorded, and positions 0-1, 2-3 and so on
                    // become black spans that include both marks. For "a#b#c(1/3)", the marks at 1
                    // and 3 give a black span over "#b#", and the gray span starts at 5.
                    if (hits%2==0) {

                        int start =0;
                        for (int i = 0; i < hits; i++) {
                            if (i==0){

                                start=content.indexOf("#");
                            }else{

                                // Searching from start+1 finds each next '#' in turn, so list is
                                // filled in ascending order.
                                start=content.indexOf("#",start+1);

                            }

                            list.add(start);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            // Each odd i pairs list[i-1] with list[i]. The end list[i]+1 makes the
                            // closing '#' part of the span.
                            if (i > 0 && i % 2 != 0) {
                                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLACK);
                                spannableStringBuilder.setSpan(span1, list.get(i - 1), list.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                        spannableStringBuilder.setSpan(span2, content.indexOf("("), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.setText(spannableStringBuilder);
                    } else {

                        // Odd count: only the first hits-1 positions are recorded, which leaves
                        // the last '#' unpaired, and the pairs are colored red instead of black.
                        // "#x#y#(2)" gets red over "#x#", the '#' at index 4 stays uncolored, and
                        // the gray span starts at 5.
                        int start =0;
                        for (int i = 0; i < hits-1; i++) {
                            if (i==0){

                                start=content.indexOf("#");
                            }else{

                                start=content.indexOf("#",start+1);

                            }

                            list.add(start);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            if (i > 0 && i % 2 != 0) {
                                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.RED);
                                spannableStringBuilder.setSpan(span1, list.get(i - 1), list.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                        spannableStringBuilder.setSpan(span2, content.indexOf("("), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.setText(spannableStringBuilder);
                    }
                } else {

                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    spannableStringBuilder.setSpan(span2, content.indexOf("("), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannableStringBuilder);
                }

            } else {
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                spannableStringBuilder.setSpan(span2, content.indexOf("("), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannableStringBuilder);
            }

        }

        // Counts the occurrences of substr in str
        public int hit(String str, String substr) {
            // Compares substr against the text starting at each index, so overlapping matches
            // would each count. With the one-character "#" used here, it simply counts '#'
            // characters, for example 2 for "a#b#c".
            int count = 0;
            // Text shorter than the pattern can't contain it, so 0 is returned early.
            if (str.length() < substr.length()) {
                return 0;
            }

            char[] c = str.toCharArray();
            for (int i = 0; i < str.length(); i++) {
                StringBuffer tempStr = new StringBuffer();
                for (int j = 0; j < substr.length(); j++) {
                    tempStr.append(c[i + j]);
                }
                if (tempStr.toString().equals(substr)) {
                    count++;
                }
            }
            return count;
        }


        /**
         * Caches the header views in the convertView tag, so recycled rows skip findViewById.
         */
        class GroupViewHolder {
            TextView name;
            LinearLayout ll;
        }

        /**
         * Caches the child row's views in the convertView tag for reuse.
         */
        class ChildViewHolder {
            TextView title;
            TextView time;
            LinearLayout qdll;
            TextView share;
        }

    }
}
