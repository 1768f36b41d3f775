/*
 * Shows one schedule task. Intent extras fill the fields, setInit renders them at once, and
 * loadData then refreshes them from the server, fills the child-item list and calls load for the
 * messages. The schSourceType and schRemark1 flags pick the endpoint, the bean type and the child
 * list. isLocal, which is set when an edit screen returns, switches ChildAdapter to local database
 * rows instead. The mutable fields are the state shared by the network callbacks, both adapters
 * and the click listeners, so they must be set before those run. Completion counts from
 * ChildAdapter.nums are saved after each refresh and on back press.
 */
package com.lorberia.schedule.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.RequestParams
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lidroid.xutils.http.client.HttpRequest
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.CalenderNoteBean
import com.lorberia.schedule.bean.CalenderNoteSynBean
import com.lorberia.schedule.bean.ClenderUrlBean
import com.lorberia.schedule.bean.DownNewSixTaskBean
import com.lorberia.schedule.bean.FindUrlTimeBean
import com.lorberia.schedule.bean.NoteLYBean
import com.lorberia.schedule.my160920.widget.CircleImageView
import com.lorberia.schedule.service.DownImageService
import com.lorberia.schedule.service.LocalSynService
import com.lorberia.schedule.utils.ListViewForScrollView
import com.lorberia.schedule.utils.ProgressUtil
import com.lorberia.schedule.utils.SharedPrefUtil
import com.lorberia.schedule.utils.StringUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONObject

/**
 * All task state lives in mutable fields rather than being passed between methods. A callback that
 * finishes later therefore sees whatever the most recent response or click left behind.
 */
class NewSixTaskDetailActivity : Activity() {
    /**
     * Read from the "downTaskTime" preference in onCreate, with a fixed default timestamp when the
     * preference is absent.
     */
    private var dowmTime = ""  //上次同步时间
    /**
     * Filled from the friend-task header bean and sent as the "id" parameter by load. The
     * calendar-url branch never assigns it, so on that path it keeps 0.
     */
    var id:Int = 0
    lateinit var context:Context
    lateinit var options:DisplayImageOptions
    /**
     * Starts as schID parsed to an Int and is overwritten with cId when a calendar-url response is
     * parsed.
     */
    var showschID = 0
    private var schImagePath="" //图片
    /**
     * 0 while child rows come from the server lists, 1 once onActivityResult has loaded local rows
     * into list4. At 1, ChildAdapter shows list4, onResume stops reloading and localSyn may start
     * its service.
     */
    var isLocal = 0
    /**
     * Taken from styles or cLightAppID in the response. onBindViewHolder reads it to pick the row
     * decoration and nums reads it to pick the count format. It stays 0 until a response arrives.
     */
    var stylee = 0
    var schDate = "" //日期
    var schTime = ""//时间
    /**
     * Parsed to Int in onCreate, in the edit button handler and in every database update, so any
     * non-numeric extra throws NumberFormatException.
     */
    var schID = "" //任务id
    var ID = "0"
    /**
     * Used as the titleId key for every local database call and for the url-time, message and
     * delete requests.
     */
    var schSourceDesc = "" //titleid
    var schDisplayTime = "0"  //全天
    var schIsPostpone = "1" //可顺延
    var schCreateTime = ""//创建时间
    var changeTime = ""//最近修改时间
    var schContent = ""//内容
    var schIsEnd = "0"// 是否结束
    var title_img = ""//头像
    var pname = ""//名称
    var time = ""
    var userid = ""
    var username = ""
    /**
     * onCreate turns the extra value "-2" into "0". getUrlTime later replaces "0" or "" with
     * userid, so code that runs after getUrlTime sees the user's own id instead of "0".
     */
    var puid = "0"
    /**
     * Together with schRemark1 this selects the data path. "5" here, or "1" in schRemark1, means
     * the calendar-url endpoint, ClenderUrlBean and list3. Anything else means the friend-task
     * endpoint, DownNewSixTaskBean and list2.
     */
    var schSourceType = "4"
    /**
     * When "1": onCreate swaps in the signed-in user's avatar and name, the calendar-url path is
     * used, back press may run localSyn, and the edit and owner-change controls can appear.
     */
    var schRemark1 = "0"
    var schRemark4 = ""
    /**
     * Rendered in the owner label by setInit. Empty or "0" leaves the label with its layout text.
     */
    var schRemark5 = ""//负责人
    /**
     * Children from the friend-task response, sorted by DownSortComparator. updateEndstate writes
     * into this list.
     */
    var list2: List<DownNewSixTaskBean.List2Bean> = emptyList()
    /**
     * Children from the calendar-url response, sorted by CalenderSortComparator.
     */
    var list3: List<ClenderUrlBean.List2Bean> = emptyList()
    /**
     * Local note rows for schSourceDesc, loaded in onActivityResult and shown only while isLocal
     * is 1.
     */
    var list4: List<CalenderNoteBean.PageBean.ItemsBean> = emptyList()
    /**
     * Holds the last header bean of a friend-task response. It is passed as the "bean" extra when
     * the owner is changed on that path.
     */
    var dlistbean = DownNewSixTaskBean.ListBean()
    /**
     * Holds the last header bean of a calendar-url response, with cRecommendId and cRecommendName
     * overwritten from puid and pname.
     */
    var clistbean = ClenderUrlBean.ListBean()
    /**
     * Owner uid from the latest response. load sends it as "uId", and the message dialog offers
     * reply and add-to-schedule only when it equals userid.
     */
    var cUid = 0
    lateinit var share: SharedPrefUtil
    var pdelete = 0
    lateinit var animateFirstListener : ImageLoadingListener
    lateinit var recyclerviews: RecyclerView
    lateinit var imageLoader: ImageLoader
    /**
     * Created with the activity and reads the activity's fields at bind time, so it reports zero
     * items until loadData or onActivityResult fills a list.
     */
    var adapter = ChildAdapter()
    /**
     * Order matters here. Fields come from preferences and extras first, then the top image and
     * the RecyclerView are set up and options is built. Only then do setInit and the three
     * requests run, since setInit needs options and the requests need the fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_task_detail)
        this.context = this
        imageLoader = ImageLoader.getInstance()
        animateFirstListener = AnimateFirstDisplayListener()
        recyclerviews = findViewById(R.id.recyclerview)as RecyclerView
        // Preferences are read from the "userFile" store; missing userId or userName fall back to
        // empty strings.
        share = SharedPrefUtil(context, "userFile")
        userid = share.getString("userId","")
        username = share.getString("userName","")
        dowmTime = share.getString("downTaskTime", "2017-12-20 00:00:00")
        // Each extra below is assigned to a non-null String, so a missing extra makes Kotlin's
        // null check throw while the activity starts.
        schDate= intent.getStringExtra("schDate")
        schTime=intent.getStringExtra("schTime")
        schID = intent.getStringExtra("schID")
        // parseInt throws NumberFormatException when schID is not a decimal integer, which ends
        // onCreate.
        showschID = Integer.parseInt(schID)
        ID = intent.getStringExtra("ID")
        schSourceDesc = intent.getStringExtra("schSourceDesc")
        schDisplayTime = intent.getStringExtra("schDisplayTime")
        schIsPostpone = intent.getStringExtra("schIsPostpone")
        schCreateTime = intent.getStringExtra("schCreateTime")
        pname = intent.getStringExtra("schcRecommendName")
        schContent = intent.getStringExtra("schContent")
        puid = intent.getStringExtra("schcRecommendId")
        //id为-2时按"0"处理
        if (puid == "-2")puid = "0"

        schIsEnd = intent.getStringExtra("schIsEnd")
        schSourceType = intent.getStringExtra("schSourceType")
        title_img = intent.getStringExtra("schImagePath")
        schRemark1 = intent.getStringExtra("schRemark1")
        schRemark4 = intent.getStringExtra("schRemark4")
        schRemark5 = intent.getStringExtra("schRemark5")
        isLocal = 0
        // showTitleImage receives the raw extra, so the own-schedule override of title_img that
        // follows does not change the top image.
        schImagePath = intent.getStringExtra("schImagePath")
        //展示图片
        showTitleImage(schImagePath)
        // Only the header avatar and display name are swapped. schImagePath and the top image keep
        // the intent values.
        if (schRemark1 == "1") {
            //自己存储的日程，重新获取昵称和头像
            title_img = share.getString("userPhotoPath","")
            pname = username
        }

        // The adapter is attached before any data exists. getItemCount gives 0 until a list is
        // filled and notifyDataSetChanged runs.
        val  recyclerView: RecyclerView = findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        //头像
        options = DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.b1)
                .showImageForEmptyUri(R.mipmap.b1)
                .showImageOnFail(R.mipmap.b1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build()
        // setInit runs first and shows the intent values while loadData fetches fresh ones.
        // loadData's listener calls setInit again for each header bean it parses.
        setInit()
        loadData()
        // getUrlTime rewrites puid from "0" or "" to userid before its request goes out. Later
        // setInit calls from the loadData response, and the owner-change click handler, therefore
        // test the rewritten value.
        getUrlTime()
        // Records this visit on the server; the reply is handled by UpdateUrlTimeCallBack.
        updateUrlTime()
        // The back header goes through onBackPressed, so tapping it also saves the counts and may
        // start the local sync.
        findViewById<LinearLayout>(R.id.top_ll_back).setOnClickListener { _ -> this@NewSixTaskDetailActivity.onBackPressed() }
        findViewById<LinearLayout>(R.id.top_ll_right).setOnClickListener(TopRightClickListener(this))
        // The edit button copies the locally stored row for schID into CalenderNoteEditActivity.
        // Its return reaches onActivityResult, which switches the page into local mode.
        findViewById<TextView>(R.id.code).setOnClickListener {
            // Each column of the stored row is copied into an extra, mostly under the same name;
            // schContent is sent as "content".
            val list = App.getDBcApplication().querayOneCalenderData(Integer.parseInt(schID))
            val intent = Intent(context, CalenderNoteEditActivity::class.java)
            intent.putExtra("lingshengnames", list["schRingDesc"])
            intent.putExtra("lingshengcode", list["schRingCode"])
            intent.putExtra("schTime", list["schTime"])
            intent.putExtra("schDate", list["schDate"])
            intent.putExtra("schIsAlarm", list["schIsAlarm"])
            intent.putExtra("schBeforeTime", list["schBeforeTime"])
            intent.putExtra("schDisplayTime", list["schDisplayTime"])
            intent.putExtra("schIsPostpone", list["schIsPostpone"])
            intent.putExtra("content", list["schContent"])
            intent.putExtra("schSourceDesc", list["schSourceDesc"])
            intent.putExtra("schImagePath", list["schImagePath"])
            intent.putExtra("schID", list["schID"])
            intent.putExtra("schIsEnd", list["schIsEnd"])
            intent.putExtra("schRepeatID",list["schRepeatID"])
            intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(list["schRemark1"]))
            // onActivityResult does not check request code 100 or the result code, so any return
            // from this screen triggers the local reload.
            startActivityForResult(intent, 100)
        }
    }

    /**
     * super.onBackPressed finishes the activity first. Then the current count string from nums is
     * stored for schSourceDesc, taken from whichever list the adapter was showing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        App.getDBcApplication().saveCalenderNoteData(schSourceDesc,adapter.nums())
        // localSyn also requires isLocal == 1, so the sync service starts only for own schedules
        // after onActivityResult has run.
        if (schRemark1 == "1") {
            localSyn()
        }
    }

    /**
     * Starts LocalSynService with an explicit package and isMinLocal=true, and does nothing while
     * isLocal is 0. The owner-change click also calls it before opening the picker.
     */
    internal fun localSyn() {
        if (isLocal == 1) {
            val intent = Intent(context, LocalSynService::class.java)
            intent.action = "LocalSynService"
            intent.putExtra("isMinLocal", true)
            intent.setPackage(context.packageName)
            context.startService(intent)
        }
    }

