package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Singleton Volley error listener, one shared instance for any request it is passed to.
 */
object PushErrorListener : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {

    }

}
