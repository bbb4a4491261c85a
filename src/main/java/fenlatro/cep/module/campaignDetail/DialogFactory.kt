/*
 * Shows a bottom dialog for choosing online or in-person attendance and reports the choice through
 * a callback. Only the options allowed by isOnline and isOffline are shown. Taps update one
 * captured selection flag, and the borders are redrawn from that flag.
 */
package fenlatro.cep.module.campaignDetail

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import java.util.Date
import fenlatro.cep.R
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.BaseCircleDialog
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * 课程参加方式选择
 */
internal object DialogFactory {

    /**
     * Result for the online choice. Here both fields are always null.
     */
    class JoinTypeData(val scheduleSysId: Int?, val totalFee: String?)

    /**
     * onResult(true, null): 面授班; onResult(false, data): 网络班.
     */
    fun showJoinTypeDialog(
        fm: FragmentManager,
        isOnline: Boolean,
        isOffline: Boolean,
        time: Pair<Date?, Date?>,
        displayTime: String,
        contentName: String,
        onResult: (Boolean, JoinTypeData?) -> Unit
    ) {
        /**
         * Declared before the builder so the click handlers, which run after show returns, can
         * dismiss the dialog.
         */
        var dialog: BaseCircleDialog? = null
        /**
         * In-person starts selected only when online is not offered. For example, isOnline false
         * with isOffline true highlights in-person, and with both false, in-person is selected
         * while both options are hidden.
         */
        var isOfflineSelected = !isOnline
        dialog = CircleDialog.Builder()
            .setWidth(1f)
            .setGravity(Gravity.BOTTOM)
            .setBodyView(R.layout.dialog_cam_join_way_select) { holder ->
                val flOnlineSelect = holder.findViewById<FrameLayout>(R.id.flOnlineSelect)
                val flOfflineSelect = holder.findViewById<FrameLayout>(R.id.flOfflineSelect)
                val tvSubmit = holder.findViewById<TextView>(R.id.tvSubmit)
                // Content name and time appear on two lines.
                holder.findViewById<TextView>(R.id.tvCamName).text = "$contentName\n$displayTime"
                ViewUtil.setShape(tvSubmit, R.color.colorPrimary, 3)
                ViewUtil.setVisible(flOnlineSelect, isOnline)
                ViewUtil.setVisible(flOfflineSelect, isOffline)
                // Redraws both borders from the flag, giving the selected option the primary
                // color.
                val selectUI = {
                    ViewUtil.setShape(flOnlineSelect, R.color.white, 3, 1, if (isOfflineSelected) R.color.colorTextGray4 else R.color.colorPrimary)
                    ViewUtil.setShape(flOfflineSelect, R.color.white, 3, 1, if (isOfflineSelected) R.color.colorPrimary else R.color.colorTextGray4)
                }
                selectUI()
                flOnlineSelect.setOnClickListener { isOfflineSelected = false; selectUI() }
                flOfflineSelect.setOnClickListener { isOfflineSelected = true; selectUI() }
                // Closing sends no result.
                holder.findViewById<ImageView>(R.id.imgClose).setOnClickListener { dialog?.dismiss() }
                tvSubmit.setOnClickListener {
                    dialog?.dismiss()
                    // The dialog is dismissed before the callback runs. The online result carries
                    // a JoinTypeData whose two fields are null.
                    onResult(isOfflineSelected, if (isOfflineSelected) null else JoinTypeData(null, null))
                }
            }
            .show(fm)
    }
}
