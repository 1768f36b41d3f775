/*
 * Lets the user pick friends from the locally stored friend list and sends one schedule item to
 * each of them, with the item and the request chosen by the schSourceType extra. onCreate reads
 * the extras and the matching bean, fills the RecyclerView adapter from the local database, and
 * for type "99" first uploads the matching local schedule rows. Checkbox taps fill the shared
 * select and select_name maps and refresh the confirm label through handler. The confirm button
 * then calls synData, one of three JSON builders followed by loadData, or synDataRepeat, and for
 * every type except "repeatBean" it also sends a push message. The builders record the first
 * selected friend in schRemark2 and schRemark3, which loadData writes back to the local row after
 * a successful share.
 */
package com.lorberia.schedule.activity

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.RequestParams
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lidroid.xutils.http.client.HttpRequest
import com.lorberia.schedule.R
import com.lorberia.schedule.add603.bean.UpNew
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.ClenderUrlBean
import com.lorberia.schedule.bean.DownNewSixTaskBean
import com.lorberia.schedule.bean.NewShareBean
import com.lorberia.schedule.bean.RepeatBean
import com.lorberia.schedule.bean.UserFrendsTask
import com.lorberia.schedule.cutimage.Log
import com.lorberia.schedule.utils.DateUtil
import com.lorberia.schedule.utils.ProgressUtil
import com.lorberia.schedule.utils.SharedPrefUtil
import com.lorberia.schedule.utils.UriUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import java.util.Collections
import java.util.Date
import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_selection_firend.*
import kotlinx.android.synthetic.main.adapter_share_url_friends.view.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SelectionFirendActivity : Activity() {
    /**
     * Friends of the current user, loaded from the local database in onCreate. The adapter reads
     * this list by position. It starts empty, so the list shows no rows until onCreate replaces
     * it.
     */
    var itemsBeanList: List<NewFriendsActivity.newFriendBean.PageBean.ItemsBean> = ArrayList()
    /**
     * Read from the "userFile" preferences, and empty if that key is missing. synData calls
     * toInt() on it, so on that path it must hold a numeric id.
     */
    var userId = ""
    //SynDataCallBack 按此取当前用户 id
    internal val userId_2: String get() = userId
    var name = ""
    var adapter: Adapter = Adapter()
    lateinit var options: DisplayImageOptions
    lateinit var animateFirstListener: ImageLoadingListener
    /**
     * Keys are the puid of each checked friend, and the adapter only ever stores true as a value.
     * The LinkedHashMap keeps the order of first insertion, which decides the "first" friend in
     * the builders. Example: check 5, then 9, and 5 is first. If 5 is unchecked and checked again,
     * it is removed and re-added at the end, so 9 becomes first.
     */
    var select: MutableMap<Int, Boolean> = LinkedHashMap()
    /**
     * Maps the same puid keys as select to display names. The adapter adds and removes entries in
     * both maps together, so a lookup for any key in select finds a name, which may itself be
     * null.
     */
    var select_name: MutableMap<Int, String> = LinkedHashMap()
    /**
     * The three beans are default-constructed. onCreate replaces one of them only when
     * schSourceType names its type, and the builders otherwise read these defaults.
     */
    var dlistbean: DownNewSixTaskBean.ListBean = DownNewSixTaskBean.ListBean()
    var uftask: UserFrendsTask = UserFrendsTask()
    var clistbean: ClenderUrlBean.ListBean = ClenderUrlBean.ListBean()
    lateinit var imageLoader: ImageLoader
    /**
     * Overwritten from the intent in onCreate. It drives the branches in onCreate, the confirm
     * handler, loadData and the adapter.
     */
    var schSourceType = "5"
    /**
     * Copied unchanged into every timetable object built by JsonMap, Json5 and Json34.
     */
    var updateState = "1"//1 新增 2 修改 3 删除
    var schRemark1 = ""
    /**
     * Local calendar row id. It is parsed with toInt() for type "99" and again in loadData for "2"
     * and "99", so a non-numeric value throws there. upLoadData may replace it with the server's
     * calendId.
     */
    var schID = "0"
    /**
     * One calendar row keyed by column names such as schContent and schWebURL. It is loaded in
     * onCreate for type "99", read by JsonMap, and reloaded by loadData after a successful share.
     */
    var map: Map<String, String> = emptyMap()
    /**
     * upLoadData only uploads local rows whose schSourceDesc equals this value.
     */
    var titleid = ""
    var titles = ""
    /**
     * Used only by upLoadData. loadData and synData each create their own ProgressUtil, so their
     * dialogs are dismissed independently.
     */
    private val progressUtil = ProgressUtil()
    lateinit var share: SharedPrefUtil
    var remark5 = "0"
    var remark6 = "0"
    /**
     * Assigned only when schSourceType is "repeatBean". synDataRepeat reads it, and the confirm
     * handler calls synDataRepeat only for that same type.
     */
    lateinit var repeatBean: RepeatBean
    /**
     * Written by the JSON builders from the first selected friend (id and name), then read by
     * loadData when it updates the local row.
     */
    var schRemark2: String = ""
    var schRemark3: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection_firend)
        schSourceType = intent.getStringExtra("schSourceType")
        schRemark1 = intent.getStringExtra("schRemark1")
        updateState = intent.getStringExtra("updateState")
        schID = intent.getStringExtra("schID")
        titleid = intent.getStringExtra("titleid")
        titles = intent.getStringExtra("titles")
        remark6 = intent.getStringExtra("remark6")
        remark5 = intent.getStringExtra("remark5")
        share = SharedPrefUtil(this, "userFile")
        userId = share.getString("userId", "")
        name = share.getString("userName", "")
        // Values not listed here, such as "3" without a bean, leave the defaults in place. For "0"
        // only the confirm button is hidden; selection then happens through row taps in the
        // adapter.
        when (schSourceType) {
            "0" -> ok_num.visibility = View.GONE
            "100" -> uftask = intent.getSerializableExtra("bean") as UserFrendsTask
            "99" -> {
                // The row is read before upLoadData starts, so JsonMap serializes this pre-upload
                // copy. Any server id that the upload writes back only reaches schID, and only
                // loadData reloads the row.
                map = App.getDBcApplication().querayOneCalenderData(schID.toInt())
                // Runs asynchronously. The user can press confirm before it finishes, in which
                // case schID may still hold the local id.
                upLoadData()
            }
            "2","5" -> clistbean = intent.getSerializableExtra("bean") as ClenderUrlBean.ListBean
            "3","4" -> dlistbean = intent.getSerializableExtra("bean") as DownNewSixTaskBean.ListBean
            "repeatBean"->repeatBean = intent.getSerializableExtra("bean") as RepeatBean
        }
        imageLoader = ImageLoader.getInstance()
        animateFirstListener = AnimateFirstDisplayListener()
        // The stub, empty-URI and failure cases all show the same b1 image. RGB_565 uses 2 bytes
        // per pixel instead of 4 for ARGB_8888, which halves the memory used by avatars.
        options = DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.b1) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.b1) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.b1) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build()
        share = SharedPrefUtil(this, "userFile")
        // The adapter was created with an empty list, but it is attached only below, so the first
        // layout already sees the loaded friends.
        itemsBeanList = App.getDBcApplication().getAllNewFriendData(userId, false)

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter

        top_ll_back.setOnClickListener { onBackPressed() }

        // Tapped by the user, or called through performClick by the adapter in "0" mode, where the
        // button itself is hidden.
        ok_num.setOnClickListener {//-连接分享
            if (select.isNotEmpty()) {//有邀请好友
                // "100" uploads through synData and then still falls through to the push branch
                // below, like every type except "repeatBean".
                if (schSourceType == "100"){
                    synData(uftask)
                } else if (schSourceType != "repeatBean"){
                    lateinit var json :String
                    // "2" and "5" use Json5, "99" uses JsonMap, and every other type, including
                    // "0", "3" and "4", uses Json34.
                    when (schSourceType){
                        "2","5"->json = Json5()
                        "99"->json = JsonMap()
                        else->json = Json34()
                    }
                    loadData(json)
                }
                if (schSourceType == "repeatBean"){//-重复任务转发
                    // mapValues is used only to visit each selected uid, and its result is
                    // discarded. The toast appears as soon as the requests are sent, before any
                    // reply comes back.
                    select.mapValues { synDataRepeat(it.key, select_name[it.key]) }
                    Toast.makeText(this, "已转发", Toast.LENGTH_SHORT).show()
                } else {
                    //推送消息
                    val array = JSONArray()
                    // One push object per selected friend. Example: select {12, 34} gives a
                    // two-element array with uid 12 and uid 34, each carrying the sender's name
                    // and pushType 9.
                    select.mapValues {
                        val jo = JSONObject()
                        jo.put("uid", it.key)
                        jo.put("name", name)
                        jo.put("mess", "@" + name + "给你发了一条链接")
                        jo.put("pushType", 9)
                        array.put(jo)
                    }
                    // The reply to this request is never read, so push failures are silent.
                    pushIphoneOrAndroid(array.toString())
                }
            } else {
                Toast.makeText(this, "请选择分享好友", Toast.LENGTH_SHORT).show()
            }

        }
    }
    //------刷新确认按钮上的已选数量
    internal var handler: Handler = object : Handler() {
        // The handler is created together with the activity on the main thread, so this runs on
        // the main looper and may touch ok_num directly. Example: two friends checked gives
        // "确认(2)", and none gives "确认".
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            ok_num.text = "确认" + if (select.isNotEmpty()) "(" + select.size + ")" else ""
        }
    }
