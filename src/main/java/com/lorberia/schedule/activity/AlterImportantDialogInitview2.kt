/*
 * Button handler that copies the dialog's message into a new calendar note item, saves it locally,
 * updates its note detail state, then uploads and closes the dialog. All values come from the
 * activity's current schedule and the dialog's message, and every text field it does not use is
 * set to an empty string.
 */
package com.lorberia.schedule.activity

import android.view.View
import android.widget.Toast
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.CalenderNoteBean
import com.lorberia.schedule.utils.DateUtil

class AlterImportantDialogInitview2(private val click: NewSixTaskDetailActivity.alterImportantDialogOnClick) : View.OnClickListener {

    override fun onClick(v: View) {
        // The new id is one below the stored minimum id, so a minimum of -3 gives -4.
        val id = App.getDBcApplication().calenderMinId - 1
        val itemsBean = CalenderNoteBean.PageBean.ItemsBean()
        itemsBean.titleId = click.activity.schSourceDesc
        itemsBean.uid = Integer.valueOf(click.activity.userid)
        itemsBean.id = id
        itemsBean.style = click.activity.stylee
        itemsBean.changeTime = DateUtil.nowTime()
        itemsBean.createTime = DateUtil.nowTime()
        itemsBean.ltype = 0

        val size: Int
        // The order is the current row count of the list the screen shows, which places the item
        // last: three rows give orderId 3.
        if (click.activity.schSourceType == "5" || click.activity.schRemark1 == "1") {
            size = click.activity.list3.size
        } else {
            size = click.activity.list2.size
        }
        itemsBean.orderId = size

        itemsBean.endstate = 0

        itemsBean.remark = ""
        itemsBean.contents = click.message
        itemsBean.titles = click.activity.schContent
        itemsBean.imgPath = click.activity.title_img
        itemsBean.imgUrl = ""
        itemsBean.cpath = ""
        itemsBean.curl = ""
        itemsBean.sdesc = ""
        itemsBean.nums = ""
        itemsBean.localIds = DateUtil.nowTime2()
        itemsBean.shareUrl = ""
        itemsBean.remark1 = ""
        itemsBean.remark2 = ""
        itemsBean.remark3 = ""
        itemsBean.remark4 = ""
        itemsBean.remark5 = ""
        itemsBean.remark6 = ""
        App.getDBcApplication().saveCalederNoteDetailData(itemsBean)

        // Runs after the save and uses the same id that was just stored.
        App.getDBcApplication().updateCalenderNoteDetailState(click.activity.schContent, itemsBean.id, click.activity.userid, 1,
                false)
        Toast.makeText(click.context, "加入成功", Toast.LENGTH_SHORT).show()

        click.activity.uploadCalendernote()
        click.dialog.dismiss()
    }
}
