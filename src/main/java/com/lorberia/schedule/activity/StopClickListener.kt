/*
 * Click handler for the swiped-out pause/resume button on one row of NewFriendSendDataActivity's
 * list. It finds the row's bean through the holder's current adapter position and flips remark2
 * between "0" and "1". It writes the new flag to the database, slides the row closed, asks the
 * activity to sync, and redraws that one row.
 */
package com.lorberia.schedule.activity

import android.view.View
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.widget.SwipeLinearLayout

/**
 * 滑出的“暂停/开启”：切换这一条发给好友的重复的暂停状态（remark2 "1" 为暂停），收起滑动、同步并刷新该行
 */
class StopClickListener(private val adapter: NewFriendSendDataActivity.ChildAdapter,
                        private val holder: NewFriendSendDataActivity.ChildAdapter.Holder) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.itemView.context as NewFriendSendDataActivity
        val position = holder.adapterPosition
        val bean = activity.list[position]
        // Only an exact "0" switches to "1". Any other value, including null, switches to "0".
        if ("0" == bean.remark2) {
            bean.remark2 = "1"
            App.getDBcApplication().updateSendRepeatNotePause(bean.id, "1")
        } else {
            bean.remark2 = "0"
            App.getDBcApplication().updateSendRepeatNotePause(bean.id, "0")
        }
        holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll).scrollAuto(1)
        activity.synData()
        // The payload 1 lets the adapter rebind the row partially instead of fully.
        adapter.notifyItemChanged(position, 1)
    }
}
