/*
 * Lists the locally stored repeating notes that the signed-in user (userId from the userFile
 * preferences) keeps for one friend, given by the puid, pname and pimage extras, and keeps them in
 * step with the server. getData rebuilds the list field from the local database, and ChildAdapter
 * renders that list, grouping rows by repType. onResume calls getData for an immediate list and
 * then loadData. loadData downloads friend tasks, stores them, acknowledges the download time
 * through updateFrendTaskIsDown and calls getData again. dialogClickc opens a two-page detail
 * dialog for one row; its copy, pause and delete actions change the database and then call
 * synData, which uploads all pending rows and applies the server's per-row result codes locally.
 * The list, its adapter and one MediaPlayer are shared by all of these paths.
 */
package com.lorberia.schedule.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lcf.refreshlibrary.PullToRefreshBase
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.RequestParams
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lidroid.xutils.http.client.HttpRequest
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.DownNewSixTaskBean
import com.lorberia.schedule.bean.TaskSynBean
import com.lorberia.schedule.bean.UserFrendsTask
import com.lorberia.schedule.utils.DateUtil
import com.lorberia.schedule.utils.MyViewPager
import com.lorberia.schedule.utils.ProgressUtil
import com.lorberia.schedule.utils.SharedPrefUtil
import com.lorberia.schedule.utils.Utils
import com.lorberia.schedule.widget.SwipeLinearLayout
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import java.io.Serializable
import java.util.Collections
import java.util.Date
import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_new_friend_send_data.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every method runs on the activity's main thread, and the network callbacks below touch views and
 * the list directly.
 */
class NewFriendSendDataActivity : Activity() {
    /**
     * Assigned to this activity at the start of onCreate; dialogs, inflaters, the preferences
     * helper and the progress spinner all take it, so nothing may use it before that assignment.
     */
    lateinit var context: Context
    lateinit var share: SharedPrefUtil
    /**
     * pname, pimage, userid and username get empty strings in the init block, and onCreate then
     * replaces them from the intent extras and the preferences.
     */
    var pname: String
    /**
     * Id of the friend this screen is about, read from the "puid" extra with 0 as the default;
     * every database query and every editor intent is keyed by it together with userid.
     */
    var puid = 0
    var pimage: String
    /**
     * Sent as "uid" in every server request and used with puid to filter the local tables; it is
     * empty when the preferences hold no "userId".
     */
    var userid: String
    var username: String
    /**
     * Created when the activity is constructed and reads the list field directly, so any change to
     * list must be followed by a notify call on this adapter.
     */
    var adapter = ChildAdapter()
    /**
     * Rows in display order; getData replaces its content, and the delete action in dialogClickc
     * removes single entries from it.
     */
    var list = ArrayList<UserFrendsTask>()
    /**
     * One player for the whole activity: each dialogClickc call resets it and loads that row's
     * sound, the preview button plays it, and onDestroy releases it.
     */
    internal var mediaPlayer = MediaPlayer()
    /**
     * Holds the last asset descriptor opened in dialogClickc; it is closed as soon as
     * setDataSource has taken it.
     */
    internal var fileDescriptor: AssetFileDescriptor? = null
    /**
     * Mirror of the downTaskTime preference; updateFrendTaskIsDown reads the preference again into
     * this field right before its request, so getParams sends the value loadData has just stored.
     */
    private var dowmTime = ""
    /**
     * Spinner that synData shows before uploading and that its success and failure callbacks
     * dismiss.
     */
    private val progressUtil = ProgressUtil()
    lateinit var imageLoader: ImageLoader
    lateinit var options: DisplayImageOptions
    /**
     * Passed to every displayImage call so that a header image fades in only the first time its
     * URI is shown.
     */
    lateinit var animateFirstListener: ImageLoadingListener

    /**
     * Gives the non-null string properties an initial empty value; their real values come from
     * onCreate.
     */
    init {
        this.pname = ""
        this.pimage = ""
        this.userid = ""
        this.username = ""
    }

    /**
     * The order matters: context, the image loader and the preferences are set before options and
     * setInit use them, and the adapter is attached while list is still empty, since rows are only
     * loaded in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_friend_send_data)
        context = this@NewFriendSendDataActivity
        imageLoader = ImageLoader.getInstance()
        animateFirstListener = AnimateFirstDisplayListener()
        // Every preference read and write on this screen uses the "userFile" file.
        share = SharedPrefUtil(context, "userFile")
        userid = share.getString("userId", "")
        username = share.getString("userName", "")
        // A fixed default is used until loadData has stored a server download time.
        dowmTime = share.getString("downTaskTime", "2017-12-20 00:00:00")
        // pname and pimage come from the extras of the starting intent and feed the header in
        // setInit.
        pname = intent.getStringExtra("pname")
        puid = intent.getIntExtra("puid", 0)
        pimage = intent.getStringExtra("pimage")
        // The RecyclerView gets its manager and adapter here; getItemCount is 0 until getData
        // fills list.
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        // The stub, empty-URI and failure images are all R.mipmap.b1, images are cached in memory
        // and on disk, and RGB_565 decodes without alpha at two bytes per pixel. These options
        // must be built before setInit passes them to displayImage.
        options = DisplayImageOptions.Builder().showStubImage(R.mipmap.b1)
                .showImageForEmptyUri(R.mipmap.b1).showImageOnFail(R.mipmap.b1)
                .cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build()
        setInit()
        // The back arrow behaves like the system back key.
        top_ll_back!!.setOnClickListener {
            this@NewFriendSendDataActivity!!.onBackPressed()
        }
        // Opens the bottom sheet built by addDaile for choosing the repeat kind of a new note.
        add!!.setOnClickListener { addDaile() }
        // Pulling down reloads from the server through loadData, whose callbacks end the refresh
        // animation. Pulling up has nothing to load and only ends the animation.
        pull_refresh_scrollview!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ScrollView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                loadData()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                pull_refresh_scrollview!!.onRefreshComplete()
            }
        })
    }

    /**
     * Runs on first display and whenever an editor or forwarding screen started from here returns,
     * so changes saved there appear. The database list is shown at once, and loadData may refresh
     * it again when the server answers.
     */
    override fun onResume() {
        super.onResume()
        getData()
        adapter.notifyDataSetChanged()
        loadData()
    }

