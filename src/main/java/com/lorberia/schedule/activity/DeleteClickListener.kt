/*
 * Handles the swipe-revealed delete button on a row of NewFriendSendDataActivity. It deletes the
 * entry from the local database by its id, removes it from the activity's list, updates the
 * adapter, and then syncs.
 */
package com.lorberia.schedule.activity

import android.view.View
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.widget.SwipeLinearLayout

/**
 * 滑出的“删除”：删掉这一条发给好友的重复，移出列表并同步
 */
class DeleteClickListener(private val adapter: NewFriendSendDataActivity.ChildAdapter,
                          private val holder: NewFriendSendDataActivity.ChildAdapter.Holder) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.itemView.context as NewFriendSendDataActivity
        // The position is read before removal; it indexes the activity's list, which backs the
        // adapter.
        val position = holder.adapterPosition
        val bean = activity.list[position]
        holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll).scrollAuto(1)
        App.getDBcApplication().deleteSendRepeatNoteData(bean.id)
        activity.list.remove(bean)
        adapter.notifyItemRemoved(position)
        // Rebinds the rows after the removed one with payload 1 so that their bound positions
        // follow the shift.
        adapter.notifyItemRangeChanged(position, activity.list.size, 1)
        activity.synData()
    }
}
