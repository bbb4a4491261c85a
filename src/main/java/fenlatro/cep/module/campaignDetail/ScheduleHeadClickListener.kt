/*
 * Click handler for the schedule header. It opens the join-type dialog for the given head, passing
 * its modes, its start and end times, the display time and its name, with null texts replaced by
 * an empty string.
 */
package fenlatro.cep.module.campaignDetail

import android.content.Intent
import android.view.View
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual

class ScheduleHeadClickListener(private val activity: CampaignDetailActivity, private val head: CmmContentScheduleSettingsInCampaignVirtual, private val displayTime: String?)
    : View.OnClickListener {
        override fun onClick(view: View) {

            DialogFactory.showJoinTypeDialog(
                activity.supportFragmentManager,
                head.isOnline == true,
                head.isOffline == true,
                Pair(head.startTime, head.endTime),
                displayTime ?: "",
                head.contentName ?: ""
            ) { status, data ->
                if (status) {
                    // A true status opens the pay screen as offline; otherwise the schedule id and
                    // fee from the dialog data, either possibly null, go to the cart.
                    val intent = Intent(activity, SchedulePayActivity::class.java)
                    intent.putExtra("JoinType", "OffLine")
                    activity.startActivity(intent)
                } else {
                    //加入购物车
                    activity.settingShoppingCart(data?.scheduleSysId, data?.totalFee)
                }
            }
        }
    }
