/*
 * Volley success callback that discards the string response it receives.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response

object UpdateFrendTaskSuccessListener : Response.Listener<String> {
    override fun onResponse(response: String?) {
    }
}
