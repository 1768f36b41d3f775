/*
 * Opens the host NewFriendSendDataActivity's action dialog for the tapped row, passing that row's
 * list item and its index.
 */
package com.lorberia.schedule.activity

import android.view.View

/**
 * 点一行的内容：打开这条发给好友的重复的详情操作框（编辑、暂停、复制、转发、删除）
 */
class ContextClickListener(private val adapter: NewFriendSendDataActivity.ChildAdapter,
                           private val holder: NewFriendSendDataActivity.ChildAdapter.Holder) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.itemView.context as NewFriendSendDataActivity
        // The position is read at click time, so it follows rows that moved after binding.
        val position = holder.adapterPosition
        activity.dialogClickc(activity.list[position], position)
    }
}
