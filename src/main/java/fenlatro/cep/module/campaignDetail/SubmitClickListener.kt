/*
 * Handles the dialog's submit button, acting on the activity's mIsOnlineSelected as left by the
 * starting choice or the select listeners.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper

class SubmitClickListener(private val listener:OnlineOfflineDialogBodyListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        // For a charged join, it either adds to the cart with the chosen mode's fee, using "0.00"
        // when that fee is null, or opens order pay for the chosen mode.
        if (CmmHelper.isJoinWayOfCharge(listener.campaign)) {
            if (listener.isAddToCart) {
                //加入购物车

                listener.activity.settingShoppingCart(
                    listener.campaign?.sysID,
                    if (listener.activity.mIsOnlineSelected)
                        listener.campaign?.onlineCharge ?: "0.00"
                    else listener.campaign?.offlineCharge ?: "0.00",
                    listener.activity.mIsOnlineSelected
                )

            } else {
                //跳转订单支付
                listener.activity.toOrderPayActivity(listener.activity.mIsOnlineSelected)
            }
        } else {
            // For a free join, the presenter enrolls the saved community user with the campaign id
            // from the activity's loaded detail; a null presenter skips the call.
            listener.activity.mPresenter?.settingCommunityEnrollUsersInCampaign(
                true,
                listener.activity.mDetail?.cmmCampaign?.sysID,
                PreferencesUtils.getCommunityUserID(),
                listener.activity.mIsOnlineSelected
            )
        }
        // The dialog closes after every branch.
        listener.activity.dialog?.dismiss()

    }
}
