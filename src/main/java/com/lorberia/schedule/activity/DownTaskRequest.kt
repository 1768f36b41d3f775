/*
 * Volley string request for a task download whose form parameters are chosen from the activity's
 * schedule fields. The activity's puid, userid, schSourceDesc, schSourceType and schRemark1 decide
 * which keys are sent.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.lorberia.schedule.utils.ProgressUtil

/**
 * 下载任务详情的请求（postCalenda_downFrendTask.do 或 schedule_findTbCalendarUrlMess.do），参数同 LoadDataRequest3
 */
class DownTaskRequest(private val activity: NewSixTaskDetailActivity,
                      private val progress: ProgressUtil,
                      method: Int,
                      url: String,
                      listener: Response.Listener<String>,
                      errorListener: Response.ErrorListener) : StringRequest(method, url, listener, errorListener) {

    /**
     * Volley reads this map to build the form body for POST or PUT requests.
     */
    override fun getParams(): Map<String, String> {
        val map = HashMap<String, String>()
        // 好友发来的任务：uid 为发送人，cpId 为自己，type 3；来源 5 或自己存的日程只传 uid 和 titleId
        if ("5" != activity.schSourceType && "1" != activity.schRemark1) {
            map["uid"] = activity.puid
            map["cpId"] = activity.userid
            map["downTime"] = ""
            map["titleId"] = activity.schSourceDesc
            map["type"] = "3"
        } else {
            // Within this branch, schRemark1 "1" sends the user's own id; otherwise it sends puid,
            // which covers source type "5".
            map["uid"] = if ("1" == activity.schRemark1) activity.userid else activity.puid
            map["titleId"] = activity.schSourceDesc
        }
        return map
    }
}
