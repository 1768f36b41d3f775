/*
 * Handles a click by setting the ISHUN preference, showing a CalenderAddCContentDialog and posting
 * message 8 to the adapter's handler when the dialog saves.
 */
package com.lorberia.schedule.newAdapter

import android.os.Message
import com.lorberia.schedule.CommonDialog.CalenderAddCContentDialog
import com.lorberia.schedule.R

internal class CalenderAddCContentClickListener(adapter: CalenderAdapter) : android.view.View.OnClickListener {

    private val adapter:CalenderAdapter = adapter

    override fun onClick(v: android.view.View?) {
        // commit writes the flag synchronously, so it is stored before the dialog appears.
        adapter.sharedPrefUtil!!.putBoolean("ISHUN", true).commit()
        val dialog = CalenderAddCContentDialog(adapter.context, R.style.dialog_translucent, adapter.windowManager)
        dialog.show()
        dialog.setCallBack(object : CalenderAddCContentDialog.CallBack {
            override fun save() {

                val msg = Message()
                msg.what = 8
                adapter.handler.sendMessage(msg)
            }
            // Content passed back by this dialog is ignored.
            override fun full(content: String) {

            }

        })
    }
}
