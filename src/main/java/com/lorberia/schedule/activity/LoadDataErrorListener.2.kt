package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.VolleyError
import com.lorberia.schedule.utils.ProgressUtil
import kotlin.jvm.internal.Ref

internal class LoadDataErrorListener(private val loaders: Ref.ObjectRef<*>) : Response.ErrorListener {

    /**
     * Closes the progress dialog on any error; loaders.element must be a ProgressUtil.
     */
    override fun onErrorResponse(error: VolleyError) {

        (loaders.element as ProgressUtil).dismiss()
    }

}
