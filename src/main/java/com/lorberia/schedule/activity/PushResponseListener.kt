/*
 * Singleton Volley string-response listener, one shared instance for any request it is passed to.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response

object PushResponseListener : Response.Listener<String> {

    override fun onResponse(response: String) {

    }

}
