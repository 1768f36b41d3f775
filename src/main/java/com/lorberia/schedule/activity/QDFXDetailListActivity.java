/*
 * Shows a paged list of shared lists fetched from the server, in one of three modes picked by the
 * "flag" intent extra: 0 for newest, 1 for recommended and 2 for the current user's own. The first
 * load and pull-down call getData for page 1 and replace the backing list, while pull-up asks for
 * the next page and appends it. Each reply is parsed with Gson and sorted newest first by a
 * timestamp before it reaches the list. Flags 0 and 1 render through ListAdpater over
 * listBeanList, and flag 2 through ListAdpater2 over pubicByUidList; each adapter holds the same
 * list object as the activity. Row buttons and the bottom dialogs call updateQDFX and deleteQDFX,
 * and a successful delete removes the row locally by index.
 */
package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lcf.refreshlibrary.PullToRefreshBase;
import com.lcf.refreshlibrary.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.fragment.NewMyFoundFragment;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.widget.SwipeLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class QDFXDetailListActivity extends BaseActivity {

    LinearLayout top_ll_back;
    RelativeLayout my_friend_ll_right;
    TextView title;
    PullToRefreshListView pullToRefreshListView;
    ListAdpater listAdpater;


    ListAdpater2 listAdpater2;


    /**
     * Mode read from the "flag" intent extra. Each of 0, 1 and 2 picks its own title, endpoint,
     * sort key and adapter, and getData, the row clicks and deleteQDFX all branch on it.
     */
    int flag = 0;
    /**
     * Only ListAdpater reads this, to choose what the third text of a row shows. It is derived
     * from flag in setContentView.
     */
    int style = 0;//0:最新，1：推荐

    /**
     * Backing list for flags 0 and 1. ListAdpater holds this same object, so changes made here
     * show after its notifyDataSetChanged.
     */
    List<NewMyFoundFragment.PubicBytitle.ListBean> listBeanList = new ArrayList<>();//最新 推荐
    /**
     * Backing list for flag 2, held by ListAdpater2 in the same way.
     */
    List<NewMyFoundFragment.PublicByUid.PageBean.ItemsBean> pubicByUidList = new ArrayList<>();//我的

    /**
     * One-based page index sent as nowPage. Pull-up raises it before the request, and getData
     * lowers it again when that append request fails or yields no usable result.
     */
    int numpage = 1;


    /**
     * Read from the "userFile" preferences, with an empty default. It is sent as uId only in flag
     * 2.
     */
    String userID;
    /**
     * This is compared with "1" for the header button but with "0" for row width. Any other stored
     * value therefore hides the button yet still gives rows the wider more_ll.
     */
    String admin = "0";//0不是管理员，1是
    SharedPrefUtil sharedPrefUtil;

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        my_friend_ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(QDFXDetailListActivity.this, QDFXGLListActivity.class);
                startActivity(intent1);
            }
        });

    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.qdfx_detail_list);
        // init and getData both branch on flag, so it has to be read here before they run. A
        // missing extra means mode 0.
        flag = getIntent().getIntExtra("flag", 0);
        // Any flag other than 0 maps to style 1, so flag 2 also gets style 1, though ListAdpater2
        // never reads style.
        if (flag == 0) {
            style = 0;
        } else {
            style = 1;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(QDFXDetailListActivity.this, "userFile");
        userID = sharedPrefUtil.getString(QDFXDetailListActivity.this, "userFile", "userId", "");
        admin = sharedPrefUtil.getString(QDFXDetailListActivity.this, "userFile", "isadmin", "0");
        top_ll_back = (LinearLayout) findViewById(R.id.my_friend_ll_left);
        my_friend_ll_right = findViewById(R.id.my_friend_ll_right);
        title = (TextView) findViewById(R.id.title);

        // The top-right button is made visible only in recommended mode and only for users whose
        // stored isadmin is "1".
        if (flag == 1 && admin.equals("1")) {
            my_friend_ll_right.setVisibility(View.VISIBLE);
        }
        if (flag == 0) {
            title.setText("最新清单");


        } else if (flag == 1) {
            title.setText("推荐清单");
        } else if (flag == 2) {
            title.setText("我分享的清单");
        }


        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewswipse);

        // The header is added as not selectable. Row taps are handled by listeners on views inside
        // each row, so the header does not shift the positions the adapters receive in getView.
        View emptyView = LayoutInflater.from(QDFXDetailListActivity.this).inflate(R.layout.emptry_headerview, null);
        pullToRefreshListView.getRefreshableView().addHeaderView(emptyView, null, false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 and replaces the list (isda true).
                numpage = 1;
                getData(true, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances first so the request asks for the next page; getData undoes
                // this if the append fails.
                numpage++;
                getData(true, false);
            }
        });
        // Both adapters are built here so the direct notifyDataSetChanged calls in getData and
        // deleteQDFX never act on null. The second setAdapter replaces the first, so until the
        // first load completes the list is bound to ListAdpater2 over the still empty
        // pubicByUidList.
        listAdpater = new ListAdpater(listBeanList, style);

        pullToRefreshListView.setAdapter(listAdpater);

        listAdpater2 = new ListAdpater2(pubicByUidList);
        pullToRefreshListView.setAdapter(listAdpater2);

        // The first load shows the progress dialog and, like pull-down, replaces the list with
        // page 1.
        loadlocal();
    }

    /**
     * Hands a full reload to hander: what 1 rebuilds the adapter for flags 0 and 1, and what 2
     * rebuilds the one for flag 2.
     */
    private void send(int wat) {
        Message msg = new Message();
        msg.what = wat;
        hander.sendMessage(msg);
    }

    /**
     * This is created while the activity is constructed, so the no-argument Handler uses that
     * thread's Looper, and the adapter swaps below run there.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A fresh adapter on every full reload also starts with an empty
                    // swipeLinearLayouts list, dropping the row views gathered by the old one.
                    listAdpater = new ListAdpater(listBeanList, style);
                    pullToRefreshListView.setAdapter(listAdpater);
                    listAdpater.notifyDataSetChanged();
                    break;
                case 2:
                    listAdpater2 = new ListAdpater2(pubicByUidList);
                    pullToRefreshListView.setAdapter(listAdpater2);
                    listAdpater2.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * One instance is shared by the fetch, update and delete requests, and each of them dismisses
     * it in both callbacks.
     */
    ProgressUtil progressUtil = new ProgressUtil();

    private void loadlocal() {
        getData(true, true);

    }

    /**
     * money shows and later dismisses the progress dialog. isda true replaces the list with the
     * page in numpage, and false appends it. The request has a 10000 ms timeout and asks for pages
     * of 10. Flags 0 and 1 parse the reply as PubicBytitle and flag 2 as PublicByUid, and only a
     * status of 0 changes any list.
     */
    private void getData(final boolean money, final boolean isda) {
        if (money) {
            progressUtil.ShowProgress(QDFXDetailListActivity.this, true, true, "正在下载...");
        }
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage", numpage + "");
        params.addBodyParameter("pageNum", "10");
        String urs = "";
        if (flag == 0) {
            urs = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByNew.do";
        } else if (flag == 1) {
            urs = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByPush.do";
        } else if (flag == 2) {
            // Only the own-lists endpoint is told which user to filter by.
            params.addBodyParameter("uId", userID);
            urs = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByUid.do";
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, urs, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stays false for an empty body or a non-zero status, which drives the page
                // rollback below.
                boolean loaded = false;
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    if (flag == 2) {
                        NewMyFoundFragment.PublicByUid publicByUid = gson.fromJson(responseInfo.result, NewMyFoundFragment.PublicByUid.class);
                        if (publicByUid.status == 0) {
                            loaded = true;
                            // Newest first: compare returns 1 when o1 is earlier, so later
                            // changeTime values sort ahead, and the 'T' date/time separator
                            // becomes a space before parsing. Only the fetched page is sorted, so
                            // after appends each page is ordered on its own rather than the whole
                            // list.
                            Collections.sort(publicByUid.page.items, new Comparator<NewMyFoundFragment.PublicByUid.PageBean.ItemsBean>() {
                                @Override
                                public int compare(NewMyFoundFragment.PublicByUid.PageBean.ItemsBean o1, NewMyFoundFragment.PublicByUid.PageBean.ItemsBean o2) {
                                    Date t1 = DateUtil.parseDateTimeSs(o1.changeTime.replace('T', ' '));
                                    Date t2 = DateUtil.parseDateTimeSs(o2.changeTime.replace('T', ' '));
                                    return t1.before(t2) ? 1 : -1;
                                }
                            });
                            // On a full reload the shared list is refilled in place and the
                            // adapter is rebuilt via send(2). An append goes straight to the
                            // current adapter instead.
                            if (isda) {
                                pubicByUidList.clear();
                                pubicByUidList.addAll(publicByUid.page.items);
                                send(2);
                            } else {
                                // the adapter's list is pubicByUidList itself
                                listAdpater2.insertData(publicByUid.page.items);
                                listAdpater2.notifyDataSetChanged();
                            }
                        }
                    } else {
                        NewMyFoundFragment.PubicBytitle pubicBytitle = gson.fromJson(responseInfo.result, NewMyFoundFragment.PubicBytitle.class);
                        if (pubicBytitle.status == 0) {
                            loaded = true;
                            // Newest mode orders by createTime and recommended mode by changeTime,
                            // both newest first in the same way as the flag 2 branch.
                            if (flag == 0) {
                                Collections.sort(pubicBytitle.list, new Comparator<NewMyFoundFragment.PubicBytitle.ListBean>() {
                                    @Override
                                    public int compare(NewMyFoundFragment.PubicBytitle.ListBean o1, NewMyFoundFragment.PubicBytitle.ListBean o2) {
                                        Date t1 = DateUtil.parseDateTimeSs(o1.createTime.replace('T', ' '));
                                        Date t2 = DateUtil.parseDateTimeSs(o2.createTime.replace('T', ' '));
                                        return t1.before(t2) ? 1 : -1;
                                    }
                                });
                            } else {
                                Collections.sort(pubicBytitle.list, new Comparator<NewMyFoundFragment.PubicBytitle.ListBean>() {
                                    @Override
                                    public int compare(NewMyFoundFragment.PubicBytitle.ListBean o1, NewMyFoundFragment.PubicBytitle.ListBean o2) {
                                        Date t1 = DateUtil.parseDateTimeSs(o1.changeTime.replace('T', ' '));
                                        Date t2 = DateUtil.parseDateTimeSs(o2.changeTime.replace('T', ' '));
                                        return t1.before(t2) ? 1 : -1;
                                    }
                                });
                            }
                            // Same split as for flag 2: refill and rebuild through send(1), or
                            // append in place.
                            if (isda) {
                                listBeanList.clear();
                                listBeanList.addAll(pubicBytitle.list);
                                send(1);
                            } else {
                                // listAdpater's list is this same object, so adding here and
                                // notifying is enough to show the new rows.
                                listBeanList.addAll(pubicBytitle.list);
                                listAdpater.notifyDataSetChanged();
                            }
                        }
                    }

                }
                // Undoes the pull-up increment when the appended page produced nothing. Example:
                // on page 2 a pull-up sets numpage to 3; a non-zero status brings it back to 2, so
                // the next pull-up asks for page 3 again. A status 0 page with no items counts as
                // loaded and keeps 3.
                if (!loaded && !isda) {
                    numpage--;
                }
                // Ends the pull-to-refresh state whatever the outcome, so the list can be pulled
                // again.
                pullToRefreshListView.onRefreshComplete();
                if (money) {
                    progressUtil.dismiss();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {

                if (money) {
                    progressUtil.dismiss();
                }
                // Same rollback as for an unusable append reply; a full reload simply stays on
                // page 1.
                if (!isda) {
                    numpage--;
                }
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(QDFXDetailListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends an option change for one shared list, identified by num plus its owner's uid, with a
     * type code. The dialogs use 1, and recommended mode also uses 2 and 3. Only a toast reports
     * the result; the local lists and rows stay as they are until the next reload.
     */
    private void updateQDFX(int ztype, String titNumll, String uuserIdd) {
        progressUtil.ShowProgress(QDFXDetailListActivity.this, true, true, "修改中...");
        // These option requests use a 5000 ms timeout, half that of the list fetch.
        HttpUtils httpUtils = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", ztype + "");
        params.addBodyParameter("num", titNumll);
        params.addBodyParameter("uId", uuserIdd);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_updateDetailPublicOption.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    // The reply is read with QDFXGLListActivity's updateQDFXBean, and only its
                    // status is checked.
                    QDFXGLListActivity.updateQDFXBean startBg = gson.fromJson(responseInfo.result, QDFXGLListActivity.updateQDFXBean.class);
                    if (startBg.status == 0) {
                        Toast.makeText(QDFXDetailListActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(QDFXDetailListActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }

                }
                progressUtil.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
                Toast.makeText(QDFXDetailListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Deletes one shared list on the server. position is the row index captured when that row was
     * bound, and the row is removed locally only after a status of 0.
     */
    private void deleteQDFX(String titNumll, String uuserIdd, final int position) {
        progressUtil.ShowProgress(QDFXDetailListActivity.this, true, true, "删除中...");
        HttpUtils httpUtils = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("num", titNumll);
        params.addBodyParameter("uId", uuserIdd);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_deleteDetailPublicOption.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    QDFXGLListActivity.updateQDFXBean startBg = gson.fromJson(responseInfo.result, QDFXGLListActivity.updateQDFXBean.class);
                    if (startBg.status == 0) {
                        Toast.makeText(QDFXDetailListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // The index is removed from the list behind the current mode's adapter,
                        // pubicByUidList for flag 2 and listBeanList for flags 0 and 1, and then
                        // that adapter is notified.
                        if (flag == 2) {
                            pubicByUidList.remove(position);
                            listAdpater2.notifyDataSetChanged();
                        } else {
                            listBeanList.remove(position);
                            listAdpater.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(QDFXDetailListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                }
                progressUtil.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
                Toast.makeText(QDFXDetailListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapters are attached in init and swapped by hander, so nothing is set here.
     */
    @Override
    protected void setAdapter() {

    }

    /**
     * Rows for flags 0 and 1, reading listBeanList through the list reference it holds. style
     * chooses whether the third text is the item's age or its view and like counts. Each row
     * offers a "more" button whose dialog depends on flag.
     */
    public class ListAdpater extends BaseAdapter {
        List<NewMyFoundFragment.PubicBytitle.ListBean> list;
        int style = 0;
        /**
         * Gets the swipe layout of each bound row on every getView call, so a recycled row is
         * added again each time it is rebound. The swipe listener walks this list to call
         * scrollAuto on the rows.
         */
        List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<SwipeLinearLayout>();

        public ListAdpater(List<NewMyFoundFragment.PubicBytitle.ListBean> list, int style) {
            this.list = list;
            this.style = style;

        }

        /**
         * Appends to the list held by the activity as well, so the activity's list grows too.
         */
        public void insertData(List<NewMyFoundFragment.PubicBytitle.ListBean> list) {

            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void delete(int position) {
            list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read their data from list inside getView, so getItem and getItemId are not used
            // to bind them.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(QDFXDetailListActivity.this).inflate(R.layout.adapter_fxdlist, viewGroup, false);
                holder.title = view.findViewById(R.id.title);
                holder.name = view.findViewById(R.id.time);
                holder.other = view.findViewById(R.id.share);
                holder.more = view.findViewById(R.id.more);
                holder.qdll = view.findViewById(R.id.qdll);
                holder.delete = view.findViewById(R.id.delete);
                holder.sw_ll = view.findViewById(R.id.sw_ll);
                holder.more_ll = view.findViewById(R.id.more_ll);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // When a row's swipe direction is judged, a left swipe calls scrollAuto(1) on every
            // other tracked row. A right swipe calls it on all of them, this row included. Null
            // entries are skipped.
            swipeLinearLayouts.add(holder.sw_ll);
            holder.sw_ll.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
                @Override
                public void onDirectionJudged(SwipeLinearLayout swipeLinearLayout, boolean isSwipingLeft) {
                    if (isSwipingLeft) {
                        for (SwipeLinearLayout swipeLinearLayoutss : swipeLinearLayouts) {
                            if (swipeLinearLayoutss == null) continue;
                            if (!swipeLinearLayoutss.equals(swipeLinearLayout)) {
                                swipeLinearLayoutss.scrollAuto(1);
                            }
                        }
                    } else {
                        for (SwipeLinearLayout swipeLinearLayoutss : swipeLinearLayouts) {
                            if (swipeLinearLayoutss == null) continue;
                            swipeLinearLayoutss.scrollAuto(1);
                        }
                    }
                }
            });

            // Non-admins get a zero-width more_ll; any other admin value gets the width
            // Utils.dipTopx returns for 90.
            if (admin.equals("0")) {//不是管理员
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipTopx(QDFXDetailListActivity.this, 0), LinearLayout.LayoutParams.MATCH_PARENT);
                holder.more_ll.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipTopx(QDFXDetailListActivity.this, 90), LinearLayout.LayoutParams.MATCH_PARENT);
                holder.more_ll.setLayoutParams(layoutParams);
            }

            // Both adapters inflate the same row layout with both buttons. This adapter hides
            // delete and shows more, and ListAdpater2 does the reverse.
            holder.delete.setVisibility(View.GONE);
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.sw_ll.scrollAuto(1);
                    // Flag 0 opens the newest-mode dialog and flag 1 the recommended-mode one. num
                    // and uid come from the row at its bound position.
                    if (flag == 0) {
                        alterNewDialog(list.get(position).num, list.get(position).uid + "", position);
                    } else if (flag == 1) {
                        alterPushDialog(list.get(position).num, list.get(position).uid + "", position);
                    }
                }
            });

            holder.qdll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QDFXDetailListActivity.this, QDFXDetailActivity.class);
                    // listBeanList is the same object as list here, so this reads the tapped row.
                    // Only this adapter passes type 5.
                    intent.putExtra("title", listBeanList.get(position).titles);
                    intent.putExtra("titleId", listBeanList.get(position).titleId);
                    intent.putExtra("path", listBeanList.get(position).imgPath);
                    intent.putExtra("goodNum", listBeanList.get(position).goodNum + "");
                    intent.putExtra("redNum", listBeanList.get(position).redNum + "");
                    intent.putExtra("name", listBeanList.get(position).uname);
                    intent.putExtra("time", listBeanList.get(position).createTime);
                    intent.putExtra("num", listBeanList.get(position).num + "");
                    intent.putExtra("uid", listBeanList.get(position).uid + "");
                    intent.putExtra("stylee", listBeanList.get(position).style);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                }
            });
            // Guards the bind against an empty list.
            if (list.size() > 0) {
                holder.title.setText(list.get(position).titles);
                holder.name.setText("@" + list.get(position).uname);


                // Relative age: daysTime is createTime minus now in seconds, which is negative for
                // past items. Java's truncating division and sign-keeping remainder give negative
                // parts, and Math.abs strips the sign for display. Example: 90 minutes ago gives
                // -5400 s, day 0 and hour -5400/3600 = -1, shown as 1 hour.
                if (style == 0) {
                    Date tt = DateUtil.parseDateTimeSs(list.get(position).createTime.replace('T', ' '));
                    // Now is formatted and then parsed again with parseDateTime, a different
                    // parser from the one applied to createTime.
                    Date mm = DateUtil.parseDateTime(DateUtil.formatDateTimeSs(new Date()));

                    long daysTime = (tt.getTime() - mm.getTime()) / 1000;
                    long day = daysTime / (3600 * 24);
                    long hour = (daysTime % (3600 * 24)) / 3600;
                    long minte = (daysTime % 3600) / 60;
                    // A day or more shows whole days only; otherwise whole hours, then whole
                    // minutes. 26 hours ago gives -93600 s and day -1, shown as 1 day. 30 minutes
                    // ago gives -1800 s, hour 0 and minutes -30, shown as 30 minutes.
                    if (Math.abs(day) >= 1) {
                        holder.other.setText(Math.abs(day) + "天前");
                    } else {
                        if (Math.abs(hour) >= 1) {
                            holder.other.setText(Math.abs(hour) + "小时前");
                        } else
                            holder.other.setText(Math.abs(minte) + "分钟前");
                    }
                } else if (style == 1) {
                    // Recommended mode shows the view count (redNum) and the like count (goodNum).
                    holder.other.setText("浏览" + list.get(position).redNum + "  赞" + list.get(position).goodNum);
                }
            }


            return view;
        }

        /**
         * Caches the row's views in the view tag so recycled rows skip findViewById. name holds
         * the R.id.time view.
         */
        class ViewHolder {
            TextView title;
            TextView name;
            TextView other;
            LinearLayout more;
            SwipeLinearLayout sw_ll;
            RelativeLayout more_ll;
            TextView delete;
            LinearLayout qdll;
        }
    }


    /**
     * Rows for flag 2 over pubicByUidList, always showing view and like counts. Each row offers a
     * delete button that calls deleteQDFX directly, without a dialog.
     */
    public class ListAdpater2 extends BaseAdapter {
        List<NewMyFoundFragment.PublicByUid.PageBean.ItemsBean> list;
        /**
         * Grows and is used the same way as in ListAdpater.
         */
        List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<SwipeLinearLayout>();

        public ListAdpater2(List<NewMyFoundFragment.PublicByUid.PageBean.ItemsBean> list) {
            this.list = list;

        }

        public void insertData(List<NewMyFoundFragment.PublicByUid.PageBean.ItemsBean> list) {

            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void delete(int position) {
            list.remove(position);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {

            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(QDFXDetailListActivity.this).inflate(R.layout.adapter_fxdlist, viewGroup, false);
                holder.title = view.findViewById(R.id.title);
                holder.name = view.findViewById(R.id.time);
                holder.other = view.findViewById(R.id.share);
                holder.qdll = view.findViewById(R.id.qdll);
                holder.more = view.findViewById(R.id.more);
                holder.delete = view.findViewById(R.id.delete);
                holder.sw_ll = view.findViewById(R.id.sw_ll);
                holder.more_ll = view.findViewById(R.id.more_ll);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // Same admin-dependent width for more_ll as in ListAdpater.
            if (admin.equals("0")) {//不是管理员
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipTopx(QDFXDetailListActivity.this, 0), LinearLayout.LayoutParams.MATCH_PARENT);
                holder.more_ll.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipTopx(QDFXDetailListActivity.this, 90), LinearLayout.LayoutParams.MATCH_PARENT);
                holder.more_ll.setLayoutParams(layoutParams);
            }

            // Same swipe coordination as ListAdpater, over this adapter's own list of rows.
            swipeLinearLayouts.add(holder.sw_ll);
            holder.sw_ll.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
                @Override
                public void onDirectionJudged(SwipeLinearLayout swipeLinearLayout, boolean isSwipingLeft) {
                    if (isSwipingLeft) {
                        for (SwipeLinearLayout swipeLinearLayoutss : swipeLinearLayouts) {
                            if (swipeLinearLayoutss == null) continue;
                            if (!swipeLinearLayoutss.equals(swipeLinearLayout)) {
                                swipeLinearLayoutss.scrollAuto(1);
                            }
                        }
                    } else {
                        for (SwipeLinearLayout swipeLinearLayoutss : swipeLinearLayouts) {
                            if (swipeLinearLayoutss == null) continue;
                            swipeLinearLayoutss.scrollAuto(1);
                        }
                    }
                }
            });

            holder.qdll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QDFXDetailListActivity.this, QDFXDetailActivity.class);

                    // Same extras as ListAdpater, but without a type extra.
                    intent.putExtra("title", pubicByUidList.get(position).titles);


                    intent.putExtra("titleId", pubicByUidList.get(position).titleId);
                    intent.putExtra("path", pubicByUidList.get(position).imgPath);
                    intent.putExtra("goodNum", pubicByUidList.get(position).goodNum + "");
                    intent.putExtra("redNum", pubicByUidList.get(position).redNum + "");
                    intent.putExtra("name", pubicByUidList.get(position).uname);
                    intent.putExtra("time", pubicByUidList.get(position).createTime);
                    intent.putExtra("num", pubicByUidList.get(position).num + "");
                    intent.putExtra("uid", pubicByUidList.get(position).uid + "");
                    intent.putExtra("stylee", pubicByUidList.get(position).style);
                    startActivity(intent);


                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.sw_ll.scrollAuto(1);
                    // The row leaves the list only after the server confirms, when deleteQDFX
                    // removes this bound position.
                    deleteQDFX(list.get(position).num, list.get(position).uid + "", position);
                }
            });

            // Reverse of ListAdpater: delete is shown and more is hidden.
            holder.more.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);

            if (list.size() > 0) {
                holder.title.setText(list.get(position).titles);
                holder.name.setText("@" + list.get(position).uname);
                holder.other.setText("浏览" + list.get(position).redNum + "  赞" + list.get(position).goodNum);
            }
            return view;
        }

        class ViewHolder {
            TextView title;
            TextView name;
            TextView other;
            LinearLayout more;
            SwipeLinearLayout sw_ll;
            RelativeLayout more_ll;
            TextView delete;
            LinearLayout qdll;
        }
    }

    /**
     * Bottom dialog for newest mode. add sends type 1 through updateQDFX, delete calls deleteQDFX
     * with the row's position, and canel_tv or an outside tap only dismisses. Each action button
     * dismisses the dialog before its request starts.
     */
    private void alterNewDialog(final String num, final String userid, final int pos) {
        final Dialog dialog = new Dialog(QDFXDetailListActivity.this, R.style.dialog_translucent);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(layoutParams);
        View view = LayoutInflater.from(QDFXDetailListActivity.this).inflate(R.layout.dialog_qdfx_new, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                updateQDFX(1, num, userid);
            }
        });


        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                deleteQDFX(num, userid, pos);


            }
        });

        view.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Bottom dialog for recommended mode. add sends type 3, top sends type 1 and cancel_add sends
     * type 2, while delete removes the row on success and canel_tv only dismisses. The update
     * buttons leave the list unchanged until the next reload.
     */
    private void alterPushDialog(final String num, final String userid, final int pos) {
        final Dialog dialog = new Dialog(QDFXDetailListActivity.this, R.style.dialog_translucent);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(layoutParams);
        View view = LayoutInflater.from(QDFXDetailListActivity.this).inflate(R.layout.dialog_qdfx_push, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                updateQDFX(3, num, userid);

            }
        });

        view.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateQDFX(1, num, userid);


            }
        });
        view.findViewById(R.id.cancel_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateQDFX(2, num, userid);


            }
        });


        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteQDFX(num, userid, pos);


            }
        });

        view.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


}
