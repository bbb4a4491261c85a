/*
 * Closes the online/offline dialog through the activity's dialog field, and does nothing when that
 * field is null.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View

class OnlineOfflineCloseListener(private val listener:OnlineOfflineDialogBodyListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        listener.activity.dialog?.dismiss()
    }
}
