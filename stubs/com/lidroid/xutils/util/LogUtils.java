// Stand-in for xUtils 2 (com.lidroid.xutils.util.LogUtils): debug logging tagged with the caller.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(generateTag(), content);
    }

    // xUtils tags a line with the calling class, method and line number.
    private static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
