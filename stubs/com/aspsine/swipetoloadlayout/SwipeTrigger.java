// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): the stages of a swipe a header goes
// through, in the order SwipeToLoadLayout calls them.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    /** a swipe begins */
    void onPrepare();

    /** the swipe moved; y is the header's offset, isComplete whether a refresh finished */
    void onSwipe(int y, boolean isComplete);

    /** the finger let go far enough to refresh */
    void onRelease();

    /** the refresh finished */
    void complete();

    /** the header is back out of sight */
    void onReset();
}
