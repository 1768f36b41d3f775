/*
 * Click handler that closes the dialog it was built with, whatever view was clicked.
 */
package com.lorberia.schedule.activity

import android.app.Dialog
import android.view.View

class DismissDialogListener(val dialog:Dialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
