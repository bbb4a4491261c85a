/*
 * Click handler for the online option in the online/offline dialog; it reaches the activity
 * through the dialog body listener and redraws the same option views.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class OnlineSelectClickListener(private val listener:OnlineOfflineDialogBodyListener, private val flOnlineSelect: FrameLayout,
                                private val flOfflineSelect: FrameLayout, private val tvOnlineSelect: TextView, private val tvOfflineSelect: TextView) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The choice is stored on the activity first, and then both options are redrawn from the
        // views given at construction.
        listener.activity.mIsOnlineSelected = true
        listener.activity.setDialogOnlineAndOfflineSelectUI(flOnlineSelect, flOfflineSelect, tvOnlineSelect, tvOfflineSelect)
    }
}
