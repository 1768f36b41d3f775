/*
 * Supplies a RequestCallBack<String> for xUtils HTTP requests whose outcome needs no handling:
 * neither success nor failure runs any code.
 */
package com.lorberia.schedule.activity

import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack

// The server's reply is ignored
class UpdateUrlTimeCallBack :RequestCallBack<String>() {
    override fun onSuccess(responseInfo: ResponseInfo<String>) {

    }

    override fun onFailure(error: HttpException, msg: String) {

    }
}
