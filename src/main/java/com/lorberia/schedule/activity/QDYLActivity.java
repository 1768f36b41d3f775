/*
 * Shows one shared list: the title, author, time and view and like counts come from Intent extras,
 * the header picture comes from a DCIM cache file or the server, and ListAdapter shows rows read
 * from the local database. getdata then posts a view count and downloads fresh like and view
 * counts, and good() posts a like and keeps the title id in shared preferences. The right-hand
 * menu can copy the list into the local schedule for today or for a day picked in a bottom-sheet
 * month calendar. GenData fills that calendar as 42 day maps, GenView lays them out as seven-cell
 * rows, and a tap on a day of the shown month reaches handlerrili as message 9.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.CommonDialog.NoteOtherRightMenuDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.service.DownImageService;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ListViewForScrollView;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat","HandlerLeak"})
public class QDYLActivity extends BaseActivity implements View.OnClickListener {


    // Shows the list title. init hides it when the title extra is empty, and setAdapter gives it
    // focus.
    @ViewResId(id = R.id.title)
    private TextView title_tv;

    @ViewResId(id = R.id.scrollview)
    private ScrollView scrollview;

    @ViewResId(id = R.id.listview)
    private ListViewForScrollView listview;

    // Shows the picture named by the path extra. init hides it when that extra is empty.
    @ViewResId(id = R.id.header_image)
    private ImageView header_image;

    @ViewResId(id = R.id.title_back_ll)
    private LinearLayout back;

    // The like button. Once the title counts as liked, it switches to the gongkai_txt color and
    // the zan_y_gray background, and onClick ignores further taps.
    @ViewResId(id = R.id.zan)
    private TextView zan;

    // Opens the NoteOtherRightMenuDialog menu. onClick sets that menu's callbacks.
    @ViewResId(id = R.id.my_friend_ll_right)
    private RelativeLayout my_friend_ll_right;

    @ViewResId(id = R.id.username)
    private TextView username;

    // Shows the like count followed by 人. The view count below it is shown as 浏览N次, and getdata
    // rewrites both labels when the server answers.
    @ViewResId(id = R.id.zan_num)
    private TextView zan_num;

    @ViewResId(id = R.id.number)
    private TextView number;

    SharedPrefUtil sharedPrefUtil = null;
    // The activity itself, set at the start of init. Dialogs, toasts, broadcasts and the calendar
    // cells use it.
    Context context;
    // Identifies the list in every server request, in the database queries and in the stored list
    // of liked ids.
    String titleId;
    String title;
    String path;
    String name;
    String time;
    String rednum;
    // uid is the author from the extras and goes to the server as uId for the view count, the
    // counts download and the collection request. userid, read in init, is the signed-in user; it
    // is sent with likes and stored with inserted schedules.
    String uid;
    String num;
    // Starts as "0", but setContentView replaces it with the goodNum extra and getdata may replace
    // it again with the server count. good() parses it with Integer.valueOf to show one more, so
    // it must hold digits by then.
    String goodnum = "0";
    String userid;

    // True once this user is known to have liked the title, either from the stored id list in init
    // or from a status 0 or 4 reply in good().
    boolean isGood = false;

    // Picks the icon shown on each row in ListAdapter.getView and the progress format built by
    // nums().
    int stylee = 0;//0代表普通清单，1代表完全待办，2代表习惯，3我的日程本，4三态清单

    ProgressUtil progressUtil = new ProgressUtil();
    // Receives the list from the counts download; only its first element is read, for goodNum and
    // redNum.
    List<QDFXDetailActivity.GONGGAODOWNBEAN.ListBean> lis = new ArrayList<>();

    // Routes the back, like and menu views to onClick.
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        zan.setOnClickListener(this);
        my_friend_ll_right.setOnClickListener(this);
    }

    // Reads every extra before init runs. init calls isEmpty or substring on title, path and time,
    // so those three extras must be present.
    @Override
    protected void setContentView() {
        setContentView(R.layout.dx_detail_activity);
        title = getIntent().getStringExtra("title");
        titleId = getIntent().getStringExtra("titleId");
        path = getIntent().getStringExtra("path");
        time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        rednum = getIntent().getStringExtra("redNum");
        goodnum = getIntent().getStringExtra("goodNum");
        num = getIntent().getStringExtra("num");
        uid = getIntent().getStringExtra("uid");
        stylee = getIntent().getIntExtra("stylee",0);
    }

    // The order matters: the labels need the extras read in setContentView, the like check needs
    // titleId, and getdata runs last to load the rows and start the network calls.
    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        sharedPrefUtil = new SharedPrefUtil(context,"userFile");
        userid = sharedPrefUtil.getString(this,"userFile","userId","");
        // An empty title only hides the view. The menu actions then fall back to title1, the first
        // non-empty row text.
        if (title.isEmpty()){
            title_tv.setVisibility(View.GONE);
        }else {
            title_tv.setText(title);
        }
        number.setText("浏览"+StringUtils.getIsStringEqulesNull(rednum)+"次");
        zan_num.setText(StringUtils.getIsStringEqulesNull(goodnum)+"人");
        // Drops the first five and last three characters and turns 'T' into a space. A value
        // shaped yyyy-MM-ddTHH:mm:ss becomes "MM-dd HH:mm", so time must be at least eight
        // characters long.
        username.setText("@"+name+" "+time.substring(5,time.length() - 3).replace('T',' ') );
        if (path.isEmpty()){
            header_image.setVisibility(View.GONE);
        }else {
            header_image.setVisibility(View.VISIBLE);
            // The cache folder is DCIM/TimeApp under external storage. If mkdir fails, decodeFile
            // below just returns null and the image is fetched from the server instead.
            String pathh = Environment.getExternalStorageDirectory()+ "/DCIM/";
            File file = new File(pathh, "TimeApp");
            if (!file.isDirectory()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cache file name is path with every '/' replaced by '0', so "a/b.jpg" is read
            // from "a0b.jpg". The same name is passed to DownImageService, so a later visit finds
            // the saved file.
            Bitmap bit = BitmapFactory.decodeFile(file + "/" + path.replace('/', '0'));
            // On a cache miss, ImageLoader shows the server image with the loads placeholder as
            // stub, empty and failure image, and DownImageService is started with action
            // "downimage" to save a local copy.
            if (bit == null){
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.mipmap.loads)
                        .showImageForEmptyUri(R.mipmap.loads)
                        .showImageOnFail(R.mipmap.loads)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .build();
                String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="+path+"&imageType=15&imageSizeType=1";
                ImageLoader.getInstance().displayImage(url, header_image ,options);
                Intent i = new Intent(context, DownImageService.class);
                i.setAction("downimage");
                i.putExtra("url", url);
                i.putExtra("name", path.replace('/','0'));
                startService(i);
            }else {
                header_image.setImageBitmap(bit);
            }

        }

        // Liked ids are stored comma-joined under "changjiandianzan". good() appends ","+titleId,
        // so the stored value looks like ",12,34" and splits into "", "12", "34". The empty first
        // part never equals a non-empty titleId.
        String s = sharedPrefUtil.getString(context,"userFile","changjiandianzan","");
        String[] split = s.split(",");
        if (split.length > 0){
            for (int i = 0;i < split.length;i++){
                if (split[i].equals(titleId)){
                    zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                    zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                    isGood = true;
                    break;
                }
            }
        }
        // Loads the rows from the database, builds the adapter and starts the view-count and
        // counts requests.
        getdata();

    }

    // Wraps the current listBeanList in a new adapter. getdata replaces that field before calling
    // this method, so the adapter always holds the freshly loaded list.
    @Override
    protected void setAdapter() {
        listAdapter = new ListAdapter(listBeanList);
        listview.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // The scroll is posted so it runs after the expanded list has been laid out inside the
        // ScrollView; calling scrollTo at once could be undone by that layout pass.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0,0);
            }
        });
        // Focus goes to the title view so the list rows do not take the initial focus.
        title_tv.setFocusable(true);
        title_tv.setFocusableInTouchMode(true);
        title_tv.requestFocus();
    }

    // Back closes the screen, the like button posts a like, and the menu button opens the action
    // menu with its callbacks.
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_ll:
                onBackPressed();
                break;
            case R.id.zan:
                // Taps are ignored once isGood is true. Until a reply sets it, each tap posts
                // another like request.
                if (!isGood)
                    good();
                break;

            case R.id.my_friend_ll_right:
                // The menu dialog is shown first, and its callbacks are attached right after.
                // Every callback uses title1 whenever the title extra was empty.
                NoteOtherRightMenuDialog daikrm = new NoteOtherRightMenuDialog(context,R.style.dialog_translucent,getWindowManager(),true);
                daikrm.show();
                daikrm.setCallBack(new NoteOtherRightMenuDialog.CallBack() {
                    @Override
                    public void daiban() {
                        try {
                            // The list's first non-empty row stands in when the note has no title.
                            // An empty userid is stored as 0. Any other non-numeric userid makes
                            // Integer.valueOf throw before the insert.
                            // The catch then skips everything below: no insert, broadcast, toast
                            // or collection request.
                            App.getDBcApplication().insertScheduleData(title.isEmpty() ? title1 : title,
                                    DateUtil.formatDate(new Date()),
                                    DateUtil.formatDateTimeHm(new Date()),
                                    1,0,0,
                                    1, 0, 0, 0, DateUtil.formatDateTime(new Date()), "", 0, titleId,
                                    DateUtil.formatDateTimeSs(new Date()), 0, "",DateUtil.formatDateTime(new Date()), 1, 0, 0,
                                    "完成任务","g_88",name,0,0,0,"","",0,0,userid.isEmpty() ? 0 : Integer.valueOf(userid),0,"","0","0");
                            // Stores the progress string from nums(), such as "2/5", for this
                            // titleId next to the inserted schedule.
                            App.getDBcApplication().saveCalenderNoteData(titleId,nums());//保存笔记本数据到日历列表
                            // 唤醒流程
                            QueryAlarmData.writeAlarm(context.getApplicationContext());
                            // The update goes to each of this app's widget providers with its widget ids.
                            PreUtils.RefreshAppWidget(QDYLActivity.this);

                            //发广播,刷新前台现有数据
                            Intent intent = new Intent("com.lcf.android.shuaxin");
                            intent.putExtra("data","success");
                            intent.putExtra("index",1);
                            intent.putExtra("what",2);
                            context.sendBroadcast(intent);
                            Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                            //收藏
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addCollection.do", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }){
                                // Sends the list id, its author as uId and the current user as
                                // cuId. Both listeners above ignore the reply.
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("titleId", titleId);
                                    params.put("uId", uid);
                                    params.put("cuId", userid);
                                    return params;
                                }
                            };
                            // The tag lets the queue cancel this request by "sendsc". The policy
                            // allows a 5000 ms timeout with one retry, and the backoff multiplier
                            // of 1 keeps the retry at 5000 ms.
                            stringRequest.setTag("sendsc");
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1f));
                            App.getHttpQueues().add(stringRequest);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void richeng() {
                        // Opens the date-picker calendar. The chosen day receives a schedule whose
                        // text is the title, or title1 when the title is empty.
                        initRiliDiaLog(title.isEmpty() ? title1 : title);
                    }

                    @Override
                    public void sendnote() {
                        // Opens NewFriendsActivity with type 2 and the list details only when the
                        // stored "isnewyouke" value is "-1". Any other value, including the
                        // default "0", shows the 请注册! toast.
                        if (sharedPrefUtil.getString(getApplication(),"userFile","isnewyouke","0").equals("-1")) {
                            Intent intent = new Intent(context,NewFriendsActivity.class);
                            intent.putExtra("type",2);
                            intent.putExtra("titleid",titleId);
                            intent.putExtra("title_userid",uid);
                            intent.putExtra("title",title.isEmpty() ? title1 : title);
                            intent.putExtra("titleimg",path);
                            intent.putExtra("noteusername",name);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "请注册!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void savemyqd() {

                    }

                    // Passes the whole row list to QDLongImageSaveActivity as one Serializable
                    // extra, together with name, stylee and title.
                    @Override
                    public void longimage() {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, QDLongImageSaveActivity.class);
                        bundle.putSerializable("list", (Serializable) listBeanList);
                        intent.putExtra("name", name);
                        intent.putExtra("stylee",stylee);
                        intent.putExtra("title",title);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;

        }
    }

    // Counts rows with endstate 1 as a and rows with endstate 2 as b. With 5 rows, two of them at
    // endstate 1 and one at 2, stylee 0 gives "2/5", stylee 4 gives "2/1/5", and any other style
    // gives "5". An empty list gives "0" in every style.
    public String nums() {
        int a = 0;
        int b = 0;
        for (NoteTitleDetailBean.ListBean listBean : listBeanList) {
            if (listBean.endstate == 1) {
                a += 1;
            }
            if (listBean.endstate == 2) {
                b += 1;
            }
        }
        String num = "0";
        if (stylee == 0) {
            if (listBeanList.size() == 0) {
            } else {
                num = a + "/" + listBeanList.size();
            }
        } else if (stylee == 4) {
            if (listBeanList.size() == 0) {
            } else {
                num = a + "/" +b + "/" + listBeanList.size();
            }
        } else {
            num = listBeanList.size() + "";
        }

        return num;
    }

    // Shows a bottom-anchored sheet with three share choices. Its width is set to the display
    // width so the sheet spans the screen.
    private void alterNewDialog() {
        final Dialog ad = new Dialog(QDYLActivity.this, R.style.dialog_translucent);
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View v = LayoutInflater.from(QDYLActivity.this).inflate(R.layout.dialog_qdfx_detail_right, null);
        ad.setCanceledOnTouchOutside(true);
        ad.setContentView(v);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Display d = getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();//设置宽度
        ad.show();
        // The share_f and share_p buttons both dismiss the sheet and open the same share panel.
        v.findViewById(R.id.share_f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                showShare();
            }
        });
        v.findViewById(R.id.share_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                showShare();
            }
        });
        // Opens QDLongImageSaveActivity1, not the QDLongImageSaveActivity used by the menu's
        // long-image choice, with the same list, name, stylee and title extras.
        v.findViewById(R.id.share_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                Intent intent = new Intent(QDYLActivity.this, QDLongImageSaveActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) listBeanList);
                intent.putExtra("name", name);
                intent.putExtra("stylee",stylee);
                intent.putExtra("title",title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    // Builds a one-tap share panel. The text, the titleId in the link and the number come from the
    // first row, so listBeanList must not be empty here. The title and the stored user name are
    // URL-encoded, while userid and nums go into the link as they are.
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(listBeanList.get(0).contents);
        oks.setUrl("http://www.share-host.example/qingdan/qdlist-user.html?uId="+userid+"&titleId="+listBeanList.get(0).titleId+"&title="+encodeParam(title)
                +"&name="+encodeParam(sharedPrefUtil.getString(context,"userFile","userName",""))
                +"&number="+listBeanList.get(0).nums
                +"&from=singlemessage&isappinstalled=1&type=1");
        // The share picture is the current user's stored photo, userPhotoPath, not the list's
        // header image.
        oks.setImageUrl(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="+sharedPrefUtil.getString(context,"userFile","userPhotoPath","")+"&imageType=2&imageSizeType=3");
        oks.setCallback(new newOneCallBack());
        oks.show(this);
    }

    // URL-encodes one query value as UTF-8; for example "a b&c" becomes "a+b%26c". Every Java
    // runtime supports UTF-8, so in practice the fallback to the raw value never runs.
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // Receives the share outcome. All three callbacks are empty, so completion, error and cancel
    // are all ignored.
    class newOneCallBack implements PlatformActionListener{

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

    // Asks the server whether userid has liked the list identified by num. A status 0 reply marks
    // the button as liked; any other reply, or a failure, changes nothing. The HttpUtils timeout
    // is 10000 ms.
    private void queryISGood(){
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("num",num);
        params.addBodyParameter("uId",userid);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbDetailPublicGoodNumIsExists.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)){
                    Gson gson = new Gson();
                    QDFXGLListActivity.updateQDFXBean updateQDFXBean = gson.fromJson(responseInfo.result, QDFXGLListActivity.updateQDFXBean.class);
                    if ( updateQDFXBean .status ==0){
                        zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                        zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                        isGood = true;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    // Posts a like with type "0" to the same endpoint that getdata uses with type "1" for the view
    // count. Here uId is the current user, not the author.
    private void good(){
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("titleId",titleId);
        params.addBodyParameter("type","0");
        params.addBodyParameter("uId",userid);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_updateTbUserDetailAdsGoodnum.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)){
                    Gson gson = new Gson();
                    QDFXGLListActivity.updateQDFXBean updateQDFXBean = gson.fromJson(responseInfo.result, QDFXGLListActivity.updateQDFXBean.class);
                    if (updateQDFXBean.status ==0){
                        zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                        zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                        // Shows the count the page knew plus one; with goodnum "7" the label
                        // becomes "8人". Integer.valueOf throws if goodnum is not a number.
                        zan_num.setText((Integer.valueOf(goodnum)+1)+"人");
                        isGood = true;
                        // Appends the id, so "" becomes ",12" and then ",12,34". init reads this
                        // list back to pre-mark the button on later visits.
                        String s = sharedPrefUtil.getString(context,"userFile","changjiandianzan","");
                        sharedPrefUtil.putString(context,"userFile","changjiandianzan",s+","+titleId);
                    }
                    // Status 4 shows the 已点过赞 toast and marks the button as liked, but it does not
                    // add the id to the stored list.
                    if (updateQDFXBean.status == 4){
                        Toast.makeText(QDYLActivity.this,"已点过赞",Toast.LENGTH_SHORT).show();
                        zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                        zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                        zan_num.setText((Integer.valueOf(goodnum)+1)+"人");
                        isGood = true;
                    }
                }else {
                    Toast.makeText(QDYLActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(QDYLActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Both fields are shared with the calendar and menu code: nums, the long-image screens and
    // showShare all read listBeanList. getdata replaces the list rather than filling it.
    ListAdapter listAdapter;
    List<NoteTitleDetailBean.ListBean> listBeanList = new ArrayList<>();

    // Loads the rows from the database before any network call, so the list is shown at once. The
    // two requests that follow are independent, and only the second one updates the page.
    private void getdata(){
        listBeanList = App.getDBcApplication().getTitleNoteDetailData(userid,titleId,false);
        setAdapter();
        // Counts a view: posts titleId with type "1" and the author uid. Its reply is ignored.
        HttpUtils httpUtils = new HttpUtils(10000);
        //访问计数
        RequestParams params = new RequestParams();
        params.addBodyParameter("titleId",titleId);
        params.addBodyParameter("type","1");
        params.addBodyParameter("uId",uid);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_updateTbUserDetailAdsGoodnum.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

        // Downloads the current counts for this list. A status 0 reply with at least one row
        // updates both labels and the goodnum and rednum fields.
        HttpUtils httpUtils1 = new HttpUtils(10000);
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("titleId",titleId);
        params1.addBodyParameter("uId",uid);
        httpUtils1.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_downTbUserDetailAdsGoodnum.do", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)){
                    Gson gson = new Gson();
                    QDFXDetailActivity.GONGGAODOWNBEAN downupdate = gson.fromJson(responseInfo.result, QDFXDetailActivity.GONGGAODOWNBEAN.class);
                    if (downupdate.status == 0){
                        lis.clear();
                        lis = downupdate.list;
                        if (lis.size() > 0){
                            zan_num.setText(lis.get(0).goodNum+"人");
                            // Keeping goodnum in step here means a later like shows the server
                            // count plus one, not the count from the extras plus one.
                            goodnum = lis.get(0).goodNum+"";
                            number.setText("浏览"+lis.get(0).redNum+"次");
                            rednum = lis.get(0).redNum+"";
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    // Binds rows from the list it was built with. getItem returns null and getItemId returns 0, so
    // rows are always looked up by position.
    class ListAdapter extends BaseAdapter {
        List<NoteTitleDetailBean.ListBean> list;

        public ListAdapter(List<NoteTitleDetailBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
         * calls.
         */
        class ViewHolder {
            TextView xh, content_tv;
            ImageView ch, dd ,santai;
            RelativeLayout ll;
            View emty_v;
        }

        /**
         * Reuses the holder of a recycled row and recreates it only for a new one. The list.size()
         * check keeps an empty list from being indexed.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            QDYLActivity.ListAdapter.ViewHolder holder = null;
            if (view == null) {
                holder = new QDYLActivity.ListAdapter.ViewHolder();
                view = LayoutInflater.from(QDYLActivity.this).inflate(R.layout.qdfx_de_list_item, viewGroup, false);
                holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
                holder.xh = (TextView) view.findViewById(R.id.xh);
                holder.dd = (ImageView) view.findViewById(R.id.dd);
                holder.ch = (ImageView) view.findViewById(R.id.ch);
                holder.ll = (RelativeLayout) view.findViewById(R.id.ll);
                holder.santai = (ImageView) view.findViewById(R.id.santai);
                holder.emty_v = view.findViewById(R.id.emty_v);
                view.setTag(holder);
            } else {
                holder = (QDYLActivity.ListAdapter.ViewHolder) view.getTag();
            }

            if (list.size() > 0){
                // title1 is taken from the first row bound with non-empty contents, and istitle1
                // stops later rows from replacing it. Until such a row is bound, title1 stays "".
                if (!istitle1){
                    if (!list.get(position).contents.isEmpty()){
                        title1 = list.get(position).contents;
                        istitle1 = true;
                    }
                }

                // Normal list: the check icon shows unfinished for endstate 0 and finished for any
                // other value.
                if (stylee == 0){//完成状态
                    holder.ll.setVisibility(View.VISIBLE);
                    holder.ch.setVisibility(View.VISIBLE);
                    if (list.get(position).endstate == 0){
                        holder.ch.setBackground(getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                    }else {
                        holder.ch.setBackground(getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                    }
                    holder.dd.setVisibility(View.GONE);
                    holder.xh.setVisibility(View.GONE);
                    holder.santai.setVisibility(View.GONE);
                }else if (stylee == 1){//待办状态
                    holder.ll.setVisibility(View.VISIBLE);
                    holder.ch.setVisibility(View.GONE);
                    holder.dd.setVisibility(View.VISIBLE);
                    holder.xh.setVisibility(View.GONE);
                    holder.santai.setVisibility(View.GONE);
                }else if (stylee == 2){//习惯
                    holder.ll.setVisibility(View.VISIBLE);
                    holder.ch.setVisibility(View.GONE);
                    holder.dd.setVisibility(View.GONE);
                    holder.xh.setVisibility(View.VISIBLE);
                    holder.santai.setVisibility(View.GONE);
                }else if (stylee == 3){
                    // Schedule-book style hides every icon and the ll container, and shows emty_v
                    // instead.
                    holder.ch.setVisibility(View.GONE);
                    holder.dd.setVisibility(View.GONE);
                    holder.xh.setVisibility(View.GONE);

                    holder.ll.setVisibility(View.GONE);
                    holder.santai.setVisibility(View.GONE);
                    holder.emty_v.setVisibility(View.VISIBLE);
                }else if (stylee ==  4){
                    // Three-state list: endstate 0, 1 and any other value show icon_santai1,
                    // icon_santai2 and icon_santai3.
                    holder.ch.setVisibility(View.GONE);
                    holder.dd.setVisibility(View.GONE);
                    holder.xh.setVisibility(View.GONE);
                    holder.ll.setVisibility(View.VISIBLE);
                    holder.santai.setVisibility(View.VISIBLE);
                    if (list.get(position).endstate == 0){
                        holder.santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai1));
                    }else if (list.get(position).endstate == 1){
                        holder.santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai2));
                    }else {
                        holder.santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai3));
                    }
                }

                setcolor(list.get(position).contents,holder.content_tv);
                // A 1-based index, so position 2 shows "3.". The xh view is visible only in style
                // 2.
                holder.xh.setText((position+1)+".");
            }
            return view;
        }
    }

    // Colors the text between pairs of '#' marks in #df7926, the marks included. Text of one
    // character or less, or with fewer than two '#', is set as it is.
    private void setcolor(String address, TextView click_tv) {
        if (address.length() > 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(address);
            List<Integer> list_poistion = new ArrayList<Integer>();
            // hit counts the '#' characters. The count decides whether a trailing unmatched mark
            // has to be dropped.
            int num = hit(address, "#");
            if (num > 1) {
                int pos = 0;
                // With an odd count the last '#' is left out of the positions. For "a#bc#d#e" the
                // count is 3, the positions are 1 and 4, and the mark at 6 stays plain.
                if (num % 2 != 0) {
                    for (int i = 0; i < num - 1; i++) {
                        if (i == 0) {
                            pos = address.indexOf("#");
                        } else {
                            pos = address.indexOf("#", pos + 1);
                        }

                        list_poistion.add(pos);
                    }

                    // Pairs positions 0 and 1, 2 and 3, and so on. In the example the span runs
                    // from 1 to 5, which covers "#bc#".
                    for (int i = 0; i < list_poistion.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), list_poistion.get(i - 1), list_poistion.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    click_tv.setText(style);
                } else {
                    for (int i = 0; i < num; i++) {
                        if (i == 0) {
                            pos = address.indexOf("#");
                        } else {
                            pos = address.indexOf("#", pos + 1);
                        }
                        list_poistion.add(pos);
                    }
                    for (int i = 0; i < list_poistion.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), list_poistion.get(i - 1), list_poistion.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    click_tv.setText(style);
                }
            } else {
                click_tv.setText(address);
            }
        } else {
            click_tv.setText(address);
        }
        // Adds 20 pixels of extra spacing between lines, with multiplier 1.
        click_tv.setLineSpacing(20, 1);
    }

    /**
     * 统计key在address中出现的次数
     *
     * @param address
     * @return
     */
    public int hit(String address, String key) {
        // A string shorter than the key cannot contain it, so the count is 0.
        if (address.length() < key.length()) {
            return 0;
        }
        // Compares the key-length window at each start index with the key. With the one-character
        // key used here this counts matching characters, so "a#bc#d#e" gives 3.
        char[] words = address.toCharArray();
        StringBuffer sbuffer;
        int total = 0;
        for (int i = 0; i < address.length(); i++) {
            sbuffer = new StringBuffer();
            for (int j = 0; j < key.length(); j++) {
                sbuffer.append(words[i + j]);
            }
            if (sbuffer.toString().equals(key)) {
                total++;
            }
        }
        return total;
    }

    // Runs the default back handling and then finish() for this activity.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Fallback title filled in by ListAdapter.getView. daiban, richeng and sendnote use it when
    // the title extra is empty.
    boolean istitle1 = false;
    String title1 = "";
    // Shows a bottom sheet with a month grid. content becomes the text of the schedule inserted
    // when a day is tapped. The grid's fields are shared with GenData and GenView, so only one
    // such sheet works at a time.
    private void initRiliDiaLog(final String content) {
        final Dialog ad = new Dialog(context, R.style.dialog_translucent);
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_calender_rili, null);
        ad.setCanceledOnTouchOutside(true);
        ad.setContentView(v);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //设置高度
        Display d = getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();//设置宽度
        ad.show();
        // dateTime stays "" in this class, so the first GenData call takes its second branch and
        // centers the grid on the system date.
        curDate = dateTime;
        dataLinear = (MyLinearLayout) v.findViewById(R.id.datalinear);
        titleTV = (TextView) v.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);
        // The today button goes back to the current date. DateUtil.formatDate must give a
        // dash-separated year-month-day string, because GenData splits it on '-'.
        v.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                curDate = DateUtil.formatDate(new Date());
                GenData(true, curDate);
                GenView();
            }
        });

        // Steps one month back, wrapping month 1 to month 12 of the previous year. GenData then
        // rebuilds the grid with isTo false, keeping the anchor day.
        v.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (standard_month == 1) {
                    standard_month = 12;// 返回十二月份
                    standard_year--;// 年-

                } else {
                    standard_month--;// 月-
                }
                GenData(false, curDate);
                GenView();
                titleTV.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.right_in));
            }
        });
        // Steps one month forward, wrapping month 12 to month 1 of the next year. The grid then
        // slides in with left_in.
        v.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (standard_month == 12) {
                    standard_month = 1;// 返回一月份
                    standard_year++;// 年+
                } else {
                    standard_month++;// 月+
                }
                GenData(false, curDate);
                GenView();
                titleTV.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.left_in));
            }
        });

        // Handles cell taps (what 9) and the messages dataLinear sends after it receives this
        // handler: 0 and 1 change the month, 2 and 3 change the year, and 11 and 12 show error
        // toasts.
        handlerrili = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 9:
                        //创建日程
                        ad.dismiss();
                        // The tapped date comes from msg.obj and the time from
                        // DateUtil.nowTimes(). An empty stored user id is stored as 0.
                        App.getDBcApplication().insertScheduleData(content, msg.obj + "", DateUtil.nowTimes(), 1, 0, 1,
                                0, 0, 0, 0, DateUtil.formatDateTime(new Date()), "", 0, titleId,
                                DateUtil.formatDateTimeSs(new Date()), 0, "",DateUtil.formatDateTime(new Date()), 1, 0, 0,
                                "完成任务","g_88",name,0,0,0,"","",0,0,userid.isEmpty() ? 0 : Integer.valueOf(userid),0,"","0","0");
                        App.getDBcApplication().saveCalenderNoteData(titleId,nums());//保存笔记本数据到日历列表
                        //发广播,刷新前台现有数据
                        Intent intent = new Intent("com.lcf.android.shuaxin");
                        intent.putExtra("data","success");
                        intent.putExtra("index",1);
                        intent.putExtra("what",2);
                        context.sendBroadcast(intent);
                        QueryAlarmData.writeAlarm(context);
                        PreUtils.RefreshAppWidget(context);
                        Toast.makeText(context,"添加成功",Toast.LENGTH_LONG).show();
                        break;
                    // Mirrors the previous-month button, so a message and a button press give the
                    // same result.
                    case 0:
                        if (standard_month == 1) {
                            standard_month = 12;// 返回十二月份
                            standard_year--;// 年-
                        } else {
                            standard_month--;// 月-
                        }
                        GenData(false, curDate);
                        GenView();
                        titleTV.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.right_in));
                        break;

                    case 1:
                        if (standard_month == 12) {
                            standard_month = 1;// 返回一月份
                            standard_year++;// 年+
                        } else {
                            standard_month++;// 月+
                        }
                        GenData(false, curDate);
                        GenView();
                        titleTV.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.left_in));
                        break;
                    // Changes only the year; the shown month stays. The anchor day is capped again
                    // inside GenData.
                    case 2:
                        standard_year--;// 年-
                        GenData(false, curDate);
                        GenView();
                        titleTV.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.down_in));
                        break;
                    case 3:
                        standard_year++;// 年+
                        GenData(false, curDate);
                        GenView();
                        titleTV.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.up_in));
                        break;

                    // Error notices: 12 shows the server-error toast and 11 the network toast.
                    case 12:
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
                        break;
                    case 11:
                        Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        // Gives the grid container this handler. A handler built by a later sheet replaces the
        // earlier one, because handlerrili is a field.
        dataLinear.setHandler(handlerrili);
        // The task does nothing in the background; onPostExecute runs on the main thread after
        // initRiliDiaLog returns. By then titleTV and dataLinear are set, which GenData and
        // GenView need.
        new LoadDataAsyncTask().execute();
    }

    // Set by calLeapYear for whichever year is being filled; GenData reads it only in its February
    // cases.
    boolean isLeap = false;// 是否是闰年 true 闰年
    // The shown year and month and the anchor day. The buttons and the handler move them, and
    // GenData reads them in navigation mode.
    int standard_year, standard_month, standard_day;// 用于定位标准的年份、月份和号数（星期）
    // The grid as a list of cell maps with the keys day, time, isToday, isMonth, lunar and
    // isHoliday. GenData replaces it on every call, and GenView reads it.
    ArrayList<HashMap<String, String>> data;
    // A working cursor that GenData moves back one month and then forward two months while filling
    // the grid.
    int temp_year, temp_month, temp_day;// 用于获得第一个格子号码（星期）
    MyLinearLayout dataLinear;
    Handler handlerrili;
    String today;// 当前日期
    // The anchor date. today holds the zero-padded text form that marks a cell as today.
    int to_year, to_month, to_day;// 当前日期
    private TextView titleTV;
    int sourse;
    // Term dates compared by CalHoliday as month*100+day values, two per month: indexes 0 and 1
    // for February through 20 and 21 for December, then 22 and 23 for January.
    int[] solartime = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0};
    // Side outputs of CalHoliday. holiday carries the label of the last match, and isRed is raised
    // only for 101 and is cleared by each caller after reading it.
    String holiday = "";
    boolean isRed = false;
    // The date the grid is centered on. The today button sets it, and the month buttons pass it to
    // GenData, where navigation mode ignores it.
    String curDate = "";// 当前日期
    String dateTime = "";

    // Runs the first GenData and GenView on the main thread once the sheet has been shown.
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GenData(true, curDate);
            GenView();
        }
    }

    // Builds 42 cells. First comes the anchor day, then earlier days of the month are put in
    // front, then the tail of the previous month up to the weekday of the 1st, then later days of
    // the month, then days 1, 2, … of the next month. For a 30-day month whose 1st is a Wednesday,
    // with anchor 10, that gives 10, then 3 earlier-month cells, then 11 to 30, then 1 to 9.
    public ArrayList<HashMap<String, String>> GenData(boolean isTo,
                                                      String selectDate) {
        // Anchors on the given dash-separated date. today is set to the same text, so that cell is
        // marked as today.
        if (!selectDate.equals("") && isTo) {
            data = new ArrayList<HashMap<String, String>>();
            to_year = Integer.parseInt(selectDate.split("-")[0].toString());
            to_month = Integer.parseInt(selectDate.split("-")[1].toString());
            to_day = Integer.parseInt(selectDate.split("-")[2].toString());

            temp_day = to_day;// 以后就不用query today了，直接拿to_day定位
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;// 定位之前的也应该刷新
            standard_month = to_month;
            standard_year = to_year;
            today = selectDate;
            titleTV.setText(standard_year + "年" + standard_month + "月");

        } else if (isTo) {
            // 未指定日期时以系统当前日期定位
            data = new ArrayList<HashMap<String, String>>();
            // Anchors on the system date. today is zero-padded, so month 3 day 8 gives
            // "yyyy-03-08" and matches the cell times built below.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            to_month = calendar.get(Calendar.MONTH) + 1;
            to_day = calendar.get(Calendar.DAY_OF_MONTH);

            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;
            today = to_year + "-" + (to_month > 9 ? "" : "0") + to_month + "-"
                    + (to_day > 9 ? "" : "0") + to_day;
            titleTV.setText(standard_year + "年" + standard_month + "月");

        } else {

            // Navigation mode. standard_day is only ever set together with to_day, so temp_day
            // equals to_day here, capped at the length of the shown month. The loop that adds days
            // after the anchor starts from to_day + 1 and depends on that.
            data = new ArrayList<HashMap<String, String>>();
            temp_day = Math.min(standard_day, new GregorianCalendar(standard_year, standard_month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }

        // 判断今天所在当前月的位置
        HashMap<String, String> map = new HashMap<String, String>();
        // The anchor cell. isMonth "1" lets it be tapped and styled as part of the shown month.
        map.put("day", temp_day + "");
        map.put("isMonth", "1");// 1表示是这个月的
        String s = temp_month > 9 ? temp_month + "" : "0"
                + temp_month;
        String time = temp_year + "-" + s + "-"
                + (temp_day > 9 ? "" + temp_day : "0"
                + temp_day);

        if ("".equals(StringUtils.getIsStringEqulesNull(time))) {
            time = today;
        }
        // In navigation mode a cell is marked as today only when its built date text equals the
        // stored today string.
        if (today.equals(time)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", time);
        }
        // The holiday key joins the month and a two-digit day, so month 3 day 8 gives "308", the
        // value 308 that CalHoliday's cases use. If the lookup throws, the cell is added without
        // its lunar and isHoliday entries.
        try {
            if (CalHoliday(Integer.valueOf(temp_month + ""
                    + ((temp_day > 9) ? (temp_day + "") : "0" + temp_day)))) {
                map.put("lunar", holiday);
            } else {
                map.put("lunar", CalendarChange.CalendarChange(time));
            }
            // isRed is cleared after each read so one holiday cannot mark the following cells.
            if (isRed) {
                map.put("isHoliday", "1");
                isRed = false;
            } else {
                map.put("isHoliday", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.add(map);
        // temp_day给出的是今天定位的是咱们这个月，这时候要判断这个月前面的日期
        for (int i = temp_day - 1; i > 0; i--) {
            String date = temp_year + "-"
                    + (temp_month > 9 ? temp_month + "" : "0"
                    + temp_month) + "-"
                    + (i > 9 ? i + "" : "0" + i);
            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("day", i + "");
            hashmap.put("time", date);
            hashmap.put("isToday", "0");
            hashmap.put("isMonth", "1");
            try {
                if (CalHoliday(Integer.valueOf(temp_month + ""
                        + (i > 9 ? i + "" : "0" + i)))) {
                    hashmap.put("lunar", holiday);
                } else {
                    hashmap.put("lunar", CalendarChange.CalendarChange(date));
                }
                if (isRed) {
                    hashmap.put("isHoliday", "1");
                    isRed = false;
                } else {
                    hashmap.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each earlier day is inserted at index 0, so with anchor 4 the cells end up in the
            // order 1, 2, 3, 4.
            data.add(0, hashmap);
        }

        // 这一段可以返回上一个月的情况
        int x = calWeek(temp_year, temp_month, 1);
        // x is the weekday of the 1st (0 for Sunday), which is also how many previous-month cells
        // come first, so every grid starts on a Sunday. The cursor then moves to the previous
        // month, wrapping January to December of the year before.
        if (temp_month == 1) {
            temp_month = 12;// 返回十二月份
            temp_year--;// 年-
        } else {
            temp_month--;// 月-
        }
        // Checks the previous month's year, because February's length depends on it.
        calLeapYear(temp_year);// 判断是否闰年
        switch (temp_month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                // Prepends the last x days counting down. With x 3 the loop inserts 31, 30, 29,
                // and the grid then reads 29, 30, 31 before day 1. With x 0 nothing is added.
                for (int i = 31; i > 31 - x; i--) {

                    String date = temp_year
                            + "-"
                            + (temp_month > 9 ? temp_month + "" : "0"
                            + temp_month) + "-"
                            + (i > 9 ? i + "" : "0" + i);

                    HashMap<String, String> hashmap1 = new HashMap<String, String>();
                    hashmap1.put("day", i + "");
                    hashmap1.put("time", date);
                    hashmap1.put("isToday", "0");
                    hashmap1.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf(temp_month + ""
                                + (i > 9 ? i + "" : "0" + i)))) {
                            hashmap1.put("lunar", holiday);
                        } else {
                            hashmap1.put("lunar", CalendarChange.CalendarChange(date));
                        }
                        if (isRed) {
                            hashmap1.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            hashmap1.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, hashmap1);
                }
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = 30; i > 30 - x; i--) {
                    String date = temp_year
                            + "-"
                            + (temp_month > 9 ? temp_month + "" : "0"
                            + temp_month) + "-"
                            + (i > 9 ? i + "" : "0" + i);
                    HashMap<String, String> hashmap2 = new HashMap<String, String>();
                    hashmap2.put("day", i + "");
                    hashmap2.put("time", date);
                    hashmap2.put("isToday", "0");
                    hashmap2.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf(temp_month + ""
                                + (i > 9 ? i + "" : "0" + i)))) {
                            hashmap2.put("lunar", holiday);
                        } else {
                            hashmap2.put("lunar", CalendarChange.CalendarChange(date));
                        }
                        if (isRed) {
                            hashmap2.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            hashmap2.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, hashmap2);
                }
                break;

            case 2:
                if (isLeap) {
                    // February uses 29 or 28 as its last day, following the isLeap flag just set.
                    for (int i = 29; i > 29 - x; i--) {
                        String date = temp_year
                                + "-"
                                + (temp_month > 9 ? temp_month + ""
                                : "0" + temp_month) + "-"
                                + (i > 9 ? i + "" : "0" + i);
                        HashMap<String, String> hashmap6 = new HashMap<String, String>();
                        hashmap6.put("day", i + "");
                        hashmap6.put("time", date);
                        hashmap6.put("isToday", "0");
                        hashmap6.put("isMonth", "0");
                        try {
                            if (CalHoliday(Integer.valueOf(temp_month + ""
                                    + (i > 9 ? i + "" : "0" + i)))) {
                                hashmap6.put("lunar", holiday);
                            } else {
                                hashmap6.put("lunar", CalendarChange.CalendarChange(date));
                            }
                            if (isRed) {
                                hashmap6.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                hashmap6.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(0, hashmap6);
                    }
                } else {
                    for (int i = 28; i > 28 - x; i--) {
                        String date = temp_year
                                + "-"
                                + (temp_month > 9 ? temp_month + ""
                                : "0" + temp_month) + "-"
                                + (i > 9 ? i + "" : "0" + i);
                        HashMap<String, String> hashmap7 = new HashMap<String, String>();
                        hashmap7.put("day", i + "");
                        hashmap7.put("time", date);
                        hashmap7.put("isToday", "0");
                        hashmap7.put("isMonth", "0");
                        try {
                            if (CalHoliday(Integer.valueOf(temp_month + ""
                                    + (i > 9 ? i + "" : "0" + i)))) {
                                hashmap7.put("lunar", holiday);
                            } else {
                                hashmap7.put("lunar", CalendarChange.CalendarChange(date));
                            }
                            if (isRed) {
                                hashmap7.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                hashmap7.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(0, hashmap7);
                    }
                }
                break;

        }
        // 回到当前月，接下来是定位日期之后的数据放入data，格式和上面的一样
        if (temp_month == 12) {
            temp_month = 1;
            temp_year++;
        } else {
            temp_month++;
        }

        // temp_month is the shown month again. The leap check is redone for its year so February
        // stops at 28 or 29.
        calLeapYear(temp_year);
        switch (temp_month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                // Appends the days after the anchor up to the month's end; with to_day 10 in a
                // 31-day month that is 11 to 31. They are marked isMonth "1".
                for (int i = to_day + 1; i <= 31; i++) {
                    String date = temp_year
                            + "-"
                            + (temp_month > 9 ? temp_month + "" : "0"
                            + temp_month) + "-"
                            + (i > 9 ? i + "" : "0" + i);
                    HashMap<String, String> hashmap9 = new HashMap<String, String>();
                    hashmap9.put("day", i + "");
                    hashmap9.put("time", date);
                    hashmap9.put("isToday", "0");
                    hashmap9.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf(temp_month + ""
                                + (i > 9 ? i + "" : "0" + i)))) {
                            hashmap9.put("lunar", holiday);
                        } else {
                            hashmap9.put("lunar", CalendarChange.CalendarChange(date));
                        }
                        if (isRed) {
                            hashmap9.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            hashmap9.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 由于较前，放到数组最下面
                    data.add(hashmap9);
                }
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = to_day + 1; i <= 30; i++) {
                    String date = temp_year
                            + "-"
                            + (temp_month > 9 ? temp_month + "" : "0"
                            + temp_month) + "-"
                            + (i > 9 ? i + "" : "0" + i);
                    HashMap<String, String> hashmap10 = new HashMap<String, String>();
                    hashmap10.put("day", i + "");
                    hashmap10.put("time", date);
                    hashmap10.put("isToday", "0");
                    hashmap10.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf(temp_month + ""
                                + (i > 9 ? i + "" : "0" + i)))) {
                            hashmap10.put("lunar", holiday);
                        } else {
                            hashmap10.put("lunar", CalendarChange.CalendarChange(date));
                        }
                        if (isRed) {
                            hashmap10.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            hashmap10.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(hashmap10);
                }
                break;
            case 2:
                if (isLeap) {
                    for (int i = to_day + 1; i <= 29; i++) {
                        String date = temp_year
                                + "-"
                                + (temp_month > 9 ? temp_month + ""
                                : "0" + temp_month) + "-"
                                + (i > 9 ? i + "" : "0" + i);
                        HashMap<String, String> hashmap11 = new HashMap<String, String>();
                        hashmap11.put("day", i + "");
                        hashmap11.put("time", date);
                        hashmap11.put("isToday", "0");
                        hashmap11.put("isMonth", "1");
                        try {
                            if (CalHoliday(Integer.valueOf(temp_month + ""
                                    + (i > 9 ? i + "" : "0" + i)))) {
                                hashmap11.put("lunar", holiday);
                            } else {
                                hashmap11.put("lunar", CalendarChange.CalendarChange(date));
                            }
                            if (isRed) {
                                hashmap11.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                hashmap11.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(hashmap11);
                    }
                } else {
                    for (int i = to_day + 1; i <= 28; i++) {
                        String date = temp_year
                                + "-"
                                + (temp_month > 9 ? temp_month + ""
                                : "0" + temp_month) + "-"
                                + (i > 9 ? i + "" : "0" + i);
                        HashMap<String, String> hashmap12 = new HashMap<String, String>();
                        hashmap12.put("day", i + "");
                        hashmap12.put("time", date);
                        hashmap12.put("isToday", "0");
                        hashmap12.put("isMonth", "1");
                        try {
                            if (CalHoliday(Integer.valueOf(temp_month + ""
                                    + (i > 9 ? i + "" : "0" + i)))) {
                                hashmap12.put("lunar", holiday);
                            } else {
                                hashmap12.put("lunar", CalendarChange.CalendarChange(date));
                            }
                            if (isRed) {
                                hashmap12.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                hashmap12.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(hashmap12);
                    }
                }
                break;
        }

        // Moves to the month after the shown one for the trailing cells.
        if (temp_month >= 12) {
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }
        int size = data.size();
        // Fills the remaining cells with days 1, 2, … of the next month. With 33 cells so far,
        // days 1 to 9 are added to reach 42, marked isMonth "0".
        for (int i = 1; i <= 42 - size; i++) {
            String date = temp_year
                    + "-"
                    + (temp_month > 9 ? temp_month + "" : "0"
                    + temp_month) + "-"
                    + (i > 9 ? i + "" : "0" + i);
            HashMap<String, String> hashmap13 = new HashMap<String, String>();
            hashmap13.put("day", "" + i);
            hashmap13.put("time", date);
            hashmap13.put("isToday", "0");
            hashmap13.put("isMonth", "0");
            try {
                if (CalHoliday(Integer.valueOf(temp_month + ""
                        + (i > 9 ? i + "" : "0" + i)))) {
                    hashmap13.put("lunar", holiday);
                } else {
                    hashmap13.put("lunar", CalendarChange.CalendarChange(date));
                }
                if (isRed) {
                    hashmap13.put("isHoliday", "1");
                    isRed = false;
                } else {
                    hashmap13.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(hashmap13);
        }
        // The same list is kept in the data field, which GenView reads.
        return data;
    }

    // Takes a month*100+day value, such as 1001 for October 1, and reports whether it has a label.
    // If it does, the label is left in holiday and the callers show it instead of the
    // CalendarChange text.
    public boolean CalHoliday(final int Data) {
        int data = Data / 100;
        boolean isNot = true;
        // The first switch checks the two term entries of the month from solartime. A month
        // outside 1 to 12 has no entries.
        switch (data) {
            case 1:
                if (Data == solartime[22]) {
                    holiday = "小寒";
                } else if (Data == solartime[23]) {
                    holiday = "大寒";
                } else {
                    isNot = false;
                }
                break;
            case 2:
                if (Data == solartime[0]) {
                    holiday = "立春";
                } else if (Data == solartime[1]) {
                    holiday = "雨水";
                } else {
                    isNot = false;
                }
                break;
            case 3:
                if (Data == solartime[2]) {
                    holiday = "惊蛰";
                } else if (Data == solartime[3]) {
                    holiday = "春分";
                } else {
                    isNot = false;
                }
                break;
            case 4:
                if (Data == solartime[4]) {
                    holiday = "清明";
                } else if (Data == solartime[5]) {
                    holiday = "谷雨";
                } else {
                    isNot = false;
                }
                break;
            case 5:
                if (Data == solartime[6]) {
                    holiday = "立夏";
                } else if (Data == solartime[7]) {
                    holiday = "小满";
                } else {
                    isNot = false;
                }
                break;
            case 6:
                if (Data == solartime[8]) {
                    holiday = "芒种";
                } else if (Data == solartime[9]) {
                    holiday = "夏至";
                } else {
                    isNot = false;
                }
                break;
            case 7:
                if (Data == solartime[10]) {
                    holiday = "小暑";
                } else if (Data == solartime[11]) {
                    holiday = "大暑";
                } else {
                    isNot = false;
                }
                break;
            case 8:
                if (Data == solartime[12]) {
                    holiday = "立秋";
                } else if (Data == solartime[13]) {
                    holiday = "处暑";
                } else {
                    isNot = false;
                }
                break;
            case 9:
                if (Data == solartime[14]) {
                    holiday = "白露";
                } else if (Data == solartime[15]) {
                    holiday = "秋分";
                } else {
                    isNot = false;
                }
                break;
            case 10:
                if (Data == solartime[16]) {
                    holiday = "寒露";
                } else if (Data == solartime[17]) {
                    holiday = "霜降";
                } else {
                    isNot = false;
                }
                break;
            case 11:
                if (Data == solartime[18]) {
                    holiday = "立冬";
                } else if (Data == solartime[19]) {
                    holiday = "小雪";
                } else {
                    isNot = false;
                }
                break;
            case 12:
                if (Data == solartime[20]) {
                    holiday = "大雪";
                } else if (Data == solartime[21]) {
                    holiday = "冬至";
                } else {
                    isNot = false;
                }
                break;
            default:
                isNot = false;
                break;
        }
        // Fixed dates are checked second, so on the same day they replace a term label. Only 101
        // also raises isRed, which shows the day in red.
        switch (Data) {
            case 101:
                holiday = "元旦";
                isRed = true;
                isNot = true;
                break;
            case 214:
                holiday = "情人节";
                isNot = true;
                break;
            case 308:
                holiday = "妇女节";
                isNot = true;
                break;
            case 312:
                holiday = "植树节";
                isNot = true;
                break;
            case 315:
                holiday = "消费日";
                isNot = true;
                break;
            case 401:
                holiday = "愚人节";
                isNot = true;
                break;
            case 501:
                holiday = "劳动节";
                isNot = true;
                break;
            case 504:
                holiday = "青年节";
                isNot = true;
                break;
            case 601:
                holiday = "儿童节";
                isNot = true;
                break;
            case 605:
                holiday = "世界环境日";
                isNot = true;
                break;
            case 701:
                holiday = "建党节";
                isNot = true;
                break;
            case 801:
                holiday = "建军节";
                isNot = true;
                break;
            case 910:
                holiday = "教师节";
                isNot = true;
                break;
            case 1001:
                holiday = "国庆节";
                isNot = true;
                break;
            case 1225:
                holiday = "圣诞节";
                isNot = true;
                break;
        }
        // When nothing matched, holiday keeps an older label, but the false result makes the
        // callers ignore it.
        return isNot;
    }

    // Shared by every cell and row. Weight 1 makes the seven cells of a row and the six rows of
    // the grid share the space equally.
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    // Rebuilds the whole grid from data, so the month buttons and the handler must call GenData
    // first. Each cell gets an inflated gritem view.
    public void GenView() {
        dataLinear.removeAllViews();
        mLayoutParamss.weight = 1;
        LayoutInflater flaterInflater = LayoutInflater.from(context);
        LinearLayout row = new LinearLayout(context);
        int number = data.size();
        for (int i = 0; i < number; i++) {
            View view = flaterInflater.inflate(R.layout.gritem, null);
            TextView timeTV = (TextView) view.findViewById(R.id.time);
            TextView lunarTV = (TextView) view.findViewById(R.id.lunar);
            TextView fractionTV = (TextView) view.findViewById(R.id.fraction);
            LinearLayout view_ll = (LinearLayout) view.findViewById(R.id.itemroot);
            HashMap<String, String> map = data.get(i);
            // A cell whose next cell is labeled 春节 is relabeled 除夕. This reads the next cell's
            // lunar entry, so every cell must have one.
            if ((i + 1) < number) {
                String lunar = data.get(i + 1).get("lunar");
                if (lunar.equals("春节")) {
                    map.put("lunar", "除夕");
                }
            }
            // Only cells of the shown month get a calendar_index tag of "1", and the click
            // listener accepts only those.
            if (map.get("isMonth").equals("1")) {
                view_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
                if (map.get("isToday").equals("1")) {
                    timeTV.setTextColor(getResources().getColor(R.color.sunday_txt));
                    lunarTV.setTextColor(getResources().getColor(R.color.sunday_txt));
                } else {
                    view_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
                }
                if (map.get("isHoliday").equals("1")) {
                    timeTV.setTextColor(Color.RED);
                }


                view_ll.setTag(R.id.calendar_index, "1");
            } else {
                // 上个月或下个月
                timeTV.setTextColor(getResources().getColor(R.color.othermonth_txt));
                lunarTV.setTextColor(getResources().getColor(R.color.othermonth_txt));
                view_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
                view_ll.setTag(R.id.calendar_index, "0");
            }

            String time = map.get("day");

            // Builds the cell's date from the shown year and month and its day number. It is
            // meaningful only for cells of the shown month, which is the only place it is used.
            String nowDate = standard_year + "-"
                    + (standard_month > 9 ? standard_month
                    : "0" + standard_month)
                    + "-"
                    + (time.length() > 1 ? time : "0"
                    + time);
            if (map.get("isMonth").equals("1")) {
                // The day-off check returns "1" for 休 and "2" for 班. Any other answer hides the
                // marker.
                if (App.getDBcApplication().queryISNOTHOLIDAY(nowDate).equals("1")) {
                    fractionTV.setText("休");
                    fractionTV.setTextColor(getResources().getColor(
                            R.color.sunday_txt));
                } else if (App.getDBcApplication().queryISNOTHOLIDAY(nowDate).equals("2")) {
                    fractionTV.setText("班");
                    fractionTV.setTextColor(getResources().getColor(
                            R.color.title0));

                } else {
                    fractionTV.setVisibility(View.GONE);
                }
            }
            // Cells of the previous and next month stay in the grid as blank spaces, so the
            // weekday columns keep their places.
            if (!map.get("isMonth").equals("1")) {
                timeTV.setVisibility(View.GONE);
                fractionTV.setVisibility(View.GONE);
                lunarTV.setVisibility(View.GONE);
            }
            timeTV.setText(time);
            lunarTV.setText(map.get("lunar"));// 加入农历或节日
            // The plain tag is the day number text, which the click builds back into a date.
            view_ll.setTag(time);

            view_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String timeTag = v.getTag().toString();
                    // A tapped day is sent as a zero-padded yyyy-MM-dd, so day "5" of month 3
                    // becomes "yyyy-03-05". Message 9 then closes the sheet and inserts the
                    // schedule.
                    if ("1".equals(v.getTag(R.id.calendar_index).toString())) {
                        String s = standard_month > 9 ? "" + standard_month
                                : "0" + standard_month;
                        String timtag = Integer.parseInt(timeTag) <= 9 ? "0"
                                + timeTag : timeTag;

                        String showTag = standard_year + "-" + s + "-"
                                + timtag;

                        Message message = new Message();
                        message.what = 9;
                        message.obj = showTag;
                        handlerrili.sendMessage(message);
                    }
                }
            });

            // Every seventh cell closes its row: at i equal to 6 the row takes its seventh view,
            // is added to the grid, and a new row begins. 42 cells give six full rows.
            if ((i + 1) % 7 != 0) {
                row.addView(view, mLayoutParamss);
            } else {
                if (i != 0) {
                    row.addView(view, mLayoutParamss);
                    dataLinear.addView(row, mLayoutParamss);
                    row = new LinearLayout(context);
                }
            }
        }
    }

    // Returns the weekday of a date, from 0 for Sunday to 6 for Saturday, using a weekday
    // congruence over the year, month and day.
    private int calWeek(int year, int month, int day) {
        // January and February are counted as months 13 and 14 of the year before, as the formula
        // needs.
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        // 计算该日期是星期几，0表示星期日
        int weeknum = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year
                / 100 + year / 400)
                % 7 + 1;
        // The raw sum modulo 7 plus 1 gives 1 for Monday through 7 for Sunday; 7 is mapped to 0 so
        // Sunday comes first.
        return weeknum == 7 ? 0 : weeknum;
    }

    // Gregorian rule: a year divisible by 100 is a leap year only when it is also divisible by
    // 400, and any other year is a leap year when it is divisible by 4.
    public void calLeapYear(int year) {
        if (year % 100 == 0) {
            if (year % 400 == 0) {
                isLeap = true;
            } else {
                isLeap = false;
            }
        } else {
            if (year % 4 == 0) {
                isLeap = true;
            } else {
                isLeap = false;
            }
        }
    }

    // A response model with a status, a message, a download time and a list of ListBean rows. Its
    // public fields are mirrored by plain getters and setters.
    public class QDBean {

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
         * One row of the response. It is Serializable so it can be passed in Intent extras like
         * the lists above.
         */
        public class ListBean implements Serializable{

            public String titleId;
            public int style;
            public String titles;
            public int uid;
            public String uname;
            public String cpath;
            public String createTime;
            public String changeTime;
            public String contents;
            public int ltype;
            public int isTop;
            public int states;
            public Object shareUrl;
            public String imgPath;
            public String remark;
            public Object remark1;
            public Object remark2;
            public Object remark3;
            public Object remark4;
            public Object remark5;
            public Object remark6;
            public int orderId;
            public String curl;
            public String imgUrl;
            public int redNum;
            public int goodNum;
            public String num;
            /**
             * Typed as Object, so whatever JSON value arrives is kept as it is. Gson turns a JSON
             * number into a Double here, not into an int.
             */
            public Object endstate;
            public int id;

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public int getIsTop() {
                return isTop;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public Object getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(Object shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public Object getRemark1() {
                return remark1;
            }

            public void setRemark1(Object remark1) {
                this.remark1 = remark1;
            }

            public Object getRemark2() {
                return remark2;
            }

            public void setRemark2(Object remark2) {
                this.remark2 = remark2;
            }

            public Object getRemark3() {
                return remark3;
            }

            public void setRemark3(Object remark3) {
                this.remark3 = remark3;
            }

            public Object getRemark4() {
                return remark4;
            }

            public void setRemark4(Object remark4) {
                this.remark4 = remark4;
            }

            public Object getRemark5() {
                return remark5;
            }

            public void setRemark5(Object remark5) {
                this.remark5 = remark5;
            }

            public Object getRemark6() {
                return remark6;
            }

            public void setRemark6(Object remark6) {
                this.remark6 = remark6;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getCurl() {
                return curl;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getRedNum() {
                return redNum;
            }

            public void setRedNum(int redNum) {
                this.redNum = redNum;
            }

            public int getGoodNum() {
                return goodNum;
            }

            public void setGoodNum(int goodNum) {
                this.goodNum = goodNum;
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
