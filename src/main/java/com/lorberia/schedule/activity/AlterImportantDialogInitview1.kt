/*
 * Button handler for a confirmation dialog: it closes the dialog first, then asks the activity to
 * delete the note at the stored position.
 */
package com.lorberia.schedule.activity

import android.view.View
import com.lorberia.schedule.bean.NoteLYBean

class AlterImportantDialogInitview1(private val click: NewSixTaskDetailActivity.alterImportantDialogOnClick) : View.OnClickListener {

    override fun onClick(v: View) {
        click.dialog.dismiss()
        // 删除该内容
        val itemsBean: NoteLYBean.PageBean.ItemsBean = click.activity.itemsBeanList[click.position]
        click.activity.delete(2, itemsBean.id)
    }
}
