/*
 * When invoked, writes the schedule item's offline address into the activity's offline join-type
 * text view, prefixed with a label.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.internal.Ref
import fenlatro.cep.R
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual

internal class ScheduleOfflineAddressUpdater(
  private val scheduleItem: CmmContentScheduleSettingsInCampaignVirtual,
  private val owner: ScheduleListAction,
  private val timeStatusText: Ref.ObjectRef<*>,
  private val headData: Ref.ObjectRef<*>
) : (View) -> Unit {
  override fun invoke(it: View) {
    // A null address leaves only the label, and the !! throws if the layout lacks this view.
    owner.activity.findViewById<AppCompatTextView>(R.id.tvJoinTypeOffLine)!!.let {
      it.text = "面授地址：" + (scheduleItem.offlineAddress ?: "")
    }
  }
}
