/*
 * xUtils string-request callback that logs the failure message under the tag "TAG" and takes no
 * action when a request succeeds.
 */
package com.lorberia.schedule.activity

import android.util.Log
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack

internal class SynDataRepeatCallBack : RequestCallBack<String>() {

    override fun onSuccess(responseInfo: ResponseInfo<String>) {

    }

    override fun onFailure(error: HttpException, msg: String) {
        Log.e("TAG", msg)
    }

}
