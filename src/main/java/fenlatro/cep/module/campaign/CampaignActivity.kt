/*
 * Shows a paged list of community campaigns under a horizontal row of filter chips. On start a
 * full refresh fetches the filter conditions; their result preselects options from the launch
 * parameters or from the empty-valued entries, then reloads from the first page using the checked
 * options as query fields. Tapping a chip with several options opens a choice dialog, while other
 * chips toggle in place, and both paths restart paging and reload.
 */
package fenlatro.cep.module.campaign

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_campaign.*

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.CamFilterAdapter
import fenlatro.cep.adapter.MainCampaignAdapter
import fenlatro.cep.entity.CmmAppDynamicUIParameter
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.cep.entity.enums.FilterContentType
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.search.searchFilter.SearchFilterActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.dialog.CamCategoryChoiceDialog
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

class CampaignActivity : BaseMvpTitleActivity<ICampaignContact.View, ICampaignContact.Presenter>(), ICampaignContact.View {

    companion object {
        /**
         * The list is stored as the "params" extra and must be an ArrayList at runtime for the
         * cast; a null aty starts nothing.
         */
        fun startAty(aty: BaseActivity?, dynamicUIParameter: MutableList<CmmAppDynamicUIParameter>?){
            val bundle =  Bundle()
            dynamicUIParameter?.let {
                bundle.putSerializable("params", it as ArrayList<CmmAppDynamicUIParameter>)
            }
            aty?.startAty(aty,CampaignActivity::class.java,bundle)
        }
    }

    /**
     * Read only by initSelect and cleared after the first filter result, so later refreshes fall
     * back to the default selection.
     */
    private var params:MutableList<CmmAppDynamicUIParameter>? = null

