// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXMediaMessage): the message shared.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** the content of a message: text, web page... */
    public interface IMediaObject {
    }
}
