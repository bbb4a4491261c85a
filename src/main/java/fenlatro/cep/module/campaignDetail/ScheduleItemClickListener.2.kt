/*
 * Row click listener for the schedule list that holds the detail activity and the adapter; inside
 * onItemClick, the adapter parameter shadows the stored one.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import fenlatro.cep.adapter.CamDetailScheduleAdapter

class ScheduleItemClickListener(private val activity: CampaignDetailActivity, private val adapter: CamDetailScheduleAdapter) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
