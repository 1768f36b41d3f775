package com.lorberia.schedule.activity;

/**
 * 推荐重复的管理员名单。只有回执类型 AdminBena 被用到（登录后下载数据时判断本人是不是管理员），没有页面。
 */
public class RepeatTuiJianMoreActivity {

    /**
     * userDetail_appFindDetailPubicAdmin.do 的回执：status 0 成功，message 是逗号分隔的管理员用户 id
     */
    public static class AdminBena {
        public int status;
        public String message;
    }
}
