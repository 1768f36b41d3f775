/*
 * Once SwipeLinearLayout has judged a swipe's direction, this closes the adapter's swipe rows with
 * scrollAuto(1).
 */
package com.lorberia.schedule.activity

import com.lorberia.schedule.widget.SwipeLinearLayout

class SwipeDirectionListener(val adapter: NewFriendSendDataActivity.ChildAdapter) : SwipeLinearLayout.OnSwipeListener {
    override fun onDirectionJudged(swipeLinearLayout: SwipeLinearLayout?, leftorright: Boolean) {
        // When leftorright is false, every row is closed, including the one being swiped.
        if (!leftorright) {
            for (e in adapter.swipeLinearLayouts) {
                e.scrollAuto(1)
            }
        } else {
            // close every other open row, keep the one being swiped
            val swipeLinearLayoutss = adapter.swipeLinearLayouts.filterNot { view ->
                view == swipeLinearLayout
            }
            for (e in swipeLinearLayoutss) {
                e.scrollAuto(1)
            }
        }
    }
}
