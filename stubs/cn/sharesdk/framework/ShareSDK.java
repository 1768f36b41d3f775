// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves. There is no share
// service to start.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
