/*
 * Shows campaign search results in a paged list and opens a campaign's detail screen when a row is
 * tapped. startAty packs the search params into the launch Bundle, initData unpacks them, and
 * start resets paging and issues the first request. Every page request, whether from start,
 * onRequest or a tap on the empty layout, goes through the presenter with the same params. Results
 * come back through getCommunityCampaignPageListResult into the refresh view.
 */
package fenlatro.cep.module.search.searchCampaignResult

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import fenlatro.cep.R
import fenlatro.cep.adapter.MainCampaignAdapter
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.base.BaseMvpTitleListActivity
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.util.SerializableMap
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import java.util.Date

private const val KEY_PARAM1 = "KEY_PARAM1"

class SearchCampaignResultActivity : BaseMvpTitleListActivity<ISearchCampaignResultContact.View, ISearchCampaignResultContact.Presenter>(),
    ISearchCampaignResultContact.View, OnItemClickListener {
    companion object {
        /**
         * Wraps params in a SerializableMap under KEY_PARAM1 so they can travel in the Bundle;
         * with null params no extra is written and the search later runs with null params.
         */
        fun startAty(activity: BaseActivity, params: Map<String, Any?>?) {
            val bundle = Bundle()
            if (params != null) {
                val map = SerializableMap<String, Any?>()
                map.map = params
                bundle.putSerializable(KEY_PARAM1, map)
            }
            activity.startAty(activity, SearchCampaignResultActivity::class.java, bundle)
        }
    }

    private var params: MutableMap<String, Any?>? = null

    // Looked up from the layout on every access
    private val refreshLayout: RefreshPageListView
        get() = findViewById<RefreshPageListView>(R.id.refreshLayout)!!

    override fun createPresenter(): ISearchCampaignResultContact.Presenter = SearchCampaignResultPresenter()

    override fun initView() {
        super.initView()
        setActivityTitle("搜索结果")
        this.refreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBgCampaignList))
        this.refreshLayout.recView.layoutManager = LinearLayoutManager(this)
        this.refreshLayout.attachedToAdapter(adapter)
        // Tapping the empty layout retries the request with the refresh view's current page index
        // and size.
        this.adapter.emptyLayout?.setOnClickListener {
            onRequest(this.refreshLayout, this.refreshLayout.pageIndex, this.refreshLayout.pageSize)
        }
        ViewUtil.setPaddings(this.refreshLayout, 10)
        this.refreshLayout.resetPageIndex()
        this.adapter.setOnItemClickListener(this)
    }

    override fun initData() {
        super.initData()
        val bundle = this.intent
        if (bundle != null) {
            val extras = bundle.extras
            if (extras != null) {
                val param1 = extras.getSerializable(KEY_PARAM1)
                if (param1 is SerializableMap<*, *>) {
                    // Only a SerializableMap extra is accepted; anything else leaves params null.
                    @Suppress("UNCHECKED_CAST")
                    params = param1.map as MutableMap<String, Any?>?
                }
            }
        }
    }

    override fun start() {
        super.start()

        // Paging is reset again here, so each start call reloads from the reset index rather than
        // continuing from an earlier page.
        this.refreshLayout.resetPageIndex()
        this.onRequest(this.refreshLayout, this.refreshLayout.pageIndex, this.refreshLayout.pageSize)
    }

    override fun onRequest(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int) {
        mPresenter?.getCommunityCampaignPageListWhere(pageIndex, pageSize, this.params)
    }

    override fun getCommunityCampaignPageListResult(pagingInfo: PagingInfo<List<CmmCampaignVirtual>>?, serverTime: Date) {
        (this.refreshLayout.recView.adapter as MainCampaignAdapter).serverTime = serverTime
        this.refreshLayout.addDataPageInfo(pagingInfo)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val campaign = adapter.getItemOrNull(position)
        // Out-of-range positions give null and are ignored, along with any non-campaign item.
        if (campaign !is CmmCampaignVirtual) {
            return
        }
        val bundle = Bundle()
        // A campaign without a sysID is opened with ID 0.
        bundle.putInt("CampaignID", campaign.sysID ?: 0)
        startAty(this, CampaignDetailActivity::class.java, bundle)
    }

    private val adapter: BaseQuickAdapter<*, *> = MainCampaignAdapter(Date())

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter
}
