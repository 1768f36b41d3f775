/*
 * Displays four groups of shared items on a pull-to-refresh scroll page: a carousel built by
 * Viewpager, a newest list, a hot list and the stored user's own shared items. Setup waits until
 * onHiddenChanged first reports the fragment as visible. After that, loadlocal paints whatever
 * JSON is cached in the userFile preferences under the keys qdfxtitle, qdfxnew, qdfxpush and
 * qdfxme. loaddata then fires four POST requests whose successful bodies overwrite those keys and
 * the matching list fields. List refreshes go through send and the hander, which rebuild an
 * adapter for each list, while the carousel is rebuilt by calling Viewpager directly. Opening an
 * item records selectType and selectNoteTitleid, and a return with request code 109 lets
 * onActivityResult bump that item's counts in the cached JSON before everything is reloaded from
 * cache.
 */
package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView1;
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
import com.lorberia.schedule.activity.QDFXDetailActivity;
import com.lorberia.schedule.activity.QDFXDetailListActivity;
import com.lorberia.schedule.constants.FristFragment;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ListViewForScrollView;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item taps, carousel taps and the three more buttons all route through this fragment, which acts
 * as the single owner of the cached lists and the selection state used when a detail screen
 * returns.
 */
public class NewMyFoundFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; init assigns it and onDestroy clears it only when it
     * still belongs to this fragment's activity, leaving a value set by another activity's
     * fragment in place.
     */
    public static LinearLayout top_ll_left;
    /**
     * Left empty; the first load is triggered from onHiddenChanged instead, guarded by isShow.
     */
    @Override
    protected void lazyLoad() {
    }
    /**
     * Replaced with a new adapter every time the hander receives message 1; the same holds for the
     * two adapters below with messages 2 and 3.
     */
    ListAdpater ByNewLlistApater;
    ListAdpater ByPushlistApater;
    ListAdpater2  ByUidlistApater;
    /**
     * Filled by the hander: listview1 with the newest items, listview2 with the hot items,
     * listview3 with the user's own items; each has an item listener set in init that indexes the
     * matching list field by position.
     */
    ListViewForScrollView listview1,listview2,listview3;
    /**
     * Container at the top of the scroll content into which Viewpager swaps either headview or
     * headviewother; init sizes it from the screen width.
     */
    LinearLayout headviewadd;
    Context context;
    /**
     * Holds mySlider1, used only for the single placeholder slide when there is no carousel data.
     */
    View headview;
    /**
     * Second copy of the same slider layout, holding mySlider2, which shows the real carousel
     * items.
     */
    View headviewother;
    /**
     * Pull-down reruns loaddata; the refresh indicator is ended by the hander's case 2 or by any
     * request's onFailure.
     */
    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Shown by the hander when the user's own list is empty, and hidden otherwise.
     */
    LinearLayout wu_note_share;
    TextView more1;TextView more2;TextView more3;
    TextView myshareqd;TextView tucao;
    private SliderLayout mySlider1;
    private SliderLayout mySlider2;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//如果为false则对用户可见
            // init registers this fragment with EventBus, so the flag keeps it to one run per
            // instance even though the fragment may be hidden and shown many times.
            if (!isShow) {
                isShow = true;
                init();
                // Cached data is drawn first so the page is not blank while the network requests
                // started on the next line are pending.
                loadlocal();
                loaddata();
                // Posting defers the scroll until after the current message, so it runs once the
                // content bound above has been laid out.
                mPullRefreshScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshScrollView.scrollTo(0,0);
                    }
                });
                // Gives focus to the header at the top of the scroll content, so focus does not
                // rest on one of the list views lower down.
                headviewadd.setFocusable(true);
                headviewadd.setFocusableInTouchMode(true);
                headviewadd.requestFocus();
            }
        }
    }
    /**
     * Becomes true on the first visible callback and is never reset; onEventMainThread also checks
     * it so that event-driven reloads do not touch views that init has not yet looked up.
     */
    private boolean isShow = false;
    /**
     * Null until init runs; the network callbacks and setList write through this instance, while
     * loadlocal and onActivityResult create their own local instance for the same userFile.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Carousel data read by Viewpager; loaders clear the current list and then point this field at
     * the freshly parsed list, so other holders of the old reference see it empty.
     */
    List<PubicBytitle.ListBean> publicByTitleList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_myfound, container, false);
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loaddata();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing more; it only ends the indicator at once so the view does
                // not stay stuck refreshing.
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
        return view;
    }
    @Override
    public void onClick(View v) {
        // Built for every click but used only by the three more cases; a click on myshareqd
        // matches no case and does nothing.
        Intent intent = new Intent(getActivity(), QDFXDetailListActivity.class);
        switch (v.getId()){
            // Opens one fixed detail entry with hard-coded extras and type 0, unlike the item
            // paths, which use type 5. It uses startActivity, so no 109 result comes back and
            // selectType is left unchanged.
            case R.id.tucao:
                Intent intentDetail = new Intent(context, QDFXDetailActivity.class);
                intentDetail.putExtra("type", 0);
                intentDetail.putExtra("title", "时间表“吐槽”专区");
                intentDetail.putExtra("titleId", "20170720155500859804");
                intentDetail.putExtra("path", "20170720/725219.png");
                intentDetail.putExtra("goodNum", "0");
                intentDetail.putExtra("redNum", "1");
                intentDetail.putExtra("name", "安卓版意见反馈");
                intentDetail.putExtra("time", "2017-07-25 13:42:41");
                intentDetail.putExtra("num", "1");
                intentDetail.putExtra("uid", "5001");
                intentDetail.putExtra("stylee", 2);
                startActivity(intentDetail);
                break;
            // The flag 0, 1 or 2 chooses which list the list activity shows. Request code 100
            // skips the count patch in onActivityResult, but the selection reset and loadlocal
            // there still run.
            case R.id.more1:
                intent.putExtra("flag", 0);
                startActivityForResult(intent,100);
                break;
            case R.id.more2:
                intent.putExtra("flag", 1);
                startActivityForResult(intent,100);
                break;
            case R.id.more3:
                intent.putExtra("flag", 2);
                startActivityForResult(intent,100);
                break;
            default:
                break;
        }

    }
    /**
     * Looks up views, reads the user id, sizes the header and wires every listener; it must run
     * after onCreateView, because it searches getView().
     */
    @SuppressLint("NewApi")
    private void init() {
        // Lets EventBus deliver FristFragment events to onEventMainThread; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        View view = getView();
        context = getActivity();
        top_ll_left = (LinearLayout) view.findViewById(R.id.top_ll_left);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // Empty when no id is stored; the value is sent as uId by the request for the user's own
        // items.
        userID = sharedPrefUtil.getString(getActivity(), "userFile", "userId", "");
        headviewadd = (LinearLayout) view.findViewById(R.id.new_fragment_myfound_headview);
        wu_note_share = (LinearLayout) view.findViewById(R.id.wu_note_share);
        //轮播区域的高度为屏幕宽度的7/10
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headviewadd.getLayoutParams();
        // Integer math multiplies before dividing, so a width of 1080 gives 7560 / 10 = 756 pixels
        // of height with no rounding loss; mScreenWidth is used here, while displaysMetrics filled
        // above is not read.
        params.height = mScreenWidth*7/10;
        params.width = mScreenWidth;
        headviewadd.setLayoutParams(params);
        // Inflated without a parent so Viewpager can add either header to headviewadd later; two
        // separate inflations give two independent SliderLayout instances.
        headview     = LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment_myfound_headview_slider, null);
        headviewother= LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment_myfound_headview_slider, null);
        mySlider1 = (SliderLayout) headview.findViewById(R.id.slider);
        mySlider2 = (SliderLayout) headviewother.findViewById(R.id.slider);
        listview1 = (ListViewForScrollView) view.findViewById(R.id.listview1);
        listview2 = (ListViewForScrollView) view.findViewById(R.id.listview2);
        listview3 = (ListViewForScrollView) view.findViewById(R.id.listview3);
        more1 = (TextView) view.findViewById(R.id.more1);
        more2 = (TextView) view.findViewById(R.id.more2);
        more3 = (TextView) view.findViewById(R.id.more3);
        myshareqd = (TextView) view.findViewById(R.id.myshareqd);
        tucao = (TextView) view.findViewById(R.id.tucao);
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);
        more3.setOnClickListener(this);
        myshareqd.setOnClickListener(this);
        tucao.setOnClickListener(this);

        // Records selectType 1 and the tapped titleId before opening the detail, so that when
        // request 109 returns, onActivityResult knows to patch the qdfxnew cache for this item.
        // Numbers are passed as strings by appending an empty string.
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNoteTitleid = pubicByNewList.get(position).titleId;
                selectType=1;
                Intent intentDetail = new Intent(context, QDFXDetailActivity.class);
                intentDetail.putExtra("title", pubicByNewList.get(position).titles);
                intentDetail.putExtra("titleId", pubicByNewList.get(position).titleId);
                intentDetail.putExtra("path", pubicByNewList.get(position).imgPath);
                intentDetail.putExtra("goodNum", pubicByNewList.get(position).goodNum+"");
                intentDetail.putExtra("redNum",pubicByNewList.get(position).redNum+"" );
                intentDetail.putExtra("name", pubicByNewList.get(position).uname);
                intentDetail.putExtra("time",pubicByNewList.get(position).createTime);
                intentDetail.putExtra("num",pubicByNewList.get(position).num+"");
                intentDetail.putExtra("uid",pubicByNewList.get(position).uid+"");
                intentDetail.putExtra("stylee",pubicByNewList.get(position).style);
                intentDetail.putExtra("type", 5);
                startActivityForResult(intentDetail,109);
            }
        });
        // Same flow as the newest list, but over pubicByPushList with selectType 2, so the
        // qdfxpush cache is patched on return.
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNoteTitleid = pubicByPushList.get(position).titleId;
                selectType=2;
                Intent intentDetail = new Intent(context, QDFXDetailActivity.class);
                intentDetail.putExtra("title", pubicByPushList.get(position).titles);
                intentDetail.putExtra("titleId", pubicByPushList.get(position).titleId);
                intentDetail.putExtra("path", pubicByPushList.get(position).imgPath);
                intentDetail.putExtra("goodNum", pubicByPushList.get(position).goodNum+"");
                intentDetail.putExtra("redNum",pubicByPushList.get(position).redNum+"" );
                intentDetail.putExtra("name", pubicByPushList.get(position).uname);
                intentDetail.putExtra("time", pubicByPushList.get(position).createTime);
                intentDetail.putExtra("num",pubicByPushList.get(position).num+"");
                intentDetail.putExtra("uid",pubicByPushList.get(position).uid+"");
                intentDetail.putExtra("stylee",pubicByPushList.get(position).style);
                intentDetail.putExtra("type", 5);
                startActivityForResult(intentDetail,109);
            }
        });
        // Same flow over the user's own items with selectType 3; onActivityResult handles this
        // type inline because its items are ItemsBean rather than ListBean.
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNoteTitleid = pubicByUidList.get(position).titleId;
                selectType=3;
                Intent intentDetail = new Intent(context, QDFXDetailActivity.class);
                intentDetail.putExtra("title", pubicByUidList.get(position).titles);
                intentDetail.putExtra("titleId", pubicByUidList.get(position).titleId);
                intentDetail.putExtra("path", pubicByUidList.get(position).imgPath);
                intentDetail.putExtra("goodNum", pubicByUidList.get(position).goodNum+"");
                intentDetail.putExtra("redNum",pubicByUidList.get(position).redNum+"" );
                intentDetail.putExtra("name", pubicByUidList.get(position).uname);
                intentDetail.putExtra("time", pubicByUidList.get(position).createTime);
                intentDetail.putExtra("num",pubicByUidList.get(position).num+"");
                intentDetail.putExtra("uid",pubicByUidList.get(position).uid+"");
                intentDetail.putExtra("stylee",pubicByUidList.get(position).style);
                intentDetail.putExtra("type", 5);
                startActivityForResult(intentDetail,109);
            }
        });

    }
    //加载图片数据
    public void Viewpager() {
        try {
            // Both null and empty lead to the placeholder, which has a click listener that does
            // nothing.
            if (publicByTitleList == null || publicByTitleList.size() == 0) {
                headviewadd.removeAllViews();
                HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
                file_maps.put("time3", R.mipmap.av);
                TextSliderView1 textSliderView = new TextSliderView1(getActivity());
                textSliderView.setScaleType(BaseSliderView.ScaleType.Fit).image(R.mipmap.av);
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {

                    }
                });
                textSliderView.getBundle().putString("extra","");
                // Clearing first keeps repeated calls, from the cache load and then the network
                // load, from stacking duplicate slides.
                mySlider1.removeAllSliders();
                mySlider1.addSlider(textSliderView);
                mySlider1.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mySlider1.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                // Autoplay interval of 4000 ms between slides.
                mySlider1.setDuration(4000);
                headviewadd.addView(headview);
            } else {

                headviewadd.removeAllViews();
                mySlider2.removeAllSliders();
                List<PubicBytitle.ListBean> pubicBytitles = new ArrayList<>();
                pubicBytitles.clear();
                // With more than four items, the shared list is shuffled in place, which discards
                // the changeTime order the loaders sorted it into, and the first four are taken.
                // With 10 items, 4 random ones are shown; with 3 items, the list itself is used
                // and all 3 appear.
                if (publicByTitleList != null && publicByTitleList.size() > 4) {
                    Collections.shuffle(publicByTitleList);
                    for (int i = 0; i < 4; i++) {
                        pubicBytitles.add(publicByTitleList.get(i));
                    }
                } else {
                    pubicBytitles = publicByTitleList;
                }
                // Each item becomes a slide unless its day offset is 0; the loop variable is final
                // so the click listener below can capture it.
                for (final PubicBytitle.ListBean been : pubicBytitles) {
                    //创建日期距离今天的天数，无创建时间时按1处理
                    long activityday = "".equals(StringUtils.getIsStringEqulesNull(been.createTime)) ? 1
                            : Math.round((DateUtil.parseDate(been.createTime.substring(0,10)).getTime()-DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime())/(24*60*60*1000.0));
                    // Past creation dates give negative offsets: an item made two days ago yields
                    // -2 and is shown, one made today rounds to 0 and is skipped, and one with no
                    // createTime is forced to 1 and so is shown.
                    if (activityday != 0) {
                        TextSliderView1 textSliderView = new TextSliderView1(getActivity());
                        Bundle Bundle = new Bundle();
                        // Stores the creation date part, the first ten characters, under avbean in
                        // a nested bundle at the slide's extra key; if createTime is empty the raw
                        // value is stored instead, so substring is never reached.
                        Bundle.putSerializable("avbean", "".equals(StringUtils.getIsStringEqulesNull(been.createTime)) ? been.createTime : been.createTime.substring(0,10));
                        textSliderView.getBundle().putBundle("extra", Bundle);
                        // The caption is the item title, and the image is fetched from HOST
                        // through the image endpoint, with imgPath plus fixed type and size query
                        // parameters.
                        textSliderView.description(been.titles)
                                .setScaleType(BaseSliderView.ScaleType.Fit).image(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + been.imgPath + "&imageType=15&imageSizeType=1");
                        // Sets selectType 0 and the titleId before opening the detail with request
                        // 109, so the return path patches the qdfxtitle cache.
                        textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                selectType = 0;
                                selectNoteTitleid = been.titleId;
                                Intent intentDetail = new Intent(context, QDFXDetailActivity.class);
                                intentDetail.putExtra("title", been.titles);
                                intentDetail.putExtra("titleId", been.titleId);
                                intentDetail.putExtra("path", been.imgPath);
                                intentDetail.putExtra("goodNum", been.goodNum + "");
                                intentDetail.putExtra("redNum", been.redNum + "");
                                intentDetail.putExtra("name", been.uname);
                                intentDetail.putExtra("time", been.createTime);
                                intentDetail.putExtra("num", been.num + "");
                                intentDetail.putExtra("uid", been.uid + "");
                                intentDetail.putExtra("stylee", been.style);
                                intentDetail.putExtra("type", 5);
                                startActivityForResult(intentDetail, 109);
                            }
                        });
                        // Slides are only added here, so if every item was skipped as created
                        // today, mySlider2 is shown with no slides.
                        mySlider2.addSlider(textSliderView);
                    }
                }
                mySlider2.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mySlider2.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mySlider2.setDuration(4000);
                // Added only after all slides are set up; headviewadd was emptied above, so
                // exactly one header is attached.
                headviewadd.addView(headviewother);
            }
        }catch (Exception e){
            // The failure is only printed; the carousel may be left empty until the next call.
            e.printStackTrace();
        }
    }

    /**
     * Sends a message to the hander so the list update runs in handleMessage; the what code
     * selects the list: 1 newest, 2 hot, 3 the user's own.
     */
    private void send(int i) {
        Message msg1 = new Message();
        msg1.what = i;
        hander.sendMessage(msg1);
    }
    /**
     * titleId of the item whose detail is open; empty when nothing is selected, and reset after
     * every activity result.
     */
    String selectNoteTitleid="";
    /**
     * Which cache to patch on return: -1 none, 0 carousel, 1 newest, 2 hot, 3 the user's own.
     */
    int selectType=-1;
    /**
     * EventBus calls this on the main thread for each FristFragment event; only the message "0"
     * triggers a reload, and only after the first visible load has set things up.
     */
    public void onEventMainThread(FristFragment event) {
        String msg = event.getMsg();
        if ("0".equals(msg)) {
            if (isShow) {
                loadlocal();
                loaddata();
                // Posted so the scroll to the top runs after the current event has finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshScrollView.scrollTo(0,0);
                    }
                });
            }
        }
    }
    @Override
    public void onDestroy() {
        // Comparing contexts avoids nulling a static reference that a newer fragment instance in a
        // different activity has already replaced.
        if (top_ll_left != null && top_ll_left.getContext() == getActivity()) {
            top_ll_left = null;
        }
        super.onDestroy();
        // Matches the register call in init; unregistering here also covers instances that were
        // never shown, which never registered.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Gson model for the carousel, newest and hot responses and for their cached copies; status 0
     * means the list is used and cached, 1 means the cache is cleared, and only list is read from
     * the other fields.
     */
    public class PubicBytitle {
        public int status;
        public String downTime;
        public String message;
        public Object tDelList;
        public Object delList;
        public List<ListBean> list;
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
         * One shared item; this file reads titleId, titles, imgPath, goodNum, redNum, uname,
         * createTime, changeTime, num, uid and style, and setList writes every field back into the
         * cache JSON.
         */
        public class ListBean {
            public int ltype;
            public int orderId;
            public int states;
            public int style;
            public Object remark1;
            public String uname;
            public String cpath;
            public Object remark2;
            public int goodNum;
            public Object shareUrl;
            public String contents;
            public Object remark3;
            public int isTop;
            public int id;
            public int redNum;
            public Object remark4;
            public int uid;
            public String num;
            public Object endstate;
            public String imgUrl;
            public Object remark5;
            public String titleId;
            public String titles;
            public String changeTime;
            public Object remark6;
            public String remark;
            public String createTime;
            public String curl;
            public String imgPath;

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

            public Object getRemark1() {
                return remark1;
            }

            public void setRemark1(Object remark1) {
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

            public Object getRemark2() {
                return remark2;
            }

            public void setRemark2(Object remark2) {
                this.remark2 = remark2;
            }

            public int getGoodNum() {
                return goodNum;
            }

            public void setGoodNum(int goodNum) {
                this.goodNum = goodNum;
            }

            public Object getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(Object shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public Object getRemark3() {
                return remark3;
            }

            public void setRemark3(Object remark3) {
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

            public Object getRemark4() {
                return remark4;
            }

            public void setRemark4(Object remark4) {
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

            public Object getEndstate() {
                return endstate;
            }

            public void setEndstate(Object endstate) {
                this.endstate = endstate;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public Object getRemark5() {
                return remark5;
            }

            public void setRemark5(Object remark5) {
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

            public Object getRemark6() {
                return remark6;
            }

            public void setRemark6(Object remark6) {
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

    /**
     * Gson model for the user's own items; unlike PubicBytitle, the entries sit under page.items,
     * which is why the loaders and onActivityResult handle this type separately.
     */
    public class PublicByUid {

        public int status;
        public String message;
        public PageBean page;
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
        public PageBean getPage() {
            return page;
        }
        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * Paging block of the response; of its fields, only items is read in this file.
         */
        public class PageBean {

            public int totalPage;
            public int currentPage;
            public int pageSize;
            public int totalCount;
            public List<ItemsBean> items;

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * Same fields as PubicBytitle.ListBean but a separate type, so ListAdpater2 and the
             * own-list code paths exist for it.
             */
            public class ItemsBean {

                public int ltype;
                public int orderId;
                public int states;
                public int style;
                public Object remark1;
                public String uname;
                public String cpath;
                public Object remark2;
                public int goodNum;
                public Object shareUrl;
                public String contents;
                public Object remark3;
                public int isTop;
                public int id;
                public int redNum;
                public Object remark4;
                public int uid;
                public String num;
                public Object endstate;
                public String imgUrl;
                public Object remark5;
                public String titleId;
                public String titles;
                public String changeTime;
                public Object remark6;
                public String remark;
                public String createTime;
                public String curl;
                public String imgPath;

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

                public Object getRemark1() {
                    return remark1;
                }

                public void setRemark1(Object remark1) {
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

                public Object getRemark2() {
                    return remark2;
                }

                public void setRemark2(Object remark2) {
                    this.remark2 = remark2;
                }

                public int getGoodNum() {
                    return goodNum;
                }

                public void setGoodNum(int goodNum) {
                    this.goodNum = goodNum;
                }

                public Object getShareUrl() {
                    return shareUrl;
                }

                public void setShareUrl(Object shareUrl) {
                    this.shareUrl = shareUrl;
                }

                public String getContents() {
                    return contents;
                }

                public void setContents(String contents) {
                    this.contents = contents;
                }

                public Object getRemark3() {
                    return remark3;
                }

                public void setRemark3(Object remark3) {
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

                public Object getRemark4() {
                    return remark4;
                }

                public void setRemark4(Object remark4) {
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

                public Object getEndstate() {
                    return endstate;
                }

                public void setEndstate(Object endstate) {
                    this.endstate = endstate;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public Object getRemark5() {
                    return remark5;
                }

                public void setRemark5(Object remark5) {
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

                public Object getRemark6() {
                    return remark6;
                }

                public void setRemark6(Object remark6) {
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
    /**
     * Loaded by init from the userId key, and sent with the request for the user's own items.
     */
    String userID;
    /**
     * Newest items shown by listview1; the loaders point this field at a new list each time, so
     * the adapter is rebuilt through send rather than just notified.
     */
    List<PubicBytitle.ListBean> pubicByNewList = new ArrayList<>();
    List<PubicBytitle.ListBean> pubicByPushList = new ArrayList<>();
    /**
     * Items the user has shared, shown by listview3; its size also feeds the count in the
     * myshareqd label.
     */
    List<PublicByUid.PageBean.ItemsBean> pubicByUidList = new ArrayList<>();
    /**
     * Patches one list's cached JSON after a detail returns. The clear call empties the list the
     * caller passed in, and then the parameter is pointed at the freshly parsed list. The counts
     * are changed and saved on that parsed copy, and the caller's field is refilled only when
     * onActivityResult then runs loadlocal.
     */
    private void setList(PubicBytitle listbean,List<PubicBytitle.ListBean> pubicByNewList,int goodnum,String string){
        // A null bean, from empty cached text, or a non-zero status skips the patch; the code
        // below then serializes the passed list unchanged.
        if (listbean != null && listbean.status == 0) {
            pubicByNewList.clear();
            List<PubicBytitle.ListBean> lists = listbean.list;
            pubicByNewList = lists;
            // Only the first item whose titleId equals the selection is changed: redNum 7 with
            // goodnum 1 becomes redNum 8 and goodNum raised by 1.
            if (pubicByNewList.size() > 0) {
                for (PubicBytitle.ListBean been : pubicByNewList) {
                    if (been.titleId.equals(selectNoteTitleid)) {
                        been.redNum=been.redNum+1;
                        been.goodNum=been.goodNum+goodnum;
                        break;
                    }
                }
            }
        }
        // Rebuilt field by field with the same names as ListBean, so loadlocal can parse the saved
        // text back with Gson.
        JSONArray list = new JSONArray();
        for (PubicBytitle.ListBean bean : pubicByNewList) {
            JSONObject object = new JSONObject();
            try {
                object.put("changeTime",bean.changeTime);
                object.put("contents",bean.contents);
                object.put("cpath",bean.cpath);
                object.put("createTime",bean.createTime);
                object.put("curl",bean.curl);
                object.put("endstate",bean.endstate);

                object.put("goodNum",bean.goodNum);
                object.put("id",bean.id);
                object.put("titles",bean.titles);
                object.put("imgPath",bean.imgPath);
                object.put("imgUrl",bean.imgUrl);

                object.put("isTop",bean.isTop);
                object.put("ltype",bean.ltype);
                object.put("num",bean.num);
                object.put("orderId",bean.orderId);
                object.put("redNum",bean.redNum);

                object.put("remark",bean.remark);
                object.put("remark1",bean.remark1);
                object.put("remark2",bean.remark2);
                object.put("remark3",bean.remark3);
                object.put("remark4",bean.remark4);

                object.put("remark5",bean.remark5);
                object.put("remark6",bean.remark6);

                object.put("style",bean.style);
                object.put("states",bean.states);
                object.put("titleId",bean.titleId);

                object.put("uid",bean.uid);
                object.put("uname",bean.uname);
                object.put("shareUrl",bean.shareUrl);
                list.put(object);
            } catch (JSONException e) {
                // A field that fails to serialize drops just that item from the saved array; the
                // loop continues.
                e.printStackTrace();
            }
        }
        // Wrapped with status 0 so loadlocal's status check accepts it. The list key is written
        // without quotes, which Gson's fromJson accepts because it parses in lenient mode.
        String str = "{\"status\" : 0, \"downTime\" : \"2017-07-12T17:14:25\"," + "\"message\" : \"成功\",list:"+list.toString()+"}";
        // The caller picks the key, so each list's patch goes back under the same cache entry it
        // was read from.
        sharedPrefUtil.putString(getActivity(),"userFile",string,str);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109) {//详情返回 数据
            // Any exception in the patch is swallowed below; the selection reset and reload after
            // the block still run.
            try {
                // A null data intent makes this call throw, and the catch below skips the patch.
                Bundle bundle = data.getExtras();
                if (bundle!=null) {
                    // goodnum is added to the item's goodNum; a missing extra adds 0, while redNum
                    // is still raised by 1.
                    int goodNum = bundle.getInt("goodnum", 0);
                    // A local instance for the same userFile; it shadows the field for the rest of
                    // this block, including the write for the user's own items.
                    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
                    String title = sharedPrefUtil.getString(getActivity(),"userFile","qdfxtitle", "");
                    String news = sharedPrefUtil.getString(getActivity(),"userFile","qdfxnew", "");
                    String push = sharedPrefUtil.getString(getActivity(),"userFile","qdfxpush", "");
                    String me = sharedPrefUtil.getString(getActivity(),"userFile","qdfxme", "");

                    Gson gson = new Gson();
                    // Each branch reads the cache key that matches where the item was opened, so
                    // the patch lands in the list the user tapped.
                    if (selectType==0){//轮播
                        PubicBytitle listbean = gson.fromJson(title, PubicBytitle.class);
                        setList(listbean,publicByTitleList,  goodNum, "qdfxtitle");
                    } else if (selectType==1){//最新
                        PubicBytitle listbean = gson.fromJson(news, PubicBytitle.class);
                        setList(listbean,pubicByNewList  , goodNum, "qdfxnew");
                    } else if (selectType==2){//热门
                        PubicBytitle listbean = gson.fromJson(push, PubicBytitle.class);
                        setList(listbean,pubicByPushList  , goodNum, "qdfxpush");
                    } else if (selectType==3){//我的
                        // Does for ItemsBean what setList does for ListBean: it clears the field
                        // list, points the field at the parsed items, and bumps redNum by 1 and
                        // goodNum by the returned amount on the first titleId match.
                        PublicByUid listbean = gson.fromJson(me, PublicByUid.class);
                        if (listbean != null && listbean.status == 0) {
                            pubicByUidList.clear();
                            List<PublicByUid.PageBean.ItemsBean> lists = listbean.page.items;
                            pubicByUidList = lists;
                            if (pubicByUidList.size() > 0) {
                                for (PublicByUid.PageBean.ItemsBean been : pubicByUidList) {
                                    if (been.titleId.equals(selectNoteTitleid)) {
                                        been.redNum=been.redNum+1;
                                        been.goodNum=been.goodNum+goodNum;
                                        break;
                                    }
                                }
                            }
                        }
                        // Serialized with the same field names as ItemsBean so the saved text
                        // parses back into PublicByUid.
                        JSONArray list = new JSONArray();
                        for (PublicByUid.PageBean.ItemsBean bean : pubicByUidList) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("changeTime",bean.changeTime);
                                object.put("contents",bean.contents);
                                object.put("cpath",bean.cpath);
                                object.put("createTime",bean.createTime);
                                object.put("curl",bean.curl);
                                object.put("endstate",bean.endstate);

                                object.put("goodNum",bean.goodNum);
                                object.put("id",bean.id);
                                object.put("titles",bean.titles);
                                object.put("imgPath",bean.imgPath);
                                object.put("imgUrl",bean.imgUrl);

                                object.put("isTop",bean.isTop);
                                object.put("ltype",bean.ltype);
                                object.put("num",bean.num);
                                object.put("orderId",bean.orderId);
                                object.put("redNum",bean.redNum);

                                object.put("remark",bean.remark);
                                object.put("remark1",bean.remark1);
                                object.put("remark2",bean.remark2);
                                object.put("remark3",bean.remark3);
                                object.put("remark4",bean.remark4);

                                object.put("remark5",bean.remark5);
                                object.put("remark6",bean.remark6);

                                object.put("style",bean.style);
                                object.put("states",bean.states);
                                object.put("titleId",bean.titleId);

                                object.put("uid",bean.uid);
                                object.put("uname",bean.uname);
                                object.put("shareUrl",bean.shareUrl);
                                list.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Nested under page.items with status 0, the shape loadlocal reads for the
                        // user's own list.
                        String str = "{\"status\" : 0, \"message\" : \"成功\"," + "\"page\" : {\"items\" : "+list.toString()+"}}";
                        sharedPrefUtil.putString(getActivity(),"userFile","qdfxme", str);

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Reset on every result, including request 100 from the more buttons, so a later return
        // cannot patch a stale item.
        selectType = -1;
        selectNoteTitleid = "";
        // Rebuilds all lists and the carousel from the cache just patched; this is what makes the
        // new counts appear.
        loadlocal();
    }

    /**
     * Parses each cached body and, when its status is 0, replaces the list field, sorts it newest
     * first and triggers the redraw. An empty cache string makes Gson return null, so that list is
     * left as it is.
     */
    private void loadlocal() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        String title = sharedPrefUtil.getString(getActivity(),"userFile","qdfxtitle", "");
        String news = sharedPrefUtil.getString(getActivity(),"userFile","qdfxnew", "");
        String push = sharedPrefUtil.getString(getActivity(),"userFile","qdfxpush", "");
        String me = sharedPrefUtil.getString(getActivity(),"userFile","qdfxme", "");

        Gson gson = new Gson();
        // qdfxtitle feeds the carousel, sorted by changeTime.
        PubicBytitle listbean = gson.fromJson(title, PubicBytitle.class);
        if (listbean != null && listbean.status == 0) {
            publicByTitleList.clear();
            List<PubicBytitle.ListBean> lists = listbean.list;
            publicByTitleList = lists;
            // The comparator returns 1 when o1's time is before o2's and -1 otherwise, so later
            // times come first: 10:00 against 11:00 returns 1, placing 10:00 after. Equal times
            // also return -1 rather than 0. replace turns the T separator into a space before
            // parsing.
            Collections.sort(publicByTitleList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                    return DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                }
            });
            // The carousel is rebuilt directly here rather than through send; the lists below each
            // go through the hander.
            Viewpager();
        }

        // The newest list is the one list sorted by createTime; the others use changeTime.
        PubicBytitle listbean1 = gson.fromJson(news, PubicBytitle.class);
        if (listbean1 != null && listbean1.status == 0) {
            pubicByNewList.clear();
            List<PubicBytitle.ListBean> lists = listbean1.list;
            pubicByNewList = lists;
            Collections.sort(pubicByNewList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                    return DateUtil.parseDateTimeSs(o1.createTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.createTime.replace('T',' '))) ? 1 : -1;
                }
            });
            // Message 1 binds listview1.
            send(1);
        }
        PubicBytitle listbean2 = gson.fromJson(push, PubicBytitle.class);
        if (listbean2 != null && listbean2.status == 0) {
            pubicByPushList.clear();
            List<PubicBytitle.ListBean> lists = listbean2.list;
            pubicByPushList = lists;
            // Hot items, newest changeTime first.
            Collections.sort(pubicByPushList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                    return DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                }
            });
            // Message 2 binds listview2 and also ends the pull-to-refresh indicator.
            send(2);
        }
        // The user's own items are read from page.items.
        PublicByUid listbean3 = gson.fromJson(me, PublicByUid.class);
        if (listbean3 != null && listbean3.status == 0) {
            pubicByUidList.clear();
            List<PublicByUid.PageBean.ItemsBean> lists = listbean3.page.items;
            pubicByUidList = lists;
            Collections.sort(pubicByUidList, new Comparator<PublicByUid.PageBean.ItemsBean>() {
                @Override
                public int compare(PublicByUid.PageBean.ItemsBean o1, PublicByUid.PageBean.ItemsBean o2) {
                    return DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                }
            });
            // Message 3 binds listview3 and updates the count label and the empty placeholder.
            send(3);
        }
    }
    //加载数据
    private void loaddata() {
        userDetail_findDetailPubicBytitle();
        userDetail_findDetailPubicByNew();
        userDetail_findDetailPubicByPush();
        userDetail_findDetailPubicByUid();
    }
    //轮播图数据
    private void userDetail_findDetailPubicBytitle() {
        // Built with a 10000 ms timeout; each request makes its own HttpUtils.
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        // Requests the first page of 10 items; the request for the user's own items asks for 5.
        params.addBodyParameter("nowPage", "1");
        params.addBodyParameter("pageNum", "10");
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicBytitle.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // An empty body changes nothing and does not end the refresh indicator.
                if (!TextUtils.isEmpty(arg0.result)) {
                    Gson gson = new Gson();
                    PubicBytitle listbean = gson.fromJson(arg0.result, PubicBytitle.class);
                    // Status 0 caches the raw body and replaces the list sorted newest first;
                    // status 1 clears both cache and list; any other status keeps both as they
                    // were.
                    if (listbean.status == 0) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxtitle", arg0.result);
                        publicByTitleList.clear();
                        List<PubicBytitle.ListBean> lists = listbean.list;
                        publicByTitleList = lists;
                        Collections.sort(publicByTitleList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                                return DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                            }
                        });
                    } else if (listbean.status == 1) {
                        // Clearing the cached text means loadlocal later finds nothing for this
                        // key and leaves the list alone.
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxtitle", "");
                        publicByTitleList.clear();
                    }
                    // Runs for every non-empty body, so status 1 ends with the placeholder slide.
                    Viewpager();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Only the indicator is ended; the cached data already on screen stays.
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }
    //最新摘要
    private void userDetail_findDetailPubicByNew() {
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage", "1");
        params.addBodyParameter("pageNum", "10");
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByNew.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (!TextUtils.isEmpty(arg0.result)) {
                    Gson gson = new Gson();
                    PubicBytitle listbean = gson.fromJson(arg0.result, PubicBytitle.class);
                    // Same status handling as the carousel request; the newest items are the one
                    // list sorted by createTime.
                    if (listbean.status == 0) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxnew", arg0.result);
                        pubicByNewList.clear();
                        List<PubicBytitle.ListBean> lists = listbean.list;
                        pubicByNewList = lists;
                        Collections.sort(pubicByNewList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                                return DateUtil.parseDateTimeSs(o1.createTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.createTime.replace('T',' '))) ? 1 : -1;
                            }
                        });
                    } else if (listbean.status == 1) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxnew","");
                        pubicByNewList.clear();
                    }
                    // Sent for every non-empty body, so a status 1 response redraws listview1 with
                    // an empty list.
                    send(1);
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }
    //热门推荐
    private void userDetail_findDetailPubicByPush() {
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage", "1");
        params.addBodyParameter("pageNum", "10");
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByPush.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (!TextUtils.isEmpty(arg0.result)) {
                    Gson gson = new Gson();
                    PubicBytitle listbean = gson.fromJson(arg0.result, PubicBytitle.class);
                    // Same handling for the hot list, sorted by changeTime.
                    if (listbean.status == 0) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxpush", arg0.result);
                        pubicByPushList.clear();
                        List<PubicBytitle.ListBean> lists = listbean.list;
                        pubicByPushList = lists;
                        Collections.sort(pubicByPushList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                                return DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                            }
                        });
                    } else if (listbean.status == 1) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxpush","");
                        pubicByPushList.clear();
                    }
                    // The hot list's message is the one that ends the refresh indicator on
                    // success.
                    send(2);
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }
    //我分享的清单
    private void userDetail_findDetailPubicByUid() {
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage", "1");
        params.addBodyParameter("pageNum", "5");
        // The user id read in init; it is empty when nothing is stored.
        params.addBodyParameter("uId",userID);
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByUid.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (!TextUtils.isEmpty(arg0.result)) {
                    Gson gson = new Gson();
                    PublicByUid listbean = gson.fromJson(arg0.result, PublicByUid.class);
                    // The items come from page.items, so the parse differs from the three ListBean
                    // loaders.
                    if (listbean.status == 0) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxme", arg0.result);
                        pubicByUidList.clear();
                        List<PublicByUid.PageBean.ItemsBean> lists = listbean.page.items;
                        pubicByUidList = lists;
                        Collections.sort(pubicByUidList, new Comparator<PublicByUid.PageBean.ItemsBean>() {
                            @Override
                            public int compare(PublicByUid.PageBean.ItemsBean o1, PublicByUid.PageBean.ItemsBean o2) {
                                return DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                            }
                        });
                    } else if (listbean.status == 1) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxme","");
                        pubicByUidList.clear();
                    }
                    // Message 3 refreshes the own-list label, adapter and empty placeholder.
                    send(3);
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Created as a field with the no-argument Handler constructor, which binds it to the looper of
     * the thread that builds the fragment. Each message builds a new adapter over the current list
     * field, because the loaders replace that field rather than editing the list an existing
     * adapter holds.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // Style 0 makes the third text a relative age, such as minutes, hours or
                        // days since creation.
                        ByNewLlistApater = new ListAdpater(pubicByNewList,0);
                        if (ByNewLlistApater != null) {
                            listview1.setAdapter(ByNewLlistApater);
                            ByNewLlistApater.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Style 1 shows view and like counts instead of an age.
                        ByPushlistApater  = new ListAdpater(pubicByPushList,1);
                        if (ByPushlistApater  != null) {
                            listview2.setAdapter(ByPushlistApater);
                            ByPushlistApater .notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Placed outside the try so the indicator ends even if binding fails.
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 3:
                    try {
                        // A null list shows a count of 0; a list of 5 items shows 5.
                        myshareqd.setText("我分享的清单("+(pubicByUidList==null?0:pubicByUidList.size())+")");
                        if (pubicByUidList != null) {
                            ByUidlistApater = new ListAdpater2(pubicByUidList);
                            if (ByUidlistApater != null) {
                                listview3.setAdapter(ByUidlistApater);
                                ByUidlistApater.notifyDataSetChanged();
                            }
                        }
                        // A non-empty list shows more3 and hides the empty placeholder; an empty
                        // list does the reverse.
                        if (pubicByUidList.size()>0){
                            more3.setVisibility(View.VISIBLE);
                            wu_note_share.setVisibility(View.GONE);
                        }else {
                            wu_note_share.setVisibility(View.VISIBLE);
                            more3.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    // None of the send calls in this file use another code; any other what value
                    // only ends the refresh indicator.
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
            }
        }
    };
    /**
     * Binds ListBean items into the adapter_fxlist row layout; style picks the third text: 0 for
     * the age since createTime, 1 for view and like counts.
     */
    public class ListAdpater extends BaseAdapter {
        List<PubicBytitle.ListBean> list;
        /**
         * Any style other than 0 or 1 leaves the third text as the recycled row had it.
         */
        int style = 0;
        public ListAdpater(List<PubicBytitle.ListBean> list,int style) {
            this.list = list;
            this.style = style;
        }
        @Override
        public int getCount() {

            // A null list reports no rows, so getView is never asked for one.
            return list == null ? 0 : list.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns null, and getItemId returns 0; the item listeners in init read the
            // fragment's list fields by position instead.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View converViewview, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its three text views cached in a ViewHolder tag; a
            // recycled row reuses them.
            if (converViewview == null) {
                holder = new ViewHolder();
                converViewview = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_fxlist, parent, false);
                holder.title = (TextView) converViewview.findViewById(R.id.title);
                // The holder field name refers to the view with id time, which shows the item's
                // uname prefixed with @.
                holder.name = (TextView) converViewview.findViewById(R.id.time);
                holder.other = (TextView) converViewview.findViewById(R.id.share);
                converViewview.setTag(holder);
            } else {
                holder = (ViewHolder) converViewview.getTag();
            }
            // getCount is 0 for an empty list, so this check only matters if the list shrinks
            // after getCount was read.
            if (list.size()>0){
                holder.title.setText(list.get(position).titles);
                holder.name.setText("@"+list.get(position).uname);
                if (style==0) {

                    // createTime has its T replaced by a space before parsing; the current time is
                    // formatted and parsed back, which drops its milliseconds.
                    Date finishDate = DateUtil.parseDateTimeSs(list.get(position).createTime.replace('T', ' '));
                    // Past items give a negative streamTime. An item created 26 hours ago gives
                    // -93600 seconds, so days is -1 and one day is shown; at 90 minutes, -5400
                    // gives days 0 and hours -1; at 20 minutes, only minutes is non-zero, at -20.
                    Date date = DateUtil.parseDateTime(DateUtil.formatDateTimeSs(new Date()));
                    //创建时间距离当前的秒数
                    long streamTime = (finishDate.getTime() - date.getTime()) / (1000);
                    //天
                    long days = streamTime / (24 * 60 * 60);
                    // The remainder after whole days, divided by 3600, gives the hours; Java's
                    // remainder keeps the sign, which is why the checks below use Math.abs.
                    long hours = (streamTime % (24 * 60 * 60)) / (60 * 60);
                    long minutes = ((streamTime % (60 * 60)) / (60));
                    // The largest unit with a magnitude of at least 1 wins, and minutes are shown
                    // otherwise; an item less than a minute old shows 0 minutes.
                    if (Math.abs(days) >= 1) {
                        holder.other.setText(Math.abs(days) + "天前");
                    } else if (Math.abs(hours) >= 1) {
                        holder.other.setText(Math.abs(hours) + "小时前");
                    } else {
                        holder.other.setText(Math.abs(minutes) + "分钟前");
                    }
                }else if (style==1){
                    //浏览&赞
                    holder.other.setText("浏览"+list.get(position).redNum+"  赞"+list.get(position).goodNum);
                }
            }
            return converViewview;
        }
        class ViewHolder {
            TextView title;
            TextView name;
            TextView other;
        }
    }
    /**
     * Binds the user's own ItemsBean rows into the same adapter_fxlist layout, and always shows
     * view and like counts in the third text.
     */
    public class ListAdpater2 extends BaseAdapter {
        List<PublicByUid.PageBean.ItemsBean> list;
        public ListAdpater2(List<PublicByUid.PageBean.ItemsBean> list) {
            this.list = list;
        }
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(int position, View converViewview, ViewGroup parent) {
            ViewHolder holder;
            if (converViewview == null) {
                holder = new ViewHolder();
                converViewview = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_fxlist, parent, false);
                holder.title = (TextView) converViewview.findViewById(R.id.title);
                holder.name = (TextView) converViewview.findViewById(R.id.time);
                holder.other = (TextView) converViewview.findViewById(R.id.share);
                converViewview.setTag(holder);
            } else {
                holder = (ViewHolder) converViewview.getTag();
            }
            // Guards against a list that shrank after getCount, just as in ListAdpater.
            if (list.size()>0){
                holder.title.setText(list.get(position).titles);
                holder.name.setText("@"+list.get(position).uname);
                //浏览&赞
                holder.other.setText("浏览"+list.get(position).redNum+"  赞"+list.get(position).goodNum);
            }
            return converViewview;
        }
        class ViewHolder {
            TextView title;
            TextView name;
            TextView other;
        }
    }


}
