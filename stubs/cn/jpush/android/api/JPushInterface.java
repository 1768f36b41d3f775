// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no registry serves. There is
// no push service: the device never registers, so the registration id and udid are empty and an
// alias cannot be set.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    // JPush's code for a tag/alias call that got no answer in time
    private static final int RESULT_TIMEOUT = 6002;

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    /** empty while the device is not registered with the push service */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static String getUdid(Context context) {
        return "";
    }

    /** Nothing is set; a callback, if given, hears the time-out code. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(RESULT_TIMEOUT, alias, tags);
                }
            });
        }
    }
}
