/*
 * Row click handler for the calendar note list (list4) that advances a row's end state, but only
 * when the screen's source type is "3". Which cycle applies depends on which icon the row shows: a
 * visible check icon toggles between two states, and otherwise a visible three-state icon steps
 * through three. The new value is written to the in-memory item and to the local database, the
 * item is uploaded, and the row is always redrawn.
 */
package com.lorberia.schedule.activity

import android.view.View
import android.widget.ImageView
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.CalenderNoteBean

class ChildAdapterOnClick1(private val adapter: NewSixTaskDetailActivity.ChildAdapter,
                           private val holder: NewSixTaskDetailActivity.ChildAdapter.Holder,
                           private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if ("3" == adapter.activity.schSourceType) {
            val imageView1 = holder.itemView.findViewById<ImageView>(R.id.ch)
            if (imageView1.visibility == View.VISIBLE) {
                var bz: Int? = null
                // Toggle rule: 0 becomes 1, and any other value, including 2, becomes 0.
                bz = if ((adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).endstate === 0) 1 else 0
                (adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).endstate = bz
                App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).id, bz
                        , adapter.activity.schSourceDesc, adapter.activity.userid, true)
            } else {
                val imageView = holder.itemView.findViewById<ImageView>(R.id.santai)
                if (imageView.visibility == View.VISIBLE) {
                    // Cycle rule: 0 → 1 → 2 → 0. A value outside 0 to 2 matches no branch, so it
                    // is left unchanged and nothing is saved.
                    when ((adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).endstate) {
                        0 -> {
                            (adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).endstate = 1
                            App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).id, 1
                                    , adapter.activity.schSourceDesc, adapter.activity.userid, true)
                        }
                        1 -> {
                            (adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).endstate = 2
                            App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).id, 2
                                    , adapter.activity.schSourceDesc, adapter.activity.userid, true)
                        }
                        2 -> {
                            (adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).endstate = 0

                            App.getDBcApplication().updateCalenderNoteDetailEndstate((adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).id, 0
                                    , adapter.activity.schSourceDesc, adapter.activity.userid, true)
                        }
                    }
                }
            }
            // Runs whenever the source type is "3", even if neither icon was visible and nothing
            // changed.
            adapter.activity.uploadCalendernote((adapter.activity.list4[position] as CalenderNoteBean.PageBean.ItemsBean).id)
        }
        // Outside the "3" case the click only rebinds the row and changes no data.
        adapter.notifyItemChanged(position)
    }
}
