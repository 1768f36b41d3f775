/*
 * Volley string request whose form body is the single field "data", holding the json text exactly
 * as it was given at construction.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.jvm.internal.Ref

internal class LoadDataRequest(private val activity: SelectionFirendActivity, private val json: String, private val loaders: Ref.ObjectRef<*>, method: Int, url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(method, url, listener, errorListener) {

    /**
     * Volley reads these params only for POST or PUT requests and form-encodes them into the body.
     */
    override fun getParams(): Map<String, String> {
        val map = HashMap<String, String>()
        map["data"] = json
        return map
    }

}
