/*
 * Shows a bottom-anchored, two-page action menu for a single note title (a TDelListBean) and
 * carries out the chosen action. Most buttons forward to the host's CallBack and close the dialog.
 * Color, new-date copy, rename and type open a follow-up dialog and write to the local database or
 * notify the host when it returns. The open-state toggle writes the flipped value locally, reads
 * the title back, posts it to a sync endpoint and applies the per-row result codes to local rows.
 * copy_myzone posts the title and all its detail rows to a second endpoint. UserId is read once at
 * construction and keys every database call; setCallBack must be called before any button is used.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.service.NoteService;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.view.PageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog holding one note title; the constructor wires every page and handler, and onCreate only
 * sizes the window.
 */
public class NoteChildMenuDialog extends Dialog {
    /**
     * Must be set through setCallBack before the user taps anything, because the click handlers
     * and both upload results call it directly.
     */
    CallBack callBack;
    /**
     * Page indicator dots; pageIndex swaps their two drawables so the dot for the visible page
     * differs from the other.
     */
    ImageView yd1,yd2;
    Context context ;
    PageView pageView;
    SharedPrefUtil sharedPrefUtil;
    /**
     * Read once in the constructor from the "userFile" preferences with an empty default; every
     * database call uses it as the owner key, and copy_new parses it with Integer.valueOf.
     */
    String UserId = "";
    /**
     * Supplies the display width in onCreate and is passed to every follow-up dialog.
     */
    WindowManager windowManager;
    ProgressUtil progressUtil;
    /**
     * The constructor's bean kept as a field; the upload callbacks read its openState to decide
     * what to report, and updateBeanToJsonzone builds its payload from it.
     */
    NoteTitleDetailBean.TDelListBean beanss;
    public NoteChildMenuDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager wms, final NoteTitleDetailBean.TDelListBean bean) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = wms;
        beanss = bean;
        setCanceledOnTouchOutside(true);
        sharedPrefUtil = new SharedPrefUtil(context,"userFile");
        UserId =sharedPrefUtil.getString(context,"userFile","userId","");
        progressUtil = new ProgressUtil();
        // Inflated with a null parent, so the root's layout_* attributes are ignored; onCreate
        // sets the window size instead.
        View mparent = LayoutInflater.from(context).inflate(R.layout.dialog_note_type_child_menu, null);
        setContentView(mparent);
        pageView = (PageView) mparent.findViewById(R.id.pageview);
        yd1 = (ImageView) mparent.findViewById(R.id.yd1);
        yd2 = (ImageView) mparent.findViewById(R.id.yd2);
        View view1 =LayoutInflater.from(context).inflate(R.layout.dialog_note_type_child_menu1, null);
        View view2 =LayoutInflater.from(context).inflate(R.layout.dialog_note_type_child_menu2, null);
        // Page order matters: index 0 is view1 (most actions) and index 1 is view2 (weixin and
        // copy_myzone), matching the i == 0 test below.
        pageView.addPage(view1);
        pageView.addPage(view2);
        pageView.setCallBack(new PageView.CallBack() {
            @Override
            public void pageIndex(int i) {
                if (i == 0){
                    yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                    yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                }else {
                    yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                    yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                }
            }
        });
        TextView common = (TextView) view1.findViewById(R.id.common);
        // The label reflects the current state: openState 0 shows the make-public text and 1 shows
        // the make-private text. Any other value keeps the layout's own text.
        if (bean.openState == 0){
            common.setText("设为公开");
        }else if (bean.openState == 1){
            common.setText("设为私密");
        }
        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only runs when the stored isnewyouke value is "-1". The flipped openState is
                // written locally before the connectivity check, so with no network the local
                // change stays, nothing is uploaded, a toast appears and the dialog stays open.
                // Example: openState 0 writes 1.
                if (sharedPrefUtil.getString(context,"userFile","isnewyouke","0").equals("-1")) {
                    App.getDBcApplication().updateNoteTitleOpenState(UserId, bean.titleId,bean.openState == 1 ? 0 : 1);
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE){
                        // updateBeanToJson reads the title back from the database, so the upload
                        // carries the openState just written, not the value in bean.
                        updateBeanToJson(bean.titleId);
                    }else {
                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other isnewyouke value opens PhoneCodeLoginActivity with type 1 and
                    // login true instead, leaving the dialog open.
                    Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("login",true);
                    context.startActivity(intent);
                }
            }
        });
        // The plain actions below all follow the same pattern: notify the host, then dismiss.
        view1.findViewById(R.id.zhaunfahaoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.notezhuanfa();
                dismiss();
            }
        });
        view2.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.weixin();
                dismiss();
            }
        });
        view1.findViewById(R.id.copy_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.copytitle();
                dismiss();
            }
        });
        view1.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete();
                dismiss();
            }
        });
        view1.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.top();
                dismiss();
            }
        });
        view2.findViewById(R.id.copy_myzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same isnewyouke gate as the open-state toggle. The upload result is
                // shown only as a toast; the host is not notified.
                if (sharedPrefUtil.getString(context,"userFile","isnewyouke","0").equals("-1")) {
                    updateBeanToJsonzone(bean.titleId);
                }else {
                    Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("login",true);
                    context.startActivity(intent);
                }
            }
        });
        view1.findViewById(R.id.select_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the color picker opens. The chosen color and type are
                // saved to the title row first and then forwarded to the host.
                dismiss();
                CalenderColorDialog calenderColorDialog = new CalenderColorDialog(context, R.style.dialog_translucent, windowManager, "",0);
                calenderColorDialog.show();
                calenderColorDialog.setCallBack(new CalenderColorDialog.CallBack() {
                    @Override
                    public void reminderEditTime(String color, String type) {
                        App.getDBcApplication().updateNoteTitleColor(bean.titleId, color, type);
                        callBack.updateColor(color,type);
                    }
                });
            }
        });
        // Copies this note into a schedule entry on a date picked in RiLiDialog, then duplicates
        // each of its detail rows.
        view1.findViewById(R.id.copy_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RiLiDialog dateDialog = new RiLiDialog(context,themeResId,windowManager);
                dateDialog.show();
                dateDialog.setCallBack(new RiLiDialog.CallBack() {
                    @Override
                    public void selectDate(String time) {
                        // The detail rows are read before the schedule insert, so only the rows
                        // that existed at selection time are copied.
                        final List<NoteTitleDetailBean.ListBean> listBeans = App.getDBcApplication().getTitleNoteDetailData(UserId, bean.titleId, false);
                        // Inserts a schedule row with its time set to 23:59 on the picked day
                        // (time + " 23:59") and linked through bean.titleId. An empty title
                        // becomes "无标题"; the remaining positional literals are passed as they
                        // stand.
                        App.getDBcApplication().insertScheduleData(
                                1, bean.titles.isEmpty() ? "无标题" : bean.titles, time, "23:59", 1, 0,0
                                , 1, 0, 0, 0, time + " 23:59", "", 2, bean.titleId, "0",0, "", "", 0, 0, 0,"完成任务", "g_88", "", 0,0,0, "", "",0,0,0
                        );
                        for (NoteTitleDetailBean.ListBean listBean : listBeans){
                            CalenderNoteBean.PageBean.ItemsBean calender = new CalenderNoteBean.PageBean.ItemsBean();
                            calender.titleId = bean.titleId;
                            calender.uid = Integer.valueOf(UserId);
                            // Each copy gets one less than the current minimum calendar id,
                            // re-read on every iteration after the previous save; a minimum of -3
                            // gives -4.
                            calender.id = App.getDBcApplication().getCalenderMinId() - 1;
                            calender.style = listBean.style;
                            calender.changeTime = DateUtil.nowTime();
                            calender.createTime = DateUtil.nowTime();
                            calender.ltype = listBean.lType;
                            calender.orderId = listBean.orderId;
                            calender.endstate = listBean.endstate;
                            calender.remark = "";
                            calender.contents = listBean.contents;
                            calender.titles = bean.titles.isEmpty() ? "无标题" : bean.titles;
                            calender.imgPath = bean.imgPath;
                            calender.imgUrl = "";
                            calender.cpath = "";
                            calender.curl = "";
                            calender.sdesc = "";
                            calender.nums = "";
                            // Keeps the source detail row's id, as text, on the copy.
                            calender.localIds = listBean.id + "";
                            calender.shareUrl = "";
                            calender.remark1 = "";
                            calender.remark2 = "";
                            calender.remark3 = "";
                            calender.remark4 = "";
                            calender.remark5 = "";
                            calender.remark6 = "";
                            App.getDBcApplication().saveCalederNoteDetailData(calender);
                        }
                        // Broadcasts on this action with data "success", index 1 and what 2, so
                        // registered receivers can react to the new entry, then confirms with a
                        // toast.
                        Intent intent = new Intent("com.lcf.android.shuaxin");
                        intent.putExtra("data", "success");
                        intent.putExtra("index", 1);
                        intent.putExtra("what",2);
                        context.sendBroadcast(intent);
                        Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        view1.findViewById(R.id.rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The final 2 is passed to NoteTypeNameEditDialog as it stands.
                NoteTypeNameEditDialog nameDialog = new NoteTypeNameEditDialog(context, R.style.dialog_translucent, windowManager, bean.titleId, bean.titles, 2);
                nameDialog.show();
                nameDialog.setCallBack(new NoteTypeNameEditDialog.CallBack() {
                    @Override
                    public void updateTypeName(String content) {
                        // Reports the title's existing styles value, not the edited name, through
                        // updateNoteChildType.
                        callBack.updateNoteChildType(bean.styles);
                    }
                });
            }
        });
        view1.findViewById(R.id.fenlei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // NoteTypeDialog receives the whole bean; the style id it returns is passed
                // straight through to the host.
                NoteTypeDialog typeDialog = new NoteTypeDialog(context, R.style.dialog_translucent, windowManager, bean);
                typeDialog.show();
                typeDialog.setCallBack(new NoteTypeDialog.CallBack() {
                    @Override
                    public void updateNoteChildType(int styleId) {
                        callBack.updateNoteChildType(styleId);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom centre, 30 pixels narrower than the display, with a
        // height that wraps the content. Example: a display 1080 pixels wide gives 1050.
        Window window = getWindow();
        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        attributes.width = windowManager.getDefaultDisplay().getWidth() - 30;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Host-side hooks. In common, type is the openState to show and isloading is true only after a
     * successful sync; most other methods mirror one button.
     */
    public interface CallBack{
        void common(int type, boolean isloading);
        void delete();
        void copytitle();
        void top();
        void weixin();
        void notezhuanfa();
        void copy_myzone();
        void updateNoteChildType(int type);
        void updateColor(String color, String type);
    }

    /**
     * Builds a one-element "classTitle" array from the freshly stored title row and posts it with
     * uploadNoteData. A JSONException is only logged, and whatever was built by then is still
     * sent.
     */
    private void updateBeanToJson(String titleId){
        progressUtil.ShowProgress(context, true, true, "正在修改设置信息...");
        JSONObject upInfo = new JSONObject();
        try {
            NoteTitleDetailBean.TDelListBean tDelListBean = App.getDBcApplication().getOneNoteTitlesData(UserId, titleId, false);
            JSONArray nodeTitle = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", tDelListBean.id);
            object.put("titleId", tDelListBean.titleId);
            object.put("uid", tDelListBean.uid);
            object.put("titles", tDelListBean.titles);
            object.put("imgPath", tDelListBean.imgPath);
            object.put("imgUrl", tDelListBean.imgUrl);
            object.put("shareUrl", tDelListBean.shareUrl);
            object.put("filed",tDelListBean.filed);
            object.put("nums", tDelListBean.nums);
            object.put("copys", tDelListBean.copys);
            object.put("styles", tDelListBean.styles);
            object.put("ltype", tDelListBean.ltype);
            object.put("orderId", tDelListBean.orderId);
            object.put("createTime", tDelListBean.createTime);
            object.put("changeTime", tDelListBean.changeTime);
            object.put("localTimes", tDelListBean.localTimes);
            object.put("remark", tDelListBean.remark);
            object.put("remark1", tDelListBean.remark1);
            object.put("remark2", tDelListBean.remark2);
            object.put("remark3", tDelListBean.remark3);
            object.put("puid", tDelListBean.puid);
            object.put("pname", tDelListBean.pname);
            object.put("states", tDelListBean.states);
            object.put("sends", tDelListBean.sends);
            object.put("openState", tDelListBean.openState);
            // updateState tells the server how to treat the row. Ids below zero are always sent as
            // 1; for example, id -7 gives 1, while id 42 sends whatever getNoteTitleState stores
            // for the title.
            int updateType = 1;
            if (tDelListBean.id < 0){
                updateType = 1;
            }else {
                updateType = App.getDBcApplication().getNoteTitleState(tDelListBean.titleId, UserId);
            }
            object.put("updateState",updateType);

            nodeTitle.put(object);
            if (tDelListBean != null){
                upInfo.put("classTitle", nodeTitle);
            }else {
                upInfo = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null payload is sent as an empty string rather than skipping the request.
        uploadNoteData(upInfo == null ? "" : upInfo.toString());
    }

    /**
     * Gson target for the copy_myzone response. Only status is read; the other fields just absorb
     * the rest of the JSON.
     */
    class ZoneBean{

        private String downTime;
        private String message;
        private Object page;
        private List<ListBean> list;

        private int status;
        private Object tDelList;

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

        private Object delList;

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

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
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
         * One entry of the response's list, with the num, mess and state fields as the server
         * returns them.
         */
        public class ListBean {

            public String num;
            public String mess;
            public int state;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getMess() {
                return mess;
            }

            public void setMess(String mess) {
                this.mess = mess;
            }
        }
    }

    /**
     * Posts the title JSON as "dataTitle" with an empty "data" field, using a 10000 ms timeout.
     * The callback applies the server's per-row results to local rows and then closes both the
     * progress view and the dialog.
     */
    private void uploadNoteData(String upInfo){
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data","");
        params.addBodyParameter("dataTitle",upInfo);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synUpTbUserDetailAdnDetailTitle.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body counts as failure. Unparseable JSON is sent to onFailure and then
                // returns, so the progress view and dialog are closed only once, there.
                if (!TextUtils.isEmpty(responseInfo.result)){
                    NoteService.noteSynBean bean1;
                    try {
                        bean1 = new Gson().fromJson(responseInfo.result, NoteService.noteSynBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        onFailure(null, responseInfo.result);
                        return;
                    }
                    // Status 0 means the server accepted the batch; each returned title row's
                    // dataState and state together choose the local update.
                    if (bean1.status == 0) {
                        {
                            List<NoteService.noteSynBean.TDelListBean> tDelList = bean1.tDelList;
                            List<Integer> idErrorList = new ArrayList<Integer>();
                            // 按服务器返回的结果更新本地清单标题的状态
                            for (NoteService.noteSynBean.TDelListBean delListBean : tDelList) {
                                // dataState 1 with state 0 first swaps the local id for calendId
                                // and then marks the row 0 under that new id. State 1 marks it 1,
                                // and state 2 marks it -1 and records the id as an error.
                                if(delListBean.dataState==1){
                                    if (delListBean.state==0){
                                        App.getDBcApplication().updateNoteTitleId(delListBean.id, delListBean.calendId, UserId);
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.calendId, UserId, 0, true);
                                    }else if (delListBean.state==1){
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.id, UserId, 1, true);
                                    }else if (delListBean.state==2){
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.id, UserId, -1, true);
                                        idErrorList.add(delListBean.id);
                                    }
                                }else if(delListBean.dataState==2){
                                    if (delListBean.state==0){
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.id, UserId, 0, true);
                                    }else if (delListBean.state==1){
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.id, UserId, 2, true);
                                    }else if (delListBean.state==2){
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.id, UserId, -1, true);
                                        idErrorList.add(delListBean.id);
                                    }
                                }else if(delListBean.dataState==3){
                                    if (delListBean.state==0){
                                        App.getDBcApplication().deleteNoteTitleData(delListBean.id, UserId, true);
                                    }else if (delListBean.state==1){
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.id, UserId, 3, true);
                                    }else if (delListBean.state==2){
                                        App.getDBcApplication().updateNoteTitleState("" + delListBean.id, UserId, -1, true);
                                        idErrorList.add(delListBean.id);
                                    }
                                }
                            }
                            // Detail rows are applied, and the sync time stored, only when no
                            // title came back with state 2. One failed title leaves all details
                            // and updatenoteSetTime untouched.
                            if (idErrorList.size() == 0) {
                                // 标题全部没有出错时再处理清单明细
                                List<NoteService.noteSynBean.ListBean> lists1 = bean1.list;
                                if (lists1 != null) {
                                    for (NoteService.noteSynBean.ListBean list:lists1) {
                                        // Detail rows use the same dataState/state mapping as
                                        // titles, including the id swap to calendId, but their
                                        // failures are not collected.
                                        if(list.dataState==1){
                                            if (list.state==0){
                                                App.getDBcApplication().updateNoteDetailId(list.id, list.calendId, UserId);
                                                App.getDBcApplication().updateNoteTitleDetailState("",list.calendId, UserId, 0, true);
                                            }else if (list.state==1){
                                                App.getDBcApplication().updateNoteTitleDetailState("",list.id, UserId, 1, true);
                                            }else if (list.state==2){
                                                App.getDBcApplication().updateNoteTitleDetailState("",list.id, UserId, -1, true);
                                            }
                                        }else if(list.dataState==2){
                                            if (list.state==0){
                                                App.getDBcApplication().updateNoteTitleDetailState("",list.id, UserId, 0, true);
                                            }else if (list.state==1){
                                                App.getDBcApplication().updateNoteTitleDetailState("",list.id, UserId, 2, true);
                                            }else if (list.state==2){
                                                App.getDBcApplication().updateNoteTitleDetailState("",list.id, UserId, -1, true);
                                            }
                                        }else if(list.dataState==3){
                                            if (list.state==0){
                                                App.getDBcApplication().deleteNoteTitledetailData(list.id, UserId, true);
                                            }else if (list.state==1){
                                                App.getDBcApplication().updateNoteTitleDetailState("", list.id, UserId, 3, true);
                                            }else if (list.state==2){
                                                App.getDBcApplication().updateNoteTitleDetailState("", list.id, UserId, -1, true);
                                            }
                                        }
                                    }
                                }
                                // Stores the server's downTime with its "T" separator replaced by
                                // a space, as the marker of the last note-setting sync.
                                sharedPrefUtil.putString(context, "userFile", "updatenoteSetTime", bean1.downTime.replace("T", " "));
                            }
                            // Runs even when some titles were marked -1. The reported openState is
                            // the flip of beanss's value (1 reports 0, anything else reports 1),
                            // because beanss still holds the value from before the toggle.
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            callBack.common(beanss.openState == 1 ? 0 : 1, true);
                        }
                    }else {
                        // On rejection, the original state is reported instead: 1 stays 1 and
                        // anything else reports 0, with isloading false.
                        callBack.common(beanss.openState == 1 ? 1 : 0, false);
                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    callBack.common(beanss.openState == 1 ? 1 : 0, false);
                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                }
                // Reached after every onSuccess outcome except the parse-error path, which has
                // already closed both in onFailure.
                progressUtil.dismiss();
                dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", "清单同步失败" + s);
                progressUtil.dismiss();
                dismiss();
                callBack.common(beanss.openState == 1 ? 1 : 0, false);
                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a payload with a "yunTiltle" array holding this title (from beanss) and a "yunClass1"
     * array holding every detail row, then posts it through uploadNoteDatas.
     */
    private void updateBeanToJsonzone(final String titleId) {
        progressUtil.ShowProgress(context, true, true, "正在上传...");
        List<NoteTitleDetailBean.ListBean> listBeans = App.getDBcApplication().getTitleNoteDetailData(UserId, titleId, false);
        JSONObject upInfo = new JSONObject();
        String noteLengthStr = "";
        try {
            // The total is counted with beanss.uid, while the rows serialized below are read with
            // UserId.
            int allNums = App.getDBcApplication().getTitleNoteDetailData("" + beanss.uid, beanss.titleId, false).size();
            // remark7 gets a count summary. Styles 4 gives "(endstate 1 count/endstate 2
            // count/all)", for example 3, 2 and 6 give "(3/2/6)". Other nonzero styles give
            // "(all)", and styles 0 uses the state-less count, as in "(n/all)". With no rows the
            // summary stays "".
            if (beanss.styles != 0) {
                if (beanss.styles == 4) {
                    int endStateTrueNums = App.getDBcApplication().getNoteDetailEndstateNums(beanss.titleId, beanss.uid + "", 1);
                    int endStateFalseNums = App.getDBcApplication().getNoteDetailEndstateNums(beanss.titleId, beanss.uid + "", 2);
                    if (allNums != 0) {
                        noteLengthStr = "(" + endStateTrueNums + "/" + endStateFalseNums + "/" + allNums + ")";
                    }
                } else {
                    if (allNums != 0) {
                        noteLengthStr = "(" + allNums + ")";
                    }
                }
            } else {
                int endstateFalseNums = App.getDBcApplication().getNoteDetailEndstateNums(beanss.titleId, beanss.uid + "");
                if (allNums != 0) {
                    noteLengthStr = "(" + endstateFalseNums + "/" + allNums + ")";
                }
            }
            JSONArray nodeTitle = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", beanss.id);
            object.put("titleId", beanss.titleId);
            object.put("uid", beanss.uid);
            // An empty title falls back to the first detail row's contents, or to "无标题" when there
            // are no rows.
            object.put("titles", beanss.titles.equals("") ? (listBeans.size() > 0 ? listBeans.get(0).contents : "无标题") : beanss.titles);
            object.put("imgPath", beanss.imgPath);
            object.put("imgUrl", beanss.imgUrl);
            object.put("shareUrl", beanss.shareUrl);
            object.put("filed", beanss.filed);
            object.put("nums", beanss.nums);
            object.put("copys", beanss.copys);
            object.put("styles", beanss.styles);
            object.put("ltype", beanss.ltype);
            object.put("orderId", beanss.orderId);
            object.put("createTime", beanss.createTime);
            object.put("changeTime", beanss.changeTime);
            object.put("localTimes", beanss.localTimes);
            object.put("remark", beanss.remark);
            object.put("remark1", beanss.remark1);
            object.put("remark2", beanss.remark2);
            object.put("remark3", beanss.remark3);
            object.put("remark5", beanss.remark5);
            object.put("remark6", beanss.remark6);
            object.put("remark7", noteLengthStr);
            object.put("puid", beanss.puid);
            object.put("pname", beanss.pname);
            object.put("states", beanss.states);
            object.put("sends", beanss.sends);
            object.put("openState", beanss.openState);
            int updateType = 1;
            // Same updateState rule as the open-state upload: ids below zero are sent as 1, and
            // others send the stored title state.
            if (beanss.id < 0){
                updateType = 1;
            }else {
                updateType = App.getDBcApplication().getNoteTitleState(beanss.titleId, UserId);
            }
            object.put("updateState",updateType);

            nodeTitle.put(object);
            upInfo.put("yunTiltle", nodeTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A separate try block, so a JSONException while building the title still lets the detail
        // rows be added.
        JSONArray nodeDetail = new JSONArray();
        try {
            for (NoteTitleDetailBean.ListBean bean : listBeans) {
                JSONObject object1 = new JSONObject();
                object1.put("id", bean.id);
                object1.put("titleId", bean.titleId);
                object1.put("uid", bean.uid);
                object1.put("titles", bean.titles);
                object1.put("imgPath", bean.imgPath);
                object1.put("imgUrl", bean.imgUrl);
                object1.put("shareUrl", bean.shareUrl);
                object1.put("contents", bean.contents);
                object1.put("nums", bean.nums);
                object1.put("style", bean.style);
                object1.put("endstate", bean.endstate);
                object1.put("lType", bean.lType);
                object1.put("orderId", bean.orderId);
                object1.put("createTime", bean.createTime);
                object1.put("changeTime", bean.changetime);
                object1.put("cpath", bean.cpath);
                object1.put("curl", bean.curl);
                object1.put("remark", bean.remark);
                object1.put("remark1", bean.remark1);
                object1.put("remark2", bean.remark2);
                object1.put("remark3", bean.remark3);
                object1.put("remark4", bean.remark4);
                // For detail rows, ids below zero are sent as 1; otherwise the row's stored state
                // from getNoteTitleDetailState is sent.
                int updateType = 1;
                if (bean.id < 0) {
                    updateType = 1;
                } else {
                    updateType = App.getDBcApplication().getNoteTitleDetailState(bean.titleId, UserId, bean.id);
                }
                object1.put("updateState", updateType);
                nodeDetail.put(object1);
            }
            upInfo.put("yunClass1",nodeDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // upInfo is never null here, so at least an empty JSON object is posted.
        uploadNoteDatas(upInfo.toString());
    }

    /**
     * Posts the payload as "data" with a 10000 ms timeout. Local rows are not changed; a toast
     * shows success only when the parsed status is 0.
     */
    private void uploadNoteDatas(String upInfo){
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data",upInfo);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailYun.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body shows no toast; the progress view and dialog are still closed.
                if (!TextUtils.isEmpty(responseInfo.result)){
                    ZoneBean zoneBean = new Gson().fromJson(responseInfo.result,ZoneBean.class);
                    if (zoneBean.status == 0){
                        Toast.makeText(context,"上传成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context,"上传失败",Toast.LENGTH_SHORT).show();
                    }
                }
                progressUtil.dismiss();
                dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", "清单同步失败" + s);
                dismiss();
                Toast.makeText(context,"上传失败",Toast.LENGTH_SHORT).show();
                progressUtil.dismiss();
            }
        });
    }
}
