package com.lorberia.schedule.activity

import com.lorberia.schedule.widget.SwipeLinearLayout

/**
 * 左滑一行时收起其它已滑开的行（同 SwipeDirectionListener）
 */
class SwipeListener(adapter: NewFriendSendDataActivity.ChildAdapter) : SwipeLinearLayout.OnSwipeListener by SwipeDirectionListener(adapter)