    override fun createPresenter(): ICampaignContact.Presenter = CampaignPresenter()
    private val filterAdapter by lazy { CamFilterAdapter() }
    /**
     * Starts with device time; each page result replaces it with server time.
     */
    private val camAdapter = MainCampaignAdapter(Date(System.currentTimeMillis()))
    private val communityID by lazy { PreferencesUtils.getCommunityIDByUserReading()?:0 }
    private val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }

    /**
     * After a choice, redraw the chips and reload from the first page.
     */
    private val filterDialog by lazy { CamCategoryChoiceDialog(this) { _ ->
        filterAdapter.notifyDataSetChanged()
        refreshLayout.resetPageIndex()
        refreshLayout.invokeRequestMethod()
    } }

    override fun initView() {
        super.initView()
        setActivityTitle("全部活动")
        // Only an ArrayList extra is kept; anything else leaves params null.
        intent?.extras?.getSerializable("params").let{
            if (it is ArrayList<*>){
                params = it as ArrayList<CmmAppDynamicUIParameter>
            }
        }
        ViewUtil.setShape(flSearchView,"#F6F5FA",10)
        flSearchView.setOnClickListener {
            SearchFilterActivity.startAty(this,FilterContentType.CommunityCampaignList)
        }

        recCamFilter.adapter = filterAdapter
        recCamFilter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        filterAdapter.setOnItemClickListener { adapter, view, position ->
            filterAdapter.getItemOrNull(position)?.let {
                // A chip with zero or one option flips each option's checked state, so a
                // single-option chip works as an on/off switch.
                if ((it.filters?.size ?: 0) > 1) {
                    showFilterDialog(it, view, position)
                }else{
                    it.filters?.forEach {
                        it.isChecked = !(it.isChecked)
                    }
                    filterAdapter.notifyDataSetChanged()
                    refreshLayout.resetPageIndex()
                    refreshLayout.invokeRequestMethod()
                }
            }
        }

        recCam.layoutManager = LinearLayoutManager(this)
        camAdapter.attachedToRecyclerView(recCam)
        camAdapter.setOnItemClickListener { adapter, view, position ->
            camAdapter.getItemOrNull(position)?.let {
                val bundle = Bundle()
                bundle.putInt("CampaignID", it?.sysID ?: 0)
                startAty(this, CampaignDetailActivity::class.java, bundle)
            }
        }

        // true means a full refresh, which reloads the filter conditions and then the first page
        // through getContentFilterConditionsResult; false loads the current page.
        refreshLayout.setRequest{
            if (it){
                mPresenter?.getContentFilterConditions(FilterContentType.CommunityCampaignListMutiple)
            }else{
                //分页获取社区活动
                mPresenter?.getCommunityCampaignPageListWhere(
                        refreshLayout.pageIndex,
                        refreshLayout.pageSize,
                        communityID, communityUserID,
                        getFilterParams()
                )
            }
        }
    }

    /**
     * The key is the chip's value and the value is the checked option's value, or "" when that is
     * null. Chips with an empty value are skipped, and when several options of one chip are
     * checked the last one wins. Example: chip "Status" with option "2" checked gives {"Status":
     * "2"}.
     */
    private fun getFilterParams():Map<String,Any>{
        var map = mutableMapOf<String,Any>()
        filterAdapter?.data?.forEach { item ->
            item.filters?.forEach {
                if (it?.isChecked == true && !(item.value.isNullOrEmpty())){
                    map[item.value!!] = (it.value?: "")
                }
            }
        }
        return map
    }

    private fun showFilterDialog(it: FilterItemInfo, view: View?, position: Int) {
        // tag stays true while this chip's dialog is open and is set back to false in the close
        // callback.
        it.tag = true
        filterAdapter.notifyDataSetChanged()

        //筛选
        filterDialog.showDialog(recCamFilter,it.filters){ _ ->
            it.tag = false
            filterAdapter.notifyDataSetChanged()
        }
    }

    override fun start() {
        super.start()
        refreshLayout.invokeRequestMethod(true)
    }

    /**
     * The selection is applied before setList so the chips show it at once.
     */
    override fun getContentFilterConditionsResult(it: List<FilterItemInfo>?) {
        initSelect(it)
        params?.clear()
        filterAdapter.setList(it)
        refreshLayout.resetPageIndex()
        refreshLayout.invokeRequestMethod()
    }

    /**
     * Without params, every option with an empty value is checked, one per chip. With params, an
     * option is checked when its chip's value equals a parameterName and its own value equals the
     * parameterValue; if nothing matches, only the first empty-valued option is checked. Returns
     * the last option checked, or null.
     */
    private fun initSelect(it: List<FilterItemInfo>?): FilterItemInfo? {
        var selectFilter : FilterItemInfo? = null
        if (params.isNullOrEmpty()){
            it?.forEach { item->
                item?.filters?.forEach { filter->
                    if (filter.value.isNullOrEmpty()){
                        filter.isChecked = true
                        selectFilter = filter
                    }
                }
            }
        }else{
            //外部传参
            it?.forEach { item->
                params?.forEach { param->
                    if (!item.value.isNullOrEmpty() && item.value == param.parameterName){
                        if (!item.filters.isNullOrEmpty() && item.filters?.size == 1){
                            if (!param.parameterValue.isNullOrEmpty() && item.filters?.first()?.value == param.parameterValue){
                                item.filters?.first()?.isChecked = true
                                selectFilter = item.filters?.first()
                            }
                            // Skips only to the next param, so the option loop below never runs
                            // for single-option chips.
                            return@forEach
                        }

                        item.filters?.forEach {
                            if (!param.parameterValue.isNullOrEmpty() && it.value == param.parameterValue) {
                                it.isChecked = true
                                selectFilter = it
                            }
                        }
                    }
                }
            }

            //没选择
            if (selectFilter == null){
                //默认设置"全部"
                it?.forEach { item->
                    item?.filters?.forEach { filter->
                        if (filter.value.isNullOrEmpty()){
                            filter.isChecked = true
                            // This return leaves initSelect at the first match, so only one
                            // default is checked.
                            return filter
                        }
                    }
                }
            }
        }
        return selectFilter
    }

    override fun getCommunityCampaignPageListWhereResult(it: PagingInfo<List<CmmCampaignVirtual>>?, serverTime: Date) {
        // Set before adding the page so the new items use server time.
        camAdapter.serverTime = serverTime
        camAdapter.addDataPageInfo(refreshLayout,it)
    }

    override fun bindRefreshLayout(): Boolean {
        return true
    }

    override fun childView(): Int = R.layout.activity_campaign
}
