package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TaskSynBean;
import com.lorberia.schedule.bean.UserFrendsTask;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.bean.qd606.UploadImageBean;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.service.DownImageService;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    // 包含title的list
    List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();

    /**********************控件声明*********************/
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;                // 内容
    @ViewResId(id = R.id.header_image)
    private ImageView header_image;         // 标题图片
    /**********************控件声明*********************/


    // 图片明细中的id
    int id = 0;
    // 传过来的id
    int repID;
    // 笔记的标题
    private String Title = "";
    // 用来判断是新建还是修改
    boolean isNewList = false;
    // 标题id
    String maxTitleId = "0";
    String userid;

    // 笔记的header_image的路径
    String path = "";

    // 用来判断是否有头部背景图片
    boolean header_image_flag = false;

    // 加载对话框
    private ProgressUtil progressUtil = new ProgressUtil();

    // 是否是删除标题的图片
    boolean isDeleteImage = false;

    // 头部图片
    Bitmap bitmap = null;

    // 标记 此条笔记是否变动过 变动过为true 否则 为false
    boolean isNOTETB = false;

    int puid = 0;           // 好友计划的id
    String pname = "";      // 好友计划的发起者名称
    int pDeleState = 0;     // 是否删除好友计划
    // 别人提醒我的列表判断唯一性的字段
    int repInSTable = 0;

    int pIsEnd = 0;
    int cIsEnd = 0;
    int cIsDown = 1;        // 判断是否是下载的

    // 创建的时间
    String createTime = DateUtil.formatDateTime(new Date());
    // 用来存放原标题
    String remark1 = "";
    String remark2 = "0";

    // 用来控制是否显示上传提示框
    boolean isNewListUpdate = false;

    /**
     * 显示图片使用
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);

    // 获取上下文
    Context context;

    // 上传图片 传本地图片路径和文件名
    private void upimage(String imagePath, String imageFileName) {
        // 网络判断
        if (NetUtil.getConnectState(NewFriendSendRepeatNoteEditActivity.this) == NetUtil.NetWorkState.NONE) {
            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isDeleteImage) {
            progressUtil.ShowProgress(context, true, true, "图片删除中");
        } else {
            // 上传中提示框
            if (isNewListUpdate)
                progressUtil.ShowProgress(context, true, true, "图片上传中");
        }
        //创建工具类对象
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        if(imagePath.equals("")){
            params.addBodyParameter("uploadImage", "");
        }else {
            params.addBodyParameter("uploadImage", new File(imagePath));
        }
        App.getDBcApplication().getTitleOldImagePath(maxTitleId);
        params.addBodyParameter("uId", userid);
        params.addBodyParameter("uploadImageFileName", imageFileName);
        params.addBodyParameter("oldName", "");
        params.addBodyParameter("type", "2");
        params.addBodyParameter("titleId", id + "");
        params.addBodyParameter("title", Title);
        http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/timetable/userDetail_upDetaileImg.do", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                progressUtil.dismiss();
                if (isDeleteImage){
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                progressUtil.dismiss();
                if (!TextUtils.isEmpty(info.result)) {
                    Gson gson = new Gson();
                    UploadImageBean upImageBean = gson.fromJson(info.result, UploadImageBean.class);
                    if (upImageBean.status == 0) {
                        UploadImageBean.ListBean listBean = upImageBean.list.get(0);
                        path = listBean.path;
                        App.getDBcApplication().updateSendRepeatNoteTitleImage(maxTitleId, userid, listBean.path, isNewList);
                        setHeaderImage(listBean.path);
                    } else {
                        Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                } else if (isDeleteImage){
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 设置标题图片
    public void setHeaderImage(String imgPath) {
        for (UserFrendsTaskClass my : list) {
            my.imgPath = imgPath;
        }
        isNOTETB = true;
        // 更新标题路径
        App.getDBcApplication().updateSendRepeatNoteTitleImage(maxTitleId, userid, imgPath, isNewList);
        // 显示标题图片
        showTitleImage(imgPath);
    }

    // 显示标题图片
    private void showTitleImage(String imagePath) {
        if (imagePath != null && !imagePath.equals("")) {
            header_image_flag = true;
            String path2 = Environment.getExternalStorageDirectory() + "/DCIM/";
            File filedir2 = new File(path2, "TimeApp");
            if (!filedir2.isDirectory()) {
                try {
                    filedir2.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 先读本地缓存，没有再从网络加载并下载
            Bitmap map2 = BitmapFactory.decodeFile(filedir2 + "/" + imagePath.replace('/', '0'));
            if (map2 == null) {
                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.mipmap.loads)
                        .showImageForEmptyUri(R.mipmap.loads)
                        .showImageOnFail(R.mipmap.loads)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .build();//构建完成
                final String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + imagePath + "&imageType=15&imageSizeType=1";
                ImageLoader.getInstance().displayImage(url, header_image, options);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().displayImage(url, header_image, options);
                    }
                }, 2000);
                Intent i = new Intent(context, DownImageService.class);
                i.setAction("downimage");
                i.putExtra("url", url);
                i.putExtra("name", imagePath.replace('/', '0'));
                startService(i);
            } else {
                header_image.setImageBitmap(map2);
            }
            header_image.setVisibility(View.VISIBLE);
        } else {
            header_image_flag = false;
            header_image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (!editTextC.getText().toString().isEmpty() || list.size() > 0) {
            // 保存数据
            saveData();
            if (isNewList) {
                Toast.makeText(context, "新建成功", Toast.LENGTH_SHORT).show();
                App.getDBcApplication().updateSendRepeatNoteUpdatestate(maxTitleId, repID, 1);
                pushIphoneOrAndroid("给你发了一条重复");
            } else {
                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                int state = App.getDBcApplication().getOneSendRepeatNoteUpdatestate(userid, puid, maxTitleId, true);
                App.getDBcApplication().updateSendRepeatNoteUpdatestate(maxTitleId, repID, state == 1 ? 1 : 2);
            }
            synData();
        }
        finish();
    }

    /**
     * 更改服务器上的数据
     */
    private void synData() {
        progressUtil.ShowProgress(context, true, true, "同步中...");

        try {
            // 插入到服务器
            UserFrendsTask my = App.getDBcApplication().getOneSendRepeatNoteData(userid, puid, maxTitleId, true);
            List<UserFrendsTaskClass> list2 = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, true);

            JSONObject json_detail_update = new JSONObject();
            JSONObject json_timetable_detail_update = new JSONObject();

            JSONArray array_timetable_update = new JSONArray();
            JSONArray array_timetable_detail_update = new JSONArray();

            JSONObject json1_update = new JSONObject();
            json1_update.put("id", my.id);
            json1_update.put("uid", my.uId);
            json1_update.put("ctype", my.ctype);
            json1_update.put("uname", my.uname);
            json1_update.put("pname", my.pname);
            json1_update.put("ptype", my.ptype);
            json1_update.put("titleImg", my.titleImg);
            json1_update.put("puId", my.puId);
            json1_update.put("pdeleState", my.pDeleState);
            json1_update.put("content", my.content);
            json1_update.put("cdate", my.cdate);
            json1_update.put("ctime", my.ctime);
            json1_update.put("repInStable", my.repInSTable);
            json1_update.put("repType", my.repType);
            json1_update.put("repTypeParameter", my.repTypeParameter.replace("\"", ""));
            json1_update.put("cisAlarm", my.cIsAlarm);
            json1_update.put("cbeforTime", my.cBeforTime);
            json1_update.put("calarmSound", my.cAlarmSound);
            json1_update.put("calarmSoundDesc", my.cAlarmSoundDesc);
            json1_update.put("cdisplayAlarm", my.cDisplayAlarm);
            json1_update.put("cpostpone", my.cPostpone);
            json1_update.put("cimportant", my.cImportant);
            json1_update.put("cisEnd", my.cIsEnd);
            json1_update.put("pIsEnd", my.pIsEnd);
            json1_update.put("styles", my.styles);
            json1_update.put("cisDown", my.cIsDown);
            json1_update.put("ccolorType", my.cColorType);
            json1_update.put("createTime", my.createTime);
            json1_update.put("changTime", my.changTime);
            // 标题id
            json1_update.put("titleId", my.titleId);
            json1_update.put("remark", my.remark);
            json1_update.put("remark1", my.remark1);
            json1_update.put("remark2", my.remark2);
            json1_update.put("remark3", my.remark3);
            json1_update.put("remark4", my.remark4);
            json1_update.put("remark5", my.remark5);
            json1_update.put("remark6", my.remark6);
            json1_update.put("updateState", App.getDBcApplication().getOneSendRepeatNoteUpdatestate(userid, puid, maxTitleId, true));

            array_timetable_update.put(json1_update);
            json_detail_update.put("timetable", array_timetable_update);

            for (UserFrendsTaskClass my2 : list2) {
                JSONObject json_timetable_detail_update_single = new JSONObject();
                json_timetable_detail_update_single.put("id", my2.id);
                json_timetable_detail_update_single.put("uid", my2.uId);
                json_timetable_detail_update_single.put("puId", my2.puId);
                json_timetable_detail_update_single.put("ctype", my2.ctype);
                json_timetable_detail_update_single.put("titleId", my2.titleId);
                json_timetable_detail_update_single.put("titles", my2.titles);
                json_timetable_detail_update_single.put("contents", my2.contents);
                json_timetable_detail_update_single.put("changeTime", my2.changeTime);
                json_timetable_detail_update_single.put("orderId", my2.orderId);
                json_timetable_detail_update_single.put("imgPath", my2.imgPath);
                json_timetable_detail_update_single.put("imgUrl", my2.imgUrl);
                json_timetable_detail_update_single.put("createTime", my2.createTime);
                json_timetable_detail_update_single.put("ltype", my2.lType);
                json_timetable_detail_update_single.put("style", my2.style);
                json_timetable_detail_update_single.put("endstate", my2.endstate);
                json_timetable_detail_update_single.put("nums", my2.nums);
                json_timetable_detail_update_single.put("cpath", my2.cpath);
                json_timetable_detail_update_single.put("curl", my2.curl);
                json_timetable_detail_update_single.put("shareUrl", my2.shareUrl);
                json_timetable_detail_update_single.put("sdesc", my2.sdesc);
                json_timetable_detail_update_single.put("localIds", my2.localIds);
                json_timetable_detail_update_single.put("remark", my2.remark);
                json_timetable_detail_update_single.put("remark1", my2.remark1);
                json_timetable_detail_update_single.put("remark2", my2.remark2);
                json_timetable_detail_update_single.put("remark3", my2.remark3);
                json_timetable_detail_update_single.put("remark4", my2.remark4);
                json_timetable_detail_update_single.put("remark5", my2.remark5);
                json_timetable_detail_update_single.put("remark6", my2.remark6);
                json_timetable_detail_update_single.put("remark7", my2.remark7);
                json_timetable_detail_update_single.put("remark8", my2.remark8);
                json_timetable_detail_update_single.put("updateState", App.getDBcApplication().getOneSendRepeatNoteDetailUpdatestate(userid, puid, maxTitleId, my2.id, true));
                array_timetable_detail_update.put(json_timetable_detail_update_single);
            }
            json_timetable_detail_update.put("timetable", array_timetable_detail_update);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", json_detail_update.toString());
            params.addBodyParameter("data1", json_timetable_detail_update.toString());

            HttpUtils http = new HttpUtils(5000);
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/timetable/postCalenda_synFrendTaskMess.do", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> info) {
                            if (!TextUtils.isEmpty(info.result)) {
                                try {
                                    TaskSynBean taskSynBean = new Gson().fromJson(info.result, TaskSynBean.class);
                                    if(taskSynBean.status == 0){
                                        List<TaskSynBean.ListBean> datas = taskSynBean.list;
                                        if(datas != null){
                                            for(TaskSynBean.ListBean data:datas){
                                                if(data.dataState == 1){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleId(data.id, data.newId, userid);
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.newId, userid, 0, true);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 1, true);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, -1, true);
                                                    }
                                                }else if(data.dataState == 2){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 0, true);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 2, true);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, -1, true);
                                                    }
                                                }else if(data.dataState == 3){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().deleteSendRepeatNoteData1(data.id);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 3, true);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, -1, true);
                                                    }
                                                }
                                            }
                                        }
                                        List<TaskSynBean.List2Bean> datas2 = taskSynBean.list2;
                                        if(datas2 != null){
                                            for (TaskSynBean.List2Bean data:datas2){
                                                if(data.dataState == 1){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailId(data.id, data.newId, userid);
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.newId, userid, 0);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 1);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, -1);
                                                    }
                                                }else if(data.dataState == 2){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 0);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 2);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, -1);
                                                    }
                                                }else if(data.dataState == 3){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().deleteSendRepeatNoteDetails(data.id, userid);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 3);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, -1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String message) {
                            Log.e("TAG", message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
