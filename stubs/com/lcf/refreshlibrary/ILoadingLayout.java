// Stand-in for com.lcf.refreshlibrary (a fork of chrisbanes' Android-PullToRefresh): the texts and the
// drawable of the header and footer of a PullToRefreshBase.
package com.lcf.refreshlibrary;

public interface ILoadingLayout {

    /** shown while pulling, before the pull is far enough to refresh */
    void setPullLabel(CharSequence pullLabel);

    /** shown while refreshing */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** shown once the pull is far enough that letting go refreshes */
    void setReleaseLabel(CharSequence releaseLabel);

    /** shows or hides the progress drawable next to the text */
    void setDrawableVisiable(boolean visible);
}
