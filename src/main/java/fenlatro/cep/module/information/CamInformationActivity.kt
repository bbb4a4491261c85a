/*
 * Shows a paged list of campaign information items and opens a detail screen when one is tapped.
 * The refresh view drives paging through onRequest, which asks the presenter for a page. The
 * presenter answers through getCommunityCampaignInformationPageListResult with the page and a
 * server time. That callback first sets the adapter's serverTime and then hands the page to
 * addDataPageInfo, so the rows are built against the server's clock.
 */
package fenlatro.cep.module.information

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.CamInformationAdapter
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.base.BaseMvpTitleListActivity
import fenlatro.cep.module.information.informationDetail.CamInformationDetailActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity

class CamInformationActivity : BaseMvpTitleListActivity<ICamInformationContact.View, ICamInformationContact.Presenter>(), ICamInformationContact.View {
    /**
     * Starts with the device's current time, which each page result then overwrites with the
     * server time.
     */
    private val adapter: BaseQuickAdapter<*, *> = CamInformationAdapter(Date())

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    companion object {
        fun startAty(aty: BaseActivity?) {
            aty?.startAty(aty as Context, CamInformationActivity::class.java)
        }
    }

    override fun initView() {
        super.initView()
        setActivityTitle("资讯列表")

        // The !! makes a layout without refreshLayout fail here at startup.
        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.invokeRequestMethod(true)

        adapter.setOnItemClickListener { a, _, i ->
            val item = a.getItemOrNull(i)

            // getItemOrNull gives null for an index outside the data, so this check skips both
            // null and any other item type.
            if (item is CmmInformationInCampaignVirtual) {
                CamInformationDetailActivity.startAty(this@CamInformationActivity, item)
            }
        }
    }

    override fun onRequest(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int) {
        // Page index and size are read from the refresh view itself. With no presenter attached,
        // nothing is requested.
        mPresenter?.getCommunityCampaignInformationPageListWhere(refreshLayout.pageIndex, refreshLayout.pageSize)
    }

    override fun createPresenter(): ICamInformationContact.Presenter {
        return CamInformationPresenter()
    }

    override fun getCommunityCampaignInformationPageListResult(pagingInfo: PagingInfo<List<CmmInformationInCampaignVirtual>>?, serverTime: Date) {
        // Smart-casts the private val so serverTime can be set. Any other adapter type would drop
        // results.
        if (adapter is CamInformationAdapter) {
            adapter.serverTime = serverTime
            adapter.addDataPageInfo(findViewById<RefreshPageListView>(R.id.refreshLayout), pagingInfo)
        }
    }
}
