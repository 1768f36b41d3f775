/*
 * Shows one shared checklist: header fields come from the launching Intent, a title banner and an
 * avatar are loaded through Universal Image Loader, and the checklist items are fetched from the
 * server with a Volley POST. onCreate reads the extras, sets up the RecyclerView and the image
 * options, fills the header in setInit and then starts loadData. The response listener replaces
 * list2, sorts it by orderId and notifies ChildAdapter. ChildAdapter reads list2 and stylee
 * directly to decide which marker each row shows and how its text is coloured. setcolor and hit
 * handle the '#'-delimited highlighting of item text.
 */
package com.lorberia.schedule.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.utils.ProgressUtil
import com.lorberia.schedule.utils.SharedPrefUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import java.util.Collections
import java.util.Comparator
import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_task_detail.*


class ZoneDetailActivity : Activity() {

    // Set to this activity at the start of onCreate; the adapter and loadData read it.
    lateinit var context: Context
    lateinit var imageLoader: ImageLoader
    lateinit var options: DisplayImageOptions
    lateinit var animateFirstListener: ImageLoadingListener
    lateinit var share: SharedPrefUtil
    // Image name from the "imageUrl" extra; setInit uses it to build the avatar URL.
    var title_img: String = ""
    var titleId: String = ""
    var id: Int = 0
    // Row style from the "stylee" extra. ChildAdapter picks a marker layout for values 0 to 4, and
    // any other value leaves the markers as inflated.
    var stylee: Int = 0
    var name: String = ""
    var uid: String = ""
    var pname: String = ""
    var times: String = ""
    var userid: String = ""
    // Starts empty, so getItemCount returns 0 until a load succeeds. loadData swaps in the parsed
    // list, and ChildAdapter reads this field on every bind, so any change here needs
    // notifyDataSetChanged afterwards.
    var list2: List<QDZoneDetailActivity.QDBean.ListBean> = emptyList()
    // An inner class instance, so it reads this activity's current list2 and stylee on every call.
    var adapter = ChildAdapter()

