/*
 * Volley string request whose form body is one field, "data", holding arr wrapped as the value of
 * a "timetable" key.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class PushRequest(private val arr: String, method: Int, url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(method, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val map = HashMap<String, String>()
        // arr is inserted without escaping, so it must already be valid JSON; e.g. [1,2] gives
        // {"timetable":[1,2]}.
        map["data"] = "{\"timetable\":" + arr + "}"
        return map
    }
}
