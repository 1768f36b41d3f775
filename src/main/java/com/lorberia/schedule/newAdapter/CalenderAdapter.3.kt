package com.lorberia.schedule.newAdapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.lorberia.schedule.R
import com.lorberia.schedule.bean.CalenderNoteBean

class CalenderAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var schHeaderViewAdapter: SchHeaderViewAdapter
    private var list: ArrayList<Map<String, String>>
    internal var color: String

    // Style 0: "completed/total", style 4: "completed/red/total", otherwise the total only.
    fun nums(stylee: Int, list: List<CalenderNoteBean.PageBean.ItemsBean>): String {
        var num = "0"
        var numComplete = 0
        var numRed = 0
        // An endstate of 1 counts as complete and 2 counts as red. Any other value only adds to
        // the total.
        for (scheduleBean in list) {
            if (scheduleBean.endstate == 1) {
                numComplete++
            }
            if (scheduleBean.endstate == 2) {
                numRed++
            }
        }
        if (stylee == 0) {
            // An empty list keeps the default "0" instead of giving "0/0", and style 4 does the
            // same.
            if (!list.isEmpty()) {
                num = numComplete.toString() + "/" + list.size
            }
        } else if (stylee == 4) {
            if (!list.isEmpty()) {
                // For example, five items with two at endstate 1 and one at endstate 2 give
                // "2/1/5".
                num = numComplete.toString() + "/" + numRed.toString() + "/" + list.size
            }
        } else {
            num = "" + list.size.toString()
        }
        return num
    }

    internal fun setBGcolor(linearLayout: LinearLayout, type: String) {
        // Types "0" and "1" share a drawable. Any other type leaves the current background
        // unchanged.
        when (type) {
            "0" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color1)
            "1" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color1)
            "2" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color2)
            "3" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color3)
            "4" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color4)
            else -> {
            }
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)
    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view)
}
