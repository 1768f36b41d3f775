// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a refresh header is told when the
// refresh starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