    // 按 remark4 取的背景色
    var colorss: IntArray = intArrayOf(R.color.white,
            R.color.color_m_1,
            R.color.color_m_2,
            R.color.color_m_3,
            R.color.color_m_4,
            R.color.color_m_5


    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
        context = this
        imageLoader = ImageLoader.getInstance()
        animateFirstListener = AnimateFirstDisplayListener()
        share = SharedPrefUtil(context, "userFile")
        userid = share.getString("userId", "")
        // getStringExtra returns a platform type, so a missing extra makes the assignment to these
        // non-null String fields throw here.
        times = intent.getStringExtra("time")
        name = intent.getStringExtra("name")
        // title is the activity's own window title property; setInit later copies it into the
        // content view.
        title = intent.getStringExtra("title")
        id = intent.getIntExtra("id", 0)
        titleId = intent.getStringExtra("titleId")
        uid = intent.getStringExtra("uid")
        stylee = intent.getIntExtra("stylee", 0)
        title_img = intent.getStringExtra("imageUrl")
        // Runs before options is built because it creates its own local image options.
        showTitleImage(intent.getStringExtra("path"))
        recyclerview.setLayoutManager(LinearLayoutManager(context))
        recyclerview.setAdapter(adapter)
        // Must be built before setInit, which passes it to displayImage for the avatar. RGB_565
        // stores two bytes per pixel instead of four.
        options = DisplayImageOptions.Builder().showStubImage(R.mipmap.b1)
                .showImageForEmptyUri(R.mipmap.b1)
                .showImageOnFail(R.mipmap.b1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build()
        // setInit fills the header from the extras read above, and then loadData starts the
        // asynchronous item request.
        setInit()
        loadData()

        top_ll_back.setOnClickListener {

            onBackPressed()
        }

    }

    // Calling finish() after super.onBackPressed() ends the activity, and the top-bar back button
    // routes through here as well.
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun setInit() {
        // substring(0, 10) needs times to be at least ten characters long, otherwise it throws.
        // Only those first ten characters are shown, followed by two fixed labels.
        var stime: String = times.substring(0, 10)
        var stime2: String
        stime2 = stime + "  全天"
        stime2 = "$stime2  顺"

        // The avatar URL differs from the banner URL in showTitleImage only by its imageType and
        // imageSizeType query values.
        var imageurl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + title_img + "&imageType=2&imageSizeType=3"
        time_type.setText(stime2)
        time_type.setTextSize(14f)
        head_name.setText(name)
        head_name.setTextSize(16f)
        title_type.setVisibility(View.GONE)
        ide.setText("云清单:#" + id)
        ide.setVisibility(View.VISIBLE)
        content.setText(title)
        // Every 'T' in times is replaced with a space before display.
        create_time.setText("创建时间: " + times.replace('T', ' '))

        top_ll_right.setVisibility(View.GONE)

        // head_img gets the b1 image from options as its stub, empty-URI and failure image, and
        // animateFirstListener fades it in the first time its URL loads.
        imageLoader.displayImage(imageurl, head_img, options, animateFirstListener)
    }


    private fun showTitleImage(path: String?) {
        // A null path and an empty path both hide the banner, and no image request is made for
        // either.
        if (path == null) {
            header_image.setVisibility(View.GONE)
        } else {
            if (path == "") {
                header_image.setVisibility(View.GONE)
            } else {
                // These local options use the loads placeholder and are separate from the
                // activity-wide options field, which is not built yet at this point.
                var options: DisplayImageOptions
                options = DisplayImageOptions.Builder().showStubImage(R.mipmap.loads)
                        .showImageForEmptyUri(R.mipmap.loads)
                        .showImageOnFail(R.mipmap.loads)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .build()
                var imageUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + path + "&imageType=15&imageSizeType=1"
                ImageLoader.getInstance().displayImage(imageUrl, header_image, options)
                // The view is made visible right after the request is queued, so the placeholder
                // shows while the image downloads.
                header_image.setVisibility(View.VISIBLE)
            }
        }
    }

    // Posts uId and titleId and fills list2 from the reply. The progress dialog is dismissed on
    // every path: success, empty body, parse failure or network error.
    private fun loadData() {
        var progressUtil = ProgressUtil()
        progressUtil.ShowProgress(context, true, true, "正在下载...")
        var request = object : StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbUserDetailClassYun.do",
                Response.Listener<String> { s ->
                    if (!TextUtils.isEmpty(s)) {
                        // A parse failure is caught and printed, so list2 keeps its old value. The
                        // dialog is still dismissed below.
                        try {
                            var bean: QDZoneDetailActivity.QDBean
                            bean = Gson().fromJson(s, QDZoneDetailActivity.QDBean::class.java)
                            // Only status 0 counts as success; any other status leaves the current
                            // rows in place.
                            if (bean.status == 0) {
                                list2 = bean.list
                                if (!list2.isEmpty()) {
                                    // Sorts rows by ascending orderId, so row order and the number
                                    // shown in xh follow orderId. For example, orderIds 3, 1, 2
                                    // come out as 1, 2, 3 and are numbered 1. to 3.
                                    Collections.sort<QDZoneDetailActivity.QDBean.ListBean>(list2, object : Comparator<QDZoneDetailActivity.QDBean.ListBean> {
                                        override fun compare(o1: QDZoneDetailActivity.QDBean.ListBean, o2: QDZoneDetailActivity.QDBean.ListBean): Int {
                                            return o1.orderId.compareTo(o2.orderId)

                                        }
                                    })
                                    // Needed because getItemCount reads list2 directly; without
                                    // this call the RecyclerView keeps its old row count.
                                    adapter.notifyDataSetChanged()
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    progressUtil.dismiss()
                }, Response.ErrorListener {
            progressUtil.dismiss()
        }) {
            // Volley sends these values as form-encoded body parameters of the POST.
            override fun getParams(): Map<String, String> {
                var map = HashMap<String, String>()
                map.put("uId", uid)
                map.put("titleId", titleId)
                return map
            }
        }
        // The tag lets the queue cancel requests carrying this name.
        request.setTag("downSixTaskCalender")
        // Sets a 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 5000 ms.
        request.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1.0f))
        App.getHttpQueues().add(request)
    }
    // Fades an image in only the first time its URI finishes loading in this process; later loads
    // of the same URI appear at once.
    private class AnimateFirstDisplayListener : SimpleImageLoadingListener() {

        override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap?) {
            if (loadedImage != null) {
                var imageView = view as ImageView?
                var firstDisplay = !displayedImages.contains(imageUri)
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500)
                    displayedImages.add(imageUri)
                }
            }
        }

