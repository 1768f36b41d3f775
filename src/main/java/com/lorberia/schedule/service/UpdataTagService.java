package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.AddTagBackBean;
import com.lorberia.schedule.bean.TagBean;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日程分类（CLCategoryTable）与服务器同步。extra "down"：
 * "downtag"（登录后，action "UpdataTagService"）下载该用户的分类（attentionNew_queryTbTagByUserId.do，
 * 返回 {status, downTime, list:[TagBean]}，TagBean.remark 是分类编号 ctgDesc）写进本地；
 * 登录时本地数据已清空，所以下载不到分类时（新账号或连不上）写入默认分类，与游客一样；
 * 生日（编号 1，状态 0，不上传）服务器不发，所以本地没有时总是补上。
 * "upload"（分类排序改名后，action "updateData"）把改过的分类（ctgUpdateState 不为 0）
 * 上传（attentionNew_synTbTagNew.do，参数 uid、data=[TagBean...]，stateTag 为同步状态 1 新建 2 修改 3 删除），
 * 成功（AddTagBackBean.status 0）后标为已同步。下载的时间记在 "userFile" 的 downTagDate。
 */
public class UpdataTagService extends Service {

    private static final int TIMEOUT_MS = 10 * 1000;
    /** 默认分类：编号 2~7，与游客、清空数据后的一样（编号 1 是生日） */
    private static final String[] DEFAULT_NAMES = {"生活", "工作", "理财", "其它", "分类A", "分类B"};

    private SharedPrefUtil sharedPrefUtil;
    private String userId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPrefUtil = new SharedPrefUtil(getApplicationContext(), "userFile");
        userId = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
        String down = intent == null ? null : intent.getStringExtra("down");
        if ("downtag".equals(down)) {
            downTag(startId);
        } else if ("upload".equals(down)) {
            uploadTag(startId);
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void downTag(final int startId) {
        String mark = sharedPrefUtil.getString(getApplicationContext(), "userFile", "downTagDate", "");
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/attentionNew_queryTbTagByUserId.do?uid=" + userId
                + "&downTime=" + mark.replace(" ", "%2B");
        new HttpUtils(TIMEOUT_MS).send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    TagBackBean bean = TextUtils.isEmpty(responseInfo.result) ? null
                            : new Gson().fromJson(responseInfo.result, TagBackBean.class);
                    if (bean != null && bean.status == 0) {
                        if (bean.list != null) {
                            for (TagBean tag : bean.list) {
                                saveTag(tag);
                            }
                        }
                        if (!TextUtils.isEmpty(bean.downTime)) {
                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "downTagDate",
                                    bean.downTime.replace("T", " "));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ensureDefaultTags();
                stopSelf(startId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ensureDefaultTags();
                stopSelf(startId);
            }
        });
    }

    /** 服务器的分类：本地已有这个编号时改名和顺序，没有时新加 */
    private void saveTag(TagBean tag) {
        if (TextUtils.isEmpty(tag.remark) || tag.tagName == null) {
            return;
        }
        App app = App.getDBcApplication();
        Map<String, String> local = app.QueryTagNameData(Integer.parseInt(tag.remark.trim()));
        if (local.get("ctgId") != null) {
            app.updateClanderTyeOrderId(tag.orderIndex, tag.remark.trim(), tag.tagName, 0);
        } else {
            app.insertTagIntenetData(tag.id, tag.tagName, tag.orderIndex, tag.color == null ? "0" : tag.color, 0,
                    "1".equals(tag.remark.trim()) ? 0 : 1, tag.remark.trim(), "");
        }
    }

    private void ensureDefaultTags() {
        App app = App.getDBcApplication();
        boolean empty = app.QueryTagData(10).isEmpty();
        if (app.QueryTagNameData(1).get("ctgId") == null) {
            app.insertTagIntenetData(101, "生日", 0, "0", 0, 0, "1", "");
        }
        if (!empty) {
            return;
        }
        for (int i = 0; i < DEFAULT_NAMES.length; i++) {
            app.insertTagIntenetData(-(i + 1), DEFAULT_NAMES[i], (i + 1), "0", 1, 1, (i + 2) + "", "");
        }
    }

    private void uploadTag(final int startId) {
        final App app = App.getDBcApplication();
        List<TagCommandBean> all = app.QueryTagData(10);
        final List<TagCommandBean> changed = new ArrayList<TagCommandBean>();
        final List<Integer> orders = new ArrayList<Integer>();
        JSONArray data = new JSONArray();
        try {
            for (int i = 0; i < all.size(); i++) {
                TagCommandBean bean = all.get(i);
                int state = app.getCalenderTypestate(bean.ctgDesc);
                if (state == 0) {
                    continue;
                }
                JSONObject o = new JSONObject();
                o.put("id", Integer.parseInt(bean.ctgDesc));
                o.put("uid", userId);
                o.put("tagName", bean.ctgText);
                o.put("orderIndex", i + 1);
                o.put("color", "0");
                o.put("remark", bean.ctgDesc);
                o.put("stateTag", state);
                data.put(o);
                changed.add(bean);
                orders.add(i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (changed.isEmpty()) {
            stopSelf(startId);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("data", data.toString());
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/attentionNew_synTbTagNew.do";
        new HttpUtils(TIMEOUT_MS).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    AddTagBackBean bean = new Gson().fromJson(responseInfo.result, AddTagBackBean.class);
                    if (bean != null && bean.status == 0) {
                        for (int i = 0; i < changed.size(); i++) {
                            app.updateClanderTyeOrderId(orders.get(i), changed.get(i).ctgDesc, changed.get(i).ctgText, 0);
                        }
                        if (!TextUtils.isEmpty(bean.downTime)) {
                            sharedPrefUtil.putString(getApplicationContext(), "userFile", "downTagDate",
                                    bean.downTime.replace("T", " "));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf(startId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopSelf(startId);
            }
        });
    }

    /** attentionNew_queryTbTagByUserId.do 的返回 */
    static class TagBackBean {
        public int status;
        public String downTime;
        public List<TagBean> list;
    }
}
