/*
 * Routes item clicks on the schedule list to the activity's scheduleClicked, passing the item at
 * the clicked position.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import fenlatro.cep.adapter.CamDetailScheduleAdapter

internal class ScheduleItemClickListener(
  private val owner: ScheduleListAction,
  private val camDetailScheduleAdapter: CamDetailScheduleAdapter
) : OnItemClickListener {
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // The item comes from the stored adapter, not the adapter argument; an out-of-range position
    // yields null, which is still passed on.
    camDetailScheduleAdapter.getItemOrNull(position)
        .let { owner.activity.scheduleClicked(it) }
  }
}
