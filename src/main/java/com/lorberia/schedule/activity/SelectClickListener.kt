/*
 * Click handler for a friend row in the selection list: it keeps the activity's select and
 * select_name maps matched to the row's checkbox, refreshes the row, then notifies the activity's
 * handler.
 */
package com.lorberia.schedule.activity

import android.view.View
import android.widget.CheckBox
import com.lorberia.schedule.R
import android.os.Message
import com.lorberia.schedule.activity.NewFriendsActivity.newFriendBean.PageBean.ItemsBean

class SelectClickListener(private val adapter: SelectionFirendActivity.Adapter, private val holder: SelectionFirendActivity.Adapter.Holder,private var position :Int):View.OnClickListener{
    override fun onClick(v: View?) {
        // Both maps are keyed by puid, so checking the same friend again only overwrites the same
        // entries.
        if (holder.itemView.findViewById<CheckBox>(R.id.select_cb).isChecked){
            adapter.activity.select.put((adapter.activity.itemsBeanList[position]as ItemsBean).puid,true)
           adapter.activity.select_name.put((adapter.activity.itemsBeanList[position]as ItemsBean).puid,(adapter.activity.itemsBeanList[position]as ItemsBean).pname)
        }else{
          adapter.activity.select.remove((adapter.activity.itemsBeanList[position]as ItemsBean).puid)
            adapter.activity.select_name.remove((adapter.activity.itemsBeanList[position]as ItemsBean).puid)
        }
        // Payload 1 asks for a partial rebind of just this row rather than a full one.
        adapter.notifyItemChanged(position,1)

        // The Message carries no data; it only tells the handler that the selection changed.
        var msg=Message()
        adapter.activity.handler.sendMessage(msg)
    }

}
