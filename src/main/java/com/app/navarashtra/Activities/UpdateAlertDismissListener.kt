/*
 * Button handler that dismisses the dialog, whichever button was pressed.
 */
package com.app.navarashtra.Activities

import android.content.DialogInterface

/**
 * Close the alert dialog
 */
object UpdateAlertDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        di!!.dismiss()
    }

}
