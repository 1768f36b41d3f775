/*
 * Handles a click by setting ISHUN and showing a CalenderAddDContentDialog; a save posts message 8
 * to the adapter's handler, and a full callback opens CalenderNoteEditActivity with the entered
 * text.
 */
package com.lorberia.schedule.newAdapter

import android.content.Intent
import android.os.Message
import com.lorberia.schedule.CommonDialog.CalenderAddDContentDialog
import com.lorberia.schedule.R
import com.lorberia.schedule.activity.CalenderNoteEditActivity

internal class CalenderAddDContentClickListener(adapter: CalenderAdapter) : android.view.View.OnClickListener {

    private val adapter:CalenderAdapter = adapter

    override fun onClick(v: android.view.View?) {
        // commit stores the flag synchronously before the dialog shows.
        adapter.sharedPrefUtil!!.putBoolean("ISHUN", true).commit()
        val dialog = CalenderAddDContentDialog(adapter.context, R.style.dialog_translucent, adapter.windowManager)
        dialog.show()
        dialog.setCallBack(object : CalenderAddDContentDialog.CallBack {
            override fun save() {

                val msg = Message()
                msg.what = 8
                adapter.handler.sendMessage(msg)

            }

            override fun full(content: String) {
                // Launches the editor as a new note with operation type 0, passing the dialog's
                // text under content.
                val intent = Intent(adapter.context, CalenderNoteEditActivity::class.java)
                intent.putExtra("newadd", true)
                intent.putExtra("newopeartType", 0)
                intent.putExtra("content", content)
                adapter.context.startActivity(intent)
            }

        })
    }

}
