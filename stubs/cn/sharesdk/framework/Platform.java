// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a share target. The stand-in has none, so
// listeners get null for it.
package cn.sharesdk.framework;

public abstract class Platform {

    /** the action code of a share */
    public static final int ACTION_SHARE = 9;
}