//-----同步网络请求
    private fun loadData(json: String){
        // Sends the timetable JSON from one of the builders as the form field "data". It shows its
        // own progress dialog and dismisses it in both the success and the error listener.
        val loaders = ProgressUtil()
        loaders.ShowProgress(this, true, true, "正在分享...")
        val request = object : StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_synTbCalendarClassUrl.do", Response.Listener<String> { response ->
            if (!TextUtils.isEmpty(response)) {
                try {
                    val gs = Gson()
                    val upNew = gs.fromJson(response, NewShareBean::class.java)
                    // Only status 0 counts as success. Any other status dismisses the dialog
                    // silently and leaves the activity open.
                    if (upNew.status == 0) {
                        // For "2" and "99" the row is re-read by the current schID. The update
                        // then stores the first friend's id and name from schRemark2 and
                        // schRemark3, and passes the row's own schRemark5 back unchanged.
                        if (schSourceType == "2" || schSourceType == "99") {
                            map = App.getDBcApplication().querayOneCalenderData(schID.toInt())
                            App.getDBcApplication().updateSchRemark1(schID, schRemark2, schRemark3, map["schRemark5"])
                        }
                        // Closes the picker first. The toast still shows because the activity
                        // context stays valid until it is destroyed.
                        onBackPressed()
                        Toast.makeText(this@SelectionFirendActivity, "分享成功", Toast.LENGTH_SHORT).show()
                    }
                } catch (e1: JsonSyntaxException) {
                    // Malformed JSON is only logged, and execution still reaches dismiss below.
                    e1.printStackTrace()
                }
            }
            loaders.dismiss()
        }, Response.ErrorListener { loaders.dismiss() }){
            // Volley sends these params as a form-encoded body, so the JSON string travels as a
            // single field.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["data"] = json
                return params
            }
        }
        // The tag allows these requests to be cancelled together from the shared queue.
        request.setTag("同步临时表数据")
        // 5000 ms first timeout, one retry, backoff multiplier 1.0. Volley adds timeout ×
        // multiplier on each retry, so the retry waits 10000 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        App.getHttpQueues().add(request)
    }

    //推送信息
    private fun pushIphoneOrAndroid(arr: String) {
        // Both listeners are empty, so the result is ignored whether the request succeeds or
        // fails.
        val request = object : StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addPushIphoneOrAndroid.do", Response.Listener<String> { }, Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["data"] = arr
                return params
            }
        }
        request.setTag("本地添加推送信息")
        request.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        App.getHttpQueues().add(request)
    }

    /**
     * Builds {"timetable":[...]} with one object per selected uid. The fields come from the
     * calendar row in map, which onCreate loads for type "99".
     */
    private fun JsonMap(): String {
        val object2 = JSONObject()
        //时光表
        val array2 = JSONArray()
        var i = 0
        select.map {
            val jo = JSONObject()
            jo.put("updateState", updateState)
            jo.put("uid", it.key)
            jo.put("puid", userId)
            jo.put("pname", share.getString("userName", ""))
            // Android's JSONObject.put removes the key when the value is null, so a column missing
            // from map is simply left out of the object.
            jo.put("ptitleimg", map["schImagePath"])
            jo.put("titleId", map["schSourceDesc"])//计划表标识id
            jo.put("cdate", map["schDate"])
            jo.put("ctime", map["schTime"])
            jo.put("content", map["schContent"])
            jo.put("cisEnd", map["schIsEnd"])
            jo.put("cdisplayAlarm", map["schDisplayTime"])
            jo.put("cisAlarm", map["schIsAlarm"])
            jo.put("cbefortime", map["schBeforeTime"])
            jo.put("calarmsound", map["schRingCode"])
            jo.put("calarmsoundDesc", map["schRingDesc"])
            jo.put("cpostpone", map["schIsPostpone"])
            jo.put("cimportant", map["schIsImportant"])
            jo.put("cscore", "0")
            jo.put("changeTime", DateUtil.nowTime())
            jo.put("createTime", DateUtil.nowTime())
            jo.put("remark", "")//任务关联好友关系
            jo.put("remark1", "0")//任务关系id(0不存在关系  其他都是关系id)

            // Only the first entry in select order carries remark2 and remark3. Its id and name
            // are also saved for loadData. Later entries get empty strings.
            if (i==0){
                jo.put("remark2", it.key)//原创id
                jo.put("remark3", select_name[it.key])//原创名字
                schRemark2 = it.key.toString()
                schRemark3 = select_name[it.key] ?: ""
            } else{
                jo.put("remark2", "")
                jo.put("remark3", "")
            }
            // The URL is chosen in order. A non-empty url from get_tb_function_my wins. Otherwise,
            // for content starting with "#%", the first note detail is used if it is a URL.
            // Otherwise schWebURL is kept.
            var webUrl = map["schWebURL"]
            val functionBean = App.getDBcApplication().get_tb_function_my(map["schRemark6"])
            if (functionBean != null && functionBean.url.isNotEmpty()) {
                webUrl = functionBean.url
            } else if (map["schContent"]!!.length > 2 && map["schContent"]!!.substring(0, 2) == "#%") {
                val calenders = App.getDBcApplication().getCalenderNoteDetailData(userId, map["schSourceDesc"], false)
                // Only the first note detail is checked. If it is not a URL, webUrl stays as it
                // was.
                if (calenders.size >= 1 && UriUtils.isUrl(calenders[0].contents)) {
                    webUrl = calenders[0].contents
                }
            }
            jo.put("remark4", map["schRemark6"])
            jo.put("remark5", webUrl)
            array2.put(jo)
            i++
        }
        object2.put("timetable", array2)
        return object2.toString()
    }

    /**
     * Same shape as JsonMap, but the fields come from clistbean, which onCreate reads for types
     * "2" and "5". remark4 and remark5 are always empty here.
     */
    private fun Json5(): String {
        val object2 = JSONObject()
        //时光表
        val array2 = JSONArray()
        var i = 0
        select.map {
            val jo = JSONObject()
            jo.put("updateState", updateState)
            jo.put("uid", it.key)
            // A cRecommendId of 0 means there is no recommender, so the current user is sent as
            // puid. The same fallback applies to pname when cRecommendName is empty.
            jo.put("puid", if (clistbean.cRecommendId == 0) userId else clistbean.cRecommendId)
            jo.put("pname", if (clistbean.cRecommendName.isEmpty()) share.getString("userName", "") else clistbean.cRecommendName)
            jo.put("ptitleimg", clistbean.imgPath)
            jo.put("titleId", clistbean.cTypeDesc)
            jo.put("cdate", clistbean.cDate)
            jo.put("ctime", clistbean.cTime)
            jo.put("content", clistbean.cContent)
            jo.put("cisEnd", clistbean.cIsEnd)
            jo.put("cdisplayAlarm", clistbean.cDisplayAlarm)
            jo.put("cisAlarm", clistbean.cIsAlarm)
            jo.put("cbefortime", clistbean.cBeforTime)
            jo.put("calarmsound", clistbean.cAlarmSound)
            jo.put("calarmsoundDesc", clistbean.cAlarmSoundDesc)
            jo.put("cpostpone", clistbean.cPostpone)
            jo.put("cimportant", clistbean.cImportant)
            jo.put("cscore", "0")
            jo.put("changeTime", DateUtil.nowTime())
            jo.put("createTime", DateUtil.nowTime())
            jo.put("remark", "")//任务关联好友关系
            jo.put("remark1", "0")//任务关系id(0不存在关系  其他都是关系id)
            jo.put("remark4", "")
            jo.put("remark5", "")

            if (i==0){
                jo.put("remark2", it.key)//原创id
                jo.put("remark3", select_name[it.key])//原创名字
                schRemark2 = it.key.toString()
                schRemark3 = select_name[it.key] ?: ""
            } else{
                jo.put("remark2", "")
                jo.put("remark3", "")
            }
            array2.put(jo)
            i++
        }
        object2.put("timetable", array2)
        return object2.toString()
    }

    /**
     * Same shape again, with fields from dlistbean. Unlike the other builders, cscore is empty and
     * remark1 is "1". pname is taken from the bean without any fallback.
     */
    private fun Json34(): String {
        val object2 = JSONObject()
        //时光表
        val array2 = JSONArray()
        var i = 0
        select.map {
            val jo = JSONObject()
            jo.put("updateState", updateState)
            jo.put("uid", it.key)
            // A puId of 0 falls back to the current user, as in Json5.
            jo.put("puid", if (dlistbean.puId == 0) userId else dlistbean.puId)
            jo.put("pname", dlistbean.pname)
            jo.put("ptitleimg", dlistbean.titleImg)
            jo.put("titleId", dlistbean.titleId)
            jo.put("cdate", dlistbean.cdate)
            jo.put("ctime", dlistbean.ctime)
            jo.put("content", dlistbean.content)
            jo.put("cisEnd", dlistbean.cisEnd)
            jo.put("cdisplayAlarm", dlistbean.cdisplayAlarm)
            jo.put("cisAlarm", dlistbean.cisAlarm)
            jo.put("cbefortime", dlistbean.cbeforTime)
            jo.put("calarmsound", dlistbean.calarmSound)
            jo.put("calarmsoundDesc", dlistbean.calarmSoundDesc)
            jo.put("cpostpone", dlistbean.cpostpone)
            jo.put("cimportant", dlistbean.cimportant)
            jo.put("cscore", "")
            jo.put("changeTime", DateUtil.nowTime())
            jo.put("createTime", DateUtil.nowTime())
            jo.put("remark", "")//任务关联好友关系
            jo.put("remark1", "1")//任务关系id(0不存在关系  其他都是关系id)
            jo.put("remark4", "")
            jo.put("remark5", "")

            if (i==0){
                jo.put("remark2", it.key)//原创id
                jo.put("remark3", select_name[it.key])//原创名字
                schRemark2 = it.key.toString()
                schRemark3 = select_name[it.key] ?: ""
            } else{
                jo.put("remark2", "")
                jo.put("remark3", "")
            }
            array2.put(jo)
            i++
        }
        object2.put("timetable", array2)
        return object2.toString()
    }
    //-----------网络分享
    private fun synData(bean: UserFrendsTask) {
        // For each selected friend, inserts a local send-repeat-note row and reads it back with
        // its detail rows. Both are serialized into two arrays, posted together as "data" and
        // "data1".
        val ref = ProgressUtil()
        ref.ShowProgress(this, true, true, "正在分享...")
        val object2 = JSONObject()//时光表
        val object3 = JSONObject()//详情
        val array2 = JSONArray()
        val array3 = JSONArray()
        select.mapValues {
            // Re-read before every insert, so each friend gets a different id. Example: if
            // sendRepeatNoteMinId reports 10, the first friend gets 9, and if it then reports 9,
            // the next gets 8.
            val repId = App.getDBcApplication().sendRepeatNoteMinId - 1
            // The row records the current user as sender and this friend's uid and name. Most
            // other fields are copied from the bean passed in.
            App.getDBcApplication().insertSendRepeatNoteTableData(repId, userId.toInt(), 1, 0, it.key,
                    bean.pDeleState, bean.repInSTable, bean.repType, bean.cBeforTime, bean.cDisplayAlarm,
                    bean.cPostpone, 0, bean.pIsEnd, bean.cIsEnd, bean.styles, bean.cIsDown, bean.cColorType,
                    share.getString("userName", ""), select_name[it.key], share.getString("userPhotoPath", ""),
                    bean.content, "", bean.ctime, "", bean.cIsAlarm, bean.cAlarmSound, bean.cAlarmSoundDesc,
                    bean.createTime, DateUtil.formatDateTime(Date()), bean.titleId, "", bean.remark1, bean.remark2, "", "", "", "")
            try {
                // Reads back the row just inserted, by sender, friend and titleId, so the JSON
                // reflects whatever the database stored.
                val uftask = App.getDBcApplication().getOneSendRepeatNoteData(userId, it.key, bean.titleId, true)
                val detail = App.getDBcApplication().getSendRepeatNoteDetailData(userId, uftask.titleId, true)
                val jo = JSONObject()
                jo.put("id", uftask.id)
                jo.put("uid", uftask.uId)
                jo.put("ctype", uftask.ctype)
                jo.put("uname", uftask.uname)
                jo.put("pname", uftask.pname)
                jo.put("ptype", uftask.ptype)
                jo.put("titleImg", uftask.titleImg)
                jo.put("puId", uftask.puId)
                // pdeleState, cisEnd, cisDown and remark2 are forced to 0 instead of being copied.
                jo.put("pdeleState", 0)
                jo.put("content", uftask.content)
                jo.put("cdate", uftask.cdate)
                jo.put("ctime", uftask.ctime)
                jo.put("repInStable", uftask.repInSTable)
                jo.put("repType", uftask.repType)
                jo.put("repTypeParameter", uftask.repTypeParameter)
                jo.put("cisAlarm", uftask.cIsAlarm)
                jo.put("cbeforTime", uftask.cBeforTime)
                jo.put("calarmSound", uftask.cAlarmSound)
                jo.put("calarmSoundDesc", uftask.cAlarmSoundDesc)
                jo.put("cdisplayAlarm", uftask.cDisplayAlarm)
                jo.put("cpostpone", uftask.cPostpone)
                jo.put("cimportant", uftask.cImportant)
                jo.put("cisEnd", 0)
                jo.put("pIsEnd", uftask.pIsEnd)
                jo.put("styles", uftask.styles)
                jo.put("cisDown", 0)
                jo.put("ccolorType", uftask.cColorType)
                jo.put("createTime", uftask.createTime)
                jo.put("changTime", uftask.changTime)
                jo.put("titleId", uftask.titleId)
                jo.put("remark", uftask.remark)
                jo.put("remark1", uftask.remark1)
                jo.put("remark2", 0)
                jo.put("remark3", uftask.remark3)
                jo.put("remark4", uftask.remark4)
                jo.put("remark5", uftask.remark5)
                jo.put("remark6", uftask.remark6)
                // The update state is looked up per friend, so each row carries the state stored
                // for that friend.
                jo.put("updateState", App.getDBcApplication().getOneSendRepeatNoteUpdatestate(userId, it.key, uftask.titleId, true))
                array2.put(jo)
                // Every detail row for the titleId is added once per friend, so array3 holds
                // friends × details entries.
                for (detailBean in detail) {
                    val jo = JSONObject()
                    jo.put("id", detailBean.id)
                    jo.put("uid", detailBean.uId)
                    jo.put("puId", detailBean.puId)
                    jo.put("ctype", detailBean.ctype)
                    jo.put("titleId", detailBean.titleId)
                    jo.put("titles", detailBean.titles)
                    jo.put("contents", detailBean.contents)
                    jo.put("changeTime", detailBean.changeTime)
                    jo.put("orderId", detailBean.orderId)
                    jo.put("imgPath", detailBean.imgPath)
                    jo.put("imgUrl", detailBean.imgUrl)
                    jo.put("createTime", detailBean.createTime)
                    jo.put("ltype", detailBean.lType)
                    jo.put("style", detailBean.style)
                    jo.put("endstate", detailBean.endstate)
                    jo.put("nums", detailBean.nums)
                    jo.put("cpath", detailBean.cpath)
                    jo.put("curl", detailBean.curl)
                    jo.put("shareUrl", detailBean.shareUrl)
                    jo.put("sdesc", detailBean.sdesc)
                    jo.put("localIds", detailBean.localIds)
                    jo.put("remark", detailBean.remark)
                    jo.put("remark1", detailBean.remark1)
                    jo.put("remark2", detailBean.remark2)
                    jo.put("remark3", detailBean.remark3)
                    jo.put("remark4", detailBean.remark4)
                    jo.put("remark5", detailBean.remark5)
                    jo.put("remark6", detailBean.remark6)
                    jo.put("remark7", detailBean.remark7)
                    jo.put("remark8", detailBean.remark8)
                    jo.put("updateState", App.getDBcApplication().getOneSendRepeatNoteDetailUpdatestate(userId, it.key, uftask.titleId, detailBean.id, true))
                    array3.put(jo)

                }
            } catch (e: JSONException) {
                // Only JSONException is caught. A database or null error thrown inside this block
                // propagates out of the loop.
                e.printStackTrace()
            }
        }
        // Both wrappers are built even when nothing was added, so an empty selection would send
        // empty timetable arrays.
        object2.put("timetable", array2)
        object3.put("timetable", array3)
        val params = RequestParams()
        params.addBodyParameter("data", object2.toString())
        params.addBodyParameter("data1", object3.toString())
        // xUtils client with a 5000 ms timeout.
        val http = HttpUtils(5000)
        http.send(HttpRequest.HttpMethod.POST,com.lorberia.schedule.constants.URLConstants.HOST + "/" + "postCalenda_synFrendTaskMess.do", params, object : RequestCallBack<String>() {
            // The response body is not checked. Both callbacks only close the dialog, and the
            // activity stays open.
            override fun onSuccess(responseInfo: ResponseInfo<String>) {
                ref.dismiss()
            }

            override fun onFailure(e: HttpException, s: String) {
                ref.dismiss()
            }
        })
    }
    //-----------单任务分享
    private fun synDataRepeat(puId: Int, pname: String?) {
        // Sends one repeat task to one friend: a single timetable object built from repeatBean and
        // the current user, plus one detail object per note of repSourceDesc. The confirm handler
        // calls it once per selected friend.
        try {
            val uftask = App.getDBcApplication().getCalenderNoteDetailData(userId, repeatBean.repSourceDesc,true)
            val object2 = JSONObject()//时光表
            val object3 = JSONObject()//详情
            val array2 = JSONArray()
            val array3 = JSONArray()
                    val jo = JSONObject()
            jo.put("id", repeatBean.repID)
                    jo.put("uid", userId)
                    jo.put("ctype", 1)
                    jo.put("uname", share.getString("userName",""))
                    jo.put("pname", pname)
                    jo.put("ptype", 0)
                    jo.put("titleImg", share.getString("userPhotoPath", ""))
                    jo.put("puId", puId)
                    jo.put("pdeleState", 0)
                    jo.put("content", repeatBean.repContent)
                    jo.put("cdate", "")
                    jo.put("ctime", repeatBean.repTime)

                    jo.put("repInStable", repeatBean.repInSTable)
                    jo.put("repType", repeatBean.repType)
                    // Removes every double quote. Example: "\"1\",\"3\"" becomes "1,3".
                    jo.put("repTypeParameter", repeatBean.repTypeParameter.replace("\"",""))
                    jo.put("cisAlarm", repeatBean.repIsAlarm)
                    jo.put("cbeforTime", repeatBean.repBeforeTime)
                    jo.put("calarmSound", repeatBean.repRingCode)
                    jo.put("calarmSoundDesc", repeatBean.repRingDesc)
                    jo.put("cdisplayAlarm", repeatBean.repDisplayTime)
                    jo.put("cpostpone", 0)
                    jo.put("cimportant", repeatBean.repIsImportant)
                    jo.put("cisEnd", 0)
                    jo.put("pIsEnd", 0)
                    jo.put("styles", repeatBean.repSourceDescSpare)
                    jo.put("cisDown", 1)
                    jo.put("ccolorType", 0)
                    jo.put("createTime", repeatBean.repCreateTime)
            jo.put("changTime", repeatBean.repCreateTime)
                    jo.put("titleId", repeatBean.repSourceDesc)
                    jo.put("remark", "")
                    jo.put("remark1", repeatBean.remark1)
                    jo.put("remark2", repeatBean.remark2)
                    jo.put("remark3", "")
                    jo.put("remark4", "")
                    jo.put("remark5", "")
                    jo.put("remark6", "")
            // Always sent as "1". The details below also use "1" and blank out image, URL and
            // remark fields.
            jo.put("updateState", "1")
                    array2.put(jo)
            object2.put("timetable", array2)
            for (noteBean in uftask) {
                val jo = JSONObject()
                jo.put("id", noteBean.id)
                jo.put("uid", userId)
                jo.put("puId", puId)
                jo.put("ctype", 1)
                jo.put("titleId", noteBean.titleId)
                jo.put("titles", noteBean.titles)
                jo.put("contents", noteBean.contents)
                jo.put("changeTime", noteBean.changeTime)
                jo.put("orderId", noteBean.orderId)
                jo.put("imgPath", "")
                jo.put("imgUrl", "")
                jo.put("createTime", noteBean.createTime)
                jo.put("ltype", noteBean.ltype)
                jo.put("style", noteBean.style)
                jo.put("endstate", noteBean.endstate)
                jo.put("nums", "")
                jo.put("cpath", "")
                jo.put("curl", "")
                jo.put("shareUrl", "")
                jo.put("sdesc", "")
                jo.put("localIds", noteBean.localIds)
                jo.put("remark", "")
                jo.put("remark1", "")
                jo.put("remark2", "")
                jo.put("remark3", "")
                jo.put("remark4", "")
                jo.put("remark5", "")
                jo.put("remark6", "")
                jo.put("remark7", "")
                jo.put("remark8", "")
                jo.put("updateState", "1")
                array3.put(jo)

            }
            object3.put("timetable", array3)
            val params = RequestParams()
            params.addBodyParameter("data", object2.toString())
            params.addBodyParameter("data1", object3.toString())
            val http = HttpUtils(5000)
            http.send(HttpRequest.HttpMethod.POST,com.lorberia.schedule.constants.URLConstants.HOST + "/" + "postCalenda_synFrendTaskMess.do", params, object : RequestCallBack<String>() {
                override fun onSuccess(responseInfo: ResponseInfo<String>) {
                }

                // A failure shows a toast per friend, so two failed friends give two toasts.
                // Success does nothing.
                override fun onFailure(e: HttpException, s: String) {
                    Toast.makeText(this@SelectionFirendActivity, "转发失败!", Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
//-----------上传同步本地日程数据
    private fun upLoadData() {
        // Uploads every local schedule row whose schSourceDesc equals titleid. It then applies the
        // server's per-row results to the local database and to schID.
        progressUtil.ShowProgress(this, true, true, "同步数据中...")
        try {
            // This local map shadows the field map, so the upload neither reads nor changes the
            // calendar row used by JsonMap.
            val map = App.getDBcApplication().queryAllSchData(-1, 0, 0)
            val jsonArray = JSONArray()
            val jo = JSONObject()
            for (i in map.indices) {
                if (map[i]["schSourceDesc"] == titleid) {
                    val `object` = JSONObject()
                    `object`.put("tempId", map[i]["schID"])
                    `object`.put("cId", map[i]["schID"])
                    `object`.put("cRecommendId", map[i]["schcRecommendId"])
                    `object`.put("cUid", userId)
                    `object`.put("cContent", map[i]["schContent"])
                    `object`.put("cDate", map[i]["schDate"])
                    `object`.put("cTime", map[i]["schTime"])
                    `object`.put("cIsAlarm", map[i]["schIsAlarm"])
                    `object`.put("cBeforTime", map[i]["schBeforeTime"])
                    `object`.put("cDisplayAlarm", map[i]["schDisplayTime"])
                    `object`.put("cPostpone", map[i]["schIsPostpone"])
                    `object`.put("cImportant", map[i]["schIsImportant"])
                    `object`.put("cColorType", map[i]["schColorType"])
                    `object`.put("cIsEnd", map[i]["schIsEnd"])
                    `object`.put("cCreateTime", map[i]["schCreateTime"])
                    `object`.put("cTags", map[i]["schTags"])
                    `object`.put("cType", map[i]["schSourceType"])
                    `object`.put("cTypeDesc", map[i]["schSourceDesc"])
                    `object`.put("cTypeSpare", map[i]["schSourceDescSpare"])
                    `object`.put("cRepeatId", map[i]["schRepeatID"])
                    `object`.put("cRepeatDate", map[i]["schRepeatDate"])
                    `object`.put("cUpdateTime", map[i]["schUpdateTime"])
                    `object`.put("cOpenState", map[i]["schOpenState"])
                    `object`.put("cRecommendName", map[i]["schcRecommendName"])
                    // The stored update state goes to the server unchanged. The reply reports back
                    // per row as dataState.
                    `object`.put("updateState", map[i]["schUpdateState"])//1 2 3数据状态
                    `object`.put("cAlarmSoundDesc", map[i]["schRingDesc"])
                    `object`.put("cAlarmSound", map[i]["schRingCode"])
                    `object`.put("schRead", map[i]["schRead"])
                    `object`.put("attentionid", map[i]["schAID"])
                    `object`.put("aType", map[i]["schAType"])
                    `object`.put("webUrl", map[i]["schWebURL"])
                    `object`.put("imgPath", map[i]["schImagePath"])
                    `object`.put("cSchRepeatLink", map[i]["schRepeatLink"])
                    `object`.put("pIsEnd", map[i]["schIsEnd"])
                    `object`.put("remark", map[i]["schRemark1"])//关系id
                    `object`.put("remark1", map[i]["schRemark2"])//原创者id
                    `object`.put("remark2", map[i]["schRemark3"])//原创者名字
                    `object`.put("remark4", map[i]["schRemark4"])
                    `object`.put("remark5", map[i]["schRemark5"])
                    `object`.put("remark7", map[i]["schRemark7"])
                    `object`.put("remark10", map[i]["schRemark10"])
                    `object`.put("remark11", map[i]["schRemark11"])
                    `object`.put("remark12", map[i]["schRemark12"])
                    jsonArray.put(`object`)
                }
            }
            jo.put("data", jsonArray)
            val json = jo.toString()
            var method = ""
            // The "uploadtype" preference defaults to "0". "1" and "0" pick the two endpoints, and
            // any other value leaves method empty.
            if (share.getString(this, "userFile", "uploadtype", "0") == "1") {
                method = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_SynchronousDataManipulationNew.do"
            } else if (share.getString(this, "userFile", "uploadtype", "0") == "0") {
                method = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_SynchronousDataManipulationFrendsNew.do"
            }
            val params = RequestParams()
            params.addBodyParameter("json", json)
            val http = HttpUtils(5000)
            http.send(HttpRequest.HttpMethod.POST, method, params, object : RequestCallBack<String>() {
                override fun onSuccess(responseInfo: ResponseInfo<String>) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        val gs = Gson()
                        // A reply that fails to parse becomes null and is skipped, but the dialog
                        // is still dismissed below.
                        val upNew = try { gs.fromJson(responseInfo.result, UpNew::class.java) } catch (e1: JsonSyntaxException) { null }
                        if (upNew != null && upNew.status == 0) {
                            val list = upNew.list
                            if (list != null && list.isNotEmpty()) {
                                for (i1 in list.indices) {
                                    val bean = list[i1]
                                    // For dataState 1 a successful row (state 0) takes the server
                                    // calendId as its new local id and has its alarms re-pointed
                                    // to it. State 1 stores failure code 1, and state 2 stores -1.
                                    if (bean.dataState == 1) {
                                        // Moves schID to the server id whenever the reply names
                                        // the current local id, even if that row's own state is a
                                        // failure.
                                        if (schID == bean.id) {
                                            schID = "" + bean.calendId
                                        }
                                        if (bean.state == 0) {
                                            App.getDBcApplication().UpdateSchID(Integer.parseInt(bean.id), bean.calendId)
                                            App.getDBcApplication().updateUpdateState(bean.calendId)
                                            App.getDBcApplication().UpdateClockSchID(bean.id, "" + bean.calendId)
                                            schID = "" + bean.calendId
                                        } else if (bean.state == 1) {
                                            // Each failure code matches the row's dataState: 1, 3
                                            // or 2. Server state 2 always stores -1.
                                            Log.e("UPLOADCALENDER", "" + bean.calendId + ":FAILED")
                                            App.getDBcApplication().updateUpdateStateFaild(bean.calendId, 1)
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateUpdateStateFaild(bean.calendId, -1)
                                        }
                                    } else if (bean.dataState == 3) {
                                        if (bean.state == 0) {
                                            App.getDBcApplication().deleteScheduleData(bean.calendId)
                                        } else if (bean.state == 1) {
                                            Log.e("UPLOADCALENDER", "" + bean.calendId + ":FAILED")
                                            App.getDBcApplication().updateUpdateStateFaild(bean.calendId, 3)
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateUpdateStateFaild(bean.calendId, -1)
                                        }
                                        // Runs for every dataState 3 reply, whatever its state.
                                        App.getDBcApplication().deleteSch(bean.calendId)
                                    } else if (bean.dataState == 2) {
                                        if (bean.state == 0) {
                                            App.getDBcApplication().updateUpdateState(bean.calendId)
                                        } else if (bean.state == 1) {
                                            Log.e("UPLOADCALENDER", "" + bean.calendId + ":FAILED")
                                            App.getDBcApplication().updateUpdateStateFaild(bean.calendId, 2)
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateUpdateStateFaild(bean.calendId, -1)
                                        }
                                    }
                                    // Overwritten for each bean, so the last bean's downTime
                                    // remains, with "T" replaced by a space.
                                    share.putString(application, "userFile", "downRepTime", bean.downTime.replace("T", " "))
                                }
                            }
                        }

                    }
                    // Dismissed after every reply, including empty, unparsable or non-zero-status
                    // ones.
                    progressUtil.dismiss()
                }

                override fun onFailure(e: HttpException, s: String) {
                    progressUtil.dismiss()
                    Toast.makeText(this@SelectionFirendActivity, "同步失败!", Toast.LENGTH_SHORT).show()

                }
            })
        } catch (e: Exception) {
            // Catches errors thrown while building or sending the request, before any callback
            // exists.
            e.printStackTrace()
            progressUtil.dismiss()
            Toast.makeText(this, "同步失败!", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Binds itemsBeanList rows and writes selection changes straight into the activity's select
     * and select_name maps.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        val activity: SelectionFirendActivity get() = this@SelectionFirendActivity

        override fun getItemCount(): Int {
            return itemsBeanList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Guards the binding for an empty list.
            if (itemsBeanList.size > 0) {
                if (itemsBeanList[position].pname == null) {
                    holder.itemView.friendname_tv.text = "@无名称"
                } else {
                    holder.itemView.friendname_tv.text = "@" + itemsBeanList[position].pname
                }
                holder.itemView.friendtag_tv.text = "暂无消息!"
                // Builds the avatar URL from pimgs. An empty pimgs leaves imageName blank.
                val imageUri = com.lorberia.schedule.constants.URLConstants.HOST + "/" + "TbDU_showImage.htm?imageName=" +
                        (if (itemsBeanList[position].pimgs.isNotEmpty()) itemsBeanList[position].pimgs.toString() else "") +
                        "&imageType=2&imageSizeType=3"
                imageLoader.displayImage(imageUri, holder.itemView.friend_img, options, animateFirstListener)
                // The checked state is set before the click listener is attached. setChecked does
                // not fire an OnClickListener, so a recycled holder shows the right state without
                // changing select.
                holder.itemView.select_cb.isChecked = select[itemsBeanList[position].puid] ?: false
                // The listener captures the position from this bind. Each tap adds or removes the
                // same puid in both maps.
                holder.itemView.select_cb.setOnClickListener { view ->
                    if ((view as CheckBox).isChecked) {
                        holder.itemView.select_cb.isChecked = true
                        select[itemsBeanList[position].puid] = true
                        select_name[itemsBeanList[position].puid] = itemsBeanList[position].pname
                    } else {
                        holder.itemView.select_cb.isChecked = false
                        select.remove(itemsBeanList[position].puid)
                        select_name.remove(itemsBeanList[position].puid)
                    }
                    // Sends a message so that handler refreshes the count on the confirm button.
                    handler.sendEmptyMessage(0)
                }
                // In "0" mode the checkbox is hidden. A row tap selects the friend and confirms at
                // once. Friends added by earlier taps stay in select.
                if (schSourceType == "0") {//-任务
                    holder.itemView.select_cb.visibility = View.GONE
                    holder.itemView.setOnClickListener {
                        select[itemsBeanList[position].puid] = true
                        select_name[itemsBeanList[position].puid] = itemsBeanList[position].pname
                        handler.sendEmptyMessage(0)
                        // performClick runs the confirm listener even though ok_num is GONE.
                        ok_num.performClick()
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(this@SelectionFirendActivity).inflate(R.layout.adapter_share_url_friends, parent, false))
        }


        inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    }

    private class AnimateFirstDisplayListener : SimpleImageLoadingListener() {

        /**
         * Fades in a bitmap over 500 ms only the first time its URI loads. Example: two rows with
         * the same avatar URI fade only once.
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
             * One list shared by all listener instances in the process and wrapped for
             * synchronized access. This code never removes entries.
             */
            internal val displayedImages = Collections.synchronizedList(LinkedList<String>())
        }
    }

}
