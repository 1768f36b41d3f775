/*
 * Volley string request whose form parameters are read from the activity's fields each time
 * getParams is called, so they reflect the screen's state at the moment Volley builds the request
 * body.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.jvm.internal.Ref

class LoadDataRequest3(private val activity: NewSixTaskDetailActivity,
                       private val loaders: Ref.ObjectRef<*>,
                       method: Int,
                       url: String,
                       listener: Response.Listener<String>,
                       errorListener: Response.ErrorListener) : StringRequest(method, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // The full set, including type "3", is sent only when the source type is not "5" and
        // schRemark1 is not "1". Otherwise only uid and titleId are sent, and uid is userid when
        // schRemark1 is "1".
        if ("5" != activity.schSourceType && "1" != activity.schRemark1) {
            params["uid"] = activity.puid
            params["cpId"] = activity.userid
            params["downTime"] = ""
            params["titleId"] = activity.schSourceDesc
            params["type"] = "3"
        } else {
            params["uid"] = if ("1" == activity.schRemark1) activity.userid else activity.puid
            params["titleId"] = activity.schSourceDesc
        }
        return params
    }
}
