/*
 * Exports the app's schedule, repeating-event and note data to a spreadsheet and can mail the most
 * recent export. Each of the three export buttons queries the database for the current user and
 * passes a mode number, sheet titles and either calendar lists, note lists or both to
 * ExcelUtil.WriteExcel. The result is stored in the file field, which the Send button reads. The
 * user id comes from preferences in setContentView, and the ischild checkbox value is passed
 * through unchanged.
 */
package com.lorberia.schedule.tools.toexcel

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import com.lorberia.schedule.R
import com.lorberia.schedule.activity.BaseActivity
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean
import com.lorberia.schedule.email.SendMailUtil
import com.lorberia.schedule.utils.SharedPrefUtil
import java.io.File

class ToExcelActivity : BaseActivity() {
    /**
     * Holds the file from the latest export and is replaced by each export; it is null until an
     * export has run.
     */
    var file: File? = null
    /**
     * Set from the "userId" preference, defaulting to "0". Every note query and export call
     * receives it.
     */
    internal var userID: String = ""
    /**
     * The spinner position chooses the mail host: 0 selects QQ, and any other position selects
     * SINA.
     */
    var email_type: Int = 0
    override fun setListener() {
        findViewById<Button>(R.id.exit).setOnClickListener(View.OnClickListener { finish() })


        // Full export in mode 0. The four titles are given in the same order as the data: the two
        // calendar lists come first and the two note lists follow.
        findViewById<Button>(R.id.d0).setOnClickListener(View.OnClickListener {
            val titles =
                arrayListOf<String>("日程", "重复", "我的清单", "我的归档")

            // Flags "0" and "1" fetch two separate note groups, added in the same order as the
            // last two titles.
            val notetitle =
                App.getDBcApplication().getFiledNoteTitlesData(userID, "0")
            val notetitle2 =
                App.getDBcApplication().getFiledNoteTitlesData(userID, "1")

            val list =
                ArrayList<ArrayList<NoteTitleDetailBean.TDelListBean>>()
            list.add(notetitle)
            list.add(notetitle2)

            val calendarlistdata =
                App.getDBcApplication().queryAllSchData(-4, 0, 0)
            val repeat = App.getDBcApplication().QueryAllChongFuData(1)


            val calendarlist = arrayListOf<List<Map<String, String>>>()
            calendarlist.add(calendarlistdata)
            calendarlist.add(repeat)
            val ischild = findViewById<CheckBox>(R.id.ischild)

            file = ExcelUtil.WriteExcel(
                this,
                0, calendarlist, titles,
                list, "time_sheet", ischild.isChecked, userID
            )

        })


        findViewById<Button>(R.id.d1).setOnClickListener {

            c_r()
        }

        findViewById<Button>(R.id.d2).setOnClickListener {

            note()
        }

        val spinner = findViewById<Spinner>(R.id.toemail)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                email_type = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        findViewById<Button>(R.id.send).setOnClickListener {
            // The file and the form fields are captured on the UI thread before the worker starts.
            // The thread therefore sends what existed when Send was pressed, even if another
            // export replaces file meanwhile.
            val sendFile = file
            val toAddress = findViewById<EditText>(R.id.toadd).text.toString()
            val hostport = if (email_type == 0) {
                SendMailUtil.HostPort.QQ
            } else {
                SendMailUtil.HostPort.SINA
            }
            val fromAddress = findViewById<EditText>(R.id.add).text.toString()
            val fromAdPwd = findViewById<EditText>(R.id.pwd).text.toString()
            // Sending mail does network I/O, so it runs off the main thread. The result toast is
            // posted back through runOnUiThread because toasts must be shown from the UI thread.
            Thread {
                val sent = SendMailUtil.send(
                    sendFile,
                    toAddress,
                    hostport,
                    fromAddress,
                    fromAdPwd
                )
                runOnUiThread {
                    Toast.makeText(
                        this@ToExcelActivity,
                        if (sent) "发送成功"
                        else "发送失败", Toast.LENGTH_LONG
                    ).show()
                }
            }.start()
        }
    }

    protected override fun setAdapter() {

    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.to_excel)
    }

    protected override fun setContentView() {

        // Reads "userId" from the "userFile" preferences, with "0" returned when nothing is
        // stored.
        val sharedPrefUtil = SharedPrefUtil(this, "userFile")
        userID =
            sharedPrefUtil.getString(
                this,
                "userFile",
                "userId",
                "0"
            )
    }

    /**
     * Notes-only export in mode 2. It passes null for the calendar lists, passes the two note
     * groups in title order, and writes under the name "note".
     */
    fun note() {
        val titles =
            arrayListOf<String>(
                "我的清单",
                "我的归档"
            )

        val notetitle =
            App.getDBcApplication().getFiledNoteTitlesData(userID, "0")
        val notetitle2 =
            App.getDBcApplication().getFiledNoteTitlesData(userID, "1")

        val list =
            ArrayList<ArrayList<NoteTitleDetailBean.TDelListBean>>()
        list.add(notetitle)
        list.add(notetitle2)

        val ischild = findViewById<CheckBox>(R.id.ischild)
        file =
            ExcelUtil.WriteExcel(this, 2, null, titles, list, "note", ischild.isChecked, userID)
    }

    /**
     * Calendar-only export in mode 1. The schedule list and the repeat list match the two titles,
     * the note lists are null, and the output is named "calender_repeat".
     */
    fun c_r() {
        val titles =
            arrayListOf<String>("日程", "重复")

        val calendarlistdata =
            App.getDBcApplication().queryAllSchData(-4, 0, 0)
        val repeat = App.getDBcApplication().QueryAllChongFuData(1)


        val calendarlist = arrayListOf<List<Map<String, String>>>()
        calendarlist.add(calendarlistdata)
        calendarlist.add(repeat)
        val ischild = findViewById<CheckBox>(R.id.ischild)
        file =
            ExcelUtil.WriteExcel(
                this, 1, calendarlist, titles, null,
                "calender_repeat", ischild.isChecked, userID
            )


    }
}
