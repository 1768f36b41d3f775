/*
 * Click handler that passes the tapped row's task and its adapter position to the activity's
 * dialogClickc, then closes the row's swipe layout with scrollAuto(1).
 */
package com.lorberia.schedule.activity

import android.view.View

import com.lorberia.schedule.R
import com.lorberia.schedule.bean.UserFrendsTask
import com.lorberia.schedule.widget.SwipeLinearLayout

class RepeatNoteDialogListener(val adapter:NewFriendSendDataActivity.ChildAdapter,val holder: NewFriendSendDataActivity.ChildAdapter.Holder) : View.OnClickListener {
    override fun onClick(p0: View?) {
        adapter.activity.dialogClickc(adapter.activity.list[holder.adapterPosition] as UserFrendsTask,holder.adapterPosition)
        holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll).scrollAuto(1)
    }
}
