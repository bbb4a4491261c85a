/*
 * Shows one campaign's information items as a load-more list inside the campaign detail screen,
 * and opens a detail screen when an item is tapped. Each request goes through InformationPresenter
 * with the list's current page index and size, plus the campaign sysID read from the host
 * activity. Each result, or null on failure, is handed to addDataPageInfo together with the
 * refresh layout.
 */
package fenlatro.cep.module.campaignDetail.information

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.layout_list.*
import fenlatro.cep.adapter.CamDetailInformationAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.base.BaseMvpListFragment
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.information.informationDetail.CamInformationDetailActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity

class InformationFgm : BaseMvpListFragment<IInformationContact.View, IInformationContact.Presenter>(),
    IInformationContact.View, OnItemClickListener {
    private val adapter: CamDetailInformationAdapter = CamDetailInformationAdapter()

    override fun getAdapter(): CamDetailInformationAdapter {
        return adapter
    }

    override fun createPresenter(): IInformationContact.Presenter {
        return InformationPresenter()
    }


    override fun lazyLoad() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns null when the host is any activity other than CampaignDetailActivity, or when its
     * mDetail is null; the request then goes out with a null campaign ID.
     */
    private fun getDetail(): CmmCampaignDetailsVirtual? {
        if (activity is CampaignDetailActivity) {
            val detailActivity: CampaignDetailActivity = activity as CampaignDetailActivity
            return detailActivity.mDetail
        }
        return null
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    override fun initView(view: View) {
        super.initView(view)
        getAdapter().setOnItemClickListener(this)
        // Pull-to-refresh is disabled, so further pages arrive only through load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.recView.isNestedScrollingEnabled = true
    }

    /**
     * Does nothing until rootView exists. Otherwise it re-runs initView and resets the page index,
     * so the next request starts again from the first page.
     */
    fun refreshUI() {
        rootView?.let {
            initView(it)
            refreshLayout?.resetPageIndex()
            onRequest()
        }
    }

    override fun initData() {
        super.initData()
        onRequest()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItemOrNull(position)
        // Positions with no item, or with an item of another type, are ignored.
        if (item !is CmmInformationInCampaignVirtual) return
        if (activity is BaseActivity) {
            CamInformationDetailActivity.startAty(activity as BaseActivity, item)
        }
    }


    override fun getCommunityCampaignInformationPageListResult(dataResult: PagingInfo<List<CmmInformationInCampaignVirtual>>?) {
        // The result is dropped when refreshLayout is null, so a late response never touches a
        // missing view.
        refreshLayout?.let {
            getAdapter()?.addDataPageInfo(
                refreshLayout,
                dataResult
            )
        }
    }

    override fun onRequest() {
        mPresenter?.getCommunityCampaignInformationPageListWhere(
            refreshLayout.pageIndex,
            refreshLayout.pageSize,
            getDetail()?.cmmCampaign?.sysID
        )

    }

}
