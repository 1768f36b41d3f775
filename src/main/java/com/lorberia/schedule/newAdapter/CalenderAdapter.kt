/*
 * Binds a scrollable schedule list for RecyclerView: adapter position 0 is a header holding a
 * nested list built from unlist, positions 1 to list.size show the maps in list (position p reads
 * list[p - 1]), and the last position is a footer. Row binding reads string fields from each map
 * and derives colours, relative-time labels and date headers by comparing them with today,
 * tomorrow and the date eight days out. It also calls the App database helper for tag names, lunar
 * dates, note counts and repeat types. Taps and long presses are wrapped by setOnclick into
 * Messages for the handler supplied by the owner, which edits list and then calls the update
 * methods here. Binding the first row recomputes the today, tomorrow and in-week counts that later
 * rows read to place date headers and the after-one-week entry, so later rows depend on that row
 * having been bound.
 */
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
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.DefaultItemAnimator
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.utils.CharacterUtil
import com.lorberia.schedule.utils.DateUtil
import com.lorberia.schedule.utils.StringUtils
import com.lorberia.schedule.utils.UriUtils
import com.lorberia.schedule.utils.Utils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import com.lorberia.schedule.bean.CalenderNoteBean

/**
 * Row data arrives as string maps, and every field the binder reads (schDate, schTime,
 * schBeforeTime, schcRecommendId and so on) is looked up by key; several are parsed as integers,
 * so missing or non-numeric values throw during binding. The five count parameters seed the values
 * that the first row later recomputes. localpath colours bottomWeek on same-day rows and is passed
 * on to the header adapter; outweekfag set to "1" keeps the after-one-week entry hidden.
 */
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

    /**
     * Holds the rows returned by queryAllSchData(5, 0, 0) when the first row binds; only its size
     * is used, as outweekcount. If the query throws, the previous contents stay and their size is
     * used again.
     */
    var outweekList: ArrayList<Map<String, String>> = ArrayList()
    /**
     * Assigned only while binding position 0, and replaced with a new instance on each header
     * bind; calling noschHeaderViewAdapter before the header has ever bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var schHeaderViewAdapter: SchHeaderViewAdapter
    /**
     * Row swipe layouts collected during binding; the swipe listener walks this list to call
     * scrollAuto(1) on rows. Entries stay after their views are recycled and rebound to other
     * rows, and the contains() check keeps each view object in it once.
     */
    var swipeLinearLayouts= ArrayList<SwipeLinearLayout>()
    /**
     * Filled only by setNewState, which clears it first and then rebinds every position.
     */
    val listBeanList = ArrayList<LyNewNumBean.ListBean>()
    var userid=""
    /**
     * The "userFile" prefs supply the user id, the after-one-week flag, repeat colour keys,
     * TYPEINDEX, TYPEUID and the header's show count; the !! uses below rely on this staying
     * non-null.
     */
    var sharedPrefUtil: SharedPrefUtil? = SharedPrefUtil(context, "userFile")

    /**
     * Kotlin runs property initialisers and init blocks top to bottom, so sharedPrefUtil is
     * already set when this block reads it; the block depends on staying below that declaration.
     */
    init {
        // The stored user id replaces the empty default
        userid = sharedPrefUtil!!.getString(context, "userFile", "userId", "")
    }

    /**
     * Background colours chosen by the row's schRemark11 value used as an index: 1 to 5 select
     * color_m_1 to color_m_5, and 0 means no highlight is applied. A value of 6 or more indexes
     * past the end and throws.
     */
    private var colorss = intArrayOf(
        R.color.white,
        R.color.color_m_1,
        R.color.color_m_2,
        R.color.color_m_3,
        R.color.color_m_4,
        R.color.color_m_5
    )
    /**
     * Repeat colour key for setBGcolor, written while binding repeat rows. Being a field, it
     * carries over between binds, so a row whose repeat type matches none of the known types keeps
     * the key left by the previously bound row.
     */
    private var color = "0"

    /**
     * Forwards a row action to the owner's handler: what carries the action code, arg1 the list
     * index (adapter position minus the header), arg2 a sub-code and obj the row map.
     * Message.obtain takes a message from the platform pool and sendMessage queues it, so the
     * handler runs it later on its own looper rather than inside the click.
     */
    private fun setOnclick(positions: Int, map: Map<String, String>, what: Int, type: Int) {
        val message = Message.obtain()
        message.arg1 = positions
        message.arg2 = type
        message.obj = map
        message.what = what
        handler.sendMessage(message)
    }

    /**
     * Type 0 is the header at position 0, type 2 the footer after the last row, and type 1 every
     * row between. With three rows: 0 is the header, 1 to 3 are rows reading list[0] to list[2],
     * and 4 is the footer.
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

    /**
     * Two extra positions for header and footer; an empty list still shows both, giving a count of
     * 2.
     */
    override fun getItemCount(): Int {
        return list.size+2
    }

    /**
     * All three layouts are inflated on every call and only the one matching viewType is wrapped;
     * attachToRoot is false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timeall_item_new0, parent, false)
        val viewFooter = LayoutInflater.from(context).inflate(R.layout.emptry_foolterview_translate, parent, false)
        val viewHeader = LayoutInflater.from(context).inflate(R.layout.schedule_recycyler_headerview, parent, false)
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> holder = HeaderHolder(viewHeader)
            1 -> holder = Holder(view)
            else -> holder = FooterHolder(viewFooter)
        }
        return holder
    }

    /**
     * Replaces the bean list wholesale and rebinds every position, header and footer included.
     */
    fun setNewState(listBean: List<LyNewNumBean.ListBean>) {
        listBeanList.clear()
        listBeanList.addAll(listBean)
        notifyDataSetChanged()
    }

    /**
     * Refreshes the nested header list without rebuilding it; the header must have bound once,
     * since the adapter is lateinit.
     */
    fun noschHeaderViewAdapter(){
        schHeaderViewAdapter.notifyDataSetChanged()
    }

    /**
     * Marks an entry read by storing "0" under schRead. With type 0 or 1, position indexes list
     * and the rows from there on are rebound; with any other type, position indexes unlist and
     * only the header is rebound. The cast succeeds for any map at runtime, but put throws if the
     * underlying map is read-only.
     */
    fun updateRead(position: Int,type:Int) {
        if (type!=0&&type!=1){
            (unlist.get(position) as MutableMap<String, String>).put("schRead","0")
            notifyItemChanged(0,1)
        }else{
            (list.get(position) as MutableMap<String, String>).put("schRead","0")
            // The payload 1 is not read by this adapter, since only the two-argument
            // onBindViewHolder is overridden; the default payload overload falls back to a full
            // bind.
            notifyItemRangeChanged(position,list.size,1)
        }

    }

    /**
     * Swaps in the header source list; rebinding position 0 builds a new SchHeaderViewAdapter from
     * it.
     */
    fun updateHeader(unlist:ArrayList<Map<String, String>>){
        this.unlist=unlist
        notifyItemChanged(0,1)
    }

    /**
     * Stores the counts computed by the caller and animates a removal at the given adapter
     * position. list is not edited here, while getItemCount reads list.size, so the caller must
     * remove the entry beforehand; otherwise RecyclerView sees a count that does not match the
     * removal.
     */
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
        this.uncount=uncount
        this.todaycount=todaycount
        this.tomorrowcount=tomorrowcount
        this.inweekcount=inweekcount
        this.outweekcount=outweekcount
        this.localpath=localpath
        this.outweekfag=outweekfag
        // notifyItemRemoved takes the adapter position given by the caller, with the header
        // counted as position 0.
        notifyItemRemoved(position)
        // Rebinds the rows that shifted up, because their date headers, margins and after-one-week
        // entry depend on the row before them.
        notifyItemRangeChanged(position,list.size,1)
    }

    /**
     * Stores fresh counts and rebinds list.size positions starting at the header. list is read as
     * it stands, so any new entry must already be in it when this is called.
     */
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

    /**
     * Replaces the entry at list index position, then rebinds list.size positions from there on;
     * the later rows are refreshed because their headers depend on the row before them.
     */
    fun updateCalender(
        position: Int,
        map: Map<String,String>
    ) {
        list.set(position,map)
        notifyItemRangeChanged(position,list.size,1)
    }

    /**
     * Builds a row from its map in fixed stages: listeners, derived strings and colours, the
     * date-header block chosen by row index and neighbouring date, the after-one-week entry,
     * margins, content text by done state and source type, badges, the link marker, highlight
     * colour and user preferences. Later stages overwrite views set by earlier ones, so reordering
     * stages changes what finally shows. Views are looked up with findViewById on every bind
     * because the holders keep no references, and many visibilities are set on both sides of a
     * test because the views are recycled.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == 1) {
            // Rows start at adapter position 1, so adapter position minus one is the list index;
            // the first row reads list[0].
            val map = list[holder.adapterPosition - 1]
            // Each bind adds this row's layout once to the shared list that the swipe listener walks.
            val swipeLayout = (holder.itemView).findViewById<View>(R.id.sch_sl) as SwipeLinearLayout
            if (!swipeLinearLayouts.contains(swipeLayout)) swipeLinearLayouts.add(swipeLayout)
            val viewHolder = holder as Holder

            // A right swipe (isLeft false) calls scrollAuto(1) on every collected layout, this one
            // included; a left swipe calls it on all the others and skips the swiped row.
            viewHolder.itemView.findViewById<SwipeLinearLayout>(R.id.sch_sl).setOnSwipeListener(object: SwipeLinearLayout.OnSwipeListener {
                override fun onDirectionJudged(layout: SwipeLinearLayout, isLeft: Boolean) {
                    if (!isLeft) {
                        for (tempView in swipeLinearLayouts) {
                            tempView.scrollAuto(1)
                        }
                    } else {
                        for (tempView in swipeLinearLayouts.filter { it != layout }) {
                            tempView.scrollAuto(1)
                        }
                    }
                }
            })
            // Wrapper whose top margin is set near the end of the bind, depending on whether the
            // date header shows.
            val topll = viewHolder.itemView.findViewById<LinearLayout>(R.id.top_ll)

            val timeallLl = viewHolder.itemView.findViewById<LinearLayout>(R.id.timeall_ll)
            val timeallTvMonth = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_month)
            val timeallTvWeek = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_week)
            val timeallTvDaycount = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_daycount)

            val timeallRelaRight = viewHolder.itemView.findViewById<LinearLayout>(R.id.timeall_rela_right)

            val timeallTvTime = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_time)
            val timeallTvShun = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_shun)
            val timeallTvLastday = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_lastday)
            val timeallTvContent = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_content)
            val personstate_tv = viewHolder.itemView.findViewById<TextView>(R.id.personstate_tv)
            val tv_delete = viewHolder.itemView.findViewById<TextView>(R.id.tv_delete)
            val ll_more = viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_more)
            val delete_ll = viewHolder.itemView.findViewById<LinearLayout>(R.id.delete_ll)

            val guoqi_img = viewHolder.itemView.findViewById<ImageView>(R.id.guoqi_img)
            val comename_tv = viewHolder.itemView.findViewById<TextView>(R.id.comename_tv)
            val datebackground_ll = viewHolder.itemView.findViewById<LinearLayout>(R.id.datebackground_ll)
            val select_cb = viewHolder.itemView.findViewById<CheckBox>(R.id.select_cb)
            val timeallTvNongli = viewHolder.itemView.findViewById<TextView>(R.id.timeall_tv_nongli)
            val bottomMonth = viewHolder.itemView.findViewById<TextView>(R.id.bottom_month)
            val bottomWeek = viewHolder.itemView.findViewById<TextView>(R.id.bottom_week)
            val selectCbLl = viewHolder.itemView.findViewById<LinearLayout>(R.id.select_cb_ll)
            val outweek_ll = viewHolder.itemView.findViewById<LinearLayout>(R.id.outweek_ll)
            val outweekcount_tv = viewHolder.itemView.findViewById<TextView>(R.id.outweekcount_tv)
            val newcome_ll = viewHolder.itemView.findViewById<LinearLayout>(R.id.newcome_ll)
            val newcome_tv = viewHolder.itemView.findViewById<TextView>(R.id.newcome_tv)
            val timeall_after = viewHolder.itemView.findViewById<TextView>(R.id.timeall_after)
            val important_icon = viewHolder.itemView.findViewById<ImageView>(R.id.important_icon)
            val new_img = viewHolder.itemView.findViewById<ImageView>(R.id.new_img)
            val xcx_tv = viewHolder.itemView.findViewById<TextView>(R.id.xcx_tv)

            val guoqi_tv = viewHolder.itemView.findViewById<TextView>(R.id.guoqi_tv)
            val bottom_nongli = viewHolder.itemView.findViewById<TextView>(R.id.bottom_nongli)
            val daiban_ad = viewHolder.itemView.findViewById<TextView>(R.id.daiban_ad)

            // A tap first calls scrollAuto(1) on this row's swipe layout, then sends code 0. arg1
            // comes from the adapter position at tap time, while obj is the map captured when this
            // bind ran.
            timeallRelaRight.setOnClickListener { view ->
                viewHolder.itemView.findViewById<SwipeLinearLayout>(R.id.sch_sl).scrollAuto(1)
                setOnclick(viewHolder.adapterPosition - 1, map, 0, 0)
            }

            // Returning true consumes the long press, so no click (code 0) follows code -1.
            timeallRelaRight.setOnLongClickListener { view ->
                viewHolder.itemView.findViewById<SwipeLinearLayout>(R.id.sch_sl).scrollAuto(1)
                setOnclick(viewHolder.adapterPosition - 1, map, -1, 0)
                true
            }
            // Taps on the date header send code 4 with the row's list index.
            timeallLl.setOnClickListener { setOnclick(viewHolder.adapterPosition - 1, map, 4, 0) }

            // The delete button calls scrollAuto(1) on the row first, then sends code 3.
            tv_delete.setOnClickListener { view ->
                viewHolder.itemView.findViewById<SwipeLinearLayout>(R.id.sch_sl).scrollAuto(1)
                setOnclick(viewHolder.adapterPosition - 1, map, 3, 0)
            }
            // The box and its surrounding layout both send code 2, with 0 when the row becomes
            // checked and 1 when not. On the box itself the platform has already toggled isChecked when this runs. On
            // the layout it still holds the state from before the tap.
            selectCbLl.setOnClickListener {
                if (!select_cb.isChecked()) {
                    setOnclick(viewHolder.adapterPosition - 1, map, 2, 0)
                } else {
                    setOnclick(viewHolder.adapterPosition - 1, map, 2, 1)
                }
            }

            select_cb.setOnClickListener {
                if (select_cb.isChecked()) {
                    setOnclick(viewHolder.adapterPosition - 1, map, 2, 0)
                } else {
                    setOnclick(viewHolder.adapterPosition - 1, map, 2, 1)
                }
            }

            // Tapping the after-one-week entry sends code 5, stores outWeekfag "1" in prefs, sets
            // the field and hides the entry at once. The field is what keeps it hidden on later
            // binds (see the check near the end of the bind), since this adapter does not read
            // that pref back.
            val listener = View.OnClickListener {
                setOnclick(viewHolder.adapterPosition - 1, map, 5, 0)
                sharedPrefUtil!!.putString(context, "userFile", "outWeekfag", "1")
                outweekfag = "1"
                outweek_ll.visibility = View.GONE
                outweekcount_tv.visibility = View.GONE
            }
            outweek_ll.setOnClickListener(listener)
            // Records each touch-down on the row in the App singleton: the local coordinates, the
            // row's measured height, the raw screen Y and the touched view. Returning false leaves
            // the event unconsumed, so the click and long-click listeners above still fire.
            timeallRelaRight.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        App.get(context).pointX = event.x
                        App.get(context).pointY = event.y
                        App.get(context).viewH = timeallRelaRight.measuredHeight//当前view的高度
                        App.get(context).rawY = event.rawY//点击处在屏幕的Y坐标
                        App.get(context).pointV = v
                    }
                    return false
                }
            })

            // An empty listener still makes the view clickable, so taps on it stop there and do
            // nothing.
            daiban_ad.setOnClickListener(View.OnClickListener { })
            // All fields come from the map as strings. schBeforeTime is parsed at once, so a
            // missing or non-numeric value throws NumberFormatException before anything else is
            // drawn.
            val schDisplayTime = map["schDisplayTime"]
            val schIsPostpone = map["schIsPostpone"]
            val schTime = map["schTime"]
            val schIsEnd = map["schIsEnd"]
            val schBeforeTime = Integer.parseInt(map["schBeforeTime"])

            val schIsImportant = map["schIsImportant"]
            // Three reference strings: now, now plus one day and now plus eight days (the third
            // step adds seven more). Calendar is lenient, so adding days past a month end rolls
            // into the next month. Only their first ten characters are compared with schDate, so
            // DateUtil.formatDateTime must begin with the same date form that schDate uses.
            val canderEnd = Calendar.getInstance()
            canderEnd.time = Date()
            val dateNow = DateUtil.formatDateTime(canderEnd.time)
            canderEnd.set(Calendar.DATE, canderEnd.get(Calendar.DATE) + 1)
            val dateTimrow = DateUtil.formatDateTime(canderEnd.time)
            canderEnd.set(Calendar.DATE, canderEnd.get(Calendar.DATE) + 7)
            val dateInweek = DateUtil.formatDateTime(canderEnd.time)
            // Content plus schRemark12 when that key is present. A missing schContent yields the
            // text "null" here, since Kotlin's String?.plus writes null as text.
            val schContent = map["schContent"] + (if (map["schRemark12"] == null) "" else map["schRemark12"])

            // 第一条日程时统计今天、明天、一周内的日程数量
            val curr = viewHolder.adapterPosition - 1
            // Only the first row refreshes the counts; every other row reads the values last
            // stored, whether from here, the constructor, deleteCaledner or addCalender.
            if (curr == 0) {
                try {
                    // On failure the exception is printed and the previous outweekList is kept, so
                    // outweekcount keeps its old size.
                    outweekList = App.getDBcApplication().queryAllSchData(5, 0, 0) as ArrayList<Map<String, String>>
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Equals outweekList.size; an empty list gives 0.
                outweekcount = if (outweekList.size > 0) outweekList.size else 0
                if (list.size > 0) {
                    var selectCount = 0
                    var countImportant = 0
                    var countTomorrow = 0
                    var countInWeek = 0
                    // Sorts every row into one bucket. Today's rows with schDisplayTime "0" and
                    // schIsPostpone "1" go to uncount, other today rows to todaycount, tomorrow's
                    // rows to tomorrowcount, and later rows up to the eight-day date to
                    // inweekcount; anything else is not counted. Example with no such untimed
                    // postponed rows: dates of today, today, tomorrow, four days out and ten days
                    // out give todaycount 2, tomorrowcount 1 and inweekcount 1.
                    for (i in 0 until list.size) {
                        val date = list[i]["schDate"]
                        if ((date == dateNow.substring(0, 10))) {//今天
                            if ("0" == list[i]["schDisplayTime"] && "1" == list[i]["schIsPostpone"]) {
                                countImportant++
                            } else {
                                selectCount++
                            }

                        } else if ((list[i]["schDate"] == dateTimrow.substring(0, 10))) {//明天
                            countTomorrow++
                        } else if (DateUtil.parseDate(dateInweek.substring(0, 10))!!.time >= DateUtil.parseDate(list[i]["schDate"])!!.time && DateUtil.parseDate(list[i]["schDate"])!!.time > DateUtil.parseDate(dateTimrow)!!.time) {//一周
                            countInWeek++
                        }
                    }

                    uncount = countImportant
                    todaycount = selectCount
                    tomorrowcount = countTomorrow
                    inweekcount = countInWeek
                }
            }

            val ts = map["schDate"]
            // Full moment of the entry; compared with now for the red past colour and for the
            // relative-time labels.
            val date = DateUtil.parseDateTime(ts + " " + schTime)

            // schDate split on "-"; parts 1 and 2 form the month-day text, so "yyyy-MM-dd" gives
            // "MM-dd". A date with fewer than three parts throws when those parts are read.
            val two = ts!!.split("-".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            var advanceTime = "0"
            // Reminder lead in minutes turned into a short suffix for the time: 15 gives "-15",
            // 120 gives "-2h", 1440 gives "-1d" and 10080 gives "-1w". Values not listed, 0
            // included, keep "0", and the time then shows without a suffix.
            when (schBeforeTime) {
                5 -> advanceTime = "-5"//5分钟
                15 -> advanceTime = "-15"//15分钟
                30 -> advanceTime = "-30"//30分钟
                60 -> advanceTime = "-1h"//1小时
                120 -> advanceTime = "-2h"//2小时
                1440 -> advanceTime = "-1d"//1天
                2880 -> advanceTime = "-2d"//2天
                4320 -> advanceTime = "-3d"//3天
                7200 -> advanceTime = "-5d"//5天
                10080 -> advanceTime = "-1w"//1周
                21600 -> advanceTime = "-3w"//3周
            }
            val colorBg: Int
            val datesolar: String
            var colorsame: String

            // Done rows (schIsEnd "1") use grey for the time and the all-day label, plus the
            // tv_kuang_before badge. Other rows start from mingtian_color, stored as the colour's
            // decimal integer text, and the time colour turns bg_red once the moment has passed;
            // datesolar is copied before that switch, so the all-day label keeps the unreddened
            // colour.
            if ("1" == schIsEnd) {
                colorBg = R.drawable.tv_kuang_before
                colorsame = "#7F7F7F"
                datesolar = "#7F7F7F"
            } else {
                // All three date cases set the same mingtian_color, so only the done state and the
                // past check change the time colour.
                if (ts == dateNow.substring(0, 10)) {
                    colorsame = "" + context.resources.getColor(R.color.mingtian_color)
                } else if (ts == dateTimrow.substring(0, 10)) {
                    colorsame = "" + context.resources.getColor(R.color.mingtian_color)
                } else {
                    colorsame = "" + context.resources.getColor(R.color.mingtian_color)
                }
                val nowTime = DateUtil.parseDateTime(DateUtil.formatDateTime(Date()))
                datesolar = colorsame
                if (date!!.time < nowTime!!.time) {
                    colorsame = "" + context.resources.getColor(R.color.bg_red)
                }
                colorBg = R.drawable.tv_kuang_aftertime
            }

            // Coloured time for Html.fromHtml; for example schTime "09:30" with a 30-minute lead
            // renders "09:30(-30)".
            val time = if (advanceTime == "0") {
                "<font color='$colorsame' size='5px'>$schTime</font>"
            } else {
                "<font color='$colorsame' size='5px'>${schTime}(${advanceTime})</font>"
            }
            // All-day text in datesolar and the extra badge text in colorsame, both rendered later
            // through Html.fromHtml.
            val allday = "<font color='$datesolar' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>"
            val daycountSS = "<font color='$colorsame'>" + context.getString(R.string.adapter_shun) + "</font>"

            // Strips a leading "#%" marker when the content is longer than two characters:
            // "#%Plan" shows "Plan", while "#%" alone is shown as is. The same trim repeats
            // wherever the content is redrawn below, and the marker itself is tested again for the
            // link marker.
            timeallTvContent.setText(if (schContent.length > 2) {
                if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
            } else {
                schContent
            })

            // Color.parseColor runs on colorsame only when schIsEnd is "1", where it holds
            // "#7F7F7F"; the decimal text used for other rows goes only into the HTML font tags.
            if ("1" == schIsEnd) {
                timeallTvContent.setTextColor(Color.parseColor(colorsame))
                timeallTvTime.setTextColor(Color.parseColor(colorsame))
                bottomMonth.setTextColor(Color.parseColor(colorsame))
                bottomWeek.setTextColor(Color.parseColor(colorsame))
                // paint.flags is replaced rather than added to; the open-row branch resets it to
                // anti-alias only, which clears a strike-through left on a recycled view by a done
                // row.
                timeallTvContent.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            } else {
                timeallTvTime.setTextColor(context.resources.getColor(R.color.mingtian_color))
                bottomMonth.setTextColor(context.resources.getColor(R.color.mingtian_color))
                bottomWeek.setTextColor(context.resources.getColor(R.color.mingtian_color))
                timeallTvContent.setTextColor(Color.BLACK)
                timeallTvContent.paint.flags = Paint.ANTI_ALIAS_FLAG
            }
            // Starts hidden; the colour-type check below may show the view with a tag name, which
            // replaces the text set here.
            val personstate = map["schOpenState"]
            personstate_tv.visibility = View.GONE
            if (personstate != null) {
                when (personstate) {
                    "1" -> personstate_tv.text = "公开"
                    "0" -> personstate_tv.text = ""
                    else -> personstate_tv.text = ""
                }
            } else {
                personstate_tv.text = ""
            }

            if ("0" == map["schColorType"]) {
                personstate_tv.visibility = View.GONE
            } else {
                // Any value other than "0" and "" must be an integer with a matching tag row;
                // parseInt and the !! on the query result throw otherwise. The tag "未分类" keeps the
                // view hidden while still setting its text.
                if ("" != map["schColorType"]) {
                    val data = App.getDBcApplication().QueryTagNameData(Integer.parseInt(map["schColorType"]))
                    val name = data!!["ctgText"]
                    if ("未分类" == name) {
                        personstate_tv.visibility = View.GONE
                    } else {
                        personstate_tv.visibility = View.VISIBLE
                    }
                    personstate_tv.text = name
                }
            }

            val dates: String
            if (list.size > 0) {
                // Lunar text is looked up only for dates after the fixed cutoff date in this test;
                // earlier dates get an empty string. The value goes into timeallTvNongli or
                // bottom_nongli depending on the header case.
                val dates2 = DateUtil.parseDate(map["schDate"])
                if (dates2!!.after(DateUtil.parseDate("2017-12-31"))) {
                    val queryLunartoSolarList = App.getDBcApplication().queryLunartoSolarList(map["schDate"], 0)
                    dates = queryLunartoSolarList["lunarCalendar"].toString()
                } else {
                    dates = ""
                }
            } else {
                dates = ""
            }

            val canderStart = Calendar.getInstance()
            canderStart.time = DateUtil.parseDate(map["schDate"])
            // Signed time to the entry, positive in the future. Long division truncates toward
            // zero, so days, hours and minutes share its sign: 2 h 30 min ahead gives 9000 s,
            // hours 2 and minutes 30; 90 min ago gives -5400 s, hours -1 and minutes -30. hours
            // and minutes are remainders within the day and within the hour.
            val nowDate = DateUtil.parseDateTime(DateUtil.formatDateTime(Date()))
            val diffSeconds = (date.time - nowDate!!.time) / 1000
            val days = diffSeconds / 86400
            val hours = diffSeconds % 86400 / 3600
            val minutes = diffSeconds % 3600 / 60
            // Calendar-day difference between two midnight-parsed dates, divided as a double and
            // rounded, so a day shortened by a clock change still counts as one: 23 h gives 0.96,
            // rounded to 1.
            val dayDiff = Math.round((DateUtil.parseDate(ts)!!.time - DateUtil.parseDate(DateUtil.formatDate(Date()))!!.time) / 1000.0 / 86400)

            // First row: the date header starts visible and the layout depends on whether ts is
            // today, tomorrow or another day. Later rows branch on whether they share the previous
            // row's date.
            if (viewHolder.adapterPosition - 1 == 0) {
                timeallLl.visibility = View.VISIBLE
                if (dateNow.substring(0, 10) == ts) {
                    timeall_after.visibility = View.GONE
                    timeallTvDaycount.visibility = View.VISIBLE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    // Rows with schDisplayTime "0" and schIsPostpone "1", the ones counted in
                    // uncount, skip this block and take the else below, which hides the header and
                    // shows adapter_untask.
                    if (!("0" == schDisplayTime && "1" == schIsPostpone)) {
                        timeallLl.visibility = View.VISIBLE
                        timeallTvMonth.visibility = View.GONE
                        timeallTvWeek.visibility = View.VISIBLE
                        // timeallTvNongli is made visible here and hidden a few lines later; only
                        // the last setting is drawn, so the lunar text ends up in bottom_nongli.
                        timeallTvNongli.visibility = View.VISIBLE
                        timeallTvNongli.text = dates
                        bottomMonth.visibility = View.GONE
                        bottomWeek.visibility = View.GONE
                        timeallTvDaycount.text = context.getString(R.string.adapter_today)
                        timeallTvDaycount.textSize = 35f
                        datebackground_ll.setBackgroundColor(Color.TRANSPARENT)
                        timeallTvNongli.visibility = View.GONE
                        timeallTvNongli.text = dates
                        bottom_nongli.visibility = View.VISIBLE
                        bottom_nongli.text = dates
                        timeallTvMonth.text = two[1] + "-" + two[2]
                        timeallTvWeek.text = two[1] + "-" + two[2] + " " + CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                        timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                        timeallTvWeek.setTextColor(Color.WHITE)
                        timeallTvNongli.setTextColor(Color.WHITE)
                        timeall_after.setTextColor(Color.WHITE)
                        timeallTvWeek.setTextColor(context.resources.getColor(R.color.white))
                        timeallTvNongli.setTextColor(context.resources.getColor(R.color.white))
                        timeall_after.setTextColor(Color.WHITE)
                        // Whole hours when at least an hour away; hours -3 gives "3小时前". Within
                        // the hour, minutes are written only when schTime's hour and minute are
                        // later than now's, and a zero minute difference writes empty text.
                        if (Math.abs(hours) >= 1L) {
                            if (hours > 0L) {
                                timeallTvLastday.text = Math.abs(hours).toString() + "小时后"
                            } else {
                                timeallTvLastday.text = Math.abs(hours).toString() + "小时前"
                            }
                        } else {
                            if (DateUtil.parseDateTimeHm(schTime)!!.time > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(Date()))!!.time) {
                                if (Math.abs(minutes) == 0L) {
                                    timeallTvLastday.text = ""
                                } else if (minutes > 0L) {
                                    timeallTvLastday.text = Math.abs(minutes).toString() + "分钟后"
                                } else {
                                    timeallTvLastday.text = Math.abs(minutes).toString() + "分钟前"
                                }
                            }
                        }
                        // With schDisplayTime "0" there is no relative label and no time:
                        // postponed rows show adapter_untask and hide the header, others show the
                        // all-day label.
                        if ("0" == schDisplayTime) {
                            guoqi_img.visibility = View.GONE
                            timeallTvLastday.visibility = View.GONE
                            if ("1" == map["schIsPostpone"]) {
                                timeallTvLastday.visibility = View.GONE
                                timeallLl.visibility = View.GONE
                                timeallTvTime.text = context.getString(R.string.adapter_untask)
                                timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                            } else {
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.text = Html.fromHtml(allday)
                            }
                        } else {
                            // Postponed timed rows show the time plus the extra badge on colorBg
                            // with its text in colorsame; other timed rows show the time only.
                            if ("1" == map["schIsPostpone"]) {
                                timeallTvTime.text = Html.fromHtml(time)
                                timeallTvShun.visibility = View.VISIBLE
                                timeallTvShun.setBackgroundResource(colorBg)
                                timeallTvShun.text = Html.fromHtml(daycountSS)
                            } else {
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.text = Html.fromHtml(time)
                            }
                            // A past moment hides the relative label; upcoming rows show it only
                            // when they have a time.
                            if (date.time < DateUtil.parseDateTime(DateUtil.formatDateTime(Date()))!!.time) {
                                if ("0" == schDisplayTime) {
                                    if ("1" == schIsEnd) {
                                        guoqi_img.visibility = View.GONE
                                    } else {
                                        guoqi_img.visibility = View.GONE
                                    }
                                    guoqi_img.visibility = View.GONE
                                    timeallTvLastday.visibility = View.GONE
                                } else {
                                    if ("1" == schIsEnd) {
                                        guoqi_img.visibility = View.GONE
                                    } else {
                                        guoqi_img.visibility = View.GONE
                                    }
                                    timeallTvLastday.visibility = View.GONE
                                }
                            } else {
                                guoqi_img.visibility = View.GONE
                                if ("0" == schDisplayTime) {
                                    timeallTvLastday.visibility = View.GONE
                                } else {
                                    timeallTvLastday.visibility = View.VISIBLE
                                }
                            }
                        }
                    } else {
                        guoqi_img.visibility = View.GONE
                        timeallLl.visibility = View.GONE
                        timeallTvShun.visibility = View.GONE
                        timeallTvLastday.visibility = View.GONE
                        bottomMonth.visibility = View.GONE
                        bottomWeek.visibility = View.GONE
                        timeallTvTime.text = context.getString(R.string.adapter_untask)
                        timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                        timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                    }
                } else if (dateTimrow.substring(0, 10) == ts) {
                    // Tomorrow as the first row: the relative label uses days once at least a day
                    // away, else hours. 30 h ahead gives days 1 and "1天后"; 20 h ahead gives days
                    // 0, hours 20 and "20小时后". Unlike today's rows, the label stays visible for
                    // untimed rows and the header stays visible for postponed ones.
                    timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                    timeall_after.visibility = View.GONE
                    timeallTvDaycount.visibility = View.VISIBLE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    guoqi_img.visibility = View.GONE
                    timeallTvMonth.visibility = View.GONE
                    timeallTvWeek.visibility = View.VISIBLE
                    timeallTvNongli.visibility = View.VISIBLE
                    timeallTvNongli.text = dates
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    timeallLl.visibility = View.VISIBLE
                    timeallTvDaycount.text = context.getString(R.string.adapter_tomorrow)
                    timeallTvDaycount.textSize = 35f
                    timeallTvNongli.visibility = View.GONE
                    timeallTvNongli.text = dates
                    bottom_nongli.visibility = View.VISIBLE
                    bottom_nongli.text = dates
                    timeallTvMonth.text = two[1] + "-" + two[2]
                    timeallTvWeek.text = two[1] + "-" + two[2] + " " + CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                    timeallTvDaycount.setTextColor(Color.parseColor("#ffffff"))
                    datebackground_ll.setBackgroundColor(Color.TRANSPARENT)
                    timeallTvWeek.setTextColor(context.resources.getColor(R.color.white))
                    timeallTvNongli.setTextColor(context.resources.getColor(R.color.white))
                    timeall_after.setTextColor(Color.WHITE)
                    if (Math.abs(days) >= 1L) {
                        timeallTvLastday.text = if (days > 0L) "${days}天后" else "${Math.abs(days)}天前"
                    } else {
                        timeallTvLastday.text = if (hours > 0L) "${hours}小时后" else "${Math.abs(hours)}小时前"
                    }
                    if ("0" == schDisplayTime) {
                        timeallTvLastday.visibility = View.VISIBLE
                        if ("1" == schIsPostpone) {
                            timeallTvLastday.visibility = View.VISIBLE
                            timeallLl.visibility = View.VISIBLE
                            timeallTvTime.text = context.getString(R.string.adapter_untask)
                            timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(allday)
                        }
                    } else {
                        timeallTvLastday.visibility = View.VISIBLE
                        if ("1" == schIsPostpone) {
                            timeallTvTime.text = Html.fromHtml(time)
                            timeallTvShun.visibility = View.VISIBLE
                            timeallTvShun.setBackgroundResource(colorBg)
                            timeallTvShun.text = Html.fromHtml(daycountSS)
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(time)
                        }
                    }
                } else {
                    // Any other day as the first row: the header shows month-day, weekday and
                    // lunar text on bg_tommorowtextview, and timeall_after shows the signed
                    // calendar-day distance, so dayDiff 5 gives "5天后" and -3 gives "3天前". Untimed
                    // postponed rows hide the header again.
                    timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                    timeallTvLastday.visibility = View.GONE
                    timeall_after.visibility = View.VISIBLE
                    timeallTvDaycount.visibility = View.GONE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    guoqi_img.visibility = View.GONE
                    timeallLl.visibility = View.VISIBLE
                    timeallTvMonth.visibility = View.VISIBLE
                    timeallTvWeek.visibility = View.VISIBLE
                    timeallTvNongli.visibility = View.VISIBLE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    timeallTvDaycount.text = context.getString(R.string.adapter_outweek)
                    timeallTvMonth.text = two[1] + "-" + two[2]
                    timeallTvDaycount.setTextColor(Color.parseColor("#ffffff"))
                    datebackground_ll.setBackgroundResource(R.drawable.bg_tommorowtextview)
                    timeallTvWeek.text = CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                    timeall_after.setTextColor(Color.WHITE)
                    timeallTvNongli.setTextColor(Color.WHITE)
                    timeallTvWeek.setTextColor(context.resources.getColor(R.color.white))
                    timeall_after.text = if (dayDiff > 0L) "${dayDiff}天后" else "${Math.abs(dayDiff)}天前"
                    bottom_nongli.visibility = View.GONE
                    if ("0" == schDisplayTime) {
                        if ("1" == schIsPostpone) {
                            timeallTvLastday.visibility = View.GONE
                            timeallLl.visibility = View.GONE
                            timeallTvTime.text = context.getString(R.string.adapter_untask)
                            timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(allday)
                        }
                    } else {
                        if ("1" == schIsPostpone) {
                            timeallTvTime.text = Html.fromHtml(time)
                            timeallTvShun.visibility = View.VISIBLE
                            timeallTvShun.setBackgroundResource(colorBg)
                            timeallTvShun.text = Html.fromHtml(daycountSS)
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(time)
                        }
                    }
                }
            } else if (list[viewHolder.adapterPosition - 1]["schDate"] == list[viewHolder.adapterPosition - 1 - 1]["schDate"]) {
                // 与上一条日程同一天
                if (dateNow.substring(0, 10) == list[viewHolder.adapterPosition - 1]["schDate"]) {
                    timeall_after.visibility = View.GONE
                    timeallTvDaycount.visibility = View.VISIBLE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    if (!("0" == schDisplayTime && "1" == schIsPostpone)) {
                        // Among today's rows, the header shows only on the row whose index equals
                        // uncount. With two untimed postponed rows first (uncount 2), rows 0 and 1
                        // show adapter_untask without a header and row 2 carries the today header.
                        if (viewHolder.adapterPosition - 1 == uncount) {
                            timeallLl.visibility = View.VISIBLE
                        } else {
                            timeallLl.visibility = View.GONE
                        }
                        timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                        timeallTvMonth.visibility = View.GONE
                        timeallTvWeek.visibility = View.VISIBLE
                        timeallTvNongli.visibility = View.VISIBLE
                        timeallTvNongli.text = dates
                        timeallTvDaycount.text = context.resources.getString(R.string.adapter_today)
                        timeallTvDaycount.textSize = 35f
                        timeallTvDaycount.setTextColor(Color.parseColor("#ffffff"))
                        datebackground_ll.setBackgroundColor(Color.TRANSPARENT)
                        timeallTvNongli.visibility = View.GONE
                        timeallTvNongli.text = dates
                        bottom_nongli.visibility = View.VISIBLE
                        bottom_nongli.text = dates
                        timeallTvMonth.text = two[1] + "-" + two[2]
                        timeallTvWeek.text = two[1] + "-" + two[2] + " " + CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                        timeallTvWeek.setTextColor(context.resources.getColor(R.color.white))
                        timeallTvNongli.setTextColor(context.resources.getColor(R.color.white))
                        timeall_after.setTextColor(Color.WHITE)
                        // Same hour and minute rules as on the first row, except that minutes are
                        // written whether schTime is before or after now.
                        if (Math.abs(hours) >= 1L) {
                            timeallTvLastday.text = if (hours > 0L) "${hours}小时后" else "${Math.abs(hours)}小时前"
                        } else {
                            if (DateUtil.parseDateTimeHm(schTime)!!.time > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(Date()))!!.time) {
                                if (Math.abs(minutes) == 0L) {
                                    timeallTvLastday.text = ""
                                } else {
                                    timeallTvLastday.text = if (minutes > 0L) "${minutes}分钟后" else "${Math.abs(minutes)}分钟前"
                                }
                            } else {
                                if (Math.abs(minutes) == 0L) {
                                    timeallTvLastday.text = ""
                                } else {
                                    timeallTvLastday.text = if (minutes > 0L) "${minutes}分钟后" else "${Math.abs(minutes)}分钟前"
                                }
                            }
                        }
                        if ("0" == schDisplayTime) {
                            timeallTvLastday.visibility = View.GONE
                            guoqi_img.visibility = View.GONE
                            if ("1" == map["schIsPostpone"]) {
                                timeallTvLastday.visibility = View.GONE
                                timeallLl.visibility = View.GONE
                                timeallTvTime.text = context.getString(R.string.adapter_untask)
                                timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                            } else {
                                timeallTvShun.visibility = View.GONE
                                if (schIsEnd == "1") {
                                    timeallTvTime.text = Html.fromHtml(allday)
                                } else {
                                    timeallTvTime.text = Html.fromHtml(allday)
                                }
                            }
                        } else {
                            if ("1" == map["schIsPostpone"]) {
                                timeallTvTime.text = Html.fromHtml(time)
                                timeallTvShun.visibility = View.VISIBLE
                                timeallTvShun.setBackgroundResource(colorBg)
                                timeallTvShun.text = Html.fromHtml(daycountSS)
                            } else {
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.text = Html.fromHtml(time)
                            }
                            if (date.time < DateUtil.parseDateTime(DateUtil.formatDateTime(Date()))!!.time) {
                                if ("1" == schIsEnd) {
                                    guoqi_img.visibility = View.GONE
                                } else {
                                    guoqi_img.visibility = View.GONE
                                }
                                timeallTvLastday.visibility = View.GONE
                            } else {
                                guoqi_img.visibility = View.GONE
                                timeallTvLastday.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        guoqi_img.visibility = View.GONE
                        timeallLl.visibility = View.GONE
                        timeallTvLastday.visibility = View.GONE
                        timeallTvTime.text = context.getString(R.string.adapter_untask)
                        timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                        timeallTvShun.visibility = View.GONE
                        timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                    }
                } else if (dateTimrow.substring(0, 10) != map["schDate"]) {
                    // Same-day rows on a date other than today or tomorrow: the header parts are
                    // hidden, and bottomWeek is coloured from localpath ("0" gives grey, any other
                    // non-empty value mingtian_color) or, when localpath is empty, from the done
                    // state.
                    timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                    timeall_after.visibility = View.GONE
                    timeallTvLastday.visibility = View.GONE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    if (list[viewHolder.adapterPosition - 1]["schDate"] == list[viewHolder.adapterPosition - 1 - 1]["schDate"]) {
                        timeallLl.visibility = View.GONE
                        timeallTvMonth.visibility = View.GONE
                        timeallTvWeek.visibility = View.GONE
                        timeallTvNongli.visibility = View.GONE
                    } else {
                        timeallLl.visibility = View.VISIBLE
                        timeallTvMonth.visibility = View.VISIBLE
                        timeallTvWeek.visibility = View.VISIBLE
                        timeallTvNongli.visibility = View.VISIBLE
                    }
                    guoqi_img.visibility = View.GONE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    timeallTvDaycount.visibility = View.GONE
                    timeallTvNongli.text = dates
                    timeallTvDaycount.text = context.getString(R.string.adapter_outweek)
                    timeallTvMonth.text = two[1] + "-" + two[2]
                    timeallTvDaycount.setTextColor(Color.parseColor("#ffffff"))
                    datebackground_ll.setBackgroundResource(R.drawable.bg_tommorowtextview)
                    timeallTvWeek.text = CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                    if ("" != localpath) {
                        if ("0" == localpath) {
                            bottomWeek.setTextColor(Color.parseColor("#7F7F7F"))
                        } else {
                            bottomWeek.setTextColor(context.resources.getColor(R.color.mingtian_color))
                        }
                    } else {
                        if ("1" == schIsEnd) {
                            bottomWeek.setTextColor(Color.parseColor("#7F7F7F"))
                        } else {
                            bottomWeek.setTextColor(context.resources.getColor(R.color.mingtian_color))
                        }
                    }
                    timeall_after.text = if (dayDiff > 0L) "${dayDiff}天后" else "${Math.abs(dayDiff)}天前"
                    bottom_nongli.visibility = View.GONE
                    if ("0" == schDisplayTime) {
                        if ("1" == map["schIsPostpone"]) {
                            timeallTvLastday.visibility = View.GONE
                            timeallLl.visibility = View.GONE
                            timeallTvTime.text = context.getString(R.string.adapter_untask)
                            timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(allday)
                        }
                    } else {
                        if ("1" == map["schIsPostpone"]) {
                            timeallTvTime.text = Html.fromHtml(time)
                            timeallTvShun.visibility = View.VISIBLE
                            timeallTvShun.setBackgroundResource(colorBg)
                            timeallTvShun.text = Html.fromHtml(daycountSS)
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(time)
                        }
                    }
                } else {
                    // Tomorrow's rows after the first share the header above; the relative label
                    // uses days when at least a day away, with the suffix picked by dayDiff's
                    // sign, else hours.
                    timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                    timeall_after.visibility = View.GONE
                    timeallTvDaycount.visibility = View.VISIBLE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    guoqi_img.visibility = View.GONE
                    timeallLl.visibility = View.GONE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    if (Math.abs(days) >= 1L) {
                        timeallTvLastday.text = if (dayDiff > 0L) "${days}天后" else "${Math.abs(days)}天前"
                    } else {
                        timeallTvLastday.text = if (hours > 0L) "${hours}小时后" else "${Math.abs(hours)}小时前"
                    }
                    bottom_nongli.visibility = View.GONE
                    if ("0" == schDisplayTime) {
                        timeallTvLastday.visibility = View.GONE
                        if ("1" == schIsPostpone) {
                            timeallTvLastday.visibility = View.GONE
                            timeallLl.visibility = View.GONE
                            timeallTvTime.text = context.getString(R.string.adapter_untask)
                            timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(allday)
                        }
                    } else {
                        timeallTvLastday.visibility = View.VISIBLE
                        if ("1" == schIsPostpone) {
                            timeallTvTime.text = Html.fromHtml(time)
                            timeallTvShun.visibility = View.VISIBLE
                            timeallTvShun.setBackgroundResource(colorBg)
                            timeallTvShun.text = Html.fromHtml(daycountSS)
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(time)
                        }
                    }
                }
            } else {
                // 与上一条日程不同天
                if (dateNow.substring(0, 10) == ts) {
                    timeall_after.visibility = View.GONE
                    timeallTvDaycount.visibility = View.VISIBLE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    if ("0" == schDisplayTime && "1" == schIsPostpone) {
                        timeallTvLastday.visibility = View.GONE
                        timeallLl.visibility = View.VISIBLE
                        timeallTvTime.text = context.getString(R.string.adapter_untask)
                        timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                        timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        timeallTvShun.visibility = View.GONE
                    } else {
                        timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                        timeallLl.visibility = View.VISIBLE
                        timeallTvNongli.text = dates
                        timeallTvDaycount.text = context.getString(R.string.adapter_today)
                        timeallTvDaycount.textSize = 35f
                        timeallTvDaycount.setTextColor(Color.parseColor("#ffffff"))
                        datebackground_ll.setBackgroundColor(Color.TRANSPARENT)
                        timeallTvNongli.visibility = View.GONE
                        timeallTvNongli.text = dates
                        bottom_nongli.visibility = View.VISIBLE
                        bottom_nongli.text = dates
                        timeallTvMonth.text = two[1] + "-" + two[2]
                        timeallTvWeek.text = two[1] + "-" + two[2] + " " + CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                        timeallTvWeek.setTextColor(Color.WHITE)
                        timeallTvNongli.setTextColor(Color.WHITE)
                        timeall_after.setTextColor(Color.WHITE)
                        if (Math.abs(hours) >= 1L) {
                            timeallTvLastday.text = if (hours > 0L) "${hours}小时后" else "${Math.abs(hours)}小时前"
                        } else {
                            // Both sides write the same minutes text; only a zero minute
                            // difference gives empty text.
                            if (DateUtil.parseDateTimeHm(schTime)!!.time <= DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(Date()))!!.time) {
                                if (Math.abs(minutes) == 0L) {
                                    timeallTvLastday.text = ""
                                } else {
                                    timeallTvLastday.text = if (minutes > 0L) "${minutes}分钟后" else "${Math.abs(minutes)}分钟前"
                                }
                            } else if (Math.abs(minutes) != 0L) {
                                timeallTvLastday.text = if (minutes > 0L) "${minutes}分钟后" else "${Math.abs(minutes)}分钟前"
                            } else {
                                timeallTvLastday.text = ""
                            }
                        }
                        if ("0" == schDisplayTime) {
                            timeallTvLastday.visibility = View.GONE
                            if ("1" == map["schIsPostpone"]) {
                                timeallTvLastday.visibility = View.GONE
                                timeallLl.visibility = View.VISIBLE
                                timeallTvTime.text = context.getString(R.string.adapter_untask)
                                timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                            } else {
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.text = Html.fromHtml(allday)
                            }
                        } else {
                            if ("1" == map["schIsPostpone"]) {
                                timeallTvTime.text = Html.fromHtml(time)
                                timeallTvShun.visibility = View.VISIBLE
                                timeallTvShun.setBackgroundResource(colorBg)
                                timeallTvShun.text = Html.fromHtml(daycountSS)
                            } else {
                                timeallTvShun.visibility = View.GONE
                                timeallTvTime.text = Html.fromHtml(time)
                            }
                            if (date.time < DateUtil.parseDateTime(DateUtil.formatDateTime(Date()))!!.time) {
                                timeallTvLastday.visibility = View.GONE
                                if ("1" == schIsEnd) {
                                    guoqi_img.visibility = View.GONE
                                } else {
                                    guoqi_img.visibility = View.GONE
                                }
                            } else {
                                timeallTvLastday.visibility = View.VISIBLE
                                guoqi_img.visibility = View.GONE
                            }
                        }
                    }
                } else if (dateTimrow.substring(0, 10).toString() == ts) {
                    // First tomorrow row after earlier rows: header visible with adapter_tomorrow,
                    // and the relative label by days or hours as in the first-row case.
                    timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                    timeallTvMonth.visibility = View.GONE
                    timeallTvWeek.visibility = View.VISIBLE
                    timeallTvNongli.visibility = View.VISIBLE
                    timeall_after.visibility = View.GONE
                    timeallTvDaycount.visibility = View.VISIBLE
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    guoqi_img.visibility = View.GONE
                    timeallLl.visibility = View.VISIBLE
                    timeallTvNongli.text = dates
                    timeallTvDaycount.text = context.getString(R.string.adapter_tomorrow)
                    timeallTvDaycount.textSize = 35f
                    timeallTvNongli.visibility = View.GONE
                    timeallTvNongli.text = dates
                    bottom_nongli.visibility = View.VISIBLE
                    bottom_nongli.text = dates
                    timeallTvMonth.text = two[1] + "-" + two[2]
                    timeallTvWeek.text = two[1] + "-" + two[2] + " " + CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                    timeallTvDaycount.setTextColor(Color.parseColor("#ffffff"))
                    datebackground_ll.setBackgroundColor(Color.TRANSPARENT)
                    timeallTvWeek.setTextColor(Color.WHITE)
                    timeallTvNongli.setTextColor(Color.WHITE)
                    timeall_after.setTextColor(Color.WHITE)
                    if (Math.abs(days) >= 1L) {
                        timeallTvLastday.text = if (dayDiff > 0L) "${days}天后" else "${Math.abs(days)}天前"
                    } else {
                        timeallTvLastday.text = if (hours > 0L) "${hours}小时后" else "${Math.abs(hours)}小时前"
                    }
                    if ("0" == schDisplayTime) {
                        timeallTvLastday.visibility = View.GONE
                        if ("1" == schIsPostpone) {
                            timeallTvLastday.visibility = View.GONE
                            timeallLl.visibility = View.VISIBLE
                            timeallTvTime.text = context.getString(R.string.adapter_untask)
                            timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(allday)
                        }
                    } else {
                        timeallTvLastday.visibility = View.VISIBLE
                        if ("1" == schIsPostpone) {
                            timeallTvTime.text = Html.fromHtml(time)
                            timeallTvShun.visibility = View.VISIBLE
                            timeallTvShun.setBackgroundResource(colorBg)
                            timeallTvShun.text = Html.fromHtml(daycountSS)
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(time)
                        }
                    }
                } else {
                    // First row of any other date: the header and timeall_after show, with
                    // timeall_after holding calendar days when at least a day away and signed
                    // hours otherwise; an entry 15 h in the past with days 0 reads "15小时前".
                    timeallTvTime.setTextAppearance(context, R.style.text_style_bold)
                    timeallTvLastday.visibility = View.GONE
                    timeallTvDaycount.visibility = View.GONE
                    if (list[viewHolder.adapterPosition - 1]["schDate"] == list[viewHolder.adapterPosition - 1 - 1]["schDate"]) {
                        timeallLl.visibility = View.GONE
                        timeall_after.visibility = View.GONE
                        timeallTvMonth.visibility = View.GONE
                        timeallTvWeek.visibility = View.GONE
                        timeallTvNongli.visibility = View.GONE
                    } else {
                        timeallLl.visibility = View.VISIBLE
                        timeall_after.visibility = View.VISIBLE
                        timeallTvMonth.visibility = View.VISIBLE
                        timeallTvWeek.visibility = View.VISIBLE
                        timeallTvNongli.visibility = View.VISIBLE
                    }
                    timeallTvNongli.text = dates
                    guoqi_img.visibility = View.GONE
                    bottomMonth.visibility = View.GONE
                    bottomWeek.visibility = View.GONE
                    timeallTvDaycount.visibility = View.GONE
                    timeallTvDaycount.text = context.getString(R.string.adapter_outweek)
                    timeallTvMonth.text = two[1] + "-" + two[2]
                    timeallTvDaycount.setTextColor(Color.parseColor("#ffffff"))
                    datebackground_ll.setBackgroundResource(R.drawable.bg_tommorowtextview)
                    timeallTvWeek.text = CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(ts))
                    timeallTvWeek.setTextColor(Color.WHITE)
                    timeallTvNongli.setTextColor(Color.WHITE)
                    timeall_after.setTextColor(Color.WHITE)
                    // bottomWeek follows the done state only; localpath is not consulted on this
                    // branch.
                    if ("1" == schIsEnd) {
                        bottomWeek.setTextColor(Color.parseColor("#7F7F7F"))
                    } else {
                        bottomWeek.setTextColor(context.resources.getColor(R.color.mingtian_color))
                    }
                    if (Math.abs(days) >= 1L) {
                        timeall_after.text = if (dayDiff > 0L) "${dayDiff}天后" else "${Math.abs(dayDiff)}天前"
                    } else {
                        timeall_after.text = if (hours > 0L) "${hours}小时后" else "${Math.abs(hours)}小时前"
                    }
                    bottom_nongli.visibility = View.GONE
                    if ("0" == schDisplayTime) {
                        if ("1" == schIsPostpone) {
                            timeallTvLastday.visibility = View.GONE
                            timeallLl.visibility = View.VISIBLE
                            timeallTvTime.text = context.getString(R.string.adapter_untask)
                            timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(allday)
                        }
                    } else {
                        if ("1" == schIsPostpone) {
                            timeallTvTime.text = Html.fromHtml(time)
                            timeallTvShun.visibility = View.VISIBLE
                            timeallTvShun.setBackgroundResource(colorBg)
                            timeallTvShun.text = Html.fromHtml(daycountSS)
                        } else {
                            timeallTvShun.visibility = View.GONE
                            timeallTvTime.text = Html.fromHtml(time)
                        }
                    }
                }
            }

            // 一周后的入口只显示在一周内最后一条日程下面
            if (uncount == 0 && todaycount == 0 && tomorrowcount == 0 && inweekcount == 0) {
                outweek_ll.visibility = View.GONE
                outweekcount_tv.visibility = View.GONE
            } else {
                // The entry sits under the last row counted in the week range. With uncount 1,
                // todaycount 2, tomorrowcount 1 and inweekcount 3 the sum is 7, so list index 6
                // (adapter position 7) shows "一周后(n)" with n = outweekcount, unless outweekfag is
                // "1" or the count is 0. This relies on list holding those counted rows first.
                if (viewHolder.adapterPosition - 1 == uncount + todaycount + tomorrowcount + inweekcount - 1) {
                    if ("1" == outweekfag) {
                        outweek_ll.visibility = View.GONE
                        outweekcount_tv.visibility = View.GONE
                    } else if (outweekcount == 0) {
                        outweek_ll.visibility = View.GONE
                        outweekcount_tv.visibility = View.GONE
                    } else {
                        outweek_ll.visibility = View.VISIBLE
                        outweekcount_tv.visibility = View.VISIBLE
                        outweekcount_tv.text = "一周后(" + outweekcount + ")"
                    }
                } else if ("1" == outweekfag) {
                    outweek_ll.visibility = View.GONE
                    outweekcount_tv.visibility = View.GONE
                }
            }

            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (bottomMonth.visibility == View.VISIBLE) {
                params.setMargins(Utils.dipTopx(context, 5.0f), 0, 0, 0)
                timeallTvTime.layoutParams = params
            }
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Top spacing for the row: 30 dp when the date header shows, 20 dp only in the
            // uncount-zero, position-0 case, and 3 dp when the header is hidden so rows sharing a
            // date sit close together.
            val params1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (timeallLl.visibility == View.VISIBLE) {
                if (uncount == 0) {
                    if (position == 0) {
                        params1.setMargins(0, Utils.dipTopx(context, 20.0f), 0, 0)
                    } else {
                        params1.setMargins(0, Utils.dipTopx(context, 30.0f), 0, 0)
                    }
                    topll.layoutParams = params1
                } else {
                    params1.setMargins(0, Utils.dipTopx(context, 30.0f), 0, 0)
                    topll.layoutParams = params1
                }
            } else {
                params1.setMargins(0, Utils.dipTopx(context, 3.0f), 0, 0)
                topll.layoutParams = params1
            }

            // Reset first so a recycled row does not keep an icon it no longer needs; it is turned
            // on below only for important rows.
            important_icon.visibility = View.GONE
            // Done rows get a checked box, the bg_sch_end background and icon_zhongyao1 when
            // important; open rows below use bg_sch_normal and icon_zhongyao.
            if ("1" == schIsEnd) {
                select_cb.isChecked = true
                if ("1" == map["schIsImportant"]) {
                    timeallRelaRight.background = context.resources.getDrawable(R.drawable.bg_sch_end)
                    important_icon.visibility = View.VISIBLE
                    important_icon.background = context.resources.getDrawable(R.mipmap.icon_zhongyao1)
                } else {
                    important_icon.visibility = View.GONE
                    timeallRelaRight.background = context.resources.getDrawable(R.drawable.bg_sch_end)
                }
                comename_tv.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                // Rows from another user: schcRecommendId is not "0" and the recommend name is
                // neither empty nor "到期日". Their content is rebuilt with "@name" text and the
                // relative label is hidden.
                if ("0" != StringUtils.getIsStringEqulesNull(map["schcRecommendId"])) {
                    if ("" != StringUtils.getIsStringEqulesNull(map["schcRecommendName"])
                            && StringUtils.getIsStringEqulesNull(map["schcRecommendName"]) != "到期日") {
                        comename_tv.visibility = View.GONE
                        timeallTvLastday.visibility = View.GONE
                        // Without schSourceDesc the content reads "@name:" plus the trimmed
                        // content, the prefix in gongkai_txt. schRead "2" and "1" set the badge
                        // text to "更新" and "新"; other values clear it.
                        if (map["schSourceDesc"]!!.isEmpty()) {
                            if ("2" == map["schRead"]) {
                                guoqi_tv.text = "更新"
                            } else if ("1" == map["schRead"]) {
                                guoqi_tv.text = "新"
                            } else {
                                guoqi_tv.text = ""
                            }
                            val fromName = "@" + map["schcRecommendName"] + ":"
                            val contentText = if (schContent.length > 2) {
                                if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                            } else {
                                schContent
                            }
                            val builder = SpannableStringBuilder(fromName + contentText)
                            if (fromName.isNotEmpty()) {
                                builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gongkai_txt)), 0, fromName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                            timeallTvContent.text = builder
                        } else {
                            if ("2" == map["schRead"]) {
                                guoqi_tv.text = "更新"
                            } else if ("1" == map["schRead"]) {
                                guoqi_tv.text = "新"
                            } else {
                                guoqi_tv.text = ""
                            }
                            val noteCount = App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                            val noteCountText = if (noteCount != "0") {
                                if (noteCount.isNotEmpty()) "(" + noteCount + ")" else ""
                            } else {
                                ""
                            }
                            var tags = map["schTags"]
                            timeallTvContent.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                            timeallTvContent.text = ""
                            // fromName is empty for the user's own rows, and the tags are then
                            // left out of the trailing text entirely.
                            val fromName = if (map["schcRecommendId"] == userid) "" else "@" + map["schcRecommendName"]
                            if (tags!!.isNotEmpty()) {
                                tags = if (tags == fromName) "" else " " + tags
                            }
                            val endText = fromName + noteCountText + (if (map["schcRecommendId"] == userid) "" else tags)
                            if (schContent.isNotEmpty()) {
                                var title = if (schContent.length > 25) schContent.substring(0, 25) else schContent
                                if (title.length > 2) {
                                    if (title.substring(0, 2) == "#%") {
                                        title = title.substring(2, title.length)
                                    }
                                }
                                // Own rows close the title with "#", giving "#title#"; other rows
                                // leave it open so the "@name" text follows directly.
                                val titleText = if (map["schcRecommendId"] == userid) "#" + title + "#" else "#" + title
                                val titleBuilder = SpannableStringBuilder(titleText)
                                if (titleText.isNotEmpty()) {
                                    titleBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue)), 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                timeallTvContent.append(titleBuilder)
                                val endBuilder = SpannableStringBuilder(endText)
                                if (endText.isNotEmpty()) {
                                    endBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gongkai_txt)), 0, endText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                timeallTvContent.append(endBuilder)
                            }
                        }
                        // Recolours the whole content in endtextcolor. Building from toString()
                        // drops the earlier blue and grey spans, so only this colour remains.
                        if ("1" == schIsEnd) {
                            val builder = SpannableStringBuilder(timeallTvContent.text.toString())
                            builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.endtextcolor)), 0, timeallTvContent.text.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            timeallTvContent.text = builder
                        }
                    } else {
                        // Repeat rows: the label shows the repeat kind from queryRepateType plus
                        // the month-day of schRepeatDate (characters 5 to 10 when longer than 10,
                        // so a value shaped "yyyy-MM-dd HH:mm" gives "MM-dd"). Daily and workday
                        // set colour key "0"; weekly, monthly and yearly read color1, color2 and
                        // color3 from prefs, defaulting to "4", "3" and "2". An unknown type
                        // deletes the schedule by schID during the bind. schRepeatLink "0" hides
                        // the label. On done rows the key is not applied, so the background stays
                        // bg_sch_end.
                        if ("0" != map["schRepeatID"]) {
                            val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                            if ("0" == map["schRepeatLink"]) {
                                comename_tv.visibility = View.GONE
                            } else {
                                comename_tv.visibility = View.VISIBLE
                            }
                            comename_tv.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                            val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                            if ("1" == type) {
                                comename_tv.text = "每天重复 " + repeatDate
                                color = "0"
                            } else if ("2" == type) {
                                comename_tv.text = "每周重复 " + repeatDate
                                color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                            } else if ("3" == type) {
                                comename_tv.text = "每月重复 " + repeatDate
                                color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                            } else if ("4" == type || "6" == type) {
                                comename_tv.text = "每年重复 " + repeatDate
                                color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                            } else if ("5" == type) {
                                comename_tv.text = "工作日重复 " + repeatDate
                                color = "0"
                            } else {
                                App.getDBcApplication().deleteScheduleData(map["schID"])
                            }
                            if ("1" == schIsImportant) {
                                important_icon.visibility = View.VISIBLE
                                important_icon.background = context.resources.getDrawable(R.mipmap.icon_zhongyao1)
                            } else {
                                important_icon.visibility = View.GONE
                            }
                        } else {
                            comename_tv.visibility = View.GONE
                        }
                    }
                } else {
                    // Done repeat rows not shared by another user: the same label and colour key
                    // as above, again without applying the colour, plus the important icon.
                    if ("0" != map["schRepeatID"]) {
                        val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                        if ("0" == map["schRepeatLink"]) {
                            comename_tv.visibility = View.GONE
                        } else {
                            comename_tv.visibility = View.VISIBLE
                        }
                        val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                        if ("1" == type) {
                            comename_tv.text = "每天重复 " + repeatDate
                            color = "0"
                        } else if ("2" == type) {
                            comename_tv.text = "每周重复 " + repeatDate
                            color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                        } else if ("3" == type) {
                            comename_tv.text = "每月重复 " + repeatDate
                            color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                        } else if ("4" == type || "6" == type) {
                            comename_tv.text = "每年重复 " + repeatDate
                            color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                        } else if ("5" == type) {
                            comename_tv.text = "工作日重复 " + repeatDate
                            color = "0"
                        } else {
                            App.getDBcApplication().deleteScheduleData(map["schID"])
                        }
                        if ("1" == schIsImportant) {
                            important_icon.visibility = View.VISIBLE
                            important_icon.background = context.resources.getDrawable(R.mipmap.icon_zhongyao1)
                        } else {
                            important_icon.visibility = View.GONE
                        }
                    }
                }
                // Source type "2" resets the content to the trimmed text and appends a note count:
                // style 0 on the first item gives "(done/total)", style 4 "(done/red/total)"
                // through nums, any other "(total)". Five items, two with endstate 1 and one with
                // 2, give "(2/1/5)" under style 4. This replaces any "@name" content built above.
                if ("2" == map["schSourceType"]) {
                    timeallTvContent.setText(if (schContent.length > 2) {
                        if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                    } else {
                        schContent
                    })
                    // Note details for the current user and this row's source; only the first
                    // item's style decides the count format.
                    val noteList = App.getDBcApplication().getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                    if (noteList.size > 0) {
                        val countText = if (noteList[0].style == 0) {
                            "(" + noteList.count { it.endstate == 1 } + "/" + noteList.size + ")"
                        } else if (noteList[0].style == 4) {
                            "(" + nums(noteList[0].style, noteList) + ")"
                        } else {
                            "(" + noteList.size + ")"
                        }
                        val builder = SpannableStringBuilder(countText)
                        if (countText.isNotEmpty()) {
                            builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gongkai_txt)), 0, countText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        timeallTvContent.append(builder)
                        if ("1" == schIsEnd) {
                            val endBuilder = SpannableStringBuilder(timeallTvContent.text)
                            endBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.endtextcolor)), 0, timeallTvContent.text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            timeallTvContent.text = endBuilder
                        }
                    }
                } else if ("3" == map["schSourceType"] || "4" == map["schSourceType"] || "5" == map["schSourceType"]) {
                    timeallTvContent.setText(if (schContent.length > 2) {
                        if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                    } else {
                        schContent
                    })
                    if ("3" == map["schSourceType"]) {
                        timeallTvContent.setTextColor(context.resources.getColor(R.color.Saturdaybackcolor))
                    } else {
                        timeallTvContent.setTextColor(context.resources.getColor(R.color.blue))
                    }
                    val noteCount = App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                    val noteCountText = if (noteCount != "0") {
                        if (noteCount.isNotEmpty()) "(" + noteCount + ")" else ""
                    } else {
                        ""
                    }
                    val builder = SpannableStringBuilder(noteCountText)
                    if (noteCountText.isNotEmpty()) {
                        builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gongkai_txt)), 0, noteCountText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    timeallTvContent.append(builder)
                    if (map["schcRecommendName"]!!.isNotEmpty()) {
                        if (map["schcRecommendId"]!!.isNotEmpty()) {
                            comename_tv.visibility = View.VISIBLE
                            comename_tv.text = "@" + map["schcRecommendName"]
                        }
                    }
                    comename_tv.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                    // Done rows get grey and strike-through again here, since the colour set just
                    // above replaced the grey applied earlier.
                    if (schIsEnd == "1") {
                        timeallTvContent.setTextColor(Color.parseColor(colorsame))
                        timeallTvTime.setTextColor(Color.parseColor(colorsame))
                        bottomMonth.setTextColor(Color.parseColor(colorsame))
                        bottomWeek.setTextColor(Color.parseColor(colorsame))
                        timeallTvContent.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    }
                }
                // A negative recommend id with an empty name shows the "到期日" label.
                // Integer.valueOf throws when schcRecommendId is missing or not a number.
                if (Integer.valueOf(map["schcRecommendId"]) < 0) {
                    if (map["schcRecommendName"]!!.isEmpty()) {
                        comename_tv.visibility = View.VISIBLE
                        comename_tv.text = "到期日"
                    }
                }
            } else {
                // Open rows: icon_zhongyao when important, the normal background and an unchecked
                // box, so a recycled done row leaves none of its state behind.
                if ("1" == schIsImportant) {
                    important_icon.visibility = View.VISIBLE
                    important_icon.background = context.resources.getDrawable(R.mipmap.icon_zhongyao)
                } else {
                    important_icon.visibility = View.GONE
                }
                timeallRelaRight.background = context.resources.getDrawable(R.drawable.bg_sch_normal)
                select_cb.isChecked = false
                if ("0" != StringUtils.getIsStringEqulesNull(map["schcRecommendId"])) {
                    if ("" != StringUtils.getIsStringEqulesNull(map["schcRecommendName"])
                            && StringUtils.getIsStringEqulesNull(map["schcRecommendName"]) != "到期日") {
                        comename_tv.visibility = View.GONE
                        timeallTvLastday.visibility = View.GONE
                        if (map["schSourceDesc"]!!.isEmpty()) {
                            for (i in 0 until listBeanList.size) {
                                if (listBeanList[i].getCId().trim { it <= ' ' } == list[viewHolder.adapterPosition - 1]["schID"]!!.trim { it <= ' ' }
                                        && listBeanList[i].getCount() == 1) {
                                    break
                                }
                            }
                            if ("2" == map["schRead"]) {
                                guoqi_tv.text = "更新"
                            } else if ("1" == map["schRead"]) {
                                guoqi_tv.text = "新"
                            } else {
                                guoqi_tv.text = ""
                            }
                            // Same shared-row content as on done rows, except that the "@name:"
                            // prefix uses mingtian_color where done rows use gongkai_txt.
                            val fromName = "@" + map["schcRecommendName"] + ":"
                            val contentText = if (schContent.length > 2) {
                                if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                            } else {
                                schContent
                            }
                            val builder = SpannableStringBuilder(fromName + contentText)
                            if (fromName.isNotEmpty()) {
                                builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.mingtian_color)), 0, fromName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                            timeallTvContent.text = builder
                        } else {
                            if ("2" == map["schRead"]) {
                                guoqi_tv.text = "更新"
                            } else if ("1" == map["schRead"]) {
                                guoqi_tv.text = "新"
                            } else {
                                guoqi_tv.text = ""
                            }
                            val noteCount = App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                            val noteCountText = if (noteCount != "0") {
                                if (noteCount.isNotEmpty()) "(" + noteCount + ")" else ""
                            } else {
                                ""
                            }
                            var tags = map["schTags"]
                            timeallTvContent.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                            timeallTvContent.text = ""
                            val fromName = if (map["schcRecommendId"] == userid) "" else "@" + map["schcRecommendName"]
                            if (tags!!.isNotEmpty()) {
                                tags = if (tags == fromName) "" else " " + tags
                            }
                            val endText = fromName + noteCountText + (if (map["schcRecommendId"] == userid) "" else tags)
                            if (schContent.isNotEmpty()) {
                                var title = if (schContent.length > 25) schContent.substring(0, 25) else schContent
                                if (title.length > 2) {
                                    if (title.substring(0, 2) == "#%") {
                                        title = title.substring(2, title.length)
                                    }
                                }
                                val titleText = if (map["schcRecommendId"] == userid) "#" + title + "#" else "#" + title
                                val titleBuilder = SpannableStringBuilder(titleText)
                                if (titleText.isNotEmpty()) {
                                    titleBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue)), 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                timeallTvContent.append(titleBuilder)
                                val endBuilder = SpannableStringBuilder(endText)
                                if (endText.isNotEmpty()) {
                                    endBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gongkai_txt)), 0, endText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                timeallTvContent.append(endBuilder)
                            }
                        }
                        if ("1" == schIsEnd) {
                            val builder = SpannableStringBuilder(timeallTvContent.text.toString())
                            builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.endtextcolor)), 0, timeallTvContent.text.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            timeallTvContent.text = builder
                        }
                    } else {
                        if ("0" != map["schRepeatID"]) {
                            val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                            if ("0" == map["schRepeatLink"]) {
                                comename_tv.visibility = View.GONE
                            } else {
                                comename_tv.visibility = View.VISIBLE
                            }
                            comename_tv.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                            val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                            if ("1" == type) {
                                comename_tv.text = "每天重复 " + repeatDate
                                color = "0"
                            } else if ("2" == type) {
                                comename_tv.text = "每周重复 " + repeatDate
                                color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                            } else if ("3" == type) {
                                comename_tv.text = "每月重复 " + repeatDate
                                color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                            } else if ("4" == type || "6" == type) {
                                comename_tv.text = "每年重复 " + repeatDate
                                color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                            } else if ("5" == type) {
                                comename_tv.text = "工作日重复 " + repeatDate
                                color = "0"
                            } else {
                                App.getDBcApplication().deleteScheduleData(map["schID"])
                            }
                            // Open repeat rows apply the colour key as the row background; a key
                            // setBGcolor does not know leaves the bg_sch_normal set above.
                            setBGcolor(timeallRelaRight, color)
                        } else {
                            comename_tv.visibility = View.GONE
                        }
                    }
                } else {
                    if ("0" != map["schRepeatID"]) {
                        val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                        if ("0" == map["schRepeatLink"]) {
                            comename_tv.visibility = View.GONE
                        } else {
                            comename_tv.visibility = View.VISIBLE
                        }
                        comename_tv.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                        if ("1" == type) {
                            comename_tv.text = "每天重复 " + repeatDate
                            color = "0"
                        } else if ("2" == type) {
                            comename_tv.text = "每周重复 " + repeatDate
                            color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                        } else if ("3" == type) {
                            comename_tv.text = "每月重复 " + repeatDate
                            color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                        } else if ("4" == type || "6" == type) {
                            comename_tv.text = "每年重复 " + repeatDate
                            color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                        } else if ("5" == type) {
                            comename_tv.text = "工作日重复 " + repeatDate
                            color = "0"
                        } else {
                            App.getDBcApplication().deleteScheduleData(map["schID"])
                        }
                        if ("1" == schIsImportant) {
                            important_icon.visibility = View.VISIBLE
                            important_icon.background = context.resources.getDrawable(R.mipmap.icon_zhongyao)
                        } else {
                            important_icon.visibility = View.GONE
                        }
                        setBGcolor(timeallRelaRight, color)
                    } else {
                        comename_tv.visibility = View.GONE
                    }
                }
                if ("2" == map["schSourceType"]) {
                    timeallTvContent.setText(if (schContent.length > 2) {
                        if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                    } else {
                        schContent
                    })
                    val noteList = App.getDBcApplication().getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                    if (noteList.size > 0) {
                        val countText = if (noteList[0].style == 0) {
                            "(" + noteList.count { it.endstate == 1 } + "/" + noteList.size + ")"
                        } else if (noteList[0].style == 4) {
                            "(" + nums(noteList[0].style, noteList) + ")"
                        } else {
                            "(" + noteList.size + ")"
                        }
                        val builder = SpannableStringBuilder(countText)
                        if (countText.isNotEmpty()) {
                            builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gongkai_txt)), 0, countText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        // The count is appended unless the content is a "#%" entry whose first
                        // note detail is a URL, in which case xcx_tv is shown instead. Repeat rows
                        // test the template's repContent and repSourceDesc; when QueryhongFuData
                        // returns null, the row's own schContent and schSourceDesc are tested.
                        // xcx_tv's final visibility is decided again near the end of the bind.
                        val repeatMap = App.getDBcApplication().QueryhongFuData(map["schRepeatID"])
                        if (repeatMap != null) {
                            if (repeatMap["repContent"]!!.length > 2) {
                                if (repeatMap["repContent"]!!.substring(0, 2) == "#%") {
                                    val detailList = App.getDBcApplication().getCalenderNoteDetailData(userid, repeatMap["repSourceDesc"], false)
                                    if (detailList.size >= 1 && UriUtils.isUrl(detailList[0].contents)) {
                                        xcx_tv.visibility = View.VISIBLE
                                    } else {
                                        timeallTvContent.append(builder)
                                    }
                                } else {
                                    timeallTvContent.append(builder)
                                }
                            } else {
                                timeallTvContent.append(builder)
                            }
                        } else {
                            if (schContent.length > 2) {
                                if (schContent.substring(0, 2) == "#%") {
                                    val detailList = App.getDBcApplication().getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                                    if (detailList.size >= 1 && UriUtils.isUrl(detailList[0].contents)) {
                                        xcx_tv.visibility = View.VISIBLE
                                    } else {
                                        timeallTvContent.append(builder)
                                    }
                                } else {
                                    timeallTvContent.append(builder)
                                }
                            } else {
                                timeallTvContent.append(builder)
                            }
                        }
                        if ("1" == schIsEnd) {
                            val endBuilder = SpannableStringBuilder(timeallTvContent.text.toString())
                            endBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.endtextcolor)), 0, timeallTvContent.text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            timeallTvContent.text = endBuilder
                        }
                    }
                } else if ("3" == map["schSourceType"] || "4" == map["schSourceType"] || "5" == map["schSourceType"]) {
                    timeallTvContent.setText(if (schContent.length > 2) {
                        if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                    } else {
                        schContent
                    })
                    if ("3" == map["schSourceType"]) {
                        timeallTvContent.setTextColor(context.resources.getColor(R.color.Saturdaybackcolor))
                    } else {
                        timeallTvContent.setTextColor(context.resources.getColor(R.color.blue))
                    }
                    val noteCount = App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                    val noteCountText = if (noteCount != "0") {
                        if (noteCount.isNotEmpty()) "(" + noteCount + ")" else ""
                    } else {
                        ""
                    }
                    val builder = SpannableStringBuilder(noteCountText)
                    if (noteCountText.isNotEmpty()) {
                        builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gongkai_txt)), 0, noteCountText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    timeallTvContent.append(builder)
                    if (map["schcRecommendName"]!!.isNotEmpty()) {
                        if (map["schcRecommendId"]!!.isNotEmpty()) {
                            comename_tv.visibility = View.VISIBLE
                            comename_tv.text = "@" + map["schcRecommendName"]
                        }
                    }
                    comename_tv.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                    if (schIsEnd == "1") {
                        timeallTvContent.setTextColor(Color.parseColor(colorsame))
                        timeallTvTime.setTextColor(Color.parseColor(colorsame))
                        bottomMonth.setTextColor(Color.parseColor(colorsame))
                        bottomWeek.setTextColor(Color.parseColor(colorsame))
                        timeallTvContent.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    }
                }
                if (Integer.valueOf(map["schcRecommendId"]) < 0) {
                    if (map["schcRecommendName"]!!.isEmpty()) {
                        comename_tv.visibility = View.VISIBLE
                        comename_tv.text = "到期日"
                    }
                }
            }

            // New and updated badges apply to rows with schRead "1" or "2" whose schIsEnd is "3",
            // "0" or "2", with a positive recommend id and schAID 0: the relative label and the
            // name label are hidden and the badge reads "新", or "更新" for schRead "2". Rows failing
            // the schIsEnd and schRead test, including all with schIsEnd "1", take the last
            // branch, which hides the newcome views and clears guoqi_tv, so badge text written
            // earlier does not remain.
            if ("3" == schIsEnd && ("1" == map["schRead"] || "2" == map["schRead"])) {
                if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schcRecommendId"]) > 0) {
                    if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schAID"]) == 0) {
                        timeallTvLastday.visibility = View.GONE
                        guoqi_img.visibility = View.GONE
                        guoqi_tv.text = "新"
                        newcome_ll.visibility = View.GONE
                        comename_tv.visibility = View.GONE
                        if ("2" == map["schRead"]) {
                            guoqi_tv.text = "更新"
                        }
                    }
                }
            } else if ("0" == schIsEnd && ("1" == map["schRead"] || "2" == map["schRead"])) {
                if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schcRecommendId"]) > 0) {
                    if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schAID"]) == 0) {
                        timeallTvLastday.visibility = View.GONE
                        guoqi_tv.text = "新"
                        newcome_ll.visibility = View.GONE
                        comename_tv.visibility = View.GONE
                        if ("2" == map["schRead"]) {
                            guoqi_tv.text = "更新"
                        }
                    }
                }
            } else if ("2" == schIsEnd && ("1" == map["schRead"] || "2" == map["schRead"])) {
                if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schcRecommendId"]) > 0) {
                    if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schAID"]) == 0) {
                        timeallTvLastday.visibility = View.GONE
                        guoqi_tv.text = "新"
                        newcome_ll.visibility = View.GONE
                        comename_tv.visibility = View.GONE
                        if ("2" == map["schRead"]) {
                            guoqi_tv.text = "更新"
                        }
                    }
                }
            } else {
                newcome_ll.visibility = View.GONE
                newcome_tv.visibility = View.GONE
                guoqi_tv.text = ""
            }

            // schpisEnd 1 with a non-zero recommend id forces the done look whatever schIsEnd
            // says: grey texts, a checked box, bg_sch_end and strike-through.
            if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schpisEnd"]) == 1) {
                if (Integer.valueOf(list[viewHolder.adapterPosition - 1]["schcRecommendId"]) != 0) {
                    timeallTvContent.setTextColor(Color.parseColor("#7F7F7F"))
                    timeallTvTime.setTextColor(Color.parseColor("#7F7F7F"))
                    bottomMonth.setTextColor(Color.parseColor("#7F7F7F"))
                    bottomWeek.setTextColor(Color.parseColor("#7F7F7F"))
                    select_cb.isChecked = true
                    timeallRelaRight.background = context.resources.getDrawable(R.drawable.bg_sch_end)
                    timeallTvContent.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
            }
            // Runs after every branch above, so a non-empty recommend name and id show the "@name"
            // label at this point even where earlier branches hid it; only the "To:" rule at the
            // end can replace it.
            if (map["schcRecommendName"]!!.isNotEmpty()) {
                if (map["schcRecommendId"]!!.isNotEmpty()) {
                    comename_tv.visibility = View.VISIBLE
                    comename_tv.text = "@" + map["schcRecommendName"]
                }
            }

            // Link marker, reset and then decided. Repeat rows show it when the template's remark2
            // resolves through get_tb_function_my to a bean with a URL, or when the template
            // content starts with "#%" and its first note detail is a URL; a null template leaves
            // it hidden. Other rows use their own "#%" content the same way or, failing that,
            // schRemark6, and an empty schRemark6 leaves it hidden.
            xcx_tv.visibility = View.GONE
            if ("0" != list[viewHolder.adapterPosition - 1]["schRepeatID"]) {
                val repeatMap = App.getDBcApplication().QueryhongFuData(list[viewHolder.adapterPosition - 1]["schRepeatID"])
                if (repeatMap != null) {
                    val bean = App.getDBcApplication().get_tb_function_my(repeatMap["remark2"])
                    if (bean != null && bean.url.isNotEmpty()) {
                        xcx_tv.visibility = View.VISIBLE
                    } else if (repeatMap["repContent"]!!.length > 2 && repeatMap["repContent"]!!.substring(0, 2) == "#%") {
                        val detailList = App.getDBcApplication().getCalenderNoteDetailData(userid, repeatMap["repSourceDesc"], false)
                        if (detailList.size >= 1 && UriUtils.isUrl(detailList[0].contents)) {
                            xcx_tv.visibility = View.VISIBLE
                        }
                    } else {
                        xcx_tv.visibility = View.GONE
                    }
                }
            } else {
                if (schContent.length > 2 && schContent.substring(0, 2) == "#%") {
                    val detailList = App.getDBcApplication().getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                    if (detailList.size >= 1 && UriUtils.isUrl(detailList[0].contents)) {
                        xcx_tv.visibility = View.VISIBLE
                    } else {
                        xcx_tv.visibility = View.GONE
                    }
                } else if ("" != map["schRemark6"]) {
                    val bean = App.getDBcApplication().get_tb_function_my(map["schRemark6"])
                    if (bean != null && bean.url.isNotEmpty()) {
                        xcx_tv.visibility = View.VISIBLE
                    } else {
                        xcx_tv.visibility = View.GONE
                    }
                }
            }

            // Open rows with schRemark11 from 1 to 5 get that colorss background over the content,
            // with white text for 3 to 5; "3" gives color_m_3 with white text. This replaces all
            // content built above, counts and "@name" text included, with the trimmed plain text.
            // An empty or missing schRemark11 counts as 0 and leaves the content alone.
            if (schIsEnd != "1") {
                val builder = SpannableStringBuilder(if (schContent.length > 2) {
                    if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                } else {
                    schContent
                })
                val remark11 = list[viewHolder.adapterPosition - 1]["schRemark11"]
                // Integer.valueOf throws for any other non-numeric text.
                val colorIndex = Integer.valueOf(if (remark11 == "" || remark11 == null) "0" else remark11)
                if (colorIndex > 0) {
                    // The span end uses the trimmed text's length, the same text the builder was
                    // made from, so the span covers it exactly.
                    val span = BackgroundColorSpan(context.resources.getColor(colorss[colorIndex]))
                    val spanText = if (schContent.length > 2) {
                        if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                    } else {
                        schContent
                    }
                    builder.setSpan(span, 0, spanText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    if (colorIndex > 2) {
                        val whiteSpan = ForegroundColorSpan(Color.WHITE)
                        val whiteText = if (schContent.length > 2) {
                            if (schContent.substring(0, 2) == "#%") schContent.substring(2, schContent.length) else schContent
                        } else {
                            schContent
                        }
                        builder.setSpan(whiteSpan, 0, whiteText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    timeallTvContent.text = builder
                    timeallTvContent.setLineSpacing(1.0f, 1.0f)
                }
            }

            // TYPEINDEX below 0 (default "3") forces white date texts.
            if (Integer.valueOf(sharedPrefUtil!!.getString(context, "userFile", "TYPEINDEX", "3")) < 0) {
                timeall_after.setTextColor(Color.WHITE)
                timeallTvNongli.setTextColor(Color.WHITE)
                timeallTvWeek.setTextColor(Color.WHITE)
            }
            // A non-empty TYPEUID pref turns off swiping and checkbox taps for the row; otherwise
            // the box is made clickable again, which matters for recycled rows.
            if (sharedPrefUtil!!.getString(context, "userFile", "TYPEUID", "").isNotEmpty()) {
                viewHolder.itemView.findViewById<SwipeLinearLayout>(R.id.sch_sl).setScroll(false)
                select_cb.isClickable = false
            } else {
                select_cb.isClickable = true
            }
            // schRemark1 "1" with a non-empty schRemark5 shows "To:" plus that value; this is the
            // last write to the name label.
            if ("1" == map["schRemark1"] && map["schRemark5"] != null) {
                if (map["schRemark5"]!!.isNotEmpty()) {
                    comename_tv.text = "To:" + map["schRemark5"]
                    comename_tv.visibility = View.VISIBLE
                }
            }
        } else if (getItemViewType(position) == 0) {
            // Header bind: a new layout manager and a new SchHeaderViewAdapter are built each
            // time, so every header rebind, such as those from updateRead and updateHeader,
            // recreates the nested list from unlist.
            val headerHolder = holder as HeaderHolder
            val recyclerView = headerHolder.itemView.findViewById<RecyclerView>(R.id.recyclerView_header)
            val daiban_add = headerHolder.itemView.findViewById<TextView>(R.id.daiban_add)
            // DBCOUNT_SHOW defaults to 4 and must parse as an integer.
            val showCount = Integer.parseInt(sharedPrefUtil!!.getString(context, "userFile", "DBCOUNT_SHOW", "4"))
            val manager = CustomLinearLayoutManager(context)
            // Passes false to the custom manager's setScrollEnabled; DefaultItemAnimator is set
            // again on each rebuild.
            manager.setScrollEnabled(false)
            recyclerView.layoutManager = manager
            recyclerView.itemAnimator = DefaultItemAnimator()
            val showList = ArrayList<Map<String, String>>()
            // At showCount entries or more, the header adapter gets a separate copy of all of
            // unlist in showList; below that it gets unlist itself.
            if (unlist.size >= showCount) {
                for (item in unlist) {
                    showList.add(item)
                }
            }
            // Passes the current uncount and localpath; later changes to those fields reach the
            // header only through another header bind.
            schHeaderViewAdapter = SchHeaderViewAdapter(context, if (unlist.size < showCount) unlist else showList, handler, uncount, localpath)
            recyclerView.adapter = schHeaderViewAdapter
            schHeaderViewAdapter.notifyDataSetChanged()
            // Empty listener, as on daiban_ad: the add button takes taps and does nothing here.
            daiban_add.setOnClickListener(View.OnClickListener { })
        }
    }

    // Style 0: "completed/total", style 4: "completed/red/total", otherwise the total only.
    fun nums(stylee: Int, list: List<CalenderNoteBean.PageBean.ItemsBean>): String {
        // Counts endstate 1 as completed and endstate 2 as red. Styles 0 and 4 return "0" for an
        // empty list; other styles return the size, which is also "0" when empty. Four items with
        // endstates 1, 1, 2 and 0 give "2/4" for style 0 and "2/1/4" for style 4.
        var num = "0"
        var numComplete = 0
        var numRed = 0
        for (scheduleBean in list) {
            if (scheduleBean.endstate == 1) {
                numComplete++
            }
            if (scheduleBean.endstate == 2) {
                numRed++
            }
        }
        if (stylee == 0) {
            if (!list.isEmpty()) {
                num = numComplete.toString() + "/" + list.size
            }
        } else if (stylee == 4) {
            if (!list.isEmpty()) {
                num = numComplete.toString() + "/" + numRed.toString() + "/" + list.size
            }
        } else {
            num = "" + list.size.toString()
        }
        return num
    }

    /**
     * Maps the colour key to a drawable: "0" and "1" share repeat_bg_color1, "2" to "4" pick the
     * matching drawables, and any other key leaves the current background. The defaults read for
     * weekly, monthly and yearly repeats ("4", "3", "2") all fall inside this range.
     */
    internal fun setBGcolor(linearLayout: LinearLayout, type: String) {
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


    /**
     * Row holder with no cached views; onBindViewHolder finds every view again on each bind. Being
     * inner, each holder keeps a reference to the adapter.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Footer holder; onBindViewHolder does nothing for type 2.
     */
    inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Header holder; its nested RecyclerView and adapter are rebuilt on each bind.
     */
    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)
}
