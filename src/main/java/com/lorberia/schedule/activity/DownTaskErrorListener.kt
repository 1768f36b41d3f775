/*
 * On a failed task-detail request it only closes the progress dialog that was shown for the
 * download.
 */
package com.lorberia.schedule.activity

import com.android.volley.Response
import com.android.volley.VolleyError
import com.lorberia.schedule.utils.ProgressUtil

/**
 * 下载任务详情失败：关掉“正在下载...”进度框
 */
class DownTaskErrorListener(private val progress: ProgressUtil) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        progress.dismiss()
    }
}
