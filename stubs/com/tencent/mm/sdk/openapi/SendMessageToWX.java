// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.SendMessageToWX): a share request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** share to a chat */
        public static final int WXSceneSession = 0;
        /** share to the timeline (朋友圈) */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
