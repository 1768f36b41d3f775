/*
 * Toggles the paused state of a repeat note that is stored in remark2. A value of "0" becomes "1"
 * and gets the pause background. Any other value becomes "0" and gets the normal background. The
 * new value is written both to the row's task and to the database before the row is rebound and
 * the data resynced.
 */
package com.lorberia.schedule.activity

import android.view.View
import android.widget.RelativeLayout

import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.UserFrendsTask
import com.lorberia.schedule.widget.SwipeLinearLayout

class RepeatNoteToggleListener(val adapter: NewFriendSendDataActivity.ChildAdapter, val holder: NewFriendSendDataActivity.ChildAdapter.Holder) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Only the exact string "0" counts as running, so null or any other value is treated as
        // paused and switches back to "0".
        if ((adapter.activity.list[holder.adapterPosition] as UserFrendsTask).remark2 == "0"){
            holder.itemView.findViewById<RelativeLayout>(R.id.context_rl).background = adapter.activity.resources.getDrawable(R.drawable.bg_rep_pause)
            (adapter.activity.list[holder.adapterPosition] as UserFrendsTask).remark2 = "1"
            App.getDBcApplication().updateSendRepeatNotePause((adapter.activity.list[holder.adapterPosition] as UserFrendsTask).id,"1")
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.context_rl).background = adapter.activity.resources.getDrawable(R.drawable.bg_repeat_normal)
            (adapter.activity.list[holder.adapterPosition] as UserFrendsTask).remark2 = "0"
            App.getDBcApplication().updateSendRepeatNotePause((adapter.activity.list[holder.adapterPosition] as UserFrendsTask).id,"0")
        }
        // Rebinds just this row with payload 1 so it reflects the new remark2 value.
        adapter.activity.adapter.notifyItemChanged(holder.adapterPosition, 1)
        adapter.activity.synData()
        holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll).scrollAuto(1)
    }
}
