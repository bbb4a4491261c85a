/*
 * Forwards a click on a schedule view to the activity, passing whatever the shared head-data
 * reference holds at click time.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View
import kotlin.jvm.internal.Ref
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual

internal class ScheduleClickListener(
  private val owner: ScheduleListAction,
  private val timeStatusText: Ref.ObjectRef<*>,
  private val headData: Ref.ObjectRef<*>
) : View.OnClickListener {
  override fun onClick(view: View) {
    // The cast accepts null, but a non-null value of another type throws ClassCastException.
    owner.activity.scheduleClicked(headData.element as CmmContentScheduleSettingsInCampaignVirtual?)
  }
}
