/*
 * Shows a discovery page built from four server lists: a header slider fed by the Bytitle list, a
 * newest list, a Push list ordered by change time, and the signed-in user's own shared items. Each
 * list has a SharedPreferences cache in "userFile". After init() wires the views, loadlocal draws
 * from the cache at once, and loaddata then starts four POST requests whose callbacks overwrite
 * the cache and the list fields. Neither path touches adapters directly: they call Viewpager for
 * the header or send message codes 1 to 3 to the handler, which rebuilds the matching adapter.
 * Opening an item records selectType and selectNoteTitleid, and onActivityResult uses them to
 * raise that item's counts inside the cached JSON before reloading from the cache.
 */
package com.lorberia.schedule.activity;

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
 * Implements View.OnClickListener itself, so the three "more" links, myshareqd and tucao all share
 * the single onClick below; setContentView, init, setAdapter and setListener are overrides of
 * hooks declared in BaseActivity.
 */
public class FaxianActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void setContentView() {
        // The layout must contain pull_refresh_scrollview, the three ListViewForScrollView lists,
        // new_fragment_myfound_headview, wu_note_share and the more, tucao, myshareqd and
        // top_ll_left views, because init() casts each findViewById result without checking it.
        setContentView(R.layout.new_fragment_myfound);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Pulling down re-runs all four requests. The refresh animation is stopped later by
        // handler code 2, by code 0 or default, or by any request's onFailure. Pulling up has
        // nothing to load, so it ends the refresh at once.
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        loaddata();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                });

        // Order matters here. init() must run first because loadlocal, the click listeners and the
        // adapters rely on context, sharedPrefUtil, userID and the views it finds. loadlocal then
        // shows the cached lists before loaddata's network replies arrive and overwrite them.
        init();
        loadlocal();
        loaddata();

        // Deferred with post so the scroll reset runs after this method has returned, rather than
        // in the middle of setup.
        mPullRefreshScrollView.post(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.scrollTo(0, 0);
            }
        });

        // Moving focus onto the header keeps it off the embedded list views. Together with the
        // deferred scroll reset above, this leaves the page at its top when it opens.
        headviewadd.setFocusable(true);
        headviewadd.setFocusableInTouchMode(true);
        headviewadd.requestFocus();

        findViewById(R.id.top_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent for the detail list screen is reused by the three "more" cases, which differ
        // only in the flag extra 0, 1 or 2. Request code 100 is not 109, so on return
        // onActivityResult only resets the selection and reloads from the cache. A click on
        // myshareqd matches no case and starts nothing.
        Intent intent = new Intent(this,QDFXDetailListActivity.class);
        switch (v.getId()){
            case R.id.more1:
                intent.putExtra("flag", 0);
                startActivityForResult(intent, 100);
                break;
            case R.id.more2:
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.more3:
                intent.putExtra("flag", 2);
                startActivityForResult(intent, 100);
                break;
            case R.id.tucao:
                // tucao opens the detail screen for one fixed entry, with hard-coded extras
                // instead of a list item's values, and passes type 0 where list rows pass 5. It
                // uses startActivity, so no count update follows on return and selectType stays as
                // it was.
                intent = new Intent(context, QDFXDetailActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("title", "时间表“吐槽”专区");
                intent.putExtra("titleId", "20170720155500859804");
                intent.putExtra("path", "20170720/725219.png");
                intent.putExtra("goodNum", "0");
                intent.putExtra("redNum", "1");
                intent.putExtra("name", "安卓版意见反馈");
                intent.putExtra("time", "2017-07-25 13:42:41");
                intent.putExtra("num", "1");
                intent.putExtra("uid", "5001");
                intent.putExtra("stylee", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Static so that code outside this instance can reach this header view. onDestroy clears it
     * only while it still points at this instance's own view.
     */
    public static  LinearLayout top_ll_left;
    LinearLayout top_ll_back;

    /**
     * Set to this activity in init(). Adapters, click listeners and the extra SharedPrefUtil
     * instances all use it, so nothing that reads it may run before init().
     */
    Context context;
    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * mySlider1 sits in headview and shows the single built-in image. mySlider2 sits in
     * headviewother and holds the slides built from publicByTitleList. Viewpager attaches one of
     * the two header views to headviewadd.
     */
    private SliderLayout mySlider1;
    private SliderLayout mySlider2;
    View headview;
    View headviewother;
    LinearLayout headviewadd;
    /**
     * Created in init() and used by the four network callbacks to write the cache keys. loadlocal
     * and onActivityResult build their own instances over the same "userFile" file.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Gates the reload in onEventMainThread; it starts false.
     */
    private boolean isShow = false;
    ListViewForScrollView listview1;
    ListViewForScrollView listview2;
    ListViewForScrollView listview3;

    TextView more1;
    TextView more2;
    TextView more3;
    TextView myshareqd;
    LinearLayout wu_note_share;

    TextView tucao;

    /**
     * Rebuilt by the handler on every message 1, 2 or 3. ByNewLlistApater uses style 0 to show
     * relative times, and ByPushlistApater uses style 1 to show view and like counts.
     */
    ListAdpater ByNewLlistApater;
    ListAdpater ByPushlistApater;
    ListAdpater2 ByUidlistApater;

    /**
     * Read once in init() from the "userFile" prefs, defaulting to an empty string, and sent as
     * the uId parameter of the own-items request.
     */
    String userID;

    private void init() {
        // Registered here and unregistered in onDestroy; registration is what lets EventBus
        // deliver FristFragment events to onEventMainThread.
        EventBus.getDefault().register(this);
        context = this;
        top_ll_left = (LinearLayout) findViewById(R.id.top_ll_left);
        sharedPrefUtil = new SharedPrefUtil(context,"userFile");
        userID = sharedPrefUtil.getString(this,"userFile","userId","");
        headviewadd = (LinearLayout) findViewById(R.id.new_fragment_myfound_headview);
        wu_note_share = (LinearLayout) findViewById(R.id.wu_note_share);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The header is sized to the full width of the inherited mScreenWidth and to seven tenths
        // of it in height. A width of 720 pixels gives 720 × 7 / 10 = 504 pixels, and integer
        // division drops any remainder.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headviewadd.getLayoutParams();
        layoutParams.height = mScreenWidth*7/10;
        layoutParams.width = mScreenWidth;
        headviewadd.setLayoutParams(layoutParams);

        // The same slider layout is inflated twice, with no parent, so that Viewpager can swap the
        // built-in slider and the data slider in and out of headviewadd without rebuilding either
        // one.
        headview = LayoutInflater.from(this).inflate(R.layout.new_fragment_myfound_headview_slider,null);
        headviewother = LayoutInflater.from(this).inflate(R.layout.new_fragment_myfound_headview_slider,null);
        mySlider1=(SliderLayout)headview.findViewById(R.id.slider);
        mySlider2=(SliderLayout)headviewother.findViewById(R.id.slider);
        listview1 = (ListViewForScrollView) findViewById(R.id.listview1);
        listview2 = (ListViewForScrollView) findViewById(R.id.listview2);
        listview3 = (ListViewForScrollView) findViewById(R.id.listview3);
        more1 = (TextView) findViewById(R.id.more1);
        more2 = (TextView) findViewById(R.id.more2);
        more3 = (TextView) findViewById(R.id.more3);
        myshareqd = (TextView) findViewById(R.id.myshareqd);
        tucao = (TextView) findViewById(R.id.tucao);
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);
        more3.setOnClickListener(this);
        myshareqd.setOnClickListener(this);
        tucao.setOnClickListener(this);

        // A row click reads the current field list by position rather than through the adapter,
        // whose getItem returns null. selectNoteTitleid and selectType (1 for this list) are
        // stored before launch so that onActivityResult can find the item again. Request code 109
        // is the one that triggers the count update on return.
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNoteTitleid = pubicByNewList.get(position).titleId;
                selectType = 1;
                Intent intent = new Intent(context,QDFXDetailActivity.class);
                intent.putExtra("title",pubicByNewList.get(position).titles);
                intent.putExtra("titleId",pubicByNewList.get(position).titleId);
                intent.putExtra("path",pubicByNewList.get(position).imgPath);

                intent.putExtra("goodNum",""+pubicByNewList.get(position).goodNum);
                intent.putExtra("redNum",""+pubicByNewList.get(position).redNum);
                intent.putExtra("name",pubicByNewList.get(position).uname);
                intent.putExtra("time",pubicByNewList.get(position).createTime);
                intent.putExtra("num",""+pubicByNewList.get(position).num);
                intent.putExtra("uid",""+pubicByNewList.get(position).uid);

                intent.putExtra("stylee",pubicByNewList.get(position).style);
                // Every list row and slide passes type 5. The counts and uid are sent as strings,
                // while stylee stays an int.
                intent.putExtra("type",5);
                startActivityForResult(intent,109);
            }
        });
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNoteTitleid = pubicByPushList.get(position).titleId;
                // Same as the first list but tagged selectType 2, so the returned result patches
                // the "qdfxpush" cache.
                selectType = 2;
                Intent intent = new Intent(context,QDFXDetailActivity.class);
                intent.putExtra("title",pubicByPushList.get(position).titles);
                intent.putExtra("titleId",pubicByPushList.get(position).titleId);
                intent.putExtra("path",pubicByPushList.get(position).imgPath);

                intent.putExtra("goodNum",""+pubicByPushList.get(position).goodNum);
                intent.putExtra("redNum",""+pubicByPushList.get(position).redNum);
                intent.putExtra("name",pubicByPushList.get(position).uname);
                intent.putExtra("time",pubicByPushList.get(position).createTime);
                intent.putExtra("num",""+pubicByPushList.get(position).num);
                intent.putExtra("uid",""+pubicByPushList.get(position).uid);

                intent.putExtra("stylee",pubicByPushList.get(position).style);
                intent.putExtra("type",5);
                startActivityForResult(intent,109);
            }
        });

        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNoteTitleid = pubicByUidList.get(position).titleId;
                // selectType 3 routes the result through the separate PublicByUid branch in
                // onActivityResult and into the "qdfxme" cache.
                selectType = 3;
                Intent intent = new Intent(context,QDFXDetailActivity.class);
                intent.putExtra("title",pubicByUidList.get(position).titles);
                intent.putExtra("titleId",pubicByUidList.get(position).titleId);
                intent.putExtra("path",pubicByUidList.get(position).imgPath);

                intent.putExtra("goodNum",""+pubicByUidList.get(position).goodNum);
                intent.putExtra("redNum",""+pubicByUidList.get(position).redNum);
                intent.putExtra("name",pubicByUidList.get(position).uname);
                intent.putExtra("time",pubicByUidList.get(position).createTime);
                intent.putExtra("num",""+pubicByUidList.get(position).num);
                intent.putExtra("uid",""+pubicByUidList.get(position).uid);

                intent.putExtra("stylee",pubicByUidList.get(position).style);
                intent.putExtra("type",5);
                startActivityForResult(intent,109);
            }
        });

    }

    /**
     * The loading code clears the current list object and then points the field at the newly
     * parsed list. An adapter built on the old object therefore sees it empty until the handler
     * builds a new adapter on the new field value.
     */
    List<PubicBytitle.ListBean> publicByTitleList = new ArrayList<>();
    List<PubicBytitle.ListBean> pubicByNewList = new ArrayList<>();
    List<PubicBytitle.ListBean> pubicByPushList = new ArrayList<>();
    List<PublicByUid.PageBean.ItemsBean> pubicByUidList = new ArrayList<>();
    /**
     * Rebuilds the header from publicByTitleList. An empty list shows the single local image in
     * mySlider1; otherwise mySlider2 gets up to four entries as slides. It is called directly from
     * loadlocal and from the title request's success callback, not through the handler.
     */
    public void Viewpager() {
        try{
            // Both branches empty headviewadd first, so only one header view is attached to it at
            // a time.
            if(publicByTitleList == null || publicByTitleList.size() == 0){
                headviewadd.removeAllViews();
                HashMap<String,Integer> url_maps = new HashMap<String, Integer>();
                url_maps.put("time3", R.mipmap.av);
                TextSliderView1 textSliderView = new TextSliderView1(this);
                textSliderView
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .image(R.mipmap.av)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                            }
                        });

                // The built-in slide carries an empty "extra" string, whereas data slides carry a
                // Bundle under the same key.
                textSliderView.getBundle().putString("extra","");
                mySlider1.removeAllSliders();
                mySlider1.addSlider(textSliderView);
                mySlider1.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mySlider1.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                // Slides change automatically every 4000 ms, the same interval the data slider
                // uses.
                mySlider1.setDuration(4000);

                headviewadd.addView(headview);
            }else{
                headviewadd.removeAllViews();
                mySlider2.removeAllSliders();
                List<PubicBytitle.ListBean> titsBeans = new ArrayList<>();
                titsBeans.clear();
                // With more than four entries, the shared list is shuffled in place and the first
                // four are taken, so each rebuild shows a random four; 10 entries give 4
                // candidates. Shuffling also discards the changeTime order that the loaders sorted
                // into the field. With four or fewer entries, all of them are candidates.
                if(publicByTitleList!=null&&publicByTitleList.size()>4){
                    Collections.shuffle(publicByTitleList);
                    for (int i = 0; i < 4; i++) {
                        titsBeans.add(publicByTitleList.get(i));
                    }
                }else{
                    titsBeans = publicByTitleList;
                }
                for (final PubicBytitle.ListBean been : titsBeans) {
                    // days between the creation date and today; entries without a date count as 1
                    long t1 = 1;
                    if(!"".equals(StringUtils.getIsStringEqulesNull(been.createTime)))
                        t1 = Math.round((DateUtil.parseDate(been.createTime.substring(0,10)).getTime()  - DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() ) / (24 * 60 * 60 * 1000.0));
                    // Only entries whose day difference is nonzero get a slide. An entry created
                    // today rounds to 0 and is skipped. One created two days ago gives
                    // −172,800,000 / 86,400,000 = −2 and is shown. An entry the helper maps to an
                    // empty string keeps 1 and is shown, so the slide count can fall below the
                    // candidate count.
                    if(t1!=0){
                        TextSliderView1 textSliderView = new TextSliderView1(this);
                        Bundle bundle = new Bundle();
                        // "avbean" holds the first ten characters of createTime, or the raw
                        // createTime when the helper maps it to an empty string. It is nested in
                        // its own Bundle under the slide's "extra" key.
                        bundle.putSerializable("avbean", "".equals(StringUtils.getIsStringEqulesNull(been.createTime)) ? been.createTime : been.createTime.substring(0, 10));

                        textSliderView.getBundle()
                                .putBundle("extra", bundle);


                        // The image URL is assembled from URLConstants.HOST, the entry's imgPath,
                        // and fixed imageType and imageSizeType query values.
                        textSliderView
                                .description(been.titles)
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .image(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + been.imgPath + "&imageType=15&imageSizeType=1")
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // selectType 0 tells onActivityResult to patch the
                                        // "qdfxtitle" cache. been is final, so this listener keeps
                                        // the entry it was built for even after a later rebuild
                                        // reshuffles the list.
                                        selectType = 0;
                                        selectNoteTitleid = been.titleId;
                                        Intent intent = new Intent(context,QDFXDetailActivity.class);
                                        intent.putExtra("title",been.titles);
                                        intent.putExtra("titleId",been.titleId);
                                        intent.putExtra("path",been.imgPath);

                                        intent.putExtra("goodNum",""+been.goodNum);
                                        intent.putExtra("redNum",""+been.redNum);
                                        intent.putExtra("name",been.uname);
                                        intent.putExtra("time",been.createTime);
                                        intent.putExtra("num",""+been.num);
                                        intent.putExtra("uid",""+been.uid);

                                        intent.putExtra("stylee",been.style);
                                        intent.putExtra("type",5);
                                        startActivityForResult(intent,109);

                                    }
                                });
                        mySlider2.addSlider(textSliderView);
                    }
                }
                mySlider2.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mySlider2.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mySlider2.setDuration(4000);

                headviewadd.addView(headviewother);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Message codes decide which view is refreshed. Code 1 rebuilds the first list, code 2
     * rebuilds the second and ends the pull refresh, code 3 rebuilds the own-items list with its
     * count label, and 0 or any other code only ends the refresh. The Handler is created in a
     * field initializer, so it binds to the looper of the thread constructing the activity, the
     * main thread, and every adapter swap happens there.
     */
    private Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    try{
                        // A fresh adapter wraps whatever list object the field holds when the
                        // message is handled, because the loaders replace the field rather than
                        // refill it.
                        ByNewLlistApater = new ListAdpater(pubicByNewList,0);
                        if(ByNewLlistApater!=null){
                            listview1.setAdapter(ByNewLlistApater);
                            ByNewLlistApater.notifyDataSetChanged();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    try{
                        ByPushlistApater = new ListAdpater(pubicByPushList,1);
                        if(ByPushlistApater!=null){
                            listview2.setAdapter(ByPushlistApater);
                            ByPushlistApater.notifyDataSetChanged();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    // On success only code 2, not 1 or 3, ends the pull-to-refresh, so the
                    // animation stops when the second list's reply arrives or when any request
                    // fails.
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 3:
                    try{
                        // The label shows the own-items count; 5 items give 我分享的清单(5). The request
                        // behind it sends pageNum 5.
                        myshareqd.setText("我分享的清单("+(pubicByUidList==null?0:pubicByUidList.size())+")");
                        if(pubicByUidList!=null){
                            ByUidlistApater = new ListAdpater2(pubicByUidList);
                            if(ByUidlistApater!=null){
                                listview3.setAdapter(ByUidlistApater);
                                ByUidlistApater.notifyDataSetChanged();
                            }
                        }
                        // If there are items, the more3 link is shown and the empty-state view
                        // wu_note_share is hidden; if there are none, the reverse happens.
                        if(pubicByUidList.size()>0){
                            more3.setVisibility(View.VISIBLE);
                            wu_note_share.setVisibility(View.GONE);
                        }else{
                            wu_note_share.setVisibility(View.VISIBLE);
                            more3.setVisibility(View.GONE);
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;

                // Code 0 and any unmatched code only stop the refresh animation.
                case 0:
                default:
                    mPullRefreshScrollView.onRefreshComplete();
            }
        }
    };

    /**
     * These identify the item opened from a list or slide: its titleId plus its source, where 0 is
     * the slider, 1 the new list, 2 the push list, 3 own items and −1 none. They are set before
     * the detail screen starts and reset to "" and −1 in onActivityResult after use.
     */
    String selectNoteTitleid = "";
    int selectType = -1;

    /**
     * Wraps a bare what code into a Message for hander. The lists travel through the fields, so
     * the handler reads whatever a field holds when the message is handled, not when it was sent.
     */
    private void send(int what) {
        Message message = new Message();
        message.what = what;
        hander.sendMessage(message);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted
     * FristFragment. Only a message of "0" while isShow is true reloads from the cache and the
     * network and scrolls back to the top; a null getMsg simply fails the equals test.
     */
    public void onEventMainThread(FristFragment event) {
        if ("0".equals(event.getMsg())) {
            if(isShow){
                loadlocal();
                loaddata();
                // This runs on the main thread, so the new Handler binds to the main looper and
                // defers the scroll until after the current event has been handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshScrollView.scrollTo(0, 0);
                    }
                });
            }
        }
    }

    /**
     * Left empty because adapters are created by the handler and listeners are wired in init().
     */
    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Compares references, not ids: a newer instance may already have replaced the static field,
     * and only this instance's own view is cleared. Unregistering from EventBus stops further
     * event delivery to this instance.
     */
    @Override
    public void onDestroy() {
        if (top_ll_left == findViewById(R.id.top_ll_left)) {
            top_ll_left = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Used by onActivityResult for the three PubicBytitle caches. When the parsed cache has status
     * 0, it clears the list passed in, and from then on the parameter names the parsed list. In
     * that list the item matching selectNoteTitleid gets redNum + 1 and goodNum + num, so 7 and 3
     * with num 1 become 8 and 4. When the cache is missing or its status is not 0, the list passed
     * in is written out as it stands. The caller's later loadlocal rebuilds the field from the
     * rewritten key.
     */
    private void setList(PubicBytitle pubicBytitle,List<PubicBytitle.ListBean> pubicByNewList,int num,String key){
        if(pubicBytitle!=null&&pubicBytitle.status == 0){
            pubicByNewList.clear();
            pubicByNewList = pubicBytitle.list;
            if(pubicByNewList.size()>0){
                for(PubicBytitle.ListBean listBean:pubicByNewList){
                    // The loop stops at the first matching titleId, so any later duplicates keep
                    // their counts.
                    if(listBean.titleId.equals(selectNoteTitleid)){
                        listBean.redNum = listBean.redNum+1;
                        listBean.goodNum = listBean.goodNum+num;
                        break;
                    }
                }
            }
        }
        // Each entry is rebuilt field by field into a JSONObject with the same keys Gson reads
        // back in loadlocal. Because temp.put sits inside the same try, a failing put drops the
        // whole entry.
        JSONArray temp= new JSONArray();
        for(PubicBytitle.ListBean listBean:pubicByNewList){

            JSONObject childr = new JSONObject();
            try {
                childr.put("changeTime",listBean.changeTime);
                childr.put("contents",listBean.contents);
                childr.put("cpath",listBean.cpath);

                childr.put("createTime",listBean.createTime);
                childr.put("curl",listBean.curl);
                childr.put("endstate",listBean.endstate);
                childr.put("goodNum",listBean.goodNum);
                childr.put("id",listBean.id);

                childr.put("titles",listBean.titles);

                childr.put("imgPath",listBean.imgPath);
                childr.put("imgUrl",listBean.imgUrl);
                childr.put("isTop",listBean.isTop);
                childr.put("ltype",listBean.ltype);
                childr.put("num",listBean.num);
                childr.put("orderId",listBean.orderId);
                childr.put("redNum",listBean.redNum);
                childr.put("remark",listBean.remark);
                childr.put("remark1",listBean.remark1);
                childr.put("remark2",listBean.remark2);
                childr.put("remark3",listBean.remark3);
                childr.put("remark4",listBean.remark4);
                childr.put("remark5",listBean.remark5);
                childr.put("remark6",listBean.remark6);
                childr.put("style",listBean.style);
                childr.put("states",listBean.states);
                childr.put("titleId",listBean.titleId);
                childr.put("uid",listBean.uid);
                childr.put("uname",listBean.uname);
                childr.put("shareUrl",listBean.shareUrl);
                temp.put(childr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The wrapper copies the server envelope with status 0, so loadlocal's status check
        // accepts it. downTime and message are fixed text rather than the server's values.
        String jsonString = "";
        jsonString = "{\"status\" : 0, \"downTime\" : \""+"2017-07-12T17:14:25"+"\","+
                "\"message\" : \""+"成功"+"\",list:"+temp.toString()+"}";
        sharedPrefUtil.putString(this,"userFile",key,jsonString);
    }

    /**
     * Runs for every request code. For 109 it reads the "goodnum" extra and patches the selected
     * item's counts in the cache that selectType points to; for 100 and other codes it goes
     * straight to the reset. In every case it then clears the selection and reloads all lists from
     * the cache, which shows the patched counts without waiting for the network.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==109)
            try{
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    // getInt falls back to 0 when the detail screen returned no "goodnum", so only
                    // the view count goes up.
                    int num = bundle.getInt("goodnum",0);

                    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context,"userFile");
                    String listdateForTitle = sharedPrefUtil.getString(this,"userFile","qdfxtitle","");
                    String listdateForNew =  sharedPrefUtil.getString(this,"userFile","qdfxnew","");
                    String listdatePush =  sharedPrefUtil.getString(this,"userFile","qdfxpush","");
                    String listdateByUid =  sharedPrefUtil.getString(this,"userFile","qdfxme","");
                    Gson gson = new Gson();

                    // selectType picks the cache to patch. Values 0, 1 and 2 go through setList to
                    // "qdfxtitle", "qdfxnew" and "qdfxpush", value 3 goes through the branch below
                    // to "qdfxme", and −1 patches nothing.
                    if(selectType == 0){
                        setList(gson.fromJson(listdateForTitle,PubicBytitle.class),publicByTitleList,num,"qdfxtitle");
                    }else if(selectType == 1){
                        setList(gson.fromJson(listdateForNew,PubicBytitle.class),pubicByNewList,num,"qdfxnew");
                    }else if(selectType == 2){
                        setList(gson.fromJson(listdatePush,PubicBytitle.class),pubicByPushList,num,"qdfxpush");
                    }else if(selectType == 3){
                        // The own-items cache has a page.items shape, so it is handled inline
                        // instead of through setList, with the same rule of +1 view and +goodnum
                        // likes.
                        PublicByUid publicByUid = gson.fromJson(listdateByUid,PublicByUid.class);
                        if(publicByUid!=null && publicByUid.status == 0){
                            pubicByUidList.clear();
                            pubicByUidList = publicByUid.page.items;
                            if(pubicByUidList.size()>0){
                                for(PublicByUid.PageBean.ItemsBean listBean:pubicByUidList){
                                    if(listBean.titleId.equals(selectNoteTitleid)){
                                        listBean.redNum = listBean.redNum+1;
                                        listBean.goodNum = listBean.goodNum+num;
                                        break;
                                    }
                                }
                            }
                        }
                // The rewrite runs only in this branch and serialises the field list, which is now
                // the parsed list whenever the cache read succeeded.
                JSONArray temp= new JSONArray();
                for(PublicByUid.PageBean.ItemsBean listBean:pubicByUidList){
                    JSONObject childr = new JSONObject();
                    try {
                        childr.put("changeTime",listBean.changeTime);
                        childr.put("contents",listBean.contents);
                        childr.put("cpath",listBean.cpath);

                        childr.put("createTime",listBean.createTime);
                        childr.put("curl",listBean.curl);
                        childr.put("endstate",listBean.endstate);
                        childr.put("goodNum",listBean.goodNum);
                        childr.put("id",listBean.id);

                        childr.put("titles",listBean.titles);

                        childr.put("imgPath",listBean.imgPath);
                        childr.put("imgUrl",listBean.imgUrl);
                        childr.put("isTop",listBean.isTop);
                        childr.put("ltype",listBean.ltype);
                        childr.put("num",listBean.num);
                        childr.put("orderId",listBean.orderId);
                        childr.put("redNum",listBean.redNum);
                        childr.put("remark",listBean.remark);
                        childr.put("remark1",listBean.remark1);
                        childr.put("remark2",listBean.remark2);
                        childr.put("remark3",listBean.remark3);
                        childr.put("remark4",listBean.remark4);
                        childr.put("remark5",listBean.remark5);
                        childr.put("remark6",listBean.remark6);
                        childr.put("style",listBean.style);
                        childr.put("states",listBean.states);
                        childr.put("titleId",listBean.titleId);
                        childr.put("uid",listBean.uid);
                        childr.put("uname",listBean.uname);
                        childr.put("shareUrl",listBean.shareUrl);
                        temp.put(childr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only status, message and page.items are written back. The paging totals are left
                // out, and loadlocal does not read them.
                String jsonString = "{\"status\" : 0, \"message\" : \""+"成功"+"\","+
                        "\"page\" : {\"items\" : "+temp.toString()+"}}";
                sharedPrefUtil.putString(this,"userFile","qdfxme",jsonString);

                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        // The reset runs for every request code, so a later result cannot patch a stale item.
        selectType = -1;
        selectNoteTitleid = "";
        loadlocal();

    }

    /**
     * Reads the four cached JSON strings. For each one that parses with status 0, it replaces the
     * field list, sorts it newest first and refreshes its view, using Viewpager for the header and
     * handler codes 1 to 3 for the lists. Gson returns null for an empty string, so an absent key
     * leaves that section as it was.
     */
    private void loadlocal(){

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context,"userFile");
        String listdateForTitle = sharedPrefUtil.getString(this,"userFile","qdfxtitle","");
        String listdateForNew =  sharedPrefUtil.getString(this,"userFile","qdfxnew","");
        String listdatePush =  sharedPrefUtil.getString(this,"userFile","qdfxpush","");
        String listdateByUid =  sharedPrefUtil.getString(this,"userFile","qdfxme","");


        Gson gson = new Gson();

        PubicBytitle publicByTitle = gson.fromJson(listdateForTitle,PubicBytitle.class);
        if(publicByTitle!=null && publicByTitle.status == 0){
            publicByTitleList.clear();
            publicByTitleList = publicByTitle.list;
            // The comparator returns 1 when the first changeTime is earlier, so later times sort
            // to the front; 10:00 against 09:00 gives −1 and 10:00 stays ahead. Each 'T' is turned
            // into a space before DateUtil parses the value.
            Collections.sort(publicByTitleList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean UserInfor, PubicBytitle.ListBean t1) {
                    String time = UserInfor.changeTime;
                    String time1 = t1.changeTime;
                    time = time.replace('T', ' ');
                    time1 = time1.replace('T', ' ');
                    Date date1 = DateUtil.parseDateTimeSs(time);
                    Date date2 = DateUtil.parseDateTimeSs(time1);

                    if (date1.before(date2) ) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });

                // An empty or unreadable title cache skips this call and leaves the current header
                // in place.
                Viewpager();

        }

        PubicBytitle publicByNew = gson.fromJson(listdateForNew,PubicBytitle.class);
        if(publicByNew!=null&&publicByNew.status == 0){
            pubicByNewList.clear();
            pubicByNewList = publicByNew.list;
            // Only this list is ordered by createTime, which matches the relative "ago" labels its
            // style 0 adapter shows.
            Collections.sort(pubicByNewList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean UserInfor, PubicBytitle.ListBean t1) {
                    String time = UserInfor.createTime;
                    String time1 = t1.createTime;
                    time = time.replace('T', ' ');
                    time1 = time1.replace('T', ' ');
                    Date date1 = DateUtil.parseDateTimeSs(time);
                    Date date2 = DateUtil.parseDateTimeSs(time1);

                    if (date1.before(date2) ) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            send(1);
        }

        PubicBytitle pubicByPush = gson.fromJson(listdatePush,PubicBytitle.class);
        if(pubicByPush!=null&&pubicByPush.status == 0){
            pubicByPushList.clear();
            pubicByPushList = pubicByPush.list;
            Collections.sort(pubicByPushList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean UserInfor, PubicBytitle.ListBean t1) {
                    String time = UserInfor.changeTime;
                    String time1 = t1.changeTime;
                    time = time.replace('T', ' ');
                    time1 = time1.replace('T', ' ');
                    Date date1 = DateUtil.parseDateTimeSs(time);
                    Date date2 = DateUtil.parseDateTimeSs(time1);

                    if (date1.before(date2) ) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            send(2);
        }

        PublicByUid publicByUid = gson.fromJson(listdateByUid,PublicByUid.class);
        if(publicByUid!=null&&publicByUid.status == 0){
            pubicByUidList.clear();
            pubicByUidList = publicByUid.page.items;
            Collections.sort(pubicByUidList, new Comparator<PublicByUid.PageBean.ItemsBean>() {
                @Override
                public int compare(PublicByUid.PageBean.ItemsBean UserInfor, PublicByUid.PageBean.ItemsBean t1) {
                    String time = UserInfor.changeTime;
                    String time1 = t1.changeTime;
                    time = time.replace('T', ' ');
                    time1 = time1.replace('T', ' ');
                    Date date1 = DateUtil.parseDateTimeSs(time);
                    Date date2 = DateUtil.parseDateTimeSs(time1);

                    if (date1.before(date2) ) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            send(3);
        }
    }

    /**
     * Fires four independent POST requests whose replies may arrive in any order. Each callback
     * updates only its own cache key, field and view.
     */
    private void loaddata(){
        userDetail_findDetailPubicBytitle();
        userDetail_findDetailPubicByNew();
        userDetail_findDetailPubicByPush();
        userDetail_findDetailPubicByUid();
    }

    private void userDetail_findDetailPubicBytitle() {
        // 10000 is passed as the HttpUtils connection timeout in milliseconds. This request and
        // the next two ask for page 1 with pageNum 10.
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage","1");
        params.addBodyParameter("pageNum","10");

        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicBytitle.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty response body is ignored entirely: no cache write and no header
                // rebuild.
                if (!TextUtils.isEmpty(responseInfo.result)){
                    Gson gson = new Gson();
                    PubicBytitle publicByTitle = gson.fromJson(responseInfo.result,PubicBytitle.class);
                    // Status 0 stores the raw response under "qdfxtitle" and then sorts the
                    // in-memory list; loadlocal sorts the cached copy again the same way. Status 1
                    // empties both the cache and the list. Any other status keeps the previous
                    // list but still rebuilds the header.
                    if(publicByTitle.status == 0){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxtitle",responseInfo.result);
                        publicByTitleList.clear();
                        publicByTitleList = publicByTitle.list;
                        Collections.sort(publicByTitleList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean UserInfor, PubicBytitle.ListBean t1) {
                                String time = UserInfor.changeTime;
                                String time1 = t1.changeTime;
                                time = time.replace('T', ' ');
                                time1 = time1.replace('T', ' ');
                                Date date1 = DateUtil.parseDateTimeSs(time);
                                Date date2 = DateUtil.parseDateTimeSs(time1);

                                if (date1.before(date2) ) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });
                    }else if(publicByTitle.status == 1){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxtitle","");
                        publicByTitleList.clear();
                    }
                    Viewpager();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });

    }

    private void userDetail_findDetailPubicByNew() {
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage","1");
        params.addBodyParameter("pageNum","10");

        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByNew.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)){
                    Gson gson = new Gson();
                    PubicBytitle publicByNew = gson.fromJson(responseInfo.result,PubicBytitle.class);
                    // Same status handling as the title request, but for "qdfxnew". The list is
                    // sorted by createTime, and code 1 is sent whatever the status was.
                    if(publicByNew.status == 0){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxnew",responseInfo.result);
                        pubicByNewList.clear();
                        pubicByNewList = publicByNew.list;
                        Collections.sort(pubicByNewList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean UserInfor, PubicBytitle.ListBean t1) {
                                String time = UserInfor.createTime;
                                String time1 = t1.createTime;
                                time = time.replace('T', ' ');
                                time1 = time1.replace('T', ' ');
                                Date date1 = DateUtil.parseDateTimeSs(time);
                                Date date2 = DateUtil.parseDateTimeSs(time1);

                                if (date1.before(date2) ) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });
                    }else if(publicByNew.status == 1){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxnew","");
                        pubicByNewList.clear();
                    }
                    send(1);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });

    }

    private void userDetail_findDetailPubicByPush() {
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage","1");
        params.addBodyParameter("pageNum","10");
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByPush.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)){
                    Gson gson = new Gson();
                    PubicBytitle publicByPush = gson.fromJson(responseInfo.result,PubicBytitle.class);
                    // Code 2 is sent whatever the status, and handling that message is what ends a
                    // pull refresh on success.
                    if(publicByPush.status == 0){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxpush",responseInfo.result);
                        pubicByPushList.clear();
                        pubicByPushList = publicByPush.list;
                        Collections.sort(pubicByPushList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean UserInfor, PubicBytitle.ListBean t1) {
                                String time = UserInfor.changeTime;
                                String time1 = t1.changeTime;
                                time = time.replace('T', ' ');
                                time1 = time1.replace('T', ' ');
                                Date date1 = DateUtil.parseDateTimeSs(time);
                                Date date2 = DateUtil.parseDateTimeSs(time1);

                                if (date1.before(date2) ) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });
                    }else if(publicByPush.status == 1){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxpush","");
                        pubicByPushList.clear();
                    }

                    send(2);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });

    }
    private void userDetail_findDetailPubicByUid() {
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("nowPage","1");
        // This request sends pageNum 5 and the stored userID as uId; with no stored id, the
        // parameter is an empty string.
        params.addBodyParameter("pageNum","5");
        params.addBodyParameter("uId",userID);

        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findDetailPubicByUid.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)){
                    Gson gson = new Gson();
                    PublicByUid publicByUid = gson.fromJson(responseInfo.result,PublicByUid.class);
                    // A status-0 reply replaces pubicByUidList with page.items; code 3 then
                    // updates the list, its count label and the empty-state view.
                    if(publicByUid.status == 0){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxme",responseInfo.result);
                        pubicByUidList.clear();
                        pubicByUidList = publicByUid.page.items;
                        Collections.sort(pubicByUidList, new Comparator<PublicByUid.PageBean.ItemsBean>() {
                            @Override
                            public int compare(PublicByUid.PageBean.ItemsBean UserInfor, PublicByUid.PageBean.ItemsBean t1) {
                                String time = UserInfor.changeTime;
                                String time1 = t1.changeTime;
                                time = time.replace('T', ' ');
                                time1 = time1.replace('T', ' ');
                                Date date1 = DateUtil.parseDateTimeSs(time);
                                Date date2 = DateUtil.parseDateTimeSs(time1);

                                if (date1.before(date2) ) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });
                    }else if(publicByUid.status == 1){
                        sharedPrefUtil.putString(FaxianActivity.this,"userFile","qdfxme","");
                        pubicByUidList.clear();
                    }
                    send(3);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Gson target for the three list replies and for the JSON that setList writes back. Only
     * status and list are read in this class: 0 means usable data and 1 means the list and its
     * cache are emptied.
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
         * One entry as the lists and slides use it. titles and uname are displayed, titleId
         * matches the opened item, and imgPath names the slide image. redNum and goodNum are the
         * counts onActivityResult raises. createTime and changeTime are the sort keys and may have
         * 'T' between date and time.
         */
        public class ListBean {

            public String changeTime;
            public String contents;
            public String cpath;
            public String createTime;
            public String curl;
            public Object endstate;
            /**
             * Shown after 赞 in style 1 rows, and increased by the returned "goodnum" after a
             * detail visit.
             */
            public int goodNum;
            public int id;
            public String titles;
            public String imgPath;
            public String imgUrl;
            public int isTop;
            public int ltype;
            /**
             * A String, unlike the int counters, and passed on unchanged as the "num" extra.
             */
            public String num;
            public int orderId;
            /**
             * Shown after 浏览; each return with code 109 adds 1 to the opened item's value.
             */
            public int redNum;
            public String remark;
            public Object remark1;
            public Object remark2;
            public Object remark3;
            public Object remark4;
            public Object remark5;
            public Object remark6;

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

            /**
             * Sent to the detail screen as the int extra "stylee"; this is a separate value from
             * ListAdpater's style.
             */
            public int style;
            public int states;
            /**
             * Matched against selectNoteTitleid; the first entry with an equal titleId is the one
             * patched.
             */
            public String titleId;
            public int uid;
            public String uname;

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public Object shareUrl;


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
     * Gson target for the own-items reply, whose entries sit one level deeper under page.items;
     * only status and page.items are read in this class.
     */
    public class PublicByUid{

        public String message;
        public int status;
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

        public class PageBean {

            /**
             * The paging totals are parsed but not read in this class, and they are not written
             * back to the cache.
             */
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
             * Has the same fields as PubicBytitle.ListBean but is a separate type, so the
             * own-items list needs ListAdpater2 and its own click, sort and write-back code.
             */
            public class ItemsBean {

                public String changeTime;
                public String contents;
                public String cpath;
                public String createTime;
                public String curl;
                public Object endstate;
                public int goodNum;
                public int id;
                public String titles;
                public String imgPath;
                public String imgUrl;
                public int isTop;
                public int ltype;
                public String num;
                public int orderId;
                public int redNum;
                public String remark;
                public Object remark1;
                public Object remark2;
                public Object remark3;
                public Object remark4;
                public Object remark5;
                public Object remark6;
                public int states;
                public int style;
                public String titleId;
                public int uid;
                public String uname;

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public Object getRemark6() {
                    return remark6;
                }

                public void setRemark6(Object remark6) {
                    this.remark6 = remark6;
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

                public Object shareUrl;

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
            }
        }
    }

    /**
     * Adapter for the first two lists. Style 0 shows how long ago each entry was created, and
     * style 1 shows its view and like counts. getItem returns null and getItemId returns 0, so row
     * clicks read the activity's field lists directly.
     */
    public class ListAdpater extends BaseAdapter {
        int style = 0;
        List<PubicBytitle.ListBean> list;

        public ListAdpater(List<PubicBytitle.ListBean> l,int style) {
            this.list = l;
            this.style = style;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag and skips the inflate and
            // lookups. The holder's name field is the view with id time, and other is the view
            // with id share.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(FaxianActivity.this).inflate(R.layout.adapter_fxlist, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.name = (TextView) convertView.findViewById(R.id.time);
                holder.other = (TextView) convertView.findViewById(R.id.share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // If the list was emptied after the row count was taken, the row is returned as it is
            // instead of indexing into an empty list.
            if (list.size() > 0) {
                holder.title.setText(list.get(position).titles);
                holder.name.setText("@" + list.get(position).uname);
                if(style == 0){
                    // diff is creation time minus now, so it is negative for past items. Integer
                    // division truncates toward zero, and Math.abs removes the sign. Created 26
                    // hours ago gives −93,600,000 ms, days −1 and the label 1天前. Created 90
                    // minutes ago gives days 0, hours −1 and 1小时前. Created 30 minutes ago gives
                    // 30分钟前.
                    Date date2 = DateUtil.parseDateTimeSs(list.get(position).createTime.replace('T', ' '));
                    // The current time is formatted to text and parsed back through DateUtil
                    // before the subtraction.
                    Date date1 = DateUtil.parseDateTime(DateUtil.formatDateTimeSs(new Date()));
                    long diff = date2.getTime() - date1.getTime();//差值为毫秒
                    long days = diff / (1000 * 60 * 60 * 24);
                    long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

                    // The largest unit that reaches 1 wins, so 1 day and 5 hours shows only 1天前.
                    if (Math.abs(days) >= 1) {
                        holder.other.setText(Math.abs(days)+"天前");
                    } else if (Math.abs(hours) >= 1) {
                        holder.other.setText(Math.abs(hours)+"小时前");
                    } else{
                        holder.other.setText(Math.abs(minutes)+"分钟前");
                    }
                }else if(style == 1){
                    // Style 1 shows counts; redNum 8 and goodNum 4 give 浏览8  赞4.
                    holder.other.setText("浏览" + list.get(position).redNum + "  赞" + list.get(position).goodNum);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView name;
            TextView other;
        }
    }

    /**
     * Uses the same row layout as ListAdpater for the own-items list, but always shows the counts
     * form, since its entries are PublicByUid items.
     */
    public class ListAdpater2 extends BaseAdapter {

        List<PublicByUid.PageBean.ItemsBean> list;

        public ListAdpater2(List<PublicByUid.PageBean.ItemsBean> l) {
            this.list = l;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(FaxianActivity.this).inflate(R.layout.adapter_fxlist, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.name = (TextView) convertView.findViewById(R.id.time);
                holder.other = (TextView) convertView.findViewById(R.id.share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same empty-list check as in ListAdpater: an emptied list leaves the row as it is.
            if (list.size() > 0) {
                holder.title.setText(list.get(position).titles);
                holder.name.setText("@" + list.get(position).uname);
                holder.other.setText("浏览"+list.get(position).redNum+"  赞"+list.get(position).goodNum);
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView name;
            TextView other;
        }
    }
}
