/*
 * Opens a CalenderLYDialog on each click, built from the detail activity's schContent,
 * schSourceDesc, id and cUid, and reloads that activity when the dialog reports load.
 */
package com.lorberia.schedule.activity

import android.view.View
import com.lorberia.schedule.CommonDialog.CalenderLYDialog
import com.lorberia.schedule.R

class CalenderLYDialogOpener(private val activity: NewSixTaskDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = CalenderLYDialog(activity.context, R.style.dialog_translucent, activity.getWindowManager(), activity.schContent, activity.schSourceDesc, activity.id.toString(), activity.cUid.toString())
        dialog.setCallBack(object : CalenderLYDialog.CallBack {
            override fun load() {
                // Runs load on the same activity the dialog was opened from.
                activity.load()
            }
        })
        dialog.show()
    }
}
