/*
 * Volley error callback that does nothing with the error it receives.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.VolleyError

object UpdateFrendTaskErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
    }
}
