/*
 * Asks the user to confirm one of four actions on the task identified by titleId, chosen by the
 * integer type: ending, deleting or starting a friend's task, or deleting a received link. The
 * constructor inflates the layout, sets the prompt for the type and wires both buttons. Confirming
 * queues a Volley POST, then calls CallBack.NewTaskDialogSure and dismisses; cancelling only calls
 * NewTaskDialogCancel and dismisses. Type 3 goes through updateLJ, which posts the locally stored
 * calendar row as JSON, while the other types go through updateFrendTaskIsDown with plain form
 * fields.
 */
package com.lorberia.schedule.CommonDialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.NewShareBean
import com.lorberia.schedule.utils.DateUtil
import com.lorberia.schedule.utils.SharedPrefUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * windowManager is read only in onCreate to size the window, and userId is a var because type 3
 * replaces it with the stored value.
 */
class SixNewTaskDialog(context: Context, themeResId: Int, var windowManager: WindowManager,
                       internal var type: Int, var titleId: String, var userId: String) : Dialog(context, themeResId) {

    internal var sharedPrefUtil: SharedPrefUtil = SharedPrefUtil(context, "userFile")

    //    0代表好友任务结束    1好友任务删除   2开启任务  3收到连接删除
    internal var view: View
    /**
     * Holds the row last read by updateLJ and stays empty until that runs.
     */
    var map: Map<String, String> = emptyMap()
    /**
     * Must be assigned before either button is tapped, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callBack: CallBack


    init {
        this.setCanceledOnTouchOutside(true)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_alterdelete, null)
        setContentView(view)
        val textView = view.findViewById<View>(R.id.tv_content) as TextView
        // A type outside 0 to 3 leaves the layout's own text in place.
        when (type) {
            0 -> textView.text = "确定要结束此任务吗?"
            1 -> textView.text = "确定要删除此任务吗?"
            2 -> textView.text = "确定要开启此任务吗?"
            3 -> {

                // For a link deletion, the caller's userId is replaced by the one saved under
                // "userId" in the "userFile" preferences.
                this.userId = sharedPrefUtil.getString("userId", "")
                textView.text = "确定要删除此连接吗？"
            }
        }
        val deleteSure = view.findViewById<View>(R.id.delete_ok) as TextView
        deleteSure.setOnClickListener {
            // The request is only queued, so NewTaskDialogSure runs at once, before any server
            // reply, and callers cannot assume the server has changed yet.
            if (type==3){
              updateLJ()
            }else{
                updateFrendTaskIsDown()
            }
            callBack.NewTaskDialogSure()
            dismiss()
        }
        //取消按钮区域
        val deleteCancel = view.findViewById<View>(R.id.delete_canel) as TextView
        deleteCancel.setOnClickListener {
            callBack.NewTaskDialogCancel()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        if (window != null) {
            val lp = window.attributes
            window.setGravity(Gravity.CENTER_HORIZONTAL)
            // The dialog spans the full display width, and its height wraps the content.
            val display: Display =  windowManager.getDefaultDisplay() as Display
            lp.width = (display.getWidth()) //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        } else {
            throw NullPointerException()
        }
    }

    interface CallBack {
        fun NewTaskDialogCancel()
        fun NewTaskDialogSure()
    }

    fun updateLJ() {
        // 先查出数据  在组建数据
        map = App.getDBcApplication().querayOneCalenderDataTitleId(titleId)
        val data = JSONObject()
        val timetable = JSONArray()
        val timetableBean = JSONObject()
        timetableBean.put("updateState",4)
        timetableBean.put("uid",userId)
        timetableBean.put("puid", map["schcRecommendId"])
        timetableBean.put("pname", map["schcRecommendName"])
        timetableBean.put("ptitleimg", map["schImagePath"])
        // The row is looked up by the dialog's titleId, but the titleId sent to the server comes
        // from the schSourceDesc column.
        timetableBean.put("titleId", map["schSourceDesc"])
        timetableBean.put("cdate",map["schDate"])
        timetableBean.put("ctime",map["schTime"])
        timetableBean.put("content", map["schContent"])
        timetableBean.put("cisEnd", map["schIsEnd"])
        timetableBean.put("cdisplayAlarm",map["schDisplayTime"])
        timetableBean.put("cisAlarm",map["schIsAlarm"])
        timetableBean.put("cbefortime", map["schBeforeTime"])
        timetableBean.put("calarmsound", map["schRingCode"])
        timetableBean.put("calarmsoundDesc", map["schRingDesc"])
        timetableBean.put("cpostpone",map["schIsPostpone"])
        timetableBean.put("cimportant", map["schIsImportant"])
        timetableBean.put("cscore", "0")
        // changeTime and createTime come from two separate nowTime calls.
        timetableBean.put("changeTime", DateUtil.nowTime())
        timetableBean.put("createTime", DateUtil.nowTime())
        timetableBean.put("remark", "")
        timetableBean.put("remark1", "0")
        timetableBean.put("remark2", "")
        timetableBean.put("remark3", "")
        timetableBean.put("remark4", "")
        timetableBean.put("remark5", "")
        timetable.put(timetableBean)
        // The body has the shape {"timetable":[{...}]}, with exactly one entry.
        data.put("timetable",timetable)
        loadData(data.toString())
    }


    private fun loadData(json : String) {
        var url = com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_synTbCalendarClassUrl.do"
        val stringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener {
            // A non-empty reply is parsed into NewShareBean, malformed JSON is only logged, and
            // the error listener does nothing.
            if (!TextUtils.isEmpty(it)) {
                try {
                    val commonJson = Gson().fromJson(it, NewShareBean::class.java)
                    val status = commonJson.status
                }catch (e:JsonSyntaxException){
                    e.printStackTrace()
                }
            }

        }, Response.ErrorListener {
        }) {
            // The whole JSON text travels as the single form field "data".
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                map["data"] = json
                return map
            }
        }
        stringRequest.setTag("同步临时表数据")
        //设置超时时间5秒
        stringRequest.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        App.getHttpQueues().add(stringRequest)
    }

    /**
     * 修改到同步表的状态
     */
    private fun updateFrendTaskIsDown() {
        var url = ""

        // Types 0 and 2 share the same endpoint and are told apart by the "type" form field, set
        // in getParams.
        when (type) {
            0 -> url = com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_updateFrendTaskEnd.do"
//            0代表好友任务结束    1好友任务删除   2开启任务  3收到连接删除
            1 -> url = com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_updateFrendTaskPdelete.do"
            2 -> url = com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_updateFrendTaskEnd.do"
        }
        val stringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener {},
                Response.ErrorListener {
                    // This toast is the only feedback the user gets, and it appears only on a
                    // network or HTTP error.
                    Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()

                map["uid"] = userId
                map["titleId"] = titleId
                if (type != 3) {
                    // For example, starting a task (type 2) sends type "0", ending one (type 0)
                    // sends "1", and deleting one (type 1) sends only uid and titleId.
                    if (type == 2) {
                        map["type"] = "0"
                    } else if (type == 0) {
                        map["type"] = "1"
                    }
                }
                return map
            }
        }
        stringRequest.setTag("updateFrendTaskIsDown")
        // 3000 ms timeout with one retry.
        stringRequest.retryPolicy = DefaultRetryPolicy(3000, 1, 1.0f)
        App.getHttpQueues().add(stringRequest)
    }

}
