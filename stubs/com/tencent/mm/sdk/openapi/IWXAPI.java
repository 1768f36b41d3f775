// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** false: WeChat is not there to register with */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** the API level of the installed WeChat, 0 when there is none */
    int getWXAppSupportAPI();

    /** false: the request was not sent */
    boolean sendReq(BaseReq req);
}
