/*
 * Deletes the tapped repeat note: removes it from the database by its id, drops it from the
 * activity's list, tells the adapter about the removal and the shifted rows, resyncs, then closes
 * the row's swipe layout.
 */
package com.lorberia.schedule.activity

import android.view.View

import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.UserFrendsTask
import com.lorberia.schedule.widget.SwipeLinearLayout

class RepeatNoteDeleteListener(val adapter: NewFriendSendDataActivity.ChildAdapter,val holder:NewFriendSendDataActivity.ChildAdapter.Holder) : View.OnClickListener {
    override fun onClick(p0: View?) {
        App.getDBcApplication().deleteSendRepeatNoteData((adapter.activity.list[holder.adapterPosition] as UserFrendsTask).id)
        adapter.activity.list.remove(adapter.activity.list[holder.adapterPosition])
        val pos = holder.adapterPosition
        adapter.activity.adapter.notifyItemRemoved(pos)
        // Rebinds every row from pos to the end with payload 1; for example, with 5 items left and
        // pos 2, rows 2 to 4 are refreshed.
        adapter.activity.adapter.notifyItemRangeChanged(pos, adapter.activity.list.size - pos, 1)
        adapter.activity.synData()
        holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll).scrollAuto(1)
    }
}
