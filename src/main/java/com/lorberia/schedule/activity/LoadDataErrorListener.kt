package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.VolleyError
import com.lorberia.schedule.utils.ProgressUtil
import kotlin.jvm.internal.Ref

/**
 * Closes the progress dialog on any error.
 * element is read when the error arrives, not at construction. By then it must hold a
 * ProgressUtil, or the cast throws.
 */
class LoadDataErrorListener(private val loaders: Ref.ObjectRef<*>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        (loaders.element as ProgressUtil).dismiss()
    }
}
