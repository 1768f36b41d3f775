/*
 * Declares a grouped RecyclerView adapter on top of GroupedRecyclerViewAdapter, which lays a list
 * out as groups that can each have a header, children and a footer. The library asks for the group
 * count, each group's child count and whether it has a header or footer. It then asks for a layout
 * per view type and calls the bind method for each header, child and footer holder.
 */
package com.lorberia.schedule.newAdapter

import android.content.Context
import android.os.Handler
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

class CalenderGroupAdapter(
        context: Context,
        ist: ArrayList<Map<String, String>>,
        handler: Handler,
        uncount: Int,
        todaycount: Int,
        tomorrowcount: Int,
        inweekcount: Int,
        outweekcount: Int,
        localpath: String,
        outweekfag: String,
        width: Int
) : GroupedRecyclerViewAdapter(context) {
    override fun getGroupCount(): Int {
        TODO("not implemented")
    }

    override fun getFooterLayout(viewType: Int): Int {
        TODO("not implemented")
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {TODO("not implemented")
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        TODO("not implemented")
    }

    override fun getChildLayout(viewType: Int): Int {
        TODO("not implemented")
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        TODO("not implemented")
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        TODO("not implemented")
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        TODO("not implemented")
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        TODO("not implemented")
    }

    override fun getHeaderLayout(viewType: Int): Int {
        TODO("not implemented")
    }

}
