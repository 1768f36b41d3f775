/*
 * Click handler that shares the activity's current note with the friend at the captured position
 * by starting NoteShareService with action "noteshare", then shows a sent toast.
 */
package com.lorberia.schedule.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.lorberia.schedule.activity.NewFriendsActivity.newFriendBean.PageBean.ItemsBean
import com.lorberia.schedule.service.NoteShareService

class ShareClickListener(private val adapter: SelectionFirendActivity.Adapter, private var position :Int):View.OnClickListener{
    override fun onClick(v: View?) {
        val intent = Intent(adapter.activity, NoteShareService::class.java)
        intent.action = "noteshare"
        intent.putExtra("maxTitleId", adapter.activity.titleid)
        intent.putExtra("titles", adapter.activity.titles)
        intent.putExtra("remark5", adapter.activity.remark5)
        intent.putExtra("remark6", adapter.activity.remark6)

       // Throws ClassCastException if the list item at position is not an ItemsBean.
       intent.putExtra("uid", (adapter.activity.itemsBeanList[position]as ItemsBean).puid)
        adapter.activity.startService(intent)
      // The toast shows as soon as the start request is made, before the service has done any
      // work.
      Toast.makeText(adapter.activity, "已发送！", Toast.LENGTH_SHORT).show()
    }

}
