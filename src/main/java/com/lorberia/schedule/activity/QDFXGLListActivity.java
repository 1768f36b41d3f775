/*
 * Shows a server-fetched list of posts, sorted with the most recently changed first, and lets each
 * row open a detail screen or, through a bottom dialog, be moved to the top or deleted. init reads
 * the user id and admin flag from shared preferences, then getData posts for page 1 with 20 items.
 * On status 0 the shared listBeanList is refilled and send(1) asks hander to sort it and build a
 * fresh adapter on it. updateQDFX and deleteQDFX change that same list in place after the server
 * reports success. Row swipe listeners coordinate through the adapter's list of every
 * SwipeLinearLayout it has bound.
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

public class QDFXGLListActivity extends BaseActivity {
    LinearLayout top_ll_back;
    TextView title;
    PullToRefreshListView pullToRefreshListView;
    int flag = 0;
    /**
     * Passed to each new ListAdpater; this class never reassigns it, so rows take the elapsed-time
     * branch of getView.
     */
    int style = 0;
    SharedPrefUtil sharedPrefUtil;
    String userID;
    /**
     * Single list shared with the adapter, which receives this same object; clear/addAll in
     * getData, remove in deleteQDFX and the move in ListAdpater.top all change what the rows show.
     */
    List<NewMyFoundFragment.PubicBytitle.ListBean> listBeanList = new ArrayList<>();
    ListAdpater listAdpater;
    /**
     * "0" means the user is not an admin; it is also the default when the preference is missing,
     * and getView uses it to size each row's action area.
     */
    String admin = "0";
    String titleid = "";
    /**
     * Receives what send posts from the network callbacks; only what == 1 is acted on, by sorting
     * and rebuilding the adapter.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Most recently changed items first
                Collections.sort(listBeanList, new Comparator<NewMyFoundFragment.PubicBytitle.ListBean>() {
                    @Override
                    public int compare(NewMyFoundFragment.PubicBytitle.ListBean o1, NewMyFoundFragment.PubicBytitle.ListBean o2) {
                        // Both times get 'T' replaced with a space before parsing; the result is 1
                        // when o1 is earlier, so if A changed before B, compare(A, B) = 1 and B is
                        // placed ahead of A.
                        return DateUtil.parseDateTimeSs(o1.changeTime.replace('T', ' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T', ' '))) ? 1 : -1;
                    }
                });
                // A new adapter is made on every load, which also starts a new, empty
                // swipeLinearLayouts list.
                listAdpater = new ListAdpater(listBeanList, style);
                pullToRefreshListView.setAdapter(listAdpater);
                listAdpater.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.qdfx_detail_list);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userID = sharedPrefUtil.getString(this, "userFile", "userId", "");
        admin = sharedPrefUtil.getString(this, "userFile", "isadmin", "0");
        top_ll_back = (LinearLayout) findViewById(R.id.top_ll_back);
        title = (TextView) findViewById(R.id.title);
        title.setText("轮播清单");
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltore);
        // Pull-to-refresh is disabled, so the getData(true) call below is the only load this
        // screen makes.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        getData(true);

    }

    private void send(int what) {
        Message message = new Message();
        message.what = what;
        hander.sendMessage(message);
    }

    ProgressUtil progressUtil = new ProgressUtil();

    /**
     * isF pairs the progress dialog: it is shown here and dismissed in both callbacks only when
     * isF is true. An empty body or a non-zero status leaves listBeanList untouched but still
     * dismisses the dialog.
     */
    private void getData(boolean isF) {
        if (isF) {
            progressUtil.ShowProgress(this, true, true, "正在下载...");
        }
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("nowPage", "1");
        requestParams.addBodyParameter("pageNum", "20");
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicBytitle.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    NewMyFoundFragment.PubicBytitle pubicBytitle = gson.fromJson(responseInfo.result, NewMyFoundFragment.PubicBytitle.class);
                    if (pubicBytitle.status == 0) {
                        // Clearing and refilling, instead of assigning a new list, keeps the
                        // object the adapter already holds.
                        listBeanList.clear();
                        listBeanList.addAll(pubicBytitle.list);
                        send(1);
                    }
                }
                if (isF)
                    progressUtil.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (isF)
                    progressUtil.dismiss();
                Toast.makeText(QDFXGLListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * type is 4 from the dialog's add button and 1 from its top button; on status 0 both move row
     * poss to the top. Example: poss 3 removes that item and inserts it at index 0, and rows 0..2
     * become 1..3. poss is the position captured when the dialog opened, so it assumes the list
     * has not changed since then.
     */
    private void updateQDFX(int type, String num, int poss, String uId) {
        progressUtil.ShowProgress(this, true, true, "修改中...");
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("type", "" + type);
        requestParams.addBodyParameter("num", num);
        requestParams.addBodyParameter("uId", uId);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_updateDetailPublicOption.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    updateQDFXBean tt = gson.fromJson(responseInfo.result, updateQDFXBean.class);
                    if (tt.status == 0) {
                        Toast.makeText(QDFXGLListActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        listAdpater.top(poss);
                    } else {
                        Toast.makeText(QDFXGLListActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs whether or not the body was empty or the status was non-zero, so the
                // progress dialog never stays open after a reply.
                progressUtil.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
                Toast.makeText(QDFXGLListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Gson target for both the update and delete replies; the shown code reads only status from
     * it.
     */
    public class updateQDFXBean {

        public Object delList;
        public String downTime;
        public Object list;
        public String message;
        public int status;
        public Object tDelList;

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

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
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
    }

    /**
     * On status 0, index poss is removed from listBeanList, which is the adapter's own list, so
     * notifyDataSetChanged alone updates the rows.
     */
    private void deleteQDFX(String num, int poss, String uId) {
        progressUtil.ShowProgress(this, true, true, "删除中...");
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("num", num);
        requestParams.addBodyParameter("uId", uId);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_deleteDetailPublicOption.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    updateQDFXBean tt = gson.fromJson(responseInfo.result, updateQDFXBean.class);
                    if (tt.status == 0) {
                        Toast.makeText(QDFXGLListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        listBeanList.remove(poss);
                        listAdpater.notifyDataSetChanged();
                    } else {
                        Toast.makeText(QDFXGLListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
                progressUtil.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
                Toast.makeText(QDFXGLListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class ListAdpater extends BaseAdapter {
        List<NewMyFoundFragment.PubicBytitle.ListBean> list;
        int style = 0;
        /**
         * Gets the row's layout appended on every getView call, including calls with recycled
         * views, so one layout can appear several times; it is only walked by the swipe listener.
         */
        List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();

        public ListAdpater(List<NewMyFoundFragment.PubicBytitle.ListBean> list, int style) {
            this.list = list;
            this.style = style;
        }

        public void delete(int poss) {
            list.remove(poss);
            notifyDataSetChanged();
        }

        /**
         * Moves the item at poss to index 0, keeping the relative order of the others, and
         * redraws.
         */
        public void top(int poss) {
            NewMyFoundFragment.PubicBytitle.ListBean b = list.get(poss);
            list.remove(poss);
            list.add(0, b);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Rows read data straight from list by position, so getItem and getItemId are not used for
         * it here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(QDFXGLListActivity.this).inflate(R.layout.adapter_fxdlist, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.name = (TextView) convertView.findViewById(R.id.time);
                viewHolder.other = (TextView) convertView.findViewById(R.id.share);
                viewHolder.more = (LinearLayout) convertView.findViewById(R.id.more);
                viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
                viewHolder.sw_ll = (SwipeLinearLayout) convertView.findViewById(R.id.sw_ll);
                viewHolder.more_ll = (RelativeLayout) convertView.findViewById(R.id.more_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Appended on each bind rather than once per inflated view.
            swipeLinearLayouts.add(viewHolder.sw_ll);
            viewHolder.sw_ll.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
                @Override
                public void onDirectionJudged(SwipeLinearLayout slide, boolean leftOrRight) {
                    // When leftOrRight is false, scrollAuto(1) is called on every tracked row,
                    // this one included; when true, every row except the swiped one gets it, so
                    // the swiped row is left as is.
                    if (!leftOrRight) {
                        for (SwipeLinearLayout sw : swipeLinearLayouts) {
                            if (sw == null)
                                continue;
                            sw.scrollAuto(1);
                        }
                    } else {
                        for (SwipeLinearLayout sw : swipeLinearLayouts) {
                            if (sw == null || sw.equals(slide))
                                continue;
                            sw.scrollAuto(1);
                        }
                    }
                }
            });
            // Non-admins get a 0 dip wide action area and admins a 90 dip one, converted to pixels
            // by Utils.dipTopx.
            if (admin.equals("0")) {
                LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(Utils.dipTopx(QDFXGLListActivity.this, 0), ViewGroup.LayoutParams.MATCH_PARENT);
                viewHolder.more_ll.setLayoutParams(ly);
            } else {
                LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(Utils.dipTopx(QDFXGLListActivity.this, 90), ViewGroup.LayoutParams.MATCH_PARENT);
                viewHolder.more_ll.setLayoutParams(ly);
            }
            // The row's own delete view is always hidden; deletion goes through the dialog that
            // more opens.
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.VISIBLE);
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls scrollAuto(1) on this row before the dialog opens; position is fixed
                    // at bind time and passed on as poss, with uid turned into a string.
                    viewHolder.sw_ll.scrollAuto(1);
                    alterPushDialog(list.get(position).num, list.get(position).uid + "", position);
                }

            });
            // Reads from listBeanList rather than list; they are the same object, so both index
            // the same row. The detail screen also receives key "stylee" and a fixed type of 5.
            viewHolder.sw_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QDFXGLListActivity.this, QDFXDetailActivity.class);
                    intent.putExtra("title", listBeanList.get(position).titles);
                    intent.putExtra("titleId", listBeanList.get(position).titleId);
                    intent.putExtra("path", listBeanList.get(position).imgPath);
                    intent.putExtra("goodNum", "" + listBeanList.get(position).goodNum);
                    intent.putExtra("redNum", "" + listBeanList.get(position).redNum);
                    intent.putExtra("name", listBeanList.get(position).uname);
                    intent.putExtra("time", listBeanList.get(position).createTime);
                    intent.putExtra("num", listBeanList.get(position).num + "");
                    intent.putExtra("uid", listBeanList.get(position).uid + "");
                    intent.putExtra("stylee", listBeanList.get(position).style);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                }
            });
            if (list.size() > 0) {
                // Extra spacing above the first and below the last item
                if (position == 0) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, Utils.dipTopx(QDFXGLListActivity.this, 20), 0, 0);
                    viewHolder.sw_ll.setLayoutParams(linearParams);
                } else if (position == list.size() - 1) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, 0, 0, Utils.dipTopx(QDFXGLListActivity.this, 20));
                    viewHolder.sw_ll.setLayoutParams(linearParams);
                } else {
                    // Middle rows reset their margins explicitly because a recycled view may still
                    // carry a first or last row's margin.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, 0, 0, 0);
                    viewHolder.sw_ll.setLayoutParams(linearParams);
                }
                viewHolder.title.setText(list.get(position).titles);
                viewHolder.name.setText("@" + list.get(position).uname);
                if (style == 0) {
                    // diff is createTime minus now, so it is negative for past posts and Math.abs
                    // is applied below. Example: created 90 minutes ago gives diff = -5400 s, day
                    // = 0, hour = -1, minute = (-5400 % 3600) / 60 = -30; abs(hour) is 1, so the
                    // hours text with 1 is shown.
                    Date data = DateUtil.parseDateTimeSs(list.get(position).createTime.replace('T', ' '));
                    Date date2 = DateUtil.parseDateTime(DateUtil.formatDateTimeSs(new Date()));
                    long diff;//时间差 （秒）
                    diff = (data.getTime() - date2.getTime()) / 1000;//这样得到的差值是秒级别
                    long day = diff / (24 * 60 * 60);//天数
                    long hour = (diff % (24 * 60 * 60)) / (60 * 60);//时
                    long minute = (diff % (60 * 60)) / 60;//分
                    if (Math.abs(day) >= 1)
                        viewHolder.other.setText(Math.abs(day) + "天前");
                    else if (Math.abs(hour) >= 1)
                        viewHolder.other.setText(Math.abs(hour) + "小时前");
                    else
                        viewHolder.other.setText(Math.abs(minute) + "分钟前");
                } else if (style == 1) {
                    // style 1 shows the redNum and goodNum counts instead of a time.
                    viewHolder.other.setText("浏览" + list.get(position).redNum + "  赞" + list.get(position).goodNum);
                }
            }
            return convertView;
        }

        /**
         * Cached on each inflated view through setTag; name holds the R.id.time view and other the
         * R.id.share view.
         */
        class ViewHolder {
            TextView title;
            TextView name;
            TextView other;
            LinearLayout more;
            TextView delete;
            SwipeLinearLayout sw_ll;
            RelativeLayout more_ll;

        }

    }

    /**
     * Opens a bottom-anchored dialog as wide as the display for the row at poss. Each button
     * dismisses it before starting its request: add calls updateQDFX with type 4, top calls it
     * with type 1, delete calls deleteQDFX, and cancel only closes the dialog.
     */
    private void alterPushDialog(final String num, final String uid, final int poss) {
        final Dialog dialog = new Dialog(QDFXGLListActivity.this, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_qdfx_push_gl, null);
        // Touching outside the dialog also closes it without any request.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                updateQDFX(4, num, poss, uid);
            }
        });
        view.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                updateQDFX(1, num, poss, uid);
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteQDFX(num, poss, uid);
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
