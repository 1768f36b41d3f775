/*
 * Binds schedule rows, each a Map of string fields in list, into swipeable item views and reports
 * user actions back through a Handler. onBindViewHolder resets every view it uses, then picks
 * text, colours, icons and labels through nested branches on schIsEnd, the recommender fields,
 * schRepeatID and schSourceType. Later steps override earlier ones on the same view. Binding also
 * queries the app database and shared preferences. Callers change list themselves and then call
 * deleteCaledner, addCalender or updateCalender so the affected rows are rebound. setNewState
 * supplies the markers that drive the dot icon.
 */
package com.lorberia.schedule.newAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.CalenderNoteBean
import com.lorberia.schedule.my160920.bean.LyNewNumBean
import com.lorberia.schedule.utils.DateUtil
import com.lorberia.schedule.utils.SharedPrefUtil
import com.lorberia.schedule.utils.StringUtils
import com.lorberia.schedule.utils.UriUtils
import com.lorberia.schedule.utils.Utils
import com.lorberia.schedule.widget.SwipeLinearLayout
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Callers own list and change it directly. handler receives every tap, long press, delete and
 * checkbox action produced by the rows.
 */
class SchHeaderViewAdapter(
    var context: Context,
    var list: ArrayList<Map<String, String>>,
    val handler: Handler,
    val uncount: Int,
    val localpath: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var userid = ""
    var sharedPrefUtil: SharedPrefUtil? = SharedPrefUtil(context, "userFile")

    /**
     * Holds every row SwipeLinearLayout met while binding, each added once. Holders are recycled,
     * so the list grows with the number of holders RecyclerView creates, not with the number of
     * rows. The swipe listener walks this list to close rows.
     */
    var swipeLinearLayouts = ArrayList<SwipeLinearLayout>()

    /**
     * Packs one action into a pooled Message. what is the action code: 0 for a tap, -2 for a long
     * press, 3 for delete and 2 for the checkbox. arg1 is the adapter position at tap time. arg2
     * is 2 for most actions, or 2 or 3 for the checkbox. obj is the row map captured when the row
     * was last bound.
     */
    private fun setOnclick(position: Int, map: Map<String, String>, which: Int, count: Int) {
        val msg = Message.obtain()
        msg.arg1 = position
        msg.arg2 = count
        msg.obj = map
        msg.what = which
        handler.sendMessage(msg)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so sharedPrefUtil
     * already exists here. A missing userId key yields the empty default.
     */
    init {
        userid = sharedPrefUtil!!.getString(context, "userFile", "userId", "")
    }

    /**
     * All rows use the same layout. The holder caches no views, so onBindViewHolder looks them up
     * with findViewById on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.adapter_timeall_item_new1, parent, false)
        return Holder(layout)
    }

    /**
     * setNewState replaces its contents wholesale. In the recommender branches a row shows the dot
     * icon when an entry's trimmed cId equals the row's trimmed schID and that entry's count is 1.
     */
    val listBeanList = ArrayList<LyNewNumBean.ListBean>()

    /**
     * Copies the caller's entries instead of keeping the caller's list, then rebinds every row so
     * the dot icons match the new markers.
     */
    fun setNewState(listBean: List<LyNewNumBean.ListBean>) {
        listBeanList.clear()
        listBeanList.addAll(listBean)
        notifyDataSetChanged()
    }

    /**
     * Only notifies; the caller must already have removed the entry from list. Every row from
     * position on is rebound so its listeners capture the map now at its index, because clicks
     * send the map captured at bind time. Example: 10 rows left after a removal at position 3
     * rebinds rows 3 to 9, which is 7 rows.
     */
    fun deleteCaledner(position: Int) {
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, list.size - position)
    }

    /**
     * Rebinds all rows from 0 to list.size - 1. The payload 1 is not inspected, because only the
     * two-argument onBindViewHolder is overridden and the payload variant falls back to it. A
     * non-empty payload lets the default item animator reuse the same holder instead of
     * cross-fading.
     */
    fun addCalender(position: Int) {
        notifyItemRangeChanged(0, list.size, 1)
    }

    /**
     * position must lie within 0 until list.size, since the entry is replaced in place. Rows from
     * that position onward are then rebound with the same payload as addCalender.
     */
    fun updateCalender(position: Int, map: Map<String, String>) {
        list[position] = map
        notifyItemRangeChanged(position, list.size, 1)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the map by adapter position, not by the position argument. The listeners below
        // capture this map, so a click reports the row as it was at this holder's last bind.
        val map = list[holder.getAdapterPosition()]
        (holder.itemView.findViewById<View>(R.id.sch_sl) as SwipeLinearLayout).let { if (!swipeLinearLayouts.contains(it)) swipeLinearLayouts.add(it) }
        val timeallHolder = holder as Holder
        //横向滑动时收起其它条目，否则全部收起
        (timeallHolder.itemView.findViewById<View>(R.id.sch_sl) as SwipeLinearLayout).setOnSwipeListener { layout, isHorizontal ->
            if (!isHorizontal) {
                // On a vertical gesture every registered layout, the gesturing one included, is
                // closed with scrollAuto(1).
                for (item in swipeLinearLayouts) {
                    item.scrollAuto(1)
                }
            } else {
                // On a horizontal swipe only the other layouts are closed, so the row being swiped
                // stays open.
                swipeLinearLayouts.filter { it != layout }.forEach { it.scrollAuto(1) }
            }
        }
        // Every view is looked up again on each bind. Each one is reset or set below, because a
        // recycled holder keeps whatever the previous row left in it.
        val relaRight = timeallHolder.itemView.findViewById<View>(R.id.timeall_rela_right) as LinearLayout
        val timeallTvTime = timeallHolder.itemView.findViewById<View>(R.id.timeall_tv_time) as TextView
        val tvShun = timeallHolder.itemView.findViewById<View>(R.id.timeall_tv_shun) as TextView
        val tvLastday = timeallHolder.itemView.findViewById<View>(R.id.timeall_tv_lastday) as TextView
        val timeallTvContent = timeallHolder.itemView.findViewById<TextView>(R.id.timeall_tv_content)
        val tvState = timeallHolder.itemView.findViewById<TextView>(R.id.personstate_tv)
        val tvDelete = timeallHolder.itemView.findViewById<TextView>(R.id.tv_delete)
        val llDelete = timeallHolder.itemView.findViewById<LinearLayout>(R.id.ll_more)
        val ll = timeallHolder.itemView.findViewById<LinearLayout>(R.id.delete_ll)
        val imgGuoqi = timeallHolder.itemView.findViewById<ImageView>(R.id.guoqi_img)
        val tvComeName = timeallHolder.itemView.findViewById<TextView>(R.id.comename_tv)
        val checkBox = timeallHolder.itemView.findViewById<CheckBox>(R.id.select_cb)
        val timeallTheDateOfThisYear = timeallHolder.itemView.findViewById<TextView>(R.id.bottom_month)
        val bottomWeek = timeallHolder.itemView.findViewById<TextView>(R.id.bottom_week)
        val rlSelectCb = timeallHolder.itemView.findViewById<RelativeLayout>(R.id.select_cb_ll)
        val newLl = timeallHolder.itemView.findViewById<LinearLayout>(R.id.newcome_ll)
        val tvNew = timeallHolder.itemView.findViewById<TextView>(R.id.newcome_tv)
        val iconImg = timeallHolder.itemView.findViewById<ImageView>(R.id.important_icon)
        val newImg = timeallHolder.itemView.findViewById<ImageView>(R.id.new_img)
        val tvXcx = timeallHolder.itemView.findViewById<TextView>(R.id.xcx_tv)

        // Closes the row's swipe menu first, so the menu is not left open behind whatever the
        // Handler shows for action 0.
        relaRight.setOnClickListener {
            (timeallHolder.itemView.findViewById<View>(R.id.sch_sl) as SwipeLinearLayout).scrollAuto(1)
            setOnclick(timeallHolder.adapterPosition, map, 0, 2)
        }

        //长按事件
        relaRight.setOnLongClickListener {
            (timeallHolder.itemView.findViewById<View>(R.id.sch_sl) as SwipeLinearLayout).scrollAuto(1)
            // Returning true consumes the long press, so no click follows it.
            setOnclick(timeallHolder.adapterPosition, map, -2, 2)
            true
        }
        //根据触摸位置判断弹出窗口的显示位置
        relaRight.setOnTouchListener { pointV, event ->
            when (event.getAction()) {
                // Only ACTION_DOWN is recorded. It arrives before the click or long press that
                // follows, so the App fields already hold this touch when the Handler places its
                // pop-up. pointX and pointY are relative to the row area; rawY is relative to the
                // screen.
                MotionEvent.ACTION_DOWN -> {
                    App.get(context).pointX = event.getX()
                    App.get(context).pointY = event.getY()
                    App.get(context).viewH = relaRight.getMeasuredHeight()
                    App.get(context).rawY = event.getRawY()
                    App.get(context).pointV = pointV
                }
            }
            // Returning false leaves the gesture unconsumed, so the click and long-click listeners
            // above still fire.
            false
        }
        // The delete button in the swipe menu closes the row, then sends action 3 with the row map
        // captured at bind time.
        tvDelete.setOnClickListener {
            (timeallHolder.itemView.findViewById<View>(R.id.sch_sl) as SwipeLinearLayout).scrollAuto(1)
            setOnclick(timeallHolder.adapterPosition, map, 3, 2)
        }
        // Tapping the surrounding area does not toggle the box, so arg2 reports the state a toggle
        // would give, as the box itself does: 2 when it would become checked, 3 when not.
        rlSelectCb.setOnClickListener {
            if (checkBox.isChecked) {
                setOnclick(timeallHolder.adapterPosition, map, 2, 3)
            } else {
                setOnclick(timeallHolder.adapterPosition, map, 2, 2)
            }
        }
        // The box has already toggled when its click listener runs, so isChecked holds the new
        // state.
        checkBox.setOnClickListener {
            if (checkBox.isChecked) {
                setOnclick(timeallHolder.adapterPosition, map, 2, 2)
            } else {
                setOnclick(timeallHolder.adapterPosition, map, 2, 3)
            }
        }

        // Every value in the row map is a string, and a missing key yields null.
        val mapDisplayTime = map["schDisplayTime"]
        val state = map["schIsPostpone"]
        val time = map["schTime"]
        val isEnd = map["schIsEnd"]
        // schBeforeTime must be a decimal integer string. Null or any other text throws
        // NumberFormatException, and the row fails to bind.
        val beforetime = Integer.parseInt(map["schBeforeTime"])
        val isImportant = map["schIsImportant"]

        val c = Calendar.getInstance()
        c.time = Date()
        val data = DateUtil.formatDateTime(c.time)

        val ccCurrentMonth = c.get(Calendar.DATE)
        c.set(Calendar.DATE, ccCurrentMonth + 1)
        val data1 = DateUtil.formatDateTime(c.time)

        val ccNextMonth = c.get(Calendar.DATE)
        c.set(Calendar.DATE, ccNextMonth + 7)
        DateUtil.formatDateTime(c.time)
        // content becomes schContent followed by schRemark12 when that key is present. Every later
        // stripping and truncation works on this combined text.
        var content = map["schContent"]
        val s1_content = map["schRemark12"]
        if (s1_content == null) {
            content += ""
        } else {
            content += map["schRemark12"]
        }
        val date2 = map["schDate"]
        // schDate and schTime are joined with a space and parsed. The result is dereferenced with
        // !! further down, so both fields must form a parsable date-time.
        val date3 = DateUtil.parseDateTime("$date2 $time")
        val dateSplit = date2!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()


        var dateTag = "0"
        if (beforetime == 5) {
            dateTag = "-5"
        } else if (beforetime == 15) {
            dateTag = "-15"
        } else if (beforetime == 30) {
            dateTag = "-30"
        } else if (beforetime == 60) {
            dateTag = "-1h"
        } else if (beforetime == 120) {
            dateTag = "-2h"
        } else if (beforetime == 1440) {
            dateTag = "-1d"
        } else if (beforetime == 2880) {
            dateTag = "-2d"
        } else if (beforetime == 4320) {
            dateTag = "-3d"
        } else if (beforetime == 7200) {
            dateTag = "-5d"
        } else if (beforetime == 10080) {
            dateTag = "-1w"
        } else if (beforetime == 21600) {
            dateTag = "-3w"
        }

        var allday = context.getString(R.string.adapter_allday)
        var shun = context.getString(R.string.adapter_shun)
        var colorAllday = ""
        var timeStr = ""

        // For schIsEnd "1", timeStr holds the hex grey that the Color.parseColor calls below need.
        // In the other branch both strings hold a decimal colour int, which parseColor would
        // reject; those calls all sit behind a "1" check.
        if ("1" == isEnd) {
            colorAllday = "#7F7F7F"
            timeStr = colorAllday
        } else {
            if (data.substring(0, 10) == date2) {
                colorAllday = "" + context.resources.getColor(R.color.mingtian_color)
            } else if (data1.substring(0, 10) == date2) {
                colorAllday = "" + context.resources.getColor(R.color.mingtian_color)

            } else {
                colorAllday = "" + context.resources.getColor(R.color.mingtian_color)
            }
            timeStr = colorAllday
            val date11 = DateUtil.parseDateTime(DateUtil.formatDateTime(Date()))
            if (date3!!.time < date11!!.time) {
                timeStr = "" + context.resources.getColor(R.color.bg_red)
            }
        }

        val toTime = if (dateTag == "0") {
            "<font color='" + timeStr + "' size='5px'>" + time + "</font>"
        } else {
            "<font color='" + timeStr + "' size='5px'>" + time + "(" + dateTag + ")" + "</font>"
        }
        //全天
        allday = "<font color='$colorAllday' size='5px'>$allday</font>"
        //顺延
        shun = "<font color='$timeStr'>$shun</font>"
        // A leading "#%" is removed only when content is longer than two characters. "#%Plan"
        // shows as "Plan", while "#%" alone is shown unchanged. Later branches repeat this
        // stripping because they overwrite the text.
        var name = ""
        if (content!!.length > 2) {
            val abc = content.substring(0, 2)
            if (abc == "#%") {
                name = content.substring(2, content.length)
            } else {
                name = content
            }
        } else {
            name = content
        }
        timeallTvContent.text = name

        // setFlags replaces all paint flags, so anti-aliasing is passed along with strike-through.
        // The else branch resets the flags to anti-aliasing only, which clears a strike-through
        // left on a recycled view.
        if ("1" == isEnd) {
            timeallTvContent.setTextColor(Color.parseColor(timeStr))
            timeallTvTime.setTextColor(Color.parseColor(timeStr))
            timeallTheDateOfThisYear.setTextColor(Color.parseColor(timeStr))
            bottomWeek.setTextColor(Color.parseColor(timeStr))

            timeallTvContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        } else {
            timeallTvTime.setTextColor(context.resources.getColor(R.color.mingtian_color))
            timeallTheDateOfThisYear.setTextColor(context.resources.getColor(R.color.mingtian_color))
            bottomWeek.setTextColor(context.resources.getColor(R.color.mingtian_color))

            timeallTvContent.setTextColor(Color.BLACK)
            timeallTvContent.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG)// 取消设置的的划线
        }

        // The label is forced GONE first. schOpenState only sets its text, which stays hidden
        // unless the schColorType step below shows it.
        val mapState = map["schOpenState"]
        tvState.visibility = View.GONE
        if (mapState != null) {
            when (mapState) {
                "1" -> tvState.text = "公开"
                "0" -> tvState.text = ""
                else -> tvState.text = ""
            }
        } else {
            tvState.text = ""
        }
        // schColorType "0" hides the label. Any other non-empty value must be numeric and have a
        // row in the tag table, since the result is used with !!. That row's ctgText replaces the
        // text and is shown unless it equals "未分类". A null schColorType also passes the "" check
        // and then fails in parseInt.
        if ("0" == map["schColorType"]) {
            tvState.visibility = View.GONE
        } else if ("" != map["schColorType"]) {
            val mapNmae = App.getDBcApplication()
                .QueryTagNameData(Integer.parseInt(map["schColorType"]))!!
            val tag = mapNmae["ctgText"]
            if ("未分类" == tag) {
                tvState.visibility = View.GONE
            } else {
                tvState.visibility = View.VISIBLE
            }

            tvState.text = tag
        }
        val date = Calendar.getInstance()
        date.time = DateUtil.parseDate(map["schDate"])


        val cc = DateUtil.parseDateTime(DateUtil.formatDateTime(Date()))
        val diff = cc!!.time - date3!!.time

        val day = diff / (1000L * 24 * 60 * 60)
        val hour = diff / 1000L % (24 * 60 * 60) / (60 * 60)
        val minute = diff / 1000L % (60 * 60) / 60
        val today = DateUtil.parseDate(DateUtil.formatDate(Date()))
        val diffT = today!!.time
        val xz = DateUtil.parseDate(map["schDate"])
        val diffX = xz!!.time
        val distanceD = (diffT - diffX) / 1000 / (24 * 60 * 60)
        // schcRecommendId must be numeric text. -2 labels the row "来自网页输入" in grey. The same check
        // runs again at the end of both main branches, because those branches can overwrite
        // tvComeName.
        val id = Integer.valueOf(map["schcRecommendId"])
        if (id != null && id == -2) {
            tvComeName.visibility = View.VISIBLE
            tvComeName.text = "来自网页输入"
            tvComeName.setTextColor(Color.parseColor("#aaaaaa"))
        }

        // These defaults undo what a recycled holder may carry. The date, week, overdue, shun and
        // last-day views are hidden. The time text goes back to adapter_untask in the normal style
        // and gongkai_txt colour. The branches below show only what they need.
        timeallTheDateOfThisYear.visibility = View.GONE
        bottomWeek.visibility = View.GONE
        imgGuoqi.visibility = View.GONE
        tvShun.visibility = View.GONE
        tvLastday.visibility = View.GONE
        timeallTheDateOfThisYear.visibility = View.GONE
        bottomWeek.visibility = View.GONE
        timeallTvTime.text = context.getString(R.string.adapter_untask)
        timeallTvTime.setTextAppearance(context, R.style.text_style_normal)
        timeallTvTime.setTextColor(context.resources.getColor(R.color.gongkai_txt))

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (timeallTheDateOfThisYear.visibility == View.VISIBLE) {
            layoutParams.setMargins(Utils.dipTopx(context, 5f), 0, 0, 0)
            timeallTvTime.layoutParams = layoutParams
        }
        // iconImg stays hidden unless schIsImportant is "1". Rows with schIsEnd "1" use
        // icon_zhongyao1 and the others use icon_zhongyao.
        iconImg.visibility = View.GONE
        // Rows with schIsEnd "1" are drawn checked on bg_sch_end; the else branch draws the rest
        // unchecked on bg_sch_normal. Both branches walk the same three cases: a named
        // recommender, a repeat, or neither. Each then handles the same schSourceType cases.
        if ("1" == isEnd) {
            checkBox.isChecked = true
            if ("1" == map["schIsImportant"]) {
                relaRight.background = context.resources.getDrawable(R.drawable.bg_sch_end)
                iconImg.visibility = View.VISIBLE
                iconImg.background = context.resources.getDrawable(R.mipmap.icon_zhongyao1)
            } else {
                iconImg.visibility = View.GONE
                relaRight.background = context.resources.getDrawable(R.drawable.bg_sch_end)
            }

            tvComeName.setTextColor(context.resources.getColor(R.color.gongkai_txt))
            // A recommend id other than "0" selects the recommender layout when the name is
            // neither empty nor "到期日". A row named "到期日" falls through to the repeat check
            // instead.
            if ("0" != StringUtils.getIsStringEqulesNull(map["schcRecommendId"])) {
                val recommendName = StringUtils.getIsStringEqulesNull(map["schcRecommendName"])
                if ("" != recommendName && StringUtils.getIsStringEqulesNull(map["schcRecommendName"]) != "到期日") {
                    tvComeName.visibility = View.GONE
                    tvLastday.visibility = View.GONE
                    // schSourceDesc must be present because of !!. When it is empty, the row shows
                    // "@name:" and then the stripped content. Otherwise the content becomes a
                    // #title line followed by the note count and tags.
                    if (map["schSourceDesc"]!!.isEmpty()) {
                        //标志位 ，判断是否为需要点点的状态
                        var flags = false
                        // A linear scan over the markers from setNewState; the first match with
                        // count 1 is enough to show the dot. It reads schID through list at the
                        // current adapter position, not through the captured map.
                        for (i in listBeanList.indices) {
                            val bean = listBeanList[i]
                            if (bean.cId.trim { it <= ' ' } == list[timeallHolder.adapterPosition]["schID"]!!.trim { it <= ' ' } && bean.count == 1) {
                                flags = true
                                break
                            }
                        }
                        newImg.background = context.resources.getDrawable(R.mipmap.icon_diandian)
                        newImg.visibility = if (flags) View.VISIBLE else View.GONE

                        // Example: recommender X and content "#%Lunch" give "@X:Lunch". The
                        // coloured span covers only "@X:", which is three characters.
                        val name1 = "@" + map["schcRecommendName"] + ":"
                        val strings = StringBuilder().append(name1)
                        if (content.length > 2) {
                            val abc = content.substring(0, 2)
                            if (abc == "#%") {
                                name = content.substring(2, content.length)
                            } else {
                                name = content
                            }
                        } else {
                            name = content
                        }
                        val gnoteSB = SpannableStringBuilder(strings.append(name).toString())
                        val gnoteColor = context.resources.getColor(R.color.gongkai_txt)
                        gnoteSB.setSpan(ForegroundColorSpan(gnoteColor), 0, name1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        timeallTvContent.setText(gnoteSB)
                    } else {
                        // The overdue image shows only when schRead is "1" or "-1"; any other
                        // value, null included, hides it.
                        if (map["schRead"] != "1" && map["schRead"] != "-1") {
                            imgGuoqi.visibility = View.GONE
                        } else {
                            imgGuoqi.visibility = View.VISIBLE
                        }
                        // The database note count is shown in parentheses unless it is "0" or
                        // empty, so "4" becomes "(4)".
                        val countsStr = App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                        val noteCounts = if (countsStr != "0") {
                            if (countsStr.isNotEmpty()) {
                                "($countsStr)"
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        val tags = map["schTags"]
                        timeallTvContent.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        // The text is cleared so the two appended spans below build it from
                        // scratch. The colour set on the line above applies only to characters
                        // outside those spans.
                        timeallTvContent.text = ""
                        // The current user's own rows get neither "@name" nor tags. For other
                        // rows, a tag equal to "@name" is dropped so the name does not appear
                        // twice. Any other non-empty tag gets a leading space. Example: name X,
                        // count "2" and tags "work" give "@X(2) work".
                        val comeGreenName =
                            if (map["schcRecommendId"] == userid) "" else "@" + map["schcRecommendName"]
                        val tagName = if (tags!!.isNotEmpty()) {
                            if (tags == comeGreenName) {
                                ""
                            } else {
                                " $tags"
                            }
                        } else {
                            tags
                        }
                        val endTags = comeGreenName + noteCounts +
                                (if (map["schcRecommendId"] == userid) "" else tagName)
                        if (content.isNotEmpty()) {
                            // The title is cut to 25 characters before the "#%" check, so marked
                            // content loses two more. A 30-character content starting with "#%"
                            // shows 23 characters. Own rows then read "#title#", while other rows
                            // read "#title"; both are blue.
                            var name = if (content.length > 25) content.substring(0, 25) else content
                            if (name.length > 2) {
                                val abc = name.substring(0, 2)
                                if (abc == "#%") {
                                    name = name.substring(2, name.length)
                                }
                            }

                            if (map["schcRecommendId"] == userid) {
                                name = StringBuilder().append('#').append(name).append('#').toString()
                            } else {
                                name = StringBuilder().append("#").append(name).toString()
                            }

                            val noteTstring = name
                            val noteSB1 = SpannableStringBuilder(noteTstring)
                            val noteColor1 = context.resources.getColor(R.color.blue)
                            noteSB1.setSpan(ForegroundColorSpan(noteColor1), 0, noteTstring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            timeallTvContent.append(noteSB1)

                            val endTagsStr = endTags
                            val endTagsSB = SpannableStringBuilder(endTagsStr)
                            val endColor = context.resources.getColor(R.color.gongkai_txt)
                            endTagsSB.setSpan(ForegroundColorSpan(endColor), 0, endTagsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            timeallTvContent.append(endTagsSB)
                        }
                    }

                    // Recolours the whole text in endtextcolor. toString() drops the spans built
                    // above, so the blue title and grey suffix give way to this single colour.
                    if ("1" == isEnd) {
                        val endTagsStr = timeallTvContent.getText().toString()
                        val endTagsSB = SpannableStringBuilder(endTagsStr)
                        val endColor = context.resources.getColor(R.color.endtextcolor)
                        endTagsSB.setSpan(
                            ForegroundColorSpan(endColor),
                            0,
                            timeallTvContent.getText().toString().length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        timeallTvContent.setText(endTagsSB)
                    }
                } else if ("0" != map["schRepeatID"]) {
                    //重复日程
                    val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                    // schRepeatLink "0" hides the repeat label. Any other value shows the label
                    // and hides the dot icon.
                    if ("0" == map["schRepeatLink"]) {
                        tvComeName.visibility = View.GONE
                    } else {
                        tvComeName.visibility = View.VISIBLE
                        newImg.visibility = View.GONE
                    }
                    tvComeName.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                    // repeatDate takes characters 5 through 9 of schRepeatDate when the value is
                    // longer than 10 characters; otherwise it is empty. For a value laid out as
                    // year-month-day plus a time, that slice is the month-day part shown after the
                    // label.
                    val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                    // The repeat type read from the repeat table picks the label and the shared
                    // color field. Types "1" and "5" set "0". Types "2", "3" and "4"/"6" read
                    // color1, color2 and color3 from preferences, with defaults "4", "3" and "2".
                    // Any other type calls deleteScheduleData for this row's schID during the bind
                    // and leaves color as an earlier bind set it.
                    when (type) {
                        "1" -> {
                            tvComeName.text = "每天重复 $repeatDate"
                            color = "0"
                        }
                        "2" -> {
                            tvComeName.text = "每周重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                        }
                        "3" -> {
                            tvComeName.text = "每月重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                        }
                        "4", "6" -> {
                            tvComeName.text = "每年重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                        }
                        "5" -> {
                            tvComeName.text = "工作日重复 $repeatDate"
                            color = "0"
                        }
                        else -> App.getDBcApplication().deleteScheduleData(map["schID"])
                    }
                    // In this branch the important icon is icon_zhongyao1, matching the bg_sch_end
                    // background already set on the row.
                    if ("1" == isImportant) {
                        iconImg.visibility = View.VISIBLE
                        iconImg.background = context.resources.getDrawable(R.mipmap.icon_zhongyao1)
                    } else {
                        iconImg.visibility = View.GONE
                    }
                } else {
                    tvComeName.visibility = View.GONE
                }
            } else if ("0" != map["schRepeatID"]) {
                //重复日程
                val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                // This is the same repeat labelling as above, for rows whose recommend id is "0".
                // Here the label's text colour is not changed.
                if ("0" == map["schRepeatLink"]) {
                    tvComeName.visibility = View.GONE
                } else {
                    tvComeName.visibility = View.VISIBLE
                    newImg.visibility = View.GONE
                }
                val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                when (type) {
                    "1" -> {
                        tvComeName.text = "每天重复 $repeatDate"
                        color = "0"
                    }
                    "2" -> {
                        tvComeName.text = "每周重复 $repeatDate"
                        color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                    }
                    "3" -> {
                        tvComeName.text = "每月重复 $repeatDate"
                        color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                    }
                    "4", "6" -> {
                        tvComeName.text = "每年重复 $repeatDate"
                        color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                    }
                    "5" -> {
                        tvComeName.text = "工作日重复 $repeatDate"
                        color = "0"
                    }
                    else -> App.getDBcApplication().deleteScheduleData(map["schID"])
                }
                if ("1" == isImportant) {
                    iconImg.visibility = View.VISIBLE
                    iconImg.background = context.resources.getDrawable(R.mipmap.icon_zhongyao1)
                } else {
                    iconImg.visibility = View.GONE
                }
            } else {
                tvComeName.visibility = View.GONE
            }
            // Rows with source type "2" show the stripped content plus a count from the note
            // detail table. The first note's style picks the format. Style 0 counts notes with
            // endstate 1 as "(count/total)", so 2 of 5 gives "(2/5)". Style 4 uses nums for three
            // numbers, and any other style shows "(total)". No notes means no suffix.
            if ("2" == map["schSourceType"]) {
                if (content.length > 2) {
                    val abc = content.substring(0, 2)
                    if (abc == "#%") {
                        name = content.substring(2, content.length)
                    } else {
                        name = content
                    }
                } else {
                    name = content
                }
                timeallTvContent.text = name
                val listBeans = App.getDBcApplication()
                    .getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                if (listBeans.size > 0) {
                    var jinshu = ""
                    if (listBeans[0].style == 0) {
                        var endSize = 0
                        for (i in listBeans.indices) {
                            val end = listBeans[i].endstate
                            if (end == 1) {
                                endSize++
                            }
                        }
                        jinshu = "($endSize/" + listBeans.size + ")"
                    } else if (listBeans[0].style == 4) {
                        jinshu = "(" + nums(listBeans[0].style, listBeans) + ")"
                    } else {
                        jinshu = "(" + listBeans.size + ")"
                    }
                    val noteTstring = jinshu
                    val noteTSB = SpannableStringBuilder(noteTstring)
                    val noteColor = context.resources.getColor(R.color.gongkai_txt)
                    noteTSB.setSpan(ForegroundColorSpan(noteColor), 0, noteTstring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    timeallTvContent.append(noteTSB)
                    // The builder is made from the CharSequence itself, unlike the toString()
                    // recolouring elsewhere. The grey count span is therefore kept, and the
                    // endtextcolor span is laid over the full text.
                    if ("1" == isEnd) {
                        val style = SpannableStringBuilder(timeallTvContent.getText())
                        style.setSpan(
                            ForegroundColorSpan(context.resources.getColor(R.color.endtextcolor)),
                            0,
                            timeallTvContent.getText().length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        timeallTvContent.setText(style)
                    }
                }
            } else if ("3" == map["schSourceType"] || "4" == map["schSourceType"] || "5" == map["schSourceType"]) {
                if (content.length > 2) {
                    val abc = content.substring(0, 2)
                    if (abc == "#%") {
                        name = content.substring(2, content.length)
                    } else {
                        name = content
                    }
                } else {
                    name = content
                }
                timeallTvContent.text = name
                if ("3" == map["schSourceType"]) {
                    timeallTvContent.setTextColor(context.resources.getColor(R.color.Saturdaybackcolor))
                } else {
                    timeallTvContent.setTextColor(context.resources.getColor(R.color.blue))
                }
                val countsString =
                    App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                val noteCounts = if (countsString != "0") {
                    if (countsString.isNotEmpty()) {
                        "($countsString)"
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                val noteTstring = noteCounts
                val noteTSB = SpannableStringBuilder(noteTstring)
                val noteColor = context.resources.getColor(R.color.gongkai_txt)
                noteTSB.setSpan(ForegroundColorSpan(noteColor), 0, noteTstring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                timeallTvContent.append(noteTSB)
                if (!map["schcRecommendName"]!!.isEmpty() && !map["schcRecommendId"]!!.isEmpty()) {
                    tvComeName.visibility = View.VISIBLE
                    tvComeName.text = "@" + map["schcRecommendName"]
                }
                tvComeName.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                // Grey and strike-through are applied again because the setTextColor above
                // replaced the grey set earlier in the bind.
                if ("1" == isEnd) {
                    timeallTvContent.setTextColor(Color.parseColor(timeStr))
                    timeallTvTime.setTextColor(Color.parseColor(timeStr))
                    timeallTheDateOfThisYear.setTextColor(Color.parseColor(timeStr))
                    bottomWeek.setTextColor(Color.parseColor(timeStr))
                    timeallTvContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                }
            }
            // A negative recommend id with an empty name gets the "到期日" label. The -2 check runs
            // after this one, so a -2 row ends up labelled "来自网页输入".
            if (Integer.valueOf(map["schcRecommendId"]) < 0) {
                if (map["schcRecommendName"]!!.isEmpty()) {
                    tvComeName.visibility = View.VISIBLE
                    tvComeName.text = "到期日"
                }
            }
            val id1 = Integer.valueOf(map["schcRecommendId"])
            if (id1 != null && id1 == -2) {
                tvComeName.visibility = View.VISIBLE
                tvComeName.text = "来自网页输入"
                tvComeName.setTextColor(Color.parseColor("#aaaaaa"))
            }
        } else {
            // In the unchecked branch, important rows use icon_zhongyao rather than the
            // icon_zhongyao1 used for schIsEnd "1" rows.
            if ("1" == isImportant) {
                iconImg.visibility = View.VISIBLE
                iconImg.background = context.resources.getDrawable(R.mipmap.icon_zhongyao)
            } else {
                iconImg.visibility = View.GONE
            }
            // Unchecked rows start on bg_sch_normal, so a recycled holder drops a bg_sch_end or
            // repeat background from its previous row. Only the repeat paths below replace it,
            // through setBGcolor.
            relaRight.background = context.resources.getDrawable(R.drawable.bg_sch_normal)
            checkBox.isChecked = false
            if ("0" != StringUtils.getIsStringEqulesNull(map["schcRecommendId"])) {
                val recommendName = StringUtils.getIsStringEqulesNull(map["schcRecommendName"])
                if ("" != recommendName && StringUtils.getIsStringEqulesNull(map["schcRecommendName"]) != "到期日") {
                    tvComeName.visibility = View.GONE
                    tvLastday.visibility = View.GONE
                    if (map["schSourceDesc"]!!.isEmpty()) {
                        //标志位 ，判断是否为需要点点的状态
                        var flags = false
                        for (i in listBeanList.indices) {
                            val bean = listBeanList[i]
                            if (bean.cId.trim { it <= ' ' } == list[timeallHolder.adapterPosition]["schID"]!!.trim { it <= ' ' } && bean.count == 1) {
                                flags = true
                                break
                            }
                        }
                        newImg.background = context.resources.getDrawable(R.mipmap.icon_diandian)
                        newImg.visibility = if (flags) View.VISIBLE else View.GONE

                        val name1 = "@" + map["schcRecommendName"] + ":"
                        val strings = StringBuilder().append(name1)
                        if (content.length > 2) {
                            val abc = content.substring(0, 2)
                            if (abc == "#%") {
                                name = content.substring(2, content.length)
                            } else {
                                name = content
                            }
                        } else {
                            name = content
                        }
                        val gnoteSB = SpannableStringBuilder(strings.append(name).toString())
                        // In this branch the "@name:" prefix uses mingtian_color, where the
                        // schIsEnd "1" branch uses gongkai_txt.
                        val gnoteColor = context.resources.getColor(R.color.mingtian_color)
                        gnoteSB.setSpan(ForegroundColorSpan(gnoteColor), 0, name1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        timeallTvContent.setText(gnoteSB)
                    } else {
                        if (map["schRead"] != "1" && map["schRead"] != "-1") {
                            imgGuoqi.visibility = View.GONE
                        } else {
                            imgGuoqi.visibility = View.VISIBLE
                        }
                        val countsStr = App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                        val noteCounts = if (countsStr != "0") {
                            if (countsStr.isNotEmpty()) {
                                "($countsStr)"
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        val tags = map["schTags"]
                        timeallTvContent.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                        timeallTvContent.text = ""
                        val comeGreenName =
                            if (map["schcRecommendId"] == userid) "" else "@" + map["schcRecommendName"]
                        val tagName = if (tags!!.isNotEmpty()) {
                            if (tags == comeGreenName) {
                                ""
                            } else {
                                " $tags"
                            }
                        } else {
                            tags
                        }
                        // The suffix follows the same rules as endTags above: no name or tags for
                        // the current user's own rows, a duplicate tag dropped, and the count in
                        // parentheses.
                        val details = comeGreenName + noteCounts +
                                (if (map["schcRecommendId"] == userid) "" else tagName)
                        if (content.isNotEmpty()) {
                            var name = if (content.length > 25) content.substring(0, 25) else content
                            if (name.length > 2) {
                                val abc = name.substring(0, 2)
                                if (abc == "#%") {
                                    name = name.substring(2, name.length)
                                }
                            }

                            if (map["schcRecommendId"] == userid) {
                                name = StringBuilder().append('#').append(name).append('#').toString()
                            } else {
                                name = StringBuilder().append("#").append(name).toString()
                            }

                            val noteTstring = name
                            val noteSB = SpannableStringBuilder(noteTstring)
                            val noteColor = context.resources.getColor(R.color.blue)
                            noteSB.setSpan(ForegroundColorSpan(noteColor), 0, noteTstring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            timeallTvContent.append(noteSB)

                            val detailsStr = details
                            val detailsSB = SpannableStringBuilder(detailsStr)
                            val detailsColor = context.resources.getColor(R.color.gongkai_txt)
                            detailsSB.setSpan(ForegroundColorSpan(detailsColor), 0, detailsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            timeallTvContent.append(detailsSB)
                        }
                    }

                    if ("1" == isEnd) {
                        val endTagsStr = timeallTvContent.getText().toString()
                        val endTagsSB = SpannableStringBuilder(endTagsStr)
                        val endColor = context.resources.getColor(R.color.endtextcolor)
                        endTagsSB.setSpan(
                            ForegroundColorSpan(endColor),
                            0,
                            timeallTvContent.getText().toString().length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        timeallTvContent.setText(endTagsSB)
                    }
                } else if ("0" != map["schRepeatID"]) {
                    //重复日程
                    val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                    if ("0" == map["schRepeatLink"]) {
                        tvComeName.visibility = View.GONE
                    } else {
                        tvComeName.visibility = View.VISIBLE
                        newImg.visibility = View.GONE
                    }
                    tvComeName.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                    val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                    when (type) {
                        "1" -> {
                            tvComeName.text = "每天重复 $repeatDate"
                            color = "0"
                        }
                        "2" -> {
                            tvComeName.text = "每周重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                        }
                        "3" -> {
                            tvComeName.text = "每月重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                        }
                        "4", "6" -> {
                            tvComeName.text = "每年重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                        }
                        "5" -> {
                            tvComeName.text = "工作日重复 $repeatDate"
                            color = "0"
                        }
                        else -> App.getDBcApplication().deleteScheduleData(map["schID"])
                    }
                    // Applies the colour chosen by the repeat type: daily and workday rows get
                    // repeat_bg_color1, the others get their preference value. If the type matched
                    // no label, color still holds whatever an earlier bind left in it.
                    setBGcolor(relaRight, color)
                } else {
                    tvComeName.visibility = View.GONE
                }
            } else {
                // Rows with recommend id "0" take only the repeat path. The label colour,
                // important icon and background are set as in the branch above.
                if ("0" != map["schRepeatID"]) {
                    //重复日程
                    val type = App.getDBcApplication().queryRepateType(map["schRepeatID"])["type"]
                    if ("0" == map["schRepeatLink"]) {
                        tvComeName.visibility = View.GONE
                    } else {
                        tvComeName.visibility = View.VISIBLE
                        newImg.visibility = View.GONE
                    }
                    tvComeName.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                    val repeatDate = if (map["schRepeatDate"]!!.length > 10) map["schRepeatDate"]!!.substring(5, 10) else ""
                    when (type) {
                        "1" -> {
                            tvComeName.text = "每天重复 $repeatDate"
                            color = "0"
                        }
                        "2" -> {
                            tvComeName.text = "每周重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color1", "4")
                        }
                        "3" -> {
                            tvComeName.text = "每月重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color2", "3")
                        }
                        "4", "6" -> {
                            tvComeName.text = "每年重复 $repeatDate"
                            color = sharedPrefUtil!!.getString(context, "userFile", "color3", "2")
                        }
                        "5" -> {
                            tvComeName.text = "工作日重复 $repeatDate"
                            color = "0"
                        }
                        else -> App.getDBcApplication().deleteScheduleData(map["schID"])
                    }
                    if ("1" == isImportant) {
                        iconImg.visibility = View.VISIBLE
                        iconImg.background = context.resources.getDrawable(R.mipmap.icon_zhongyao)
                    } else {
                        iconImg.visibility = View.GONE
                    }
                    setBGcolor(relaRight, color)
                } else {
                    tvComeName.visibility = View.GONE
                }
            }

            // Uses the same count format as the source type "2" case above. The count is left off
            // when the linked repeat record's repContent starts with "#%" and its first note is a
            // URL. With no linked record, the row's own content and notes are checked the same
            // way. In those cases tvXcx is shown instead, though the badge block further down
            // decides its final visibility.
            if ("2" == map["schSourceType"]) {
                if (content.length > 2) {
                    val abc = content.substring(0, 2)
                    if (abc == "#%") {
                        name = content.substring(2, content.length)
                    } else {
                        name = content
                    }
                } else {
                    name = content
                }
                timeallTvContent.text = name
                val listBeans = App.getDBcApplication()
                    .getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                if (listBeans.size > 0) {
                    var jinshu = ""
                    if (listBeans[0].style == 0) {
                        var endSize = 0
                        for (i in listBeans.indices) {
                            val end = listBeans[i].endstate
                            if (end == 1) {
                                endSize++
                            }
                        }
                        jinshu = "($endSize/" + listBeans.size + ")"
                    } else if (listBeans[0].style == 4) {
                        jinshu = "(" + nums(listBeans[0].style, listBeans) + ")"
                    } else {
                        jinshu = "(" + listBeans.size + ")"
                    }
                    val noteTstring = jinshu
                    val noteTSB = SpannableStringBuilder(noteTstring)
                    val noteColor = context.resources.getColor(R.color.gongkai_txt)
                    noteTSB.setSpan(ForegroundColorSpan(noteColor), 0, noteTstring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //内容为链接时显示小程序标识，否则追加清单数量
                    val hongFu = App.getDBcApplication().QueryhongFuData(map["schRepeatID"])
                    // QueryhongFuData is keyed by schRepeatID. A null result falls back to the
                    // row's own content and schSourceDesc for the same URL test.
                    if (hongFu != null) {
                        if (hongFu["repContent"]!!.length > 2 && hongFu["repContent"]!!.substring(0, 2) == "#%") {
                            val noteList = App.getDBcApplication()
                                .getCalenderNoteDetailData(userid, hongFu["repSourceDesc"], false)
                            if (noteList.size >= 1 && UriUtils.isUrl(noteList[0].contents)) {
                                tvXcx.visibility = View.VISIBLE
                            } else {
                                timeallTvContent.append(noteTSB)
                            }
                        } else {
                            timeallTvContent.append(noteTSB)
                        }
                    } else {
                        if (content.length > 2 && content.substring(0, 2) == "#%") {
                            val noteList = App.getDBcApplication()
                                .getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                            if (noteList.size >= 1 && UriUtils.isUrl(noteList[0].contents)) {
                                tvXcx.visibility = View.VISIBLE
                            } else {
                                timeallTvContent.append(noteTSB)
                            }
                        } else {
                            timeallTvContent.append(noteTSB)
                        }
                    }
                    if ("1" == isEnd) {
                        val style = SpannableStringBuilder(timeallTvContent.getText().toString())
                        style.setSpan(
                            ForegroundColorSpan(context.resources.getColor(R.color.endtextcolor)),
                            0,
                            timeallTvContent.getText().length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        timeallTvContent.setText(style)
                    }
                }
            } else if ("3" == map["schSourceType"] || "4" == map["schSourceType"] || "5" == map["schSourceType"]) {
                if (content.length > 2) {
                    val abc = content.substring(0, 2)
                    if (abc == "#%") {
                        name = content.substring(2, content.length)
                    } else {
                        name = content
                    }
                } else {
                    name = content
                }
                timeallTvContent.text = name
                if ("3" == map["schSourceType"]) {
                    timeallTvContent.setTextColor(context.resources.getColor(R.color.Saturdaybackcolor))
                } else {
                    timeallTvContent.setTextColor(context.resources.getColor(R.color.blue))
                }
                val countsString =
                    App.getDBcApplication().getCalenderNoteData(map["schSourceDesc"])
                val noteCounts = if (countsString != "0") {
                    if (countsString.isNotEmpty()) {
                        "($countsString)"
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                val noteTstring = noteCounts
                val noteTSB = SpannableStringBuilder(noteTstring)
                val noteColor = context.resources.getColor(R.color.gongkai_txt)
                noteTSB.setSpan(ForegroundColorSpan(noteColor), 0, noteTstring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                timeallTvContent.append(noteTSB)
                if (!map["schcRecommendName"]!!.isEmpty() && !map["schcRecommendId"]!!.isEmpty()) {
                    tvComeName.visibility = View.VISIBLE
                    tvComeName.text = "@" + map["schcRecommendName"]
                }
                tvComeName.setTextColor(context.resources.getColor(R.color.gongkai_txt))
                if ("1" == isEnd) {
                    timeallTvContent.setTextColor(Color.parseColor(timeStr))
                    timeallTvTime.setTextColor(Color.parseColor(timeStr))
                    timeallTheDateOfThisYear.setTextColor(Color.parseColor(timeStr))
                    bottomWeek.setTextColor(Color.parseColor(timeStr))
                    timeallTvContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                }
            }
            if (Integer.valueOf(map["schcRecommendId"]) < 0) {
                if (map["schcRecommendName"]!!.isEmpty()) {
                    tvComeName.visibility = View.VISIBLE
                    tvComeName.text = "到期日"
                }
            }
            val id1 = Integer.valueOf(map["schcRecommendId"])
            if (id1 != null && id1 == -2) {
                tvComeName.visibility = View.VISIBLE
                tvComeName.text = "来自网页输入"
                tvComeName.setTextColor(Color.parseColor("#aaaaaa"))
            }
        }

        //他人分享且未处理的日程显示提示
        if ("3" == isEnd && "1" == map["schRead"]) {
            // Acts only when schRead is "1", the recommend id is positive and schAID is 0. For
            // schIsEnd "3" and "2", the dot icon replaces the last-day, overdue, new and
            // recommender views. For "0", the overdue image is shown instead of the dot.
            if (Integer.valueOf(list[timeallHolder.adapterPosition]["schcRecommendId"]) > 0) {
                val aid = Integer.valueOf(list[timeallHolder.adapterPosition]["schAID"])
                if (aid != null && aid == 0) {
                    newImg.background = context.resources.getDrawable(R.mipmap.icon_diandian)
                    newImg.visibility = View.VISIBLE
                    tvLastday.visibility = View.GONE
                    imgGuoqi.visibility = View.GONE
                    newLl.visibility = View.GONE
                    tvComeName.visibility = View.GONE
                }
            }
        } else if ("0" == isEnd && "1" == map["schRead"]) {
            if (Integer.valueOf(list[timeallHolder.adapterPosition]["schcRecommendId"]) > 0) {
                val aid = Integer.valueOf(list[timeallHolder.adapterPosition]["schAID"])
                if (aid != null && aid == 0) {
                    tvLastday.visibility = View.GONE
                    imgGuoqi.visibility = View.VISIBLE
                    newLl.visibility = View.GONE
                    tvComeName.visibility = View.GONE
                }
            }
        } else if ("2" == isEnd && "1" == map["schRead"]) {
            if (Integer.valueOf(list[timeallHolder.adapterPosition]["schcRecommendId"]) > 0) {
                val aid = Integer.valueOf(list[timeallHolder.adapterPosition]["schAID"])
                if (aid != null && aid == 0) {
                    newImg.background = context.resources.getDrawable(R.mipmap.icon_diandian)
                    newImg.visibility = View.VISIBLE
                    tvLastday.visibility = View.GONE
                    imgGuoqi.visibility = View.GONE
                    newLl.visibility = View.GONE
                    tvComeName.visibility = View.GONE
                }
            }
        } else {
            // Any other combination hides the new block. The dot icon is also hidden when the
            // recommend id is 0 or below and schAID is non-zero. Other rows keep the dot as the
            // branches above left it.
            if (Integer.valueOf(list[timeallHolder.adapterPosition]["schcRecommendId"]) <= 0) {
                val aid = Integer.valueOf(list[timeallHolder.adapterPosition]["schAID"])
                if (aid == null || aid != 0) {
                    newImg.visibility = View.GONE
                }
            }
            newLl.visibility = View.GONE
            tvNew.visibility = View.GONE
        }

        // schpisEnd 1 overrides what the branches chose: grey text, a checked box, bg_sch_end and
        // strike-through, whatever schIsEnd holds. schpisEnd must be numeric text.
        val pisEnd = Integer.valueOf(list[timeallHolder.adapterPosition]["schpisEnd"])
        if (pisEnd != null && pisEnd == 1) {
            timeallTvContent.setTextColor(Color.parseColor("#7F7F7F"))
            timeallTvTime.setTextColor(Color.parseColor("#7F7F7F"))
            timeallTheDateOfThisYear.setTextColor(Color.parseColor("#7F7F7F"))
            bottomWeek.setTextColor(Color.parseColor("#7F7F7F"))
            checkBox.isChecked = true
            relaRight.background = context.resources.getDrawable(R.drawable.bg_sch_end)
            timeallTvContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        }

        // Runs after the repeat, "到期日" and web-input labels. Any row with both recommend name and
        // id non-empty therefore ends up showing "@name". Both keys must be present.
        if (map["schcRecommendName"]!!.isNotEmpty() && map["schcRecommendId"]!!.isNotEmpty()) {
            tvComeName.visibility = View.VISIBLE
            tvComeName.text = "@" + map["schcRecommendName"]
        }

        // The badge is reset here and decided by this block alone, overriding the visibility set
        // in the source-type branches. Repeat rows use their linked record: a function entry from
        // remark2 with a non-empty url, or a "#%" repContent whose first note is a URL. Other rows
        // use their own content and schSourceDesc, then schRemark6.
        tvXcx.visibility = View.GONE
        if ("0" != list[timeallHolder.adapterPosition]["schRepeatID"]) {
            val hongFu = App.getDBcApplication().QueryhongFuData(list[timeallHolder.adapterPosition]["schRepeatID"])
            if (hongFu != null) {
                val bean = App.getDBcApplication().get_tb_function_my(hongFu["remark2"])
                if (bean != null && bean.url.isNotEmpty()) {
                    tvXcx.visibility = View.VISIBLE
                } else if (hongFu["repContent"]!!.length > 2 && hongFu["repContent"]!!.substring(0, 2) == "#%") {
                    val noteList = App.getDBcApplication()
                        .getCalenderNoteDetailData(userid, hongFu["repSourceDesc"], false)
                    if (noteList.size >= 1 && UriUtils.isUrl(noteList[0].contents)) {
                        tvXcx.visibility = View.VISIBLE
                    }
                } else {
                    tvXcx.visibility = View.GONE
                }
            }
        } else {
            // A "#%" content with no notes, or with a first note that is not a URL, hides the
            // badge. schRemark6 is consulted only when the content carries no "#%" marker.
            if (content.length > 2 && content.substring(0, 2) == "#%") {
                val noteList = App.getDBcApplication()
                    .getCalenderNoteDetailData(userid, map["schSourceDesc"], false)
                if (noteList.size >= 1 && UriUtils.isUrl(noteList[0].contents)) {
                    tvXcx.visibility = View.VISIBLE
                } else {
                    tvXcx.visibility = View.GONE
                }
            } else if ("" != map["schRemark6"]) {
                val bean = App.getDBcApplication().get_tb_function_my(map["schRemark6"])
                if (bean != null && bean.url.isNotEmpty()) {
                    tvXcx.visibility = View.VISIBLE
                } else {
                    tvXcx.visibility = View.GONE
                }
            }
        }

        //未完成日程按标记色设置内容背景
        if ("1" != isEnd) {
            // This rebuild starts again from the stripped content. Any prefix, title decoration or
            // count appended earlier is lost for rows whose mark value is above 0.
            if (content.length > 2) {
                val abc = content.substring(0, 2)
                if (abc == "#%") {
                    name = content.substring(2, content.length)
                } else {
                    name = content
                }
            } else {
                name = content
            }
            val contentSB = SpannableStringBuilder(name)
            val remark11 = list[timeallHolder.adapterPosition]["schRemark11"]
            // An empty or null schRemark11 counts as 0. Otherwise it must be an integer from 0 to
            // 5, since it indexes colorss. Example: "4" paints color_m_4 behind the text and,
            // being above 2, makes the text white. "1" and "2" keep the current text colour.
            val bgColor = Integer.valueOf(if (remark11 == "" || remark11 == null) "0" else remark11)
            if (bgColor > 0) {
                val bgSpan = BackgroundColorSpan(context.resources.getColor(colorss[bgColor]))
                contentSB.setSpan(bgSpan, 0, name.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                if (bgColor > 2) {
                    contentSB.setSpan(ForegroundColorSpan(Color.WHITE), 0, name.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                timeallTvContent.text = contentSB
                timeallTvContent.setLineSpacing(1f, 1f)
            }
        }

        // A non-empty TYPEUID preference locks the row: swiping is turned off and the checkbox
        // ignores clicks. An empty value makes the checkbox clickable again.
        val typeUid = sharedPrefUtil!!.getString(context, "userFile", "TYPEUID", "")
        if (typeUid.isNotEmpty()) {
            (timeallHolder.itemView.findViewById<View>(R.id.sch_sl) as SwipeLinearLayout).setScroll(false)
            checkBox.isClickable = false
        } else {
            checkBox.isClickable = true
        }

        // This is the last step: schRemark1 "1" with a non-empty schRemark5 replaces any earlier
        // recommender text with "To:" plus that value.
        if ("1" == map["schRemark1"] && map["schRemark5"] != null && map["schRemark5"]!!.isNotEmpty()) {
            tvComeName.text = "To:" + map["schRemark5"]
            tvComeName.visibility = View.VISIBLE
        }
    }

    /**
     * Counts notes with endstate 1 and with endstate 2 in one pass, then formats by stylee. Style
     * 0 gives "ones/total", style 4 gives "ones/twos/total", and any other style gives just the
     * total. Example: endstates 1, 2, 0, 1 with style 4 give "2/1/4". An empty list gives "0" for
     * every style.
     */
    fun nums(stylee: Int, list: List<CalenderNoteBean.PageBean.ItemsBean>): String {
        var endSize = 0
        var weikongSize = 0
        for (i in list.indices) {
            val end = list[i].endstate
            if (end == 1) {
                endSize++
            }
            val weikong = list[i].endstate
            if (weikong == 2) {
                weikongSize++
            }
        }
        var noteTstring = "0"
        if (stylee == 0) {
            if (!list.isEmpty()) {
                noteTstring = "$endSize/" + list.size
            }
        } else if (stylee == 4) {
            if (!list.isEmpty()) {
                noteTstring = "$endSize/$weikongSize/" + list.size
            }
        } else {
            noteTstring = "" + list.size
        }
        return noteTstring
    }

    /**
     * Maps a repeat colour code to a background drawable, with "0" and "1" sharing
     * repeat_bg_color1. Any other value leaves the current background, which on this path is
     * bg_sch_normal.
     */
    internal fun setBGcolor(linearLayout: LinearLayout, type: String) {
        when (type) {
            "0" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color1)
            "1" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color1)
            "2" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color2)
            "3" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color3)
            "4" -> linearLayout.background = context.resources.getDrawable(R.drawable.repeat_bg_color4)
        }
    }

    /**
     * Shared across binds. The repeat-type switch of the row being bound writes it, and setBGcolor
     * reads it right after. It is not reset between rows.
     */
    internal var color = "0"

    /**
     * Indexed by the schRemark11 mark value. Entry 0 is never painted because the caller applies
     * only values above 0.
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
     * Holds no view references; onBindViewHolder finds every view on itemView each time it binds.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view)
}