    /**
     * The player is released before the superclass teardown and cannot be used after this.
     */
    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * Rebuilds list from six database queries, appended in repType order 1, 5, 2, 3, 4, 6. That
     * order is what makes ChildAdapter's headers work, because a row shows its date_ll header only
     * when its repType differs from the row above it.
     */
    private fun getData() {
        list.clear()
        list.addAll(App.getDBcApplication().getAllSendRepeatNoteData(userid, puid, 1, false) as ArrayList<UserFrendsTask>)
        list.addAll(App.getDBcApplication().getAllSendRepeatNoteData(userid, puid, 5, false) as ArrayList<UserFrendsTask>)
        list.addAll(App.getDBcApplication().getAllSendRepeatNoteData(userid, puid, 2, false) as ArrayList<UserFrendsTask>)
        list.addAll(App.getDBcApplication().getAllSendRepeatNoteData(userid, puid, 3, false) as ArrayList<UserFrendsTask>)
        list.addAll(App.getDBcApplication().getAllSendRepeatNoteData(userid, puid, 4, false) as ArrayList<UserFrendsTask>)
        list.addAll(App.getDBcApplication().getAllSendRepeatNoteData(userid, puid, 6, false) as ArrayList<UserFrendsTask>)
        // With no rows, the hint text replaces the pull-to-refresh view. While that view is
        // hidden, the list is reloaded only by onResume or by a loadData success.
        if (list.size == 0) {
            tishi_tv!!.visibility = View.VISIBLE
            pull_refresh_scrollview!!.visibility = View.GONE
        } else {
            tishi_tv.visibility = View.GONE
            pull_refresh_scrollview.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化信息
     */
    private fun setInit() {
        // The image URL is the host plus the image endpoint, with pimage as the imageName value
        // and fixed imageType and imageSizeType values.
        val imageuri = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=$pimage&imageType=2&imageSizeType=3"
        head_name!!.text = pname
        // The image loads asynchronously into head_img, and AnimateFirstDisplayListener may fade
        // it in when loading completes.
        imageLoader.displayImage(imageuri, head_img!!, options, animateFirstListener)
    }

    /**
     * Image listener that animates a bitmap only the first time its URI finishes loading anywhere
     * in the app process.
     */
    private class AnimateFirstDisplayListener : SimpleImageLoadingListener() {
        override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap?) {
            // A null bitmap leaves the view as it is and does not record the URI, so a later
            // successful load of the same URI still fades in.
            if (loadedImage != null) {
                val imageView = view as ImageView?
                val firstDisplay = !displayedImages.contains(imageUri)
                if (firstDisplay) {
                    // Fades the image view in over 500 ms, then records the URI so later loads of
                    // it skip the fade.
                    FadeInBitmapDisplayer.animate(imageView, 500)
                    displayedImages.add(imageUri)
                }
            }
        }

        companion object {
            /**
             * A companion field, so one list is shared by every listener instance. It is wrapped
             * for synchronized access because the image loader may call back from several threads,
             * it is never cleared, and it grows by one entry per distinct URI.
             */
            internal val displayedImages: MutableList<String> = Collections.synchronizedList(LinkedList<String>())
        }
    }

    /**
     * Asks the server for this user's friend tasks. On status 0 it stores the returned download
     * time, inserts the rows whose ctype is 1, acknowledges the download through
     * updateFrendTaskIsDown and redraws the list from the database.
     */
    private fun loadData() {
        // This xUtils client is built with 5000 as its timeout argument.
        val utils = HttpUtils(5000)
        val params = RequestParams()
        params.addBodyParameter("uid", userid)
        // cpId, downTime and titleId go out as empty strings and type as "0", so the request
        // depends only on uid.
        params.addBodyParameter("cpId", "")
        params.addBodyParameter("downTime", "")
        params.addBodyParameter("titleId", "")
        params.addBodyParameter("type", "0")
        utils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_downFrendTask.do", params,
                object : RequestCallBack<String>() {
                    override fun onSuccess(responseInfo: ResponseInfo<String>) {
                        // An empty body shows the network-error toast. A body that fails to parse
                        // makes bean null, which skips all updates without a toast.
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            val bean = try {
                                Gson().fromJson(responseInfo.result, DownNewSixTaskBean::class.java)
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                            // Only status 0 is acted on; any other status ends the refresh
                            // animation and changes nothing.
                            if (bean != null && bean.status == 0) {
                                // The server time is stored with its 'T' separator replaced by a
                                // space, so a value in the form yyyy-MM-ddTHH:mm:ss is kept as
                                // yyyy-MM-dd HH:mm:ss. updateFrendTaskIsDown reads it back later.
                                share!!.putString(this@NewFriendSendDataActivity!!.applicationContext!!, "userFile", "downTaskTime", bean.downTime.replace('T', ' '))
                                if (bean.list != null) {
                                    // filterNotNull skips null entries in the returned list, and
                                    // only entries whose ctype is 1 are written to the local
                                    // table.
                                    for (bean1 in bean.list!!.filterNotNull()) {
                                        if (bean1.ctype == 1) {
                                            // The fields are passed in the order the insert method
                                            // takes them. The change-time argument is the current
                                            // local time formatted by DateUtil, not a server
                                            // value.
                                            App.getDBcApplication().insertSendRepeatNoteTableData(bean1.id, bean1.uid, bean1.ctype, bean1.ptype,
                                                    bean1.puId, bean1.pdeleState, bean1.repInStable, bean1.repType, bean1.cbeforTime, bean1.cdisplayAlarm,
                                                    bean1.cpostpone, bean1.cimportant, bean1.pIsEnd, bean1.cisEnd, bean1.styles, bean1.cisDown,
                                                    bean1.ccolorType, bean1.uname, bean1.pname, bean1.titleImg, bean1.content, bean1.cdate,
                                                    bean1.ctime, bean1.repTypeParameter, bean1.cisAlarm, bean1.calarmSound, bean1.calarmSoundDesc,
                                                    bean1.createTime, DateUtil.formatDateTime(Date()), bean1.titleId, bean1.remark, bean1.remark1,
                                                    bean1.remark2, bean1.remark3, bean1.remark4, bean1.remark5, bean1.remark6)
                                        }
                                    }
                                    // Runs only when the response carried a list, and after every
                                    // insert, so the server is told about the download time stored
                                    // just above.
                                    updateFrendTaskIsDown()
                                }
                                // The list is rebuilt from the database after every status-0
                                // response, whether or not any rows were inserted.
                                getData()
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            Toast.makeText(this@NewFriendSendDataActivity, "网络异常", Toast.LENGTH_SHORT).show()
                        }
                        // Reached on every onSuccess path, including empty and unparsable bodies,
                        // so the pull-to-refresh spinner always stops.
                        pull_refresh_scrollview!!.onRefreshComplete()
                    }

                    // On a transport failure the spinner stops and the same network-error toast is
                    // shown; local data is left unchanged.
                    override fun onFailure(e: HttpException, s: String) {
                        pull_refresh_scrollview!!.onRefreshComplete()
                        Toast.makeText(this@NewFriendSendDataActivity, "网络异常", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * 新增手册-校正状态
     */
    private fun updateFrendTaskIsDown() {
        // Re-reads the stored download time, which loadData has just written, into dowmTime before
        // the request is built.
        dowmTime = share!!.getString(this@NewFriendSendDataActivity!!.applicationContext!!, "userFile", "downTaskTime", "2017-12-20 00:00:00")
        // A Volley form POST whose success and error listeners have empty bodies, so the reply is
        // not read and nothing local depends on it.
        val sr = object : StringRequest(Request.Method.POST
                , com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_updateFrendTaskIsDown.do"
                , Response.Listener<String> { s -> }, Response.ErrorListener { })
        {

            // Volley calls this while building the body, so it sends the current userid and
            // dowmTime as form fields.
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                map.put("uid", userid)
                map.put("downTime", dowmTime)
                return map
            }

        }
        // The tag lets the shared queue cancel this request by name with cancelAll.
        sr.tag = "updateFrendTaskIsDown"
        // Starts with a 3000 ms timeout and uses Volley's default retry count and backoff
        // multiplier.
        sr.retryPolicy = DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // Added to the app-wide request queue; it runs off the main thread and is not awaited
        // here.
        App.getHttpQueues().add<String>(sr)
    }

    /*
    添加日历按钮
     */
    private fun addDaile() {
        // Builds a bottom sheet whose buttons open the note editor in new-note mode, each with a
        // different repeat label.
        val dialog = Dialog(context, R.style.dialog_translucent)
        val window = dialog.window
        val lp = window!!.attributes
        // The gravity keeps the sheet at the bottom edge, centred horizontally.
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        window.attributes = lp
        val view = LayoutInflater.from(context).inflate(
                R.layout.dialog_new_friend_send_repeat_add, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        val m = windowManager
        val d = m.defaultDisplay  //为获取屏幕宽、高
        // The sheet's width is set to the full display width in pixels, and its height wraps its
        // content.
        lp.width = d.width //设置dialog宽度为屏幕的宽度
        dialog.show()

        // One intent object serves all five buttons. Each click overwrites the same extras before
        // starting it, so only the label of the button pressed is sent.
        val intent = Intent(this@NewFriendSendDataActivity, NewFriendSendRepeatNoteEditActivity::class.java)
        view.findViewById<TextView>(R.id.add_day).setOnClickListener {
            // The "date" extra carries the visible label (every day, workday, weekly, monthly,
            // yearly) together with newadd true and the friend's puid and pname. Request code 100
            // is passed, and the list refreshes through onResume on return.
            intent.putExtra("date", "每天")
            intent.putExtra("newadd", true)
            intent.putExtra("puid", puid)
            intent.putExtra("pname", pname)
            startActivityForResult(intent, 100)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.add_word_day).setOnClickListener {
            intent.putExtra("date", "工作日")
            intent.putExtra("newadd", true)
            intent.putExtra("puid", puid)
            intent.putExtra("pname", pname)
            startActivityForResult(intent, 100)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.add_week).setOnClickListener {
            intent.putExtra("date", "每周")
            intent.putExtra("puid", puid)
            intent.putExtra("pname", pname)
            intent.putExtra("newadd", true)
            startActivityForResult(intent, 100)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.add_month).setOnClickListener {
            intent.putExtra("date", "每月")
            intent.putExtra("newadd", true)
            intent.putExtra("puid", puid)
            intent.putExtra("pname", pname)
            startActivityForResult(intent, 100)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.add_year).setOnClickListener {
            intent.putExtra("date", "每年")
            intent.putExtra("puid", puid)
            intent.putExtra("pname", pname)
            intent.putExtra("newadd", true)
            startActivityForResult(intent, 100)
            dialog.dismiss()
        }

        // Cancel only closes the sheet, and the shared intent is never started.
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { dialog.dismiss() }

    }

    // 列表适配器
    inner class ChildAdapter : RecyclerView.Adapter<ChildAdapter.Holder>() {
        /**
         * Collects each row's SwipeLinearLayout once so all swipe views created by this adapter
         * can be reached together.
         */
        var swipeLinearLayouts = ArrayList<SwipeLinearLayout>()
        /**
         * Returns the enclosing activity instance for code that holds only this adapter.
         */
        val activity: NewFriendSendDataActivity get() = this@NewFriendSendDataActivity

        /**
         * Every lookup uses holder.adapterPosition into list. The header, margin and labels depend
         * on neighbouring rows, so a row must be rebound when the row above it changes.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The last row gets a bottom margin of 60 converted by Utils.dipTopx, and every other
            // row gets 0; the reset is needed because recycled views keep old params.
            if (holder.adapterPosition == list.size - 1) {
                params.setMargins(0, 0, 0, Utils.dipTopx(context!!, 60f))
            } else {
                params.setMargins(0, 0, 0, 0)
            }
            holder.itemView.findViewById<LinearLayout>(R.id.ll).layoutParams = params
            // The first row always shows its header, and a later row shows it only when it starts
            // a new repType group. For example, repTypes [1, 1, 5, 2] give visible, hidden,
            // visible, visible.
            if (holder.adapterPosition == 0) {
                holder.itemView.findViewById<RelativeLayout>(R.id.date_ll).visibility = View.VISIBLE
            } else if (list.get(holder.adapterPosition).repType == list.get(holder.adapterPosition - 1).repType) {
                holder.itemView.findViewById<RelativeLayout>(R.id.date_ll).visibility = View.GONE
            } else if (list.get(holder.adapterPosition).repType == 4 && list.get(holder.adapterPosition - 1).repType == 6) {
                holder.itemView.findViewById<RelativeLayout>(R.id.date_ll).visibility = View.GONE
            } else if (list.get(holder.adapterPosition).repType == 6 && list.get(holder.adapterPosition - 1).repType == 4) {
                holder.itemView.findViewById<RelativeLayout>(R.id.date_ll).visibility = View.GONE
            } else {
                holder.itemView.findViewById<RelativeLayout>(R.id.date_ll).visibility = View.VISIBLE
            }

            //开始时间
            val hourm = list.get(holder.adapterPosition).ctime
            //提前提醒
            val aa = when (list.get(holder.adapterPosition).cBeforTime) {
                0 -> "0"
                5 -> "-5"
                15 -> "-15"
                30 -> "-30"
                60 -> "-1h"
                120 -> "-2h"
                1440 -> "-1d"
                2880 -> "-2d"
                10080 -> "-1w"
                else -> "0"
            }
            // timecolor is empty, so the font tag carries an empty colour. A ctime of 08:30 with
            // lead 30 yields "08:30(-30)", and with lead 0 only "08:30".
            val timecolor = ""
            val time = if (aa == "0") {
                "  <font color='" + timecolor + "' size='5px'>" + hourm + "</font>"
            } else {
                "  <font color='" + timecolor + "' size='5px'>" + hourm + "(" + aa + ")" + "</font>"
            }
            // The all-day text used when cDisplayAlarm is not 1.
            val time1 = "<font color='" + timecolor + "' size='5px'>" + "全天" + "</font>"


            //内容
            val re = list.get(holder.adapterPosition).repTypeParameter
                    .replace("[", "").replace("]", "")
                    .replace("\n\"", "").replace("\n", "")
                    .replace("\"", "")
            holder.itemView.findViewById<TextView>(R.id.content_tv).text = list.get(holder.adapterPosition).content
            //暂停
            if (list.get(holder.adapterPosition).cIsDown == 0) {
                holder.itemView.findViewById<TextView>(R.id.pasue_tv).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.pasue_tv).visibility = View.VISIBLE
            }
            //删除
            if (list.get(holder.adapterPosition).pDeleState == 1) {
                holder.itemView.findViewById<TextView>(R.id.pasue_tv).text = "已删除"
                holder.itemView.findViewById<TextView>(R.id.pasue_tv).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.pasue_tv).text = ""
            }
            //顺延
            if (list.get(holder.adapterPosition).cPostpone == 1) {
                holder.itemView.findViewById<TextView>(R.id.shun_tv).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.shun_tv).visibility = View.GONE
            }
            // remark2 "1" marks a paused note: the swipe button then offers "开启" and the row gets
            // the pause background. Any other value, including null, gives "暂停" and the normal
            // background.
            if ("1" == list.get(holder.adapterPosition).remark2) {
                holder.itemView.findViewById<TextView>(R.id.stop_tv).text = "开启"
                holder.itemView.findViewById<RelativeLayout>(R.id.context_rl).background = resources.getDrawable(R.drawable.bg_rep_pause)
            } else {
                holder.itemView.findViewById<TextView>(R.id.stop_tv).text = "暂停"
                holder.itemView.findViewById<RelativeLayout>(R.id.context_rl).background = resources.getDrawable(R.drawable.bg_repeat_normal)
            }
            //开启关闭
            if (!swipeLinearLayouts.contains(holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll))) {
                swipeLinearLayouts.add(holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll))
            }
            // The swipe and click listeners are created again on every bind, so they always hold
            // this holder and read its current position.
            holder.itemView.findViewById<SwipeLinearLayout>(R.id.content_ll).setOnSwipeListener(SwipeListener(this))

            holder.itemView.findViewById<TextView>(R.id.stop_tv).setOnClickListener(StopClickListener(this, holder))
            holder.itemView.findViewById<TextView>(R.id.delete_tv).setOnClickListener(DeleteClickListener(this, holder))
            holder.itemView.findViewById<RelativeLayout>(R.id.context_rl).setOnClickListener(ContextClickListener(this, holder))

            // cDisplayAlarm 1 shows the time built above, and any other value takes the all-day
            // branch further down with the same label rules.
            if (1 == list.get(holder.adapterPosition).cDisplayAlarm) {


                // repType picks the label: 1 every day, 2 weekly with a weekday, 3 monthly with a
                // day number, 4 and 6 yearly with the cleaned parameter. Any other type, including
                // 5, is labelled workday.
                if (1 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每天"
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time)
                } else if (2 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每周"
                    // Maps "1" to "6" onto Monday to Saturday; every other value, including "7",
                    // an empty string or a multi-day list such as 1,3, shows Sunday.
                    var a = when (re) {
                        "1" -> "一"
                        "2" -> "二"
                        "3" -> "三"
                        "4" -> "四"
                        "5" -> "五"
                        "6" -> "六"
                        else -> "日"
                    }
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = "周" + a
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time)

                } else if (3 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每月"
                    // The monthly day is the cleaned parameter plus "日", so 15 shows as 15日.
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = re + "日"
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time)
                } else if (4 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每年"
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    // The yearly date shows the cleaned parameter as it is, without reformatting.
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = re
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time)
                } else if (6 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每年"
                    // Type 6 uses the same yearly label as type 4 but also shows nongli_tv.
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = re
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "工作日"
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time)
                }
            } else { //全天

                if (1 == list.get(holder.adapterPosition).repType) {

                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每天"
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time1)

                } else if (2 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每周"
                    var a = when (re) {
                        "1" -> "一"
                        "2" -> "二"
                        "3" -> "三"
                        "4" -> "四"
                        "5" -> "五"
                        "6" -> "六"
                        else -> "日"
                    }
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = "周" + a
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time1)

                } else if (3 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每月"
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = re + "日"
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time1)

                } else if (4 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每年"
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = re
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time1)

                } else if (6 == list.get(holder.adapterPosition).repType) {
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "每年"
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).text = re
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.nongli_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.riqi_tv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = "工作日"
                    holder.itemView.findViewById<TextView>(R.id.time_tv).text = Html.fromHtml(time1)

                }
            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Each row inflates adapter_send_repeat_item and attaches it to the parent only
            // through the RecyclerView.
            val view = LayoutInflater.from(this@NewFriendSendDataActivity).inflate(R.layout.adapter_send_repeat_item, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            // The count reads list live, so it matches whatever getData or a delete left in it.
            return list.size
        }

        /**
         * The holder caches no child views, so every bind looks them up again with findViewById.
         */
        inner class Holder(itemview: View) : RecyclerView.ViewHolder(itemview)
    }

    //详情
    fun dialogClickc(bean: UserFrendsTask, position: Int) {
        val dialog = Dialog(context, R.style.dialog_translucent)
        val window = dialog.window
        val lp = window!!.attributes
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        window.attributes = lp
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_calender_new_detail, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        val m = windowManager
        val d = m.defaultDisplay  //为获取屏幕宽、高
        // The width is the display width minus 30, leaving a small gap beside the dialog.
        lp.width = d.width - 30 //设置dialog宽度为屏幕宽度减30像素
        dialog.show()
        // Page order in this list is the pager's page order: repeat1 first, then note.
        val views = ArrayList<View>()
        //初始化加载view适配器
        val downs = view.findViewById<View>(R.id.viewpager_detail) as MyViewPager

        val repeat1 = LayoutInflater.from(context).inflate(R.layout.dialog_repeat_new_detail_item1, null)
        val note = LayoutInflater.from(context).inflate(R.layout.dialog_repeat_new_detail_item2, null)
        //编辑
        val bj = repeat1.findViewById<TextView>(R.id.bianji)
        //暂停
        val zt = repeat1.findViewById<TextView>(R.id.zant)
        //重要
        val zy = repeat1.findViewById<TextView>(R.id.important)
        //复制
        val fz = repeat1.findViewById<TextView>(R.id.copy)
        //转发
        val zhuanfa = repeat1.findViewById<LinearLayout>(R.id.zhuanfa_ll)


        // The important button is always hidden here and the forward row is always shown.
        zy.visibility = View.GONE

        zhuanfa.visibility = View.VISIBLE


        // Only remark2 exactly "0" offers pause; any other value, including null, offers enable.
        if ("0" == bean.remark2) {
            zt.text = "暂停"
        } else {
            zt.text = "开启"
        }

        // Opens the editor for the existing note (newadd false) with the whole bean, and the list
        // refreshes through onResume on return.
        bj.setOnClickListener {


            val intent = Intent(this@NewFriendSendDataActivity, NewFriendSendRepeatNoteEditActivity::class.java)
            intent.putExtra("newadd", false)
            intent.putExtra("puid", puid)
            intent.putExtra("pname", pname)
            // The cast requires UserFrendsTask to implement Serializable, otherwise this throws
            // ClassCastException.
            intent.putExtra("repeatbean", bean as Serializable)


            this@NewFriendSendDataActivity!!.startActivity(intent)


            dialog.dismiss()
        }
       // Opens friend selection to forward this note; schSourceType "100" marks this screen as the
       // caller.
       zhuanfa.setOnClickListener {
           //转发发送请求
           val intent = Intent(this@NewFriendSendDataActivity.context, SelectionFirendActivity::class.java)
           //schSourceType用于标记从哪个界面访问转发好友
           intent.putExtra("schSourceType", "100")
           // The remaining extras are fixed values: updateState "1", schID "0" and empty strings
           // for the rest.
           intent.putExtra("schRemark1", "")
           intent.putExtra("updateState", "1")
           intent.putExtra("schID", "0")
           intent.putExtra("bean", bean as Serializable)
           intent.putExtra("titleid", "")
           intent.putExtra("titles", "")
           intent.putExtra("remark6", "")
           intent.putExtra("remark5", "")
           this@NewFriendSendDataActivity!!.startActivity(intent)
           dialog.dismiss()
       }
            // Copies the note in the database, reloads list so the copy appears, uploads through
            // synData and then redraws every row.
            fz.setOnClickListener {
                App.getDBcApplication().copySendRepeatNoteData(bean.id, userid, bean.titleId)
                dialog.dismiss()
                getData()
                synData()
                adapter.notifyDataSetChanged()
            }
            // Flips remark2 both in the bean shared with list and in the database, so the row and
            // the table agree without a reload.
            zt.setOnClickListener {
                if ("0" == bean.remark2) {
                    bean.remark2 = "1"
                    App.getDBcApplication().updateSendRepeatNotePause(bean.id, "1")
                } else {
                    bean.remark2 = "0"
                    App.getDBcApplication().updateSendRepeatNotePause(bean.id, "0")
                }
                synData()
                // The payload 1 is not read, because only the two-argument bind is overridden, so
                // the row is rebound in full.
                adapter.notifyItemChanged(position, 1)
                dialog.dismiss()
            }
        //音频播放
        try {
            // The player is reset and loaded with the asset named cAlarmSound plus .mp3. A missing
            // asset or a preparation error is only printed, and the dialog still opens.
            mediaPlayer.reset()
            fileDescriptor = assets.openFd(bean.cAlarmSound + ".mp3")
            mediaPlayer.setDataSource(fileDescriptor!!.fileDescriptor, fileDescriptor!!.startOffset, fileDescriptor!!.length)
            // Closing the descriptor right after setDataSource is fine, because the player no
            // longer needs it once that call returns.
            fileDescriptor!!.close()
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //补充
        val bc = note.findViewById<TextView>(R.id.add_note)
        bc.visibility = View.GONE
        //试听
        val sl = note.findViewById<TextView>(R.id.shitinglings)
        // If the sound is already playing, a tap stops it, reloads the asset and starts again from
        // the beginning; otherwise it starts the prepared sound.
        sl.setOnClickListener {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
                mediaPlayer.reset()
                try {
                    val afd = assets.openFd(bean.cAlarmSound + ".mp3")
                    mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    afd.close()
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                mediaPlayer.start()
            }
        }

        //删除
        val del = note.findViewById<TextView>(R.id.delete)
        // Deletes the row from the database and from list, then tells the adapter. The range
        // change for the rows after position makes them rebind, since their header visibility
        // depends on the row above.
        del.setOnClickListener {
            App.getDBcApplication().deleteSendRepeatNoteData(bean.id)
            list.remove(bean)
            adapter.notifyItemRemoved(position)
            adapter.notifyItemRangeChanged(position, list.size, 1)
            // synData runs after the local delete, so the upload reflects the removal.
            synData()
            dialog.dismiss()
        }

        // The pager is filled only after both pages have their listeners.
        views.add(repeat1)
        views.add(note)
        downs.setAdapter(ViewAdapter(views))

        val yd1 = view.findViewById<ImageView>(R.id.yd1)
        val yd2 = view.findViewById<ImageView>(R.id.yd2)
        // The two indicator images follow the selected page.
        downs.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // Both indicators are first set to the unselected drawable, then the selected
                // page's indicator gets the highlighted one.
                yd1.background = resources.getDrawable(R.drawable.calender_new_detail_yd1)
                yd2.background = resources.getDrawable(R.drawable.calender_new_detail_yd1)
                if (position == 0) {
                    yd1.background = resources.getDrawable(R.drawable.calender_new_detail_yd2)
                }
                if (position == 1) {
                    yd2.background = resources.getDrawable(R.drawable.calender_new_detail_yd2)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * A pager adapter over a fixed list of already inflated views; a page is its own key object.
     */
    inner class ViewAdapter(private val viewList: List<View>) : PagerAdapter() {


        override fun getCount(): Int {
            return viewList.size
        }

        /**
         * Adds the prepared view to the pager and returns that same view as the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            container.addView(viewList[position])
            return viewList[position]
        }

        /**
         * Compares by identity, which matches because instantiateItem returns the view itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

    }


    /**
     * 同步数据
     */
    fun synData() {
        progressUtil.ShowProgress(context, true, true, "同步中...")
        try {
            // Both queries use the true flag, and the notes query passes -1 where getData passes a
            // repType.
            val beans = App.getDBcApplication().getAllSendRepeatNoteData(userid, puid, -1, true)
            val beans2 = App.getDBcApplication().getAllSendRepeatNoteDetailData(userid, puid, true)
            val obj = JSONObject()
            val objDetail = JSONObject()
            val array = JSONArray()
            val arrayDetail = JSONArray()
            // Each note becomes one JSON object whose keys are the server field names, which in
            // some places differ in case from the bean properties.
            for (bean in beans) {
                val objItem = JSONObject()
                objItem.put("id", bean.id)
                objItem.put("uid", bean.uId)
                objItem.put("ctype", bean.ctype)
                objItem.put("uname", bean.uname)
                objItem.put("pname", bean.pname)
                objItem.put("ptype", bean.ptype)
                objItem.put("titleImg", bean.titleImg)
                objItem.put("puId", bean.puId)
                objItem.put("pdeleState", bean.pDeleState)
                objItem.put("content", bean.content)
                objItem.put("cdate", bean.cdate)
                objItem.put("ctime", bean.ctime)
                objItem.put("repInStable", bean.repInSTable)
                objItem.put("repType", bean.repType)
                // Quotes are stripped from repTypeParameter before upload, so ["3"] is sent as
                // [3].
                objItem.put("repTypeParameter", bean.repTypeParameter.replace("\"", ""))
                objItem.put("cisAlarm", bean.cIsAlarm)
                objItem.put("cbeforTime", bean.cBeforTime)
                objItem.put("calarmSound", bean.cAlarmSound)
                objItem.put("calarmSoundDesc", bean.cAlarmSoundDesc)
                objItem.put("cdisplayAlarm", bean.cDisplayAlarm)
                objItem.put("cpostpone", bean.cPostpone)
                objItem.put("cimportant", bean.cImportant)
                objItem.put("cisEnd", bean.cIsEnd)
                objItem.put("pIsEnd", bean.pIsEnd)
                objItem.put("styles", bean.styles)
                objItem.put("cisDown", bean.cIsDown)
                objItem.put("ccolorType", bean.cColorType)
                objItem.put("createTime", bean.createTime)
                objItem.put("changTime", bean.changTime)
                objItem.put("titleId", bean.titleId)
                objItem.put("remark", bean.remark)
                objItem.put("remark1", bean.remark1)
                objItem.put("remark2", bean.remark2)
                objItem.put("remark3", bean.remark3)
                objItem.put("remark4", bean.remark4)
                objItem.put("remark5", bean.remark5)
                objItem.put("remark6", bean.remark6)
                // updateState is looked up per titleId, which means one database query per
                // uploaded row.
                objItem.put("updateState", App.getDBcApplication().getOneSendRepeatNoteUpdatestate(userid, puid, bean.titleId, true))
                array.put(objItem)
            }
            // Both payloads share the shape {"timetable":[...]}, notes under "data" and details
            // under "data1".
            obj.put("timetable", array)
            for (bean in beans2) {
                val objItemDetail = JSONObject()
                objItemDetail.put("id", bean.id)
                objItemDetail.put("uid", bean.uId)
                objItemDetail.put("puId", bean.puId)
                objItemDetail.put("ctype", bean.ctype)
                objItemDetail.put("titleId", bean.titleId)
                objItemDetail.put("titles", bean.titles)
                objItemDetail.put("contents", bean.contents)
                objItemDetail.put("changeTime", bean.changeTime)
                objItemDetail.put("orderId", bean.orderId)
                objItemDetail.put("imgPath", bean.imgPath)
                objItemDetail.put("imgUrl", bean.imgUrl)
                objItemDetail.put("createTime", bean.createTime)
                objItemDetail.put("ltype", bean.lType)
                objItemDetail.put("style", bean.style)
                objItemDetail.put("endstate", bean.endstate)
                objItemDetail.put("nums", bean.nums)
                objItemDetail.put("cpath", bean.cpath)
                objItemDetail.put("curl", bean.curl)
                objItemDetail.put("shareUrl", bean.shareUrl)
                objItemDetail.put("sdesc", bean.sdesc)
                objItemDetail.put("localIds", bean.localIds)
                objItemDetail.put("remark", bean.remark)
                objItemDetail.put("remark1", bean.remark1)
                objItemDetail.put("remark2", bean.remark2)
                objItemDetail.put("remark3", bean.remark3)
                objItemDetail.put("remark4", bean.remark4)
                objItemDetail.put("remark5", bean.remark5)
                objItemDetail.put("remark6", bean.remark6)
                objItemDetail.put("remark7", bean.remark7)
                objItemDetail.put("remark8", bean.remark8)
                // Detail rows look up their updateState by titleId and their own id.
                objItemDetail.put("updateState", App.getDBcApplication().getOneSendRepeatNoteDetailUpdatestate(userid, puid, bean.titleId, bean.id, true))
                arrayDetail.put(objItemDetail)
            }
            objDetail.put("timetable", arrayDetail)
            val params = RequestParams()
            // The two JSON strings go out as form fields of a single POST.
            params.addBodyParameter("data", obj.toString())
            params.addBodyParameter("data1", objDetail.toString())
            val h = HttpUtils(5000)
            h.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendTaskMess.do", params, object : RequestCallBack<String>() {

                override fun onSuccess(responseInfo: ResponseInfo<String>) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        try {
                            // A status-0 reply carries list for notes and list2 for details. Each
                            // entry pairs a dataState (1 new, 2 updated, 3 deleted, per the
                            // comments) with a state code.
                            val bean: TaskSynBean = Gson().fromJson(responseInfo.result, TaskSynBean::class.java)
                            if (bean.status == 0) {
                                if (bean.list != null) {
                                    for (bean1 in bean.list!!) {
                                        // For new rows, state 0 first moves the local row to the
                                        // server's newId and then sets state 0 on newId; the order
                                        // matters because the second call looks up the new id.
                                        // State 1 stores 1 and state 2 stores -1.
                                        if (bean1.dataState == 1) { //新增日历数据状态
                                            if (bean1.state == 0) {
                                                //新增并UId跟新
                                                App.getDBcApplication().updateSendRepeatNoteTitleId(bean1.id, bean1.newId, userid)
                                                //更新日历数据跟新状态
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.newId, userid, 0, true)
                                            } else if (bean1.state == 1) {
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.id, userid, 1, true)
                                            } else if (bean1.state == 2) {
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.id, userid, -1, true)
                                            }
                                        } else if (bean1.dataState == 2) { //更新日历数据状态
                                            // For updated rows the stored state becomes 0, 2 or -1
                                            // for server states 0, 1 and 2.
                                            if (bean1.state == 0) {
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.id, userid, 0, true)
                                            } else if (bean1.state == 1) {
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.id, userid, 2, true)
                                            } else if (bean1.state == 2) {
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.id, userid, -1, true)
                                            }
                                        } else if (bean1.dataState == 3) { //删除日历数据状态
                                            // For deleted rows, state 0 removes the local row;
                                            // otherwise the stored state becomes 3 for state 1 or
                                            // -1 for state 2.
                                            if (bean1.state == 0) {
                                                App.getDBcApplication().deleteSendRepeatNoteData1(bean1.id)
                                            } else if (bean1.state == 1) {
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.id, userid, 3, true)
                                            } else if (bean1.state == 2) {
                                                App.getDBcApplication().updateSendRepeatNoteTitleState(bean1.id, userid, -1, true)
                                            }
                                        }
                                    }
                                }
                                // Detail rows follow the same table of codes as the notes, using
                                // the detail update and delete methods.
                                if (bean.list2 != null) {
                                    for (bean1 in bean.list2!!) {
                                        if (bean1.dataState == 1) { //新增日历数据状态
                                            if (bean1.state == 0) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailId(bean1.id, bean1.newId, userid)
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.newId, userid, 0)
                                            } else if (bean1.state == 1) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.id, userid, 1)
                                            } else if (bean1.state == 2) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.id, userid, -1)
                                            }
                                        } else if (bean1.dataState == 2) { //更新日历数据状态
                                            if (bean1.state == 0) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.id, userid, 0)
                                            } else if (bean1.state == 1) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.id, userid, 2)
                                            } else if (bean1.state == 2) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.id, userid, -1)
                                            }
                                        } else if (bean1.dataState == 3) { //删除日历数据状态
                                            if (bean1.state == 0) {
                                                App.getDBcApplication().deleteSendRepeatNoteDetails(bean1.id, userid)
                                            } else if (bean1.state == 1) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.id, userid, 3)
                                            } else if (bean1.state == 2) {
                                                App.getDBcApplication().updateSendRepeatNoteDetailState(bean1.id, userid, -1)
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: JsonSyntaxException) {
                            // A malformed reply is only printed, and the spinner is still
                            // dismissed below.
                            e.printStackTrace()
                        }

                    }
                    // Dismissed on every onSuccess path, whether or not the body was usable.
                    progressUtil.dismiss()
                }

                override fun onFailure(e: HttpException, s: String) {
                    // On failure the message is logged, the spinner closes and no local state
                    // changes.
                    Log.e("TAG", s)
                    progressUtil.dismiss()
                }
            })
        } catch (e: JSONException) {
            // A JSON build error is printed and nothing is sent.
            e.printStackTrace()
        }

    }
}