        companion object {
            /**
             * The list is shared by all listener instances, so a URI faded once is not faded again
             * anywhere. Entries are never removed.
             */
            internal val displayedImages: MutableList<String> = Collections.synchronizedList(LinkedList<String>())
        }
    }

    // Binds one row per element of list2 using the activity's stylee, so every row on one screen
    // shares the same marker style.
    inner class ChildAdapter : RecyclerView.Adapter<ChildAdapter.Holder>() {

        override fun getItemCount(): Int {
            return list2.size
        }

        /**
         * The casts before each visibility change only check the view types. Views are looked up
         * by id on every bind because Holder keeps no references.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {

            if (!list2.isEmpty()) {
                when (stylee) {
                    // Style 0 shows the checkbox marker ch, whose image shows endstate 0 as
                    // unfinished and any other value as finished.
                    0 -> {
                        //复选框
                        holder!!.itemView.findViewById(R.id.ll) as RelativeLayout

                        holder!!.itemView.findViewById<View>(R.id.ll).visibility = View.VISIBLE
                        holder!!.itemView.findViewById(R.id.ch) as ImageView

                        holder!!.itemView.findViewById<View>(R.id.ch).visibility = View.VISIBLE
                        //判断endstate构建背景
                        if (list2[position].endstate == 0) {
                            holder!!.itemView.findViewById<View>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_unfinish_c)
                        } else {
                            holder!!.itemView.findViewById<View>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_finish_c)
                        }
                        holder!!.itemView.findViewById(R.id.dd) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.dd).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.xh) as TextView
                        holder!!.itemView.findViewById<View>(R.id.xh).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.santai) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.santai).visibility = View.GONE
                    }
                    // Style 1 shows only the dd marker inside ll.
                    1 -> {
                        holder!!.itemView.findViewById(R.id.ll) as RelativeLayout

                        holder!!.itemView.findViewById<View>(R.id.ll).visibility = View.VISIBLE
                        holder!!.itemView.findViewById(R.id.ch) as ImageView

                        holder!!.itemView.findViewById<View>(R.id.ch).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.dd) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.dd).visibility = View.VISIBLE
                        holder!!.itemView.findViewById(R.id.xh) as TextView
                        holder!!.itemView.findViewById<View>(R.id.xh).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.santai) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.santai).visibility = View.GONE
                    }
                    // Style 2 shows only the xh number, which is filled in after this switch for
                    // every style.
                    2 -> {
                        //序号
                        holder!!.itemView.findViewById(R.id.ll) as RelativeLayout

                        holder!!.itemView.findViewById<View>(R.id.ll).visibility = View.VISIBLE
                        holder!!.itemView.findViewById(R.id.ch) as ImageView

                        holder!!.itemView.findViewById<View>(R.id.ch).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.dd) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.dd).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.xh) as TextView
                        holder!!.itemView.findViewById<View>(R.id.xh).visibility = View.VISIBLE
                        holder!!.itemView.findViewById(R.id.santai) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.santai).visibility = View.GONE
                    }
                    // Hides the whole ll row and shows emty_v instead; the item text is still
                    // bound below.
                    3 -> {
                        //stylee==3 表示 空行+emptyview
                        holder!!.itemView.findViewById(R.id.ch) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.ch).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.dd) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.dd).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.xh) as TextView
                        holder!!.itemView.findViewById<View>(R.id.xh).visibility = View.GONE

                        holder!!.itemView.findViewById(R.id.ll) as RelativeLayout

                        holder!!.itemView.findViewById<View>(R.id.ll).visibility = View.GONE
                        holder!!.itemView.findViewById(R.id.santai) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.santai).visibility = View.GONE
                        holder!!.itemView.findViewById<View>(R.id.emty_v).setVisibility(View.VISIBLE)

                    }
                    // Style 4 shows the santai icon, which picks one of three images: endstate 0,
                    // endstate 1, or anything else.
                    4 -> {
                        holder!!.itemView.findViewById(R.id.ch) as ImageView
                        holder!!.itemView.findViewById(R.id.dd) as ImageView
                        holder!!.itemView.findViewById(R.id.xh) as TextView
                        holder!!.itemView.findViewById(R.id.ll) as RelativeLayout
                        holder!!.itemView.findViewById(R.id.santai) as ImageView
                        holder!!.itemView.findViewById<View>(R.id.ch).visibility = View.GONE
                        holder!!.itemView.findViewById<View>(R.id.dd).visibility = View.GONE
                        holder!!.itemView.findViewById<View>(R.id.xh).visibility = View.GONE
                        holder!!.itemView.findViewById<View>(R.id.ll).visibility = View.VISIBLE
                        holder!!.itemView.findViewById<View>(R.id.santai).visibility = View.VISIBLE
                        if (list2[position].endstate == 0)
                        {
                            holder!!.itemView.findViewById<View>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai1)
                        } else if (list2[position].endstate == 1)
                        {
                            holder!!.itemView.findViewById<View>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai2)
                        } else {
                            holder!!.itemView.findViewById<View>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai3)
                        }

                    }
                }
                // setcolor first writes the text with its '#' highlighting; the remark4 block
                // below may overwrite it.
                setcolor(list2.get(position).contents, holder!!.itemView.findViewById(R.id.content_tv) as TextView)
                // xh gets its 1-based number for every style, although only style 2 makes it
                // visible.
                holder.itemView.findViewById(R.id.xh) as TextView
                (holder.itemView.findViewById(R.id.xh) as TextView).text = (position + 1).toString() + "."
                var spannableString: SpannableStringBuilder = SpannableStringBuilder(list2.get(position).contents)
                // A null remark4 becomes "0", and the check below also turns an empty string into
                // "0", so both mean no highlight. A non-numeric value makes parseInt throw.
                var remark: String = list2.get(position).remark4?:"0"
                if (remark == "" || remark == null) {
                    remark = "0"
                }
                var suser = Integer.parseInt(remark)
                if (suser > 0) {
                    // remark4 indexes colorss directly, so values 1 to 5 pick color_m_1 to
                    // color_m_5. A value of 0 leaves the row unhighlighted, so index 0 (white) is
                    // never used here.
                    var what: Int = context.getResources().getColor(colorss[suser])
                    spannableString.setSpan(BackgroundColorSpan(what), 0, list2.get(position).contents!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    // Values 3 to 5 also turn the text white. For example, remark4 "4" gives a
                    // color_m_4 background with white text, while "2" keeps the default text
                    // colour on color_m_2.
                    if (suser > 2) {
                        spannableString.setSpan(ForegroundColorSpan(Color.WHITE), 0, list2.get(position).contents!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }

                    // This replaces the text set by setcolor with the plain content plus the
                    // background span. Such rows therefore show no '#' colouring and use the
                    // tighter line spacing set next.
                    holder.itemView.findViewById(R.id.content_tv) as TextView
                    (holder.itemView.findViewById(R.id.content_tv) as TextView).text = spannableString
                    (holder.itemView.findViewById(R.id.content_tv) as TextView).setLineSpacing(1.0f, 1.0f)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Inflates against the parent for layout params but with attachToRoot false, so
            // RecyclerView attaches the row itself.
            val view = LayoutInflater.from(this@ZoneDetailActivity).inflate(R.layout.calender_taskfx_de_list_item, parent, false)
            return Holder(view)
        }

        /**
         * Holds no view references; onBindViewHolder looks up every view by id on each bind.
         */
        inner class Holder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        }
    }

    // Colours each pair of '#' marks and the text between them. hit counts the marks; with an even
    // count every mark is paired, and with an odd count the last mark stays plain. For example,
    // "#a#b#c#" gives positions 0, 2, 4, 6 and spans 0..3 and 4..7. "x#ab#c#" has 3 marks, so
    // positions 1 and 4 are collected and "#ab#" is coloured.
    private fun setcolor(content: String, editText: TextView) {
        // Strings of zero or one character skip the search and are set as given.
        if (content.length > 1) {
            var spannablecontent: CharSequence = content
            var spannblebulder = SpannableStringBuilder(spannablecontent)
            var numlist = java.util.ArrayList<Int>()
            var num = hit(content, "#")

            // With fewer than two marks there is nothing to pair, so the text is set unchanged.
            if (num > 1) {
                if (num % 2 == 0) {
                    var p = 0
                    for (i in 0..num - 1) {
                        // Each search starts one past the previous mark, so consecutive '#'
                        // characters are found one by one.
                        p = if (i == 0) spannablecontent.indexOf("#", 0, false) else spannablecontent.indexOf("#", p + 1, false)
                        numlist.add(p)
                    }
                    var size = numlist.size

                    for (i in 0..size - 1) {
                        if (i > 0) {
                            // An odd i closes the pair opened at i - 1. The end is numlist[i] + 1
                            // so that the closing '#' is coloured too.
                            if (i % 2 != 0) {
                                //设置不同字体颜色
                                spannblebulder.setSpan(ForegroundColorSpan(Color.parseColor("#df7926")), numlist[i - 1], numlist[i] + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            }
                        }
                    }

                    editText.setText(spannblebulder)
                } else {
                    var p = 0
                    // Collects only num - 1 positions, dropping the last mark so the remaining
                    // positions pair up.
                    for (i in 0..num - 1 - 1) {
                        p = if (i == 0) spannablecontent.indexOf("#", 0, false) else spannablecontent.indexOf("#", p + 1, false)

                        numlist.add(p)
                    }
                    var size = numlist.size
                    for (i in 0..size - 1) {
                        if (i > 0) {
                            if (i % 2 != 0) {
                                //设置不同字体颜色
                                spannblebulder.setSpan(ForegroundColorSpan(Color.parseColor("#df7926")), numlist[i - 1], numlist[i] + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            }
                        }
                    }

                    editText.setText(spannblebulder)
                }
            } else {
                editText.setText(spannablecontent)
            }
        } else {
            editText.setText(content)
        }
        // Applied after every branch, including the short-content one.
        editText.setLineSpacing(20f, 1.5f)
    }

    // Counts occurrences of b in a, including overlapping ones, by comparing b with each window of
    // a. For example, hit("a##b", "#") is 2, and hit("###", "##") is 2 because matching windows
    // start at 0 and 1.
    fun hit(a: String, b: String): Int {
        // A pattern longer than the text cannot occur, so 0 is returned without scanning.
        if (a.length < b.length) {
            return 0
        }
        var aa = a.toCharArray()
        var aalen = a.length
        var bblen = b.length
        var f = 0
        for (j in 0..aalen - 1) {
            // b no longer fits into the rest of a
            if (j + bblen > aalen) {
                break
            }
            var r = StringBuffer()
            var flag = false
            for (i in 0..bblen - 1) {
                r.append(aa[j + i])
            }
            flag = r.toString() == b
            if (flag) {
                f++
            }
        }
        return f
    }

    // A plain holder with a default for every field, so a new instance is complete without setting
    // anything.
    class EndBean {

        var downTime: String = ""
        var list2: Any? = null
        var status: Int = 0
        var message: String = ""
        var list: Any? = null
        var listOpdata: Any? = null
    }
}
