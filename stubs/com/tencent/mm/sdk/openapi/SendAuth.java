// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.SendAuth): a sign-in request.
package com.tencent.mm.sdk.openapi;

public class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
