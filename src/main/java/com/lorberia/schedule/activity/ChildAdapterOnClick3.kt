/*
 * Row click handler for the list2 download-task rows. Only when the source type is "3", it
 * computes an item's next end state and passes it to the activity's clickEndstate, together with
 * the item id and the icon view. Within this handler it does not change the item, save or upload,
 * and it does nothing for other source types.
 */
package com.lorberia.schedule.activity

import android.view.View
import android.widget.ImageView
import com.lorberia.schedule.R
import com.lorberia.schedule.bean.DownNewSixTaskBean

class ChildAdapterOnClick3(private val adapter: NewSixTaskDetailActivity.ChildAdapter,
                           private val holder: NewSixTaskDetailActivity.ChildAdapter.Holder,
                           private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if ("3" == adapter.activity.schSourceType) {
            val imageView1 = holder.itemView.findViewById<ImageView>(R.id.ch)
            if (imageView1.visibility == View.VISIBLE) {
                var bz: Int? = null
                // Check icon: 0 becomes 1 and anything else becomes 0. The fourth argument is 0
                // for this case and 1 for the three-state calls.
                bz = if ((adapter.activity.list2[position] as DownNewSixTaskBean.List2Bean).endstate === 0) 1 else 0
                adapter.activity.clickEndstate(position, bz, (adapter.activity.list2[position] as DownNewSixTaskBean.List2Bean).id, 0,
                        holder.itemView.findViewById(R.id.ch))

            } else {
                val imageView = holder.itemView.findViewById<ImageView>(R.id.santai)
                if (imageView.visibility == View.VISIBLE) {
                    // Cycle 0 → 1 → 2 → 0. A value outside that range makes no call, so the click
                    // does nothing.
                    when ((adapter.activity.list2[position] as DownNewSixTaskBean.List2Bean).endstate) {
                        0 -> adapter.activity.clickEndstate(position, 1, (adapter.activity.list2[position] as DownNewSixTaskBean.List2Bean).id, 1,
                                holder.itemView.findViewById(R.id.santai))

                        1
                        -> {
                            adapter.activity.clickEndstate(position, 2, (adapter.activity.list2[position] as DownNewSixTaskBean.List2Bean).id, 1,
                                    holder.itemView.findViewById(R.id.santai)
                            )
                        }
                        2 -> {
                            adapter.activity.clickEndstate(position, 0, (adapter.activity.list2[position] as DownNewSixTaskBean.List2Bean).id, 1,
                                    holder.itemView.findViewById(R.id.santai)
                            )
                        }
                    }
                }
            }
        }
    }
}