    /**
     * onResume also follows onCreate, so a fresh start issues a second download right after the
     * first. After the edit screen returns, onActivityResult has already set isLocal to 1 and this
     * reload is skipped.
     */
    override fun onResume() {
        super.onResume()
        if (isLocal == 0) {
            loadData()
        }
    }

    /**
     * Rebuilds the header texts, avatar, button visibility and click listeners from the current
     * fields. Calling it again, as loadData does for each header bean, overwrites them with the
     * newer values.
     */
    private fun setInit() {
        // Example: schDate "D" with schDisplayTime "0" and schIsPostpone "1" gives "D  全天  顺".
        // With "1" and "0" the date is shown alone.
        time = schDate
        if (schDisplayTime == "0") time = "$time  全天"
        if (schIsPostpone == "1") time = "$time  顺"

        // The avatar URL puts title_img in imageName with imageType=2 and imageSizeType=3, the
        // same form ListAdapter uses for message avatars.
        val path = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?" +
                "imageName=" + title_img + "&imageType=2&imageSizeType=3"
        val time_type = findViewById<TextView>(R.id.time_type)
        time_type.text = time

        val textView = findViewById<TextView>(R.id.head_name)
        textView.text = "@" + pname
        // After onCreate's parseInt has succeeded schID cannot be empty, so this id label is shown
        // whenever setInit runs.
        if (schID.isNotEmpty()){
            val v = findViewById<TextView>(R.id.ide)
            v.visibility = View.VISIBLE
        findViewById<TextView>(R.id.ide).text = "日程:#"+schID
        }
        val content = findViewById<TextView>(R.id.content)
        content.text = schContent
        //创建时间
        val createTime = findViewById<TextView>(R.id.create_time)
        // The server time has a 'T' between date and time; replacing it gives a space-separated
        // value.
        createTime.text = "创建时间: " + schCreateTime.replace('T', ' ')
        //头像
        val head_img = findViewById<CircleImageView>(R.id.head_img)
        imageLoader.displayImage(path, head_img, options, animateFirstListener)
        // The edit button appears only for the user's own stored schedule whose recommender id is
        // "0", "-2" or the user's own id. It is never hidden again in this method once shown.
        if ((puid == "0"||puid == "-2" || puid == userid) && schRemark1 == "1") {
            findViewById<TextView>(R.id.code).visibility = View.VISIBLE
        }
        //显示和设置负责人
        var tvBel: TextView
        // Both branches make the label visible. Only a real owner value sets its text and possibly
        // the change action.
        if (schRemark5.isEmpty()|| schRemark5=="0") {
            tvBel = findViewById(R.id.uuid_name)
            tvBel.visibility = View.VISIBLE
        } else {
            tvBel = findViewById(R.id.uuid_name)
            tvBel.visibility = View.VISIBLE
            tvBel.text = "负责人=$schRemark5"
            // Same ownership test as the edit button. Only then is the label marked changeable and
            // given a click handler.
            if ((puid == "0"||puid == "-2" || puid == userid) && schRemark1 == "1") {
                findViewById<TextView>(R.id.uuid_name).text = "负责人=$schRemark5(可更换)"
                findViewById<TextView>(R.id.uuid_name).setOnClickListener {
                    val intent = Intent(this@NewSixTaskDetailActivity,SelectionFirendActivity::class.java)
                    // For the user's own task, the picker gets schSourceType "99" and no bean,
                    // after localSyn. Otherwise it gets the real source type and the header bean
                    // that matches the endpoint loadData used.
                    if (puid == userid && schRemark1 == "1") {
                        //自己的任务更换负责人时，进自己的存储任务
                        localSyn()
                        intent.putExtra("schSourceType","99")
                        intent.putExtra("schRemark1", schRemark1)
                        intent.putExtra("updateState", "2")
                        intent.putExtra("schID", schID)
                    } else {
                        intent.putExtra("schSourceType", schSourceType)
                        intent.putExtra("schRemark1", schRemark1)
                        intent.putExtra("updateState", "2")
                        intent.putExtra("schID", schID)
                        if (schSourceType == "5" || schRemark1 == "1") {
                            // The bean choice mirrors loadData's endpoint test. clistbean holds
                            // response data only after a calendar-url response, and dlistbean only
                            // after a friend-task response.
                            intent.putExtra("bean", clistbean as Serializable)
                        } else {
                            intent.putExtra("bean", dlistbean as Serializable)
                        }
                    }
                    // titleid carries schSourceDesc; titles, remark6 and remark5 are sent empty.
                    intent.putExtra("titleid", schSourceDesc)
                    intent.putExtra("titles", "")
                    intent.putExtra("remark6", "")
                    intent.putExtra("remark5", "")
                    startActivity(intent)
                }
            }
        }

        findViewById<TextView>(R.id.click_ly).setOnClickListener(ClickLyListener(this))

        val listViewForScrollView = findViewById<ListViewForScrollView>(R.id.listview)
        // The click reads itemsBeanList at click time, so it follows whatever load last stored.
        // Type 1 relabels the copy button and, for the owner, shows the reply and add actions.
        listViewForScrollView.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ -> alterImportantDialog(context, itemsBeanList[i].mess,1,i) }

    }

    /**
     * Shows the top image from a file cached under external storage DCIM/TimeApp when that file
     * decodes. Otherwise it fetches the image through ImageLoader and starts DownImageService to
     * save it under the same cache name, so a later visit finds it on disk. A null or empty name
     * hides the view.
     */
    private fun showTitleImage(title_img: String?) {
        if (title_img != null) {
            if (title_img.isEmpty())
            {
                findViewById<ImageView>(R.id.header_image).visibility=View.GONE
            }else{
                //判断文件夹是否存在，没有则生成该文件夹
                val path = Environment.getExternalStorageDirectory().toString() + "/DCIM/"
                var file = File(path, "TimeApp")
                // mkdir's boolean result is not checked. If the folder still does not exist,
                // decodeFile returns null and the download branch is taken.
                if (!file.isDirectory) {
                    try {
                        file.mkdir()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                //判断返回图片是否存在
                file = File(file.toString() + "/" + title_img.replace('/', '0'))
                // decodeFile returns null both when the file is absent and when it cannot be
                // decoded, and either case leads to the network branch.
                val bitmap = BitmapFactory.decodeFile(file.toString()) //读取图片
                if (bitmap == null) {

                    val options = DisplayImageOptions.Builder()
                            .showStubImage(R.mipmap.loads)
                            .showImageForEmptyUri(R.mipmap.loads)
                            .showImageOnFail(R.mipmap.loads)
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            .build()

                    // Differs from the avatar URL in setInit only in imageType and imageSizeType.
                    val path1 = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?" +
                            "imageName=" + title_img + "&imageType=15&imageSizeType=1"
                    ImageLoader.getInstance().displayImage(path1, findViewById<ImageView>(R.id.header_image), options)
                    val handler = Handler()
                    // The same URL is displayed again after 2000 ms, giving the loader a second
                    // attempt.
                    handler.postDelayed({
                        val imageLoader = ImageLoader.getInstance()
                        imageLoader.displayImage(path1, findViewById<ImageView>(R.id.header_image), options)
                    }, 2000)
                    // The service gets the URL and the cache file name; nothing here waits for it
                    // to finish.
                    val intent = Intent(context, DownImageService::class.java)
                    intent.action = "downimage"
                    intent.putExtra("url", path1)
                    // The same '/' to '0' replacement as the cache lookup, so the stored file
                    // matches the name searched for. For example, "a/b.jpg" becomes "a0b.jpg".
                    intent.putExtra("name", title_img.replace('/', '0'))
                    startService(intent)

                } else {
                    findViewById<ImageView>(R.id.header_image).setImageBitmap(bitmap)
                }
                // Reached from both the decoded-file branch and the network branch, so any
                // non-empty name makes the image view visible.
                findViewById<ImageView>(R.id.header_image).visibility = View.VISIBLE
            }

        } else {
            findViewById<ImageView>(R.id.header_image).visibility = View.GONE
        }
    }
    /**
     * Any result switches the page into local mode. list4 is reloaded from the database for
     * schSourceDesc and the adapter shows it from then on, while loadData still refreshes the
     * header, the saved counts and the messages.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isLocal = 1
        list4 = App.getDBcApplication().getCalenderNoteDetailData(userid, schSourceDesc, false)
        loadData()
    }

    /**
     * Shows a progress dialog and posts the download for this task. The listener picks the bean
     * type with the same schSourceType/schRemark1 test as the URL below, so the two tests must
     * stay in step. An empty body or a non-zero status leaves fields and lists untouched, and the
     * progress dialog is dismissed either way.
     */
    private fun loadData() {
        val progress = ProgressUtil()
        progress.ShowProgress(context, true, true, "正在下载...")
        val addreply = DownTaskRequest(
                this,
                progress,
                Request.Method.POST,
                if (schSourceType == "5" || schRemark1 == "1")
                    com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_findTbCalendarUrlMess.do"
                else
                    com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_downFrendTask.do",
                Response.Listener<String> { s ->
                        if (!TextUtils.isEmpty(s)) {
                            // Any exception is printed and stops the rest of this block, which
                            // skips load. This includes a Gson failure or a NumberFormatException
                            // from ID, schID or puid.
                            try {
                                val gson = Gson()
                                // Declared without a value; each branch assigns only the one it
                                // uses.
                                val list: List<DownNewSixTaskBean.ListBean>?
                                val clenderUrlList: List<ClenderUrlBean.ListBean>?
                                if (schSourceType != "5" && schRemark1 != "1") {
                                    val bean = gson.fromJson(s, DownNewSixTaskBean::class.java)
                                    if (bean.status == 0) {
                                        list = bean.list
                                        // A missing list2 in the JSON becomes an empty list, so
                                        // the adapter and nums never see null.
                                        list2 = bean.list2 ?: emptyList()
                                        if (list != null) {//加载头部详情
                                            // Every header bean overwrites the same fields, writes
                                            // the database and calls setInit. With several beans,
                                            // the last one's values remain.
                                            for (bsl in list) {
                                                dlistbean = bsl
                                                title_img = bsl.titleImg
                                                schContent = bsl.content
                                                schDate = bsl.cdate
                                                schTime = bsl.ctime
                                                schDisplayTime = bsl.cdisplayAlarm.toString()
                                                schIsPostpone = bsl.cpostpone.toString()
                                                id = bsl.id
                                                pname = bsl.uname
                                                username = bsl.pname
                                                pdelete = bsl.pdeleState
                                                schIsEnd = bsl.pIsEnd.toString()
                                                stylee = bsl.styles
                                                // pIsEnd was assigned just above; this cisEnd value
                                                // is the one kept.
                                                schIsEnd = bsl.cisEnd.toString()
                                                schCreateTime = bsl.createTime.replace('T', ' ')
                                                changeTime = bsl.changTime.replace('T', ' ')
                                                cUid = bsl.puId
                                                //更新数据
                                                App.getDBcApplication().updataTaskScheduleData(ID.toInt(), schID.toInt(), bsl.content, bsl.cdate, bsl.ctime, bsl.cisAlarm, bsl.cbeforTime, bsl.cdisplayAlarm, bsl.cpostpone, bsl.cimportant, bsl.ccolorType, bsl.pIsEnd, bsl.createTime.replace('T', ' '), "", bsl.ptype + 3, bsl.titleId, bsl.styles.toString() + "", 0, "","", 1, 0, 0, bsl.calarmSoundDesc, bsl.calarmSound, bsl.uname, 0, 0, 0, "", title_img, 0, 0, bsl.uid, bsl.cisEnd)
                                                // Re-renders the header, its visibility rules and
                                                // its click listeners with the values just assigned.
                                                setInit()
                                            }
                                        }
                                        // Sorts in place and saves the count from the fresh,
                                        // sorted list. An empty list2 skips both the refresh and
                                        // the save.
                                        if (!list2.isEmpty()) {
                                            Collections.sort(list2, DownSortComparator)
                                            adapter.notifyDataSetChanged()
                                            App.getDBcApplication().saveCalenderNoteData(schSourceDesc,adapter.nums())
                                        }
                                    }
                                } else {
                                    val bean = gson.fromJson(s, ClenderUrlBean::class.java)
                                    if (bean.status == 0) {
                                        clenderUrlList = bean.list
                                        list3 = bean.list2 ?: emptyList()
                                        if (clenderUrlList != null) {//加载头部详情
                                            for (bsl in clenderUrlList) {
                                                clistbean = bsl
                                                // puid and pname are copied into the bean because
                                                // the owner-change screen receives clistbean as its
                                                // "bean" extra. puid may already be userid after
                                                // getUrlTime, and toInt throws if puid is not
                                                // numeric.
                                                clistbean.cRecommendId = puid.toInt()
                                                clistbean.cRecommendName = pname
                                                title_img = bsl.imgPath
                                                schContent = bsl.cContent
                                                schDate = bsl.cDate
                                                schTime = bsl.cTime
                                                schDisplayTime = bsl.cDisplayAlarm.toString()
                                                schIsPostpone = bsl.cPostpone.toString()
                                                stylee = bsl.cLightAppID.toInt()
                                                // showschID follows the calendar record id rather
                                                // than the intent's schID.
                                                showschID = bsl.cId
                                                schCreateTime = bsl.cCreateTime.replace('T', ' ')
                                                changeTime = bsl.cUpdateTime.replace('T', ' ')
                                                cUid = bsl.cUid
                                                //更新数据
                                                if (schSourceType == "5") {
                                                    // Only source type 5 writes calendar values back to
                                                    // the schedule row, with type 5 and puid as the uid.
                                                    // Own-schedule entries that reach this branch
                                                    // through schRemark1 are not written.
                                                    App.getDBcApplication().updataTaskScheduleData(ID.toInt(), schID.toInt(), bsl.cContent, bsl.cDate, bsl.cTime, bsl.cIsAlarm, bsl.cBeforTime, bsl.cDisplayAlarm, bsl.cPostpone, bsl.cImportant, bsl.cColorType, bsl.pIsEnd, bsl.cCreateTime.replace('T', ' '), "", 5, bsl.cTypeDesc, bsl.cLightAppID.toString() + "", 0, "", "",1, 0, 0, bsl.cAlarmSoundDesc, bsl.cAlarmSound, pname, 0, 0, 0, "", title_img, 0, 0, puid.toInt(), bsl.cIsEnd)
                                                }
                                                setInit()
                                            }
                                        }
                                        // Same handling as the friend-task branch: sort in place,
                                        // refresh, then store the new count string.
                                        if (!list3.isEmpty()) {
                                            Collections.sort(list3, CalenderSortComparator)
                                            adapter.notifyDataSetChanged()
                                            App.getDBcApplication().saveCalenderNoteData(schSourceDesc,adapter.nums())
                                        }
                                    }
                                }
                                // Messages load only after a response was parsed without an
                                // exception, so cUid, and id on the friend-task path, already hold
                                // response values.
                                load()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Runs for empty bodies and failed parses too, showing whatever changeTime
                        // an earlier response left. An empty value keeps the layout text.
                        if (changeTime.isNotEmpty()) {
                            val changge_time = findViewById<TextView>(R.id.changge_time)
                            changge_time.text = "最近修改时间  $changeTime  $pname"
                        }
                        progress.dismiss() },
                DownTaskErrorListener(progress))
        // The tag names this request inside the shared Volley queue so it can be looked up by tag.
        addreply.setTag("downSixTaskCalender")
        // A 5000 ms timeout with one retry and backoff multiplier 1.0. Volley grows the timeout by
        // timeout × multiplier, so the retry waits 5000 + 5000 × 1.0 = 10000 ms.
        addreply.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1.0f))
        App.getHttpQueues().add(addreply)
    }
    //把本地状态修改过的数据传给后台
    internal fun uploadCalendernote(calenderId:Int) {
        //上传本地修改好的数据给服务器
        val list = App.getDBcApplication().getCalenderNoteDetailData(userid, schSourceDesc,false)
        // Sends a "timetable" array with one entry per local note row for schSourceDesc. Only the
        // row whose id equals calenderId is filled in and marked updateState 2; each other row
        // adds an empty JSON object. The server's reply is then applied to the local note states,
        // and failures are ignored.
        val jsonObject2 = JSONObject()
        val jsonArray = JSONArray()
        try {
            for (note in list) {
                val object1 = JSONObject()
                if (calenderId == note.id){
                    object1.put("id", note.id)
                    object1.put("titleId", note.titleId)
                    object1.put("uid", note.uid)
                    object1.put("titles", note.titles)
                    object1.put("imgPath", note.imgPath)
                    object1.put("imgUrl", note.imgUrl)
                    object1.put("shareUrl", note.shareUrl)
                    object1.put("contents", note.contents)
                    object1.put("nums", note.nums)
                    object1.put("style", note.style)
                    object1.put("endstate", note.endstate)
                    object1.put("lType", note.ltype)
                    object1.put("orderId", note.orderId)
                    object1.put("createTime", note.createTime)
                    object1.put("changeTime", note.changeTime)
                    object1.put("cpath", note.cpath)
                    object1.put("curl", note.curl)
                    object1.put("sdesc", note.sdesc)
                    object1.put("localIds", note.localIds)
                    object1.put("remark", note.remark)
                    object1.put("remark1", note.remark1)
                    object1.put("remark2", note.remark2)
                    object1.put("remark3", note.remark3)
                    object1.put("remark4", note.remark4)
                    object1.put("remark5", note.remark5)
                    object1.put("remark6", note.remark6)
                    object1.put("updateState", 2)
                }
                jsonArray.put(object1)
            }
            // With no local rows, "timetable" is left out and the posted body is "{}".
            if (list.size > 0) {
                jsonObject2.put("timetable", jsonArray)
            }
            // xUtils' HttpUtils takes a connection timeout in ms; this upload allows 10000.
            val http = HttpUtils(10000)
            val params = RequestParams()
            params.addBodyParameter("data", jsonObject2.toString())
            http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_synTbCalendarListClass.do", params, object : RequestCallBack<String>() {
                override fun onFailure(arg0: HttpException, arg1: String) {}
                override fun onSuccess(arg0: ResponseInfo<String>) {
                    if (!TextUtils.isEmpty(arg0.result)) {
                        val gson1 = Gson()
                        val bean = gson1.fromJson(arg0.result, CalenderNoteSynBean::class.java)
                        if (bean.status == 0) {
                            // Each reply entry is applied by (dataState, state). (1,0) swaps the
                            // local id for calendId in the database and in list, then sets state
                            // 0. (1,1) sets 1, (2,0) sets 0, (2,1) sets 2, (3,0) deletes the row
                            // and (3,1) sets 3. State 2 sets -1 for dataState 1, 2 or 3. Other
                            // combinations change nothing.
                            for (note in bean.list) {
                                if (note.dataState == 1) {
                                    if (note.state == 0) {
                                        App.getDBcApplication().updateCalenderNoteDetailId(note.id, note.calendId, userid)
                                        for (j in list.indices) {
                                            val birds = list[j]
                                            if (note.id == birds.id) {
                                                // The in-memory object is updated too, so list
                                                // matches the rewritten database id.
                                                list[j].setId(note.calendId)
                                            }
                                        }
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.calendId, userid, 0, true)
                                    } else if (note.state == 1) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 1, true)
                                    } else if (note.state == 2) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, -1, true)
                                    }
                                } else if (note.dataState == 2) {
                                    if (note.state == 0) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 0, true)
                                    } else if (note.state == 1) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 2, true)
                                    } else if (note.state == 2) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, -1, true)
                                    }
                                } else if (note.dataState == 3) {
                                    if (note.state == 0) {
                                        App.getDBcApplication().deleteCalenderNoteTitledetailData(note.id, userid, true)
                                    } else if (note.state == 1) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 3, true)
                                    } else if (note.state == 2) {
                                        App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, -1, true)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Catches only exceptions thrown while building the JSON or sending. The response
            // callback runs later, outside this try.
            e.printStackTrace()
        }
    }
    //改变任务状态
    internal fun clickEndstate(position: Int, endstate: Int, id: Int, cendstate: Int, mark: ImageView) {
        // Posts the new end state of one child item. On status 0 it changes the given marker's
        // drawable and then updates the adapter's copy. cendstate 0 selects the two-state check
        // icons, 1 the three-state icons, and other values leave the drawable as it is.
        val pu = ProgressUtil()
        pu.ShowProgress(context, true, true, "正在修改")
        val http = HttpUtils(5000)
        val params = RequestParams()
        params.addBodyParameter("uid", userid)
        // "type" carries the new endstate and "id" the child item's id.
        params.addBodyParameter("type", "$endstate")
        params.addBodyParameter("id", "$id")
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_updateFrendTaskClassEnd.do", params, object : RequestCallBack<String>() {
            override fun onSuccess(arg0: ResponseInfo<String>) {
                run {
                    if (!TextUtils.isEmpty(arg0.result)) {
                        val gson = Gson()
                        val bean = gson.fromJson(arg0.result, EndBean::class.java)
                        if (bean.status == 0) {
                            if (cendstate == 0) {
                                // With cendstate 0, endstate 0 shows the unfinished icon and any
                                // other value the finished icon.
                                if (endstate == 0) mark.background = resources.getDrawable(R.mipmap.btn_qd_unfinish_c) else mark.background = resources.getDrawable(R.mipmap.btn_qd_finish_c)
                            } else if (cendstate == 1) {
                                // With cendstate 1, endstate 0 and 1 map to the first two icons
                                // and any other value to the third.
                                when (endstate) {
                                    0 -> mark.background = resources.getDrawable(R.mipmap.icon_santai1)
                                    1 -> mark.background = resources.getDrawable(R.mipmap.icon_santai2)
                                    else -> mark.background = resources.getDrawable(R.mipmap.icon_santai3)
                                }
                            }
                            //刷新adapter
                            adapter.updateEndstate(position,endstate)
                        }
                    } else {
                        // An empty body gets the network-error toast; a non-zero status shows
                        // nothing.
                        Toast.makeText(this@NewSixTaskDetailActivity, "网络异常", Toast.LENGTH_SHORT).show()
                    }
                    pu.dismiss()
                }
            }

            // Failure dismisses the progress dialog and shows the network-error toast.
            override fun onFailure(arg0: HttpException, arg1: String) {
                pu.dismiss()
                Toast.makeText(this@NewSixTaskDetailActivity, "网络异常", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Picks the list on every call, checking isLocal first and then the source flags. isLocal 1
     * gives list4; source type "5" or schRemark1 "1" gives list3; anything else gives list2.
     */
    inner class ChildAdapter : RecyclerView.Adapter<ChildAdapter.Holder>() {
        /**
         * Gives the item click handlers created with this adapter a way to reach the outer
         * activity.
         */
        val activity: NewSixTaskDetailActivity get() = this@NewSixTaskDetailActivity

        override fun getItemCount(): Int {
            return if (isLocal == 1) {
                list4.size
            } else {
                if (schSourceType == "5" || schRemark1 == "1")
                    list3.size
                else list2.size
            }
        }

        //列表的num数据
        fun nums():String{
            // Counts entries of the shown list with endstate 1 (okNum) and 2 (skNum). stylee 0
            // gives "ok/total", 4 gives "ok/sk/total", and any other style gives just the total;
            // style 0 or 4 with an empty list returns "0". Example: endstates 1,1,2,0,0 give "2/5"
            // for style 0, "2/1/5" for style 4 and "5" for style 2.
            var okNum = 0
            var skNum = 0
            var nums = "0"
            if (isLocal == 1) {
                for (i in list4){
                    if (i.endstate == 1)okNum++
                    if (i.endstate == 2)skNum++
                }
                if (stylee == 0){
                    if (!list4.isEmpty())nums= "$okNum/${list4.size}"
                }else if(stylee == 4){
                    if (!list4.isEmpty())nums= "$okNum/$skNum/${list4.size}"
                }else{
                    nums = list4.size.toString()
                }
            } else {
                if (schSourceType == "5" || schRemark1 == "1"){
                    for (i in list3){
                        if (i.endstate == 1)okNum++
                        if (i.endstate == 2)skNum++
                    }
                    if (stylee == 0){
                        if (!list3.isEmpty())nums= "$okNum/${list3.size}"
                    }else if(stylee == 4){
                        if (!list3.isEmpty())nums= "$okNum/$skNum/${list3.size}"
                    }else{
                        nums = list3.size.toString()
                    }
                }else {
                    for (i in list2){
                        if (i.endstate == 1)okNum++
                        if (i.endstate == 2)skNum++
                    }
                    if (stylee == 0){
                        if (!list2.isEmpty())nums= "$okNum/${list2.size}"
                    }else if(stylee == 4){
                        if (!list2.isEmpty())nums= "$okNum/$skNum/${list2.size}"
                    }else{
                        nums = list2.size.toString()
                    }
                }
            }
            return nums
        }
        /**
         * Writes the new state into list2 and redraws only that row; position must be a valid
         * list2 index.
         */
        fun updateEndstate(position: Int, endstate: Int){
            list2[position].endstate = endstate
            notifyItemChanged(position)
        }
        /**
         * Binds one row from the list chosen as in getItemCount, with one stylee for the whole
         * list. 0 shows the two-state icon ch, 1 shows dd, 2 shows the number label xh, 3 hides
         * row ll and shows emty_v, and 4 shows the three-state icon santai. Other values leave
         * visibility as inflated. Content goes through setcolor.
         */
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (isLocal == 1) {
                if (!list4.isEmpty()) {
                    // Local rows get LocalItemClick, which receives this adapter, the holder and
                    // the position.
                    holder.itemView.findViewById<RelativeLayout>(R.id.ll).setOnClickListener(LocalItemClick(this, holder, position))
                    when (stylee) {
                        0 -> {
                            holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.VISIBLE
                            if (list4[position].endstate == 0) {
                                holder.itemView.findViewById<ImageView>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_unfinish_c)
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_finish_c)
                            }
                            holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                        }
                        1 -> {
                            holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                        }
                        2 -> {
                            holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                        }
                        3 -> {
                            holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                            holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                            // emty_v is only ever made visible. The other styles do not hide it
                            // again, and every row of a list shares the same stylee.
                            holder.itemView.findViewById<View>(R.id.emty_v).visibility = View.VISIBLE
                        }
                        4 -> {
                            holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                            holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                            holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.VISIBLE
                            // endstate 0 and 1 map to the first two three-state icons; any other
                            // value maps to the third.
                            if (list4[position].endstate == 0) {
                                holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai1)
                            } else if (list4[position].endstate == 1) {
                                holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai2)
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai3)
                            }
                        }
                    }
                    val s = list4[position].contents
                    setcolor(s, holder.itemView.findViewById(R.id.content_tv))
                    // Numbers are 1-based: position 0 is labelled "1.".
                    holder.itemView.findViewById<TextView>(R.id.xh).text = "${position+1}."
                }
            } else {
                // Calendar-url rows follow the same style rules as the local branch, reading list3
                // and using CalenderItemClick.
                if (schSourceType == "5" || schRemark1 == "1") {
                    if (!list3.isEmpty()) {
                        holder.itemView.findViewById<RelativeLayout>(R.id.ll).setOnClickListener(CalenderItemClick(this, holder, position))
                        when (stylee) {
                            0 -> {
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.VISIBLE
                                if (list3[position].endstate == 0) {
                                    holder.itemView.findViewById<ImageView>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_unfinish_c)
                                } else {
                                    holder.itemView.findViewById<ImageView>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_finish_c)
                                }
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                            }
                            1 -> {
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                            }
                            2 -> {
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                            }
                            3 -> {
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                                holder.itemView.findViewById<View>(R.id.emty_v).visibility = View.VISIBLE
                            }
                            4 -> {
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.VISIBLE
                                if (list3[position].endstate == 0) {
                                    holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai1)
                                } else if (list3[position].endstate == 1) {
                                    holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai2)
                                } else {
                                    holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai3)
                                }
                            }
                        }
                        val s = list3[position].contents
                        setcolor(s, holder.itemView.findViewById(R.id.content_tv))
                        holder.itemView.findViewById<TextView>(R.id.xh).text = "${position+1}."
                   }
                } else {
                    // Friend-task rows follow the same rules, reading list2 with DownItemClick as
                    // the row handler.
                    if (!list2.isEmpty()) {
                        holder.itemView.findViewById<RelativeLayout>(R.id.ll).setOnClickListener(DownItemClick(this, holder, position))
                        when (stylee) {
                            0 -> {
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.VISIBLE
                                if (list2[position].endstate == 0) {
                                    holder.itemView.findViewById<ImageView>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_unfinish_c)
                                } else {
                                    holder.itemView.findViewById<ImageView>(R.id.ch).background = resources.getDrawable(R.mipmap.btn_qd_finish_c)
                                }
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                            }
                            1 -> {
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                            }
                            2 -> {
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                            }
                            3 -> {
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.GONE
                                holder.itemView.findViewById<View>(R.id.emty_v).visibility = View.VISIBLE
                            }
                            4 -> {
                                holder.itemView.findViewById<ImageView>(R.id.ch).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.dd).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.xh).visibility = View.GONE
                                holder.itemView.findViewById<RelativeLayout>(R.id.ll).visibility = View.VISIBLE
                                holder.itemView.findViewById<ImageView>(R.id.santai).visibility = View.VISIBLE
                                if (list2[position].endstate == 0) {
                                    holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai1)
                                } else if (list2[position].endstate == 1) {
                                    holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai2)
                                } else {
                                    holder.itemView.findViewById<ImageView>(R.id.santai).background = resources.getDrawable(R.mipmap.icon_santai3)
                                }
                            }
                        }
                        val s = list2[position].contents
                        setcolor(s, holder.itemView.findViewById(R.id.content_tv))
                        holder.itemView.findViewById<TextView>(R.id.xh).text = "${position+1}."
                    }
                }
            }
        }

        /**
         * Every row inflates the same layout; no view types are used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(this@NewSixTaskDetailActivity).inflate(R.layout.calender_taskfx_de_list_item, parent, false)
            return Holder(view)
        }

        /**
         * Holds only the item view; child views are looked up by id on every bind.
         */
        inner class Holder(itemview: View) : RecyclerView.ViewHolder(itemview)

    }

    //图片加载监听器
    private class AnimateFirstDisplayListener : SimpleImageLoadingListener() {

        /**
         * Fades a loaded image in over 500 ms only the first time its URI completes. URIs go into
         * the shared companion list and are never removed here, so later loads of the same URI
         * appear without the fade.
         */
        override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap?) {
            if (loadedImage != null) {
                val imageView = view as ImageView?
                val firstDisplay = !displayedImages.contains(imageUri)
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500)
                    displayedImages.add(imageUri)
                }
            }
        }
        companion object {

            /**
             * One synchronized list shared by every listener instance; contains is a linear scan
             * over every URI seen so far.
             */
            internal val displayedImages = Collections.synchronizedList(LinkedList<String>())
        }

    }

    //修改任务状态返回bean
    class EndBean {
        /**
         * Gson fills these fields by JSON name; clickEndstate reads only status.
         */
        var list: Any? = null
        var list2: Any? = null
        var listOpdata: Any? = null
        var message: String = ""
        var status: Int = 0
        var downTime: String = ""


    }

    /**
     * Loads recent visit records for this title and lists each as "time   nickname" under a fixed
     * heading. The TextView is set only inside the loop, so an empty list leaves its layout text.
     * Failures are ignored.
     */
    private fun getUrlTime() {
        val http = HttpUtils(5000)
        val params = RequestParams()
        // The rewrite stays in the field, so later code that tests puid against "0" sees userid
        // instead.
        if (puid == "0"||puid == "")puid = userid
        params.addBodyParameter("cUid",puid)
        params.addBodyParameter("titleId",schSourceDesc)
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_findTbCalendarUrlTime.do",params,object :RequestCallBack<String>(){
            override fun onSuccess(p0: ResponseInfo<String>) {
                if (!TextUtils.isEmpty(p0.result)){
                    val gson = Gson()
                    val bean = gson.fromJson(p0.result, FindUrlTimeBean::class.java)
                    if (bean.status == 0){
                        val list = bean.list
                        var s = "最近访问时间:\n"
                        for (sb in list){
                            // Each record adds one line with 'T' replaced by a space. The whole
                            // text is reassigned per record, so the last assignment shows every
                            // line.
                            s = s + sb.changeTime.replace("T"," ")+"   "+sb.uNickName+"\n"
                            findViewById<TextView>(R.id.persons).text = s
                        }

                    }
                }
            }

            override fun onFailure(p0: HttpException, p1: String) {
            }

        })
    }

    /**
     * Reports to the server that userid has opened schSourceDesc; nothing is read back here.
     */
    private fun updateUrlTime() {
        val http = HttpUtils(5000)
        val params = RequestParams()
        params.addBodyParameter("uid",userid)
        params.addBodyParameter("titleId",schSourceDesc)
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_updateTbCalendarUrlTime.do",params,UpdateUrlTimeCallBack())

    }

    //两个#之间的内容着色
    private fun setcolor(content: String, details_content: TextView) {
        // Texts of 0 or 1 characters are shown unchanged. Otherwise the '#' positions are
        // collected and paired, and each pair is colored from its opening mark through its closing
        // one; with an odd count the last '#' stays plain. Example: "a#b#c#d" has 3 marks, so
        // positions 1 and 3 are collected, "#b#" is colored and "#d" is not.
        if (content.length > 1) {
            val sb = SpannableStringBuilder(content)
            val list = ArrayList<Int>()
            // With the one-character pattern, hit returns the number of '#' characters in content.
            val acount = hit(content, "#")
            if (acount > 1) {
                // The even branch uses every mark and the else branch drops the last one;
                // otherwise they do the same work.
                if (acount % 2 == 0) {
                    var yushu = acount
                    var beginindx = 0
                    var i = 0
                    while (i < yushu) {
                        if (i == 0) {
                            // The first search starts at 0 and each later one just after the
                            // previous mark, so the positions come out in ascending order.
                            beginindx = sb.indexOf("#", 0)
                        } else {
                            beginindx = sb.indexOf("#", beginindx + 1)
                        }
                        val td = beginindx
                        list.add(td)
                        i++
                    }
                    for (i2 in list.indices) {
                        // Odd indices close a pair: index 1 pairs with 0, 3 with 2, and so on.
                        if (i2 > 0 && i2 % 2 != 0) {
                            // The span color is parsed from a fixed hex string for each pair.
                            val blueSpan = ForegroundColorSpan(Color.parseColor("#df7926"))
                            // The end is one past the closing '#', so the closing mark is colored
                            // as well.
                            sb.setSpan(blueSpan, list[i2 - 1], list[i2] + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                        }
                    }
                    details_content.text = sb
                } else {
                    // An odd count keeps acount - 1 marks. For example, 5 marks give 4 positions
                    // and two colored pairs.
                    val yushu = acount - 1
                    var beginindx = 0
                    var i = 0
                    while (i < yushu) {
                        if (i == 0) {
                            beginindx = sb.indexOf("#", 0)
                        } else {
                            beginindx = sb.indexOf("#", beginindx + 1)
                        }
                        val td = beginindx
                        list.add(td)
                        i++
                    }
                    for (i2 in list.indices) {
                        if (i2 > 0 && i2 % 2 != 0) {
                            val blueSpan = ForegroundColorSpan(Color.parseColor("#df7926"))
                            sb.setSpan(blueSpan, list[i2 - 1], list[i2] + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                        }
                    }
                    details_content.text = sb
                }
            } else {
                details_content.text = content
            }
        } else {
            details_content.text = content
        }

        // Applied in every branch: 20 px extra spacing plus a 1.5 multiplier.
        details_content.setLineSpacing(20f, 1.5f)
    }

    /**
     * At each index of a, builds a string of b's length and counts exact matches. A shorter a than
     * b returns 0.
     */
    fun hit(a: String, b: String): Int {
        if (a.length < b.length) {
            return 0
        }
        val cs = a.toCharArray()
        var count = 0
        for (i in 0..a.length - 1) {
            val sb = StringBuffer()
            for (j in 0..b.length - 1) {
                sb.append(cs[i + j])
            }
            val temp = sb.toString()
            if (temp == b) {
                count++
            }
        }
        return count
    }

    /**
     * Overwritten by the no-arg uploadCalendernote with the local rows it sends. That upload's
     * response handling rewrites ids in these same objects.
     */
    internal var list: MutableList<CalenderNoteBean.PageBean.ItemsBean> = ArrayList()

    /**
     * Requests page 1 of up to 2000 messages for this title, sending the owner cUid and the
     * response id. On status 0 it replaces itemsBeanList and rebuilds the list view. It runs after
     * each parsed loadData response and after each delete, and failures are ignored.
     */
    internal fun load() {
        val http = HttpUtils(5000)
        val params = RequestParams()
        params.addBodyParameter("titleId", schSourceDesc)
        params.addBodyParameter("type", "5")
        params.addBodyParameter("uId", cUid.toString())
        params.addBodyParameter("nowPage", "1")
        params.addBodyParameter("pageNum", "2000")
        params.addBodyParameter("id", id.toString() + "")
        // changeTime is sent empty.
        params.addBodyParameter("changeTime", "")
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbUserDetailLy.do", params, object : RequestCallBack<String>() {
            override fun onSuccess(arg0: ResponseInfo<String>) {
                if (!TextUtils.isEmpty(arg0.result)) {
                    val gson = Gson()
                    val bean = gson.fromJson(arg0.result, NoteLYBean::class.java)
                    if (bean.status == 0) {
                        itemsBeanList = bean.page.items
                        lyadapter()
                    }
                }
            }

            override fun onFailure(arg0: HttpException, arg1: String) {
            }
        })
    }

    /**
     * Replaced as a whole by load; the message click handler indexes it directly by position.
     */
    internal var itemsBeanList: List<NoteLYBean.PageBean.ItemsBean> = ArrayList()

    /**
     * Sorts the messages in place with LyTimeComparator and installs a new ListAdapter each time.
     * The heading count is set only when there is at least one message, so an empty result leaves
     * the previous text.
     */
    private fun lyadapter() {
        Collections.sort(itemsBeanList, LyTimeComparator)
        val myadapter = ListAdapter(itemsBeanList)
        findViewById<ListViewForScrollView>(R.id.listview).adapter = myadapter
        myadapter.notifyDataSetChanged()
        if (!itemsBeanList.isEmpty()) {
            findViewById<TextView>(R.id.ly_sum).text = "留言(${itemsBeanList.size})"
        }
    }

    /**
     * Shows a bottom-anchored dialog at 0.92 alpha with the add_reply_dialogs layout. The buttons
     * are wired in alterImportantDialogOnClick's init, so constructing it after show is what makes
     * them respond.
     */
    private fun alterImportantDialog(context: Context, message: String,type:Int, position: Int) {
        val mAlertDialog = Dialog(context, R.style.dialog_translucent_adjustPan)
        val dialogWindow = mAlertDialog.window
        val lp = dialogWindow!!.attributes
        lp.alpha = 0.92f
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.CENTER)
        dialogWindow.attributes = lp
        val view = LayoutInflater.from(context).inflate(R.layout.add_reply_dialogs, null)
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setContentView(view)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        mAlertDialog.show()
        alterImportantDialogOnClick(context, mAlertDialog, view,  message,type, position)
    }

    /**
     * Adapter over one message list. getItem returns null and getItemId returns 0, so callers
     * index the list directly, as the click handler does with itemsBeanList.
     */
    inner class ListAdapter(var list: List<NoteLYBean.PageBean.ItemsBean>) : BaseAdapter() {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        /**
         * Reuses rows through the ViewHolder stored in the view tag and fills avatar, name, time
         * and message for the given position.
         */
        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            var view = view
            val holder: ViewHolder
            // A new row inflates the layout and caches its child views in a ViewHolder tag; a
            // recycled row reads that tag back.
            if (view == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@NewSixTaskDetailActivity.context).inflate(R.layout.new_my_ly_item, viewGroup, false)
                holder.imageView = view!!.findViewById(R.id.lys_icon)
                holder.name = view.findViewById(R.id.lys_name)
                holder.time = view.findViewById(R.id.lys_time)
                holder.message = view.findViewById(R.id.lys_message)
                holder.ly_item_ll = view.findViewById(R.id.ly_item_ll)


                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }

            // The display options are rebuilt for every row.
            val options: DisplayImageOptions?
            options = DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.img_null_smal)
                    .showImageForEmptyUri(R.mipmap.img_null_smal)
                    .showImageOnFail(R.mipmap.img_null_smal)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build()
            val path = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + list[position].lyTitleImg+"&imageType=2&imageSizeType=3"
            val imageLoader = ImageLoader.getInstance()
            imageLoader.displayImage(path, holder.imageView, options)
            // The time line is changeTime with 'T' replaced by a space, followed by reamrk1.
            holder.time!!.text = list[position].changeTime.replace("T"," ")+" "+ list[position].reamrk1
            holder.name!!.text = list[position].lyName
            holder.message!!.text = list[position].mess
            return view
        }

        inner class ViewHolder {
            var imageView: ImageView?= null
            var name: TextView?= null
            var time: TextView? = null
            var message: TextView? = null
            var ly_item_ll: LinearLayout?= null
        }
    }

    /**
     * This class is the click listener for the copy and cancel buttons, and its init finds the
     * dialog's views and attaches the listeners, so constructing it enables them. Reply and
     * add-to-schedule are shown only when cUid matches userid and type is 1. Those two get
     * separate listener objects that receive this instance.
     */
    @SuppressLint("NewApi")
    inner class alterImportantDialogOnClick(internal val context: Context, internal val dialog: Dialog, private val view: View, internal val message:String, var type:Int, var position: Int) : View.OnClickListener {
        private var copy_tv: TextView?= null
        private var canel_tv: TextView?= null
        private var addnote_tv: TextView?= null
        /**
         * Lets the separate listener classes reach the outer activity.
         */
        val activity: NewSixTaskDetailActivity get() = this@NewSixTaskDetailActivity

        init {
            initview()
        }

        private fun initview() {
            copy_tv = view.findViewById(R.id.copy_tv)
            copy_tv!!.setOnClickListener(this)
            // Only type 1 relabels the copy button; other types keep the layout text.
            if (type == 1)copy_tv!!.text = "复制留言内容"
            canel_tv = view.findViewById(R.id.canel_tv)
            canel_tv!!.setOnClickListener(this)
            addnote_tv = view.findViewById(R.id.addnote_tv)
            addnote_tv!!.text = "加入日程子项"
            val reply_tv = view.findViewById<TextView>(R.id.reply_tv)
            // cUid is converted to text for the comparison with userid.
            if (cUid.toString() == userid&&type == 1) {
                reply_tv.visibility = View.VISIBLE
                addnote_tv!!.visibility = View.VISIBLE
            } else {
                reply_tv.visibility = View.GONE
                addnote_tv!!.visibility = View.GONE
            }
            // The listeners are attached even when these views are hidden.
            reply_tv.setOnClickListener(InitviewClickListener1(this))
            addnote_tv!!.setOnClickListener(InitviewClickListener2(this))
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.copy_tv -> {
                    //获取剪贴板管理器：
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.text = message
                    Toast.makeText(context,"已复制",Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                R.id.canel_tv -> dialog.dismiss()
            }
        }
    }
    /**
     * Posts a message deletion with a 3000 ms timeout. Any success callback reloads the messages
     * without reading the body, and failure shows the network-error toast. Both paths dismiss the
     * progress dialog.
     */
    internal fun delete(type:Int, id:Int) {
        val pu = ProgressUtil()
        pu.ShowProgress(context,true,true,"正在删除...")
        val http = HttpUtils(3000)
        val params = RequestParams()
        params.addBodyParameter("uId",userid)
        params.addBodyParameter("type",type.toString() + "")
        params.addBodyParameter("id",id.toString() + "")
        params.addBodyParameter("titleId", schSourceDesc)
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_delTbUserDetailLy.do" ,params ,object :RequestCallBack<String>(){

            override fun onSuccess(arg0: ResponseInfo<String>) {
                load()
                pu.dismiss()
            }

            override fun onFailure(arg0: HttpException, arg1: String) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                pu.dismiss()
            }
        })
    }
    //用于上传本地数据
    internal fun uploadCalendernote() {
        //上传本地修改好的数据给服务器
        list = App.getDBcApplication().getCalenderNoteDetailData(userid, schSourceDesc, false)
        // Uploads every local note row for the title with all fields and a per-row updateState,
        // and applies the reply to local states the same way as the single-row upload. loadData
        // runs on failure as well as on success, so each sync attempt ends with a server refresh.
        val jsonObject2 = JSONObject()
        val jsonArray = JSONArray()
        try {
            for (note in list) {
                val object1 = JSONObject()
                object1.put("id", note.id)
                object1.put("titleId", note.titleId)
                object1.put("uid", note.uid)
                object1.put("titles", note.titles)
                object1.put("imgPath", note.imgPath)
                object1.put("imgUrl", note.imgUrl)
                object1.put("shareUrl", note.shareUrl)
                object1.put("contents", note.contents)
                object1.put("nums", note.nums)
                object1.put("style", note.style)
                object1.put("endstate", note.endstate)
                object1.put("lType", note.ltype)
                object1.put("orderId", note.orderId)
                object1.put("createTime", note.createTime)
                object1.put("changeTime", note.changeTime)
                object1.put("cpath", note.cpath)
                object1.put("curl", note.curl)
                object1.put("sdesc", note.sdesc)
                object1.put("localIds", note.localIds)
                object1.put("remark", note.remark)
                object1.put("remark1", note.remark1)
                object1.put("remark2", note.remark2)
                object1.put("remark3", note.remark3)
                object1.put("remark4", note.remark4)
                object1.put("remark5", note.remark5)
                object1.put("remark6", note.remark6)
                // Rows with a negative id get updateState 1; others take the state stored in the
                // local database. For example, id -3 sends 1 without a lookup.
                object1.put("updateState", if (note.id < 0) {
                    1
                } else {
                    App.getDBcApplication().getCalenderNoteDetailState(note.titleId, userid, note.id)
                })
                jsonArray.put(object1)
            }
            if (list.size > 0) {
                jsonObject2.put("timetable", jsonArray)
            }
            val http = HttpUtils(10000)
            val params = RequestParams()
            params.addBodyParameter("data", jsonObject2.toString())
            http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_synTbCalendarListClass.do", params, object : RequestCallBack<String>() {
                override fun onFailure(arg0: HttpException, arg1: String) {
                    loadData()
                }

                override fun onSuccess(arg0: ResponseInfo<String>) {
                    run {
                        if (!TextUtils.isEmpty(arg0.result)) {
                            val gson1 = Gson()
                            val bean = gson1.fromJson(arg0.result, CalenderNoteSynBean::class.java)
                            if (bean.status == 0) {
                                // Same (dataState, state) mapping as
                                // uploadCalendernote(calenderId), including the id swap in list
                                // for (1,0).
                                for (note in bean.list) {
                                    if (note.dataState == 1) {
                                        if (note.state == 0) {
                                            App.getDBcApplication().updateCalenderNoteDetailId(note.id, note.calendId, userid)
                                            for (j in list.indices) {
                                                val birds = list[j]
                                                if (note.id == birds.id) {
                                                    list[j].setId(note.calendId)
                                                }
                                            }
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.calendId, userid, 0, true)
                                        } else if (note.state == 1) {
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 1, true)
                                        } else if (note.state == 2) {
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, -1, true)
                                        }
                                    } else if (note.dataState == 2) {
                                        if (note.state == 0) {
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 0, true)
                                        } else if (note.state == 1) {
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 2, true)
                                        } else if (note.state == 2) {
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, -1, true)
                                        }
                                    } else if (note.dataState == 3) {
                                        if (note.state == 0) {
                                            App.getDBcApplication().deleteCalenderNoteTitledetailData(note.id, userid, true)
                                        } else if (note.state == 1) {
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, 3, true)
                                        } else if (note.state == 2) {
                                            App.getDBcApplication().updateCalenderNoteDetailState("", note.id, userid, -1, true)
                                        }
                                    }
                                }
                            }
                        }
                        // Reached for empty and non-empty bodies alike and whatever the status, so
                        // the page reloads after every completed sync response.
                        loadData()
                    }}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
