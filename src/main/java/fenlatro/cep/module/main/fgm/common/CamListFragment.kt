/*
 * Shows a paged list of campaigns, optionally limited to one community and to extra filter
 * parameters supplied through newInstance. onCreate reads those arguments back. initView wires the
 * RecyclerView, the adapter and the refresh layout's page request, and initData loads the first
 * page. Every load goes through getCommunityCampaignPageListWhere to the presenter, whose callback
 * passes the page and the server time to the adapter. Tapping a row opens the campaign detail page
 * with that campaign's ID.
 */
package fenlatro.cep.module.main.fgm.common

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import androidx.recyclerview.widget.LinearLayoutManager

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.MainCampaignAdapter
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.interface_.OnFragmentVisibleChange
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.SerializableMap
import fenlatro.cep.view.MyRecyclerView
import fenlatro.cep.view.RefreshPageListView

/**
 * 参数输入
 */
private const val ARG_COMMUNITY_ID = "communityID"
private const val ARG_FILTER_PARAMS = "filterParams"

/**
 * 显示活动列表的Fragment
 */
class CamListFragment : BaseMainFragment<ICamListContact.View, ICamListContact.Presenter>(), ICamListContact.View, OnItemClickListener, OnFragmentVisibleChange {
    /**
     * 是否只显示我发布的活动
     */
    private var onlyMyCampaign: Boolean = true

    /**
     * CommunityID
     */
    private var communityID: Int? = null

    /**
     * 过滤条件参数
     */
    private var filterParams: Map<String, Any>? = null

    /**
     * 使用的Adapter
     */
    private val adapter = MainCampaignAdapter(Date())

    override fun createPresenter(): ICamListContact.Presenter = CamListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, for example when the fragment was not built by newInstance,
        // communityID and filterParams both stay null and the list is unfiltered.
        arguments?.let {
            // newInstance omits the key when communityID is null, so a missing key stays null.
            communityID = it.get(ARG_COMMUNITY_ID) as Int?
            val filterParamsExtra = it.getSerializable(ARG_FILTER_PARAMS)
            // newInstance always stores a SerializableMap, though its map may be null. Any other
            // stored type leaves filterParams null.
            if (filterParamsExtra is SerializableMap<*, *>) {
                filterParams = filterParamsExtra.map as MutableMap<String, Any>?
            }
        }

    }

    override fun initView(view: View) {
        super.initView(view)

        (this.view!!.findViewById<MyRecyclerView>(R.id.recList))!!.layoutManager = LinearLayoutManager(context)
        // Overscroll drag and bounce are turned off so the layout only moves for its own refresh
        // and load gestures.
        this.view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.setEnableOverScrollDrag(false)
        this.view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.setEnableOverScrollBounce(false)

        //绑定到RecyclerView
        adapter.attachedToRecyclerView(this.view!!.findViewById<MyRecyclerView>(R.id.recList))
        //设置加载请求
        this.view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.resetPageIndex()
        // The refresh layout runs this request itself. The request reads the layout's current
        // pageIndex and pageSize, so paging state lives in the layout, not in this fragment.
        this.view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.setRequest {
            getCommunityCampaignPageListWhere()
        }

        adapter.setOnItemClickListener(this)
    }

    override fun initData() {
        super.initData()

        // Resetting before the load makes initData always fetch the first page, even if earlier
        // pages were already loaded.
        view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)?.resetPageIndex()
        getCommunityCampaignPageListWhere()
    }

    private fun getCommunityCampaignPageListWhere() {
        // Skips the request when the refresh layout isn't present in the current view.
        if (view!!.findViewById<RefreshPageListView>(R.id.refreshLayout) == null) return

        var cmmUserID: Int? = null
        var onlyMyCam: Boolean? = null
        // Only a logged-in user sends a user ID and the onlyMyCampaign flag. For a logged-in user
        // the flag is true, the field's initial value, which no shown code changes. A guest sends
        // both as null.
        if (PreferencesUtils.isLogin()) {
            cmmUserID = PreferencesUtils.getCommunityUserID()
            onlyMyCam = onlyMyCampaign
        }

        mPresenter?.getCommunityCampaignPageListWhere(view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.pageIndex,
                view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.pageSize, communityID, cmmUserID, onlyMyCam, filterParams)
    }

    /**
     * The presenter calls this with a page on success and with null on failure. serverTime is
     * updated on the adapter before the page is added.
     */
    override fun getCommunityCampaignPageListWhereResult(pagingInfo: PagingInfo<List<CmmCampaignVirtual>>?, serverTime: Date) {
        if (view!!.findViewById<RefreshPageListView>(R.id.refreshLayout) == null) return
        adapter.serverTime = serverTime
        adapter.addDataPageInfo(view!!.findViewById<RefreshPageListView>(R.id.refreshLayout), pagingInfo)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions out of range give null, and any item that isn't a campaign is ignored.
        val obj = adapter.getItemOrNull(position)
        if (obj !is CmmCampaignVirtual) return
        val bundle = Bundle()
        // A campaign without a sysID is opened with ID 0.
        bundle.putInt("CampaignID", obj.sysID ?: 0)
        // Navigation happens only when the host is the main activity; under any other host, taps
        // do nothing.
        if (activity is MainActivity)
            (activity as MainActivity).startAty(activity!!, CampaignDetailActivity::class.java, bundle)
    }

    override fun getContentView(): Int = R.layout.fragment_cam_list

    /**
     * Visibility changes need no action here.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CamListFragment.
         */
        @JvmStatic
        fun newInstance(communityID: Int?, filterParams: Map<String, Any>?) =
                CamListFragment().apply {
                    arguments = Bundle().apply {
                        // The key is omitted for a null ID, so onCreate reads it back as null.
                        if (communityID != null) putInt(ARG_COMMUNITY_ID, communityID)

                        // The map is wrapped so it can go into the Bundle. The wrapper is stored
                        // even when filterParams is null.
                        putSerializable(ARG_FILTER_PARAMS, SerializableMap<String, String?>()
                                .also { it.map = filterParams as Map<String, String?>? })
                    }
                }
    }

}
