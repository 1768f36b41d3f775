/*
 * Row click handler for the list3 rows that advances an item's end state, using two independent
 * blocks checked one after the other. When the source type is "3", it only works out the next
 * state and hands it, with the icon view, to the activity's clickEndstate. When schRemark1 is "1",
 * it changes the item itself, sets the icon, saves to the local database and uploads. If both
 * conditions hold, both blocks run on the same click. It never calls notifyItemChanged, so the
 * second block sets icons on the row's views directly.
 */
package com.lorberia.schedule.activity

import android.view.View
import android.widget.ImageView
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.ClenderUrlBean

/*
 * 改变三态
 * */
class ChildAdapterOnClick2(
    private val adapter: NewSixTaskDetailActivity.ChildAdapter,
    private val holder: NewSixTaskDetailActivity.ChildAdapter.Holder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 改变三态
        if ("3" == adapter.activity.schSourceType) {
            val imageView1 = holder.itemView.findViewById<ImageView>(R.id.ch)
            if (imageView1.visibility == View.VISIBLE) {
                var bz: Int? = null
                // Check icon: 0 becomes 1 and any other value becomes 0. The fourth argument is 0
                // here and 1 in the three-state calls below.
                if ((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate === 0) {
                    bz = 1
                } else {
                    bz = 0
                }
                adapter.activity.clickEndstate(position, bz, (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id,
                    0, holder.itemView.findViewById(R.id.ch))
            } else {
                val imageView = holder.itemView.findViewById<ImageView>(R.id.santai)
                if (imageView.visibility == View.VISIBLE) {
                    // Three-state cycle 0 → 1 → 2 → 0. Any other value matches no branch, so
                    // nothing is called.
                    when ((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate) {
                        0 ->

                            adapter.activity.clickEndstate(position, 1, (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id,
                                1, holder.itemView.findViewById(R.id.santai))
                        1 -> adapter.activity.clickEndstate(position, 2, (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id,
                            1, holder.itemView.findViewById(R.id.santai))
                        2 ->

                            adapter.activity.clickEndstate(position, 0, (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id,
                                1, holder.itemView.findViewById(R.id.santai))
                    }
                }
            }
        }
        // Checked even when the block above has already run.
        if ("1" == adapter.activity.schRemark1) {
            val imageView1 = holder.itemView.findViewById<ImageView>(R.id.ch)
            if (imageView1.visibility == View.VISIBLE) {
                var bz: Int? = null
                // Same toggle rule as above, but here the list item is updated before the icon and
                // the database.
                bz = if ((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate === 0) 1 else 0
                (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate = bz
                // The icon follows the new value: 0 shows the unfinished picture and 1 shows the
                // finished one.
                if (bz == 0) {
                    val drawable = adapter.activity.resources.getDrawable(R.mipmap.btn_qd_unfinish_c)
                    holder.itemView.findViewById<ImageView>(R.id.ch).background = drawable
                } else {
                    val drawable = adapter.activity.resources.getDrawable(R.mipmap.btn_qd_finish_c)
                    holder.itemView.findViewById<ImageView>(R.id.ch).background = drawable
                }
                App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id, bz
                    , adapter.activity.schSourceDesc, adapter.activity.userid, true)
            } else {
                val imageView = holder.itemView.findViewById<ImageView>(R.id.santai)
                if (imageView.visibility == View.VISIBLE) {
                    // The old value is kept so the icon can be chosen after the list item has been
                    // changed.
                    val endstate = (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate
                    when (endstate) {
                        0 -> {
                            (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate = 1
                            App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id, 1
                                , adapter.activity.schSourceDesc, adapter.activity.userid, true)
                        }
                        1 -> {
                            (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate = 2
                            App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id, 2
                                , adapter.activity.schSourceDesc, adapter.activity.userid, true)
                        }
                        2 -> {
                            (adapter.activity.list3[position] as ClenderUrlBean.List2Bean).endstate = 0
                            App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id, 0
                                , adapter.activity.schSourceDesc, adapter.activity.userid, true)
                        }
                    }
                    // The picture is chosen from the old value, not the new one. Old 0 (now 1)
                    // shows icon_santai1, old 1 (now 2) shows icon_santai2, and old 2 (now 0) or
                    // any other value shows icon_santai3. An out-of-range value still changes the
                    // icon even though no state was saved.
                    when (endstate) {
                        0 -> {
                            val drawable = adapter.activity.resources.getDrawable(R.mipmap.icon_santai1)
                            holder.itemView.findViewById<ImageView>(R.id.santai).background = drawable
                        }
                        1 -> {
                            val drawable = adapter.activity.resources.getDrawable(R.mipmap.icon_santai2)
                            holder.itemView.findViewById<ImageView>(R.id.santai).background = drawable
                        }
                        else -> {
                            val drawable = adapter.activity.resources.getDrawable(R.mipmap.icon_santai3)
                            holder.itemView.findViewById<ImageView>(R.id.santai).background = drawable
                        }
                    }
                }
            }
            // Uploads after any click in this block, even when neither icon was visible.
            adapter.activity.uploadCalendernote((adapter.activity.list3[position] as ClenderUrlBean.List2Bean).id)
        }
    }
}
