package com.lorberia.schedule.newAdapter

import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorberia.schedule.R
import com.lorberia.schedule.my160920.bean.LyNewNumBean
import com.lorberia.schedule.utils.SharedPrefUtil
import com.lorberia.schedule.widget.SwipeLinearLayout

class CalenderAdapter(
    var context: Context,
    var unlist: ArrayList<Map<String, String>>,
    var list: ArrayList<Map<String, String>>,
    val handler: Handler,
    var uncount: Int,
    var todaycount: Int,
    var tomorrowcount: Int,
    var inweekcount: Int,
    var outweekcount: Int,
    var localpath: String,
    var outweekfag: String,
    var width: Int,
    var windowManager: WindowManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var outweekList: ArrayList<Map<String, String>> = ArrayList()
    lateinit var schHeaderViewAdapter: SchHeaderViewAdapter
    var swipeLinearLayouts= ArrayList<SwipeLinearLayout>()
    val listBeanList = ArrayList<LyNewNumBean.ListBean>()
    var userid=""
    var sharedPrefUtil: SharedPrefUtil? = SharedPrefUtil(context, "userFile")

    init {
        // The stored user id replaces the empty default
        userid = sharedPrefUtil!!.getString(context, "userFile", "userId", "")
    }

    private var colorss = intArrayOf(
        R.color.white,
        R.color.color_m_1,
        R.color.color_m_2,
        R.color.color_m_3,
        R.color.color_m_4,
        R.color.color_m_5
    )
    private var color = "0"

    private fun setOnclick(positions: Int, map: Map<String, String>, what: Int, type: Int) {
        // Message.obtain takes a pooled message; arg1 carries the position, arg2 the type and obj
        // the row map.
        val message = Message.obtain()
        message.arg1 = positions
        message.arg2 = type
        message.obj = map
        message.what = what
        handler.sendMessage(message)
    }

    /**
     * Position 0 is the header and position list.size + 1 is the footer, so a row at adapter
     * position p shows list[p - 1].
     */
    override fun getItemViewType(position: Int): Int {
        return if (position==0) {
            0
        } else if (position==list.size+1) {
            2
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        // The two extra items are the header and footer; they are counted even when list is empty,
        // giving 2.
        return list.size+2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timeall_item_new0, parent, false)
        val viewFooter = LayoutInflater.from(context).inflate(R.layout.emptry_foolterview_translate, parent, false)
        val viewHeader = LayoutInflater.from(context).inflate(R.layout.schedule_recycyler_headerview, parent, false)
        val holder: RecyclerView.ViewHolder
        // Any view type other than 0 or 1 gets the footer holder.
        when (viewType) {
            0 -> holder = HeaderHolder(viewHeader)
            1 -> holder = Holder(view)
            else -> holder = FooterHolder(viewFooter)
        }
        return holder
    }

    fun setNewState(listBean: List<LyNewNumBean.ListBean>) {
        // Replaces the whole contents, so a later call drops the earlier beans.
        listBeanList.clear()
        listBeanList.addAll(listBean)
        notifyDataSetChanged()
    }

    fun noschHeaderViewAdapter(){
        // Throws if schHeaderViewAdapter has not been assigned yet.
        schHeaderViewAdapter.notifyDataSetChanged()
    }

    fun updateRead(position: Int,type:Int) {
        // Types other than 0 and 1 index unlist, which the header shows, so only position 0 is
        // refreshed. The stored maps must be mutable, or the cast fails.
        if (type!=0&&type!=1){
            (unlist.get(position) as MutableMap<String, String>).put("schRead","0")
            notifyItemChanged(0,1)
        }else{
            (list.get(position) as MutableMap<String, String>).put("schRead","0")
            // The payload 1 asks for a partial rebind rather than a full one.
            notifyItemRangeChanged(position,list.size,1)
        }

    }

    fun updateHeader(unlist:ArrayList<Map<String, String>>){
        // unlist is shown only by the header, so only position 0 is refreshed.
        this.unlist=unlist
        notifyItemChanged(0,1)
    }

    fun deleteCaledner(
        position: Int,
        uncount: Int,
        todaycount: Int,
        tomorrowcount: Int,
        inweekcount: Int,
        outweekcount: Int,
        localpath: String,
        outweekfag: String
    ) {
        // The counts are stored before the change is announced, so rebound rows see the new
        // values.
        this.uncount=uncount
        this.todaycount=todaycount
        this.tomorrowcount=tomorrowcount
        this.inweekcount=inweekcount
        this.outweekcount=outweekcount
        this.localpath=localpath
        this.outweekfag=outweekfag
        notifyItemRemoved(position)
        notifyItemRangeRemoved(position,list.size)
    }

    fun addCalender(
        position: Int,
        map: Map<String,String>,
        uncount: Int,
        todaycount: Int,
        tomorrowcount: Int,
        inweekcount: Int,
        outweekcount: Int,
        localpath: String,
        outweekfag: String
    ) {
        this.uncount=uncount
        this.todaycount=todaycount
        this.tomorrowcount=tomorrowcount
        this.inweekcount=inweekcount
        this.outweekcount=outweekcount
        this.localpath=localpath
        this.outweekfag=outweekfag
        notifyItemRangeChanged(0,list.size,1)
    }

    fun updateCalender(
        position: Int,
        map: Map<String,String>
    ) {
        // Replaces the entry at this list index; the size stays the same.
        list.set(position,map)
        notifyItemRangeChanged(position,list.size,1)
    }


    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)
}
