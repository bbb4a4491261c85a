/*
 * Shows payment orders as swipeable tabs of order list fragments, one per filter option fetched
 * from the server. Launch parameters arrive as a serialized map; when present they hide search and
 * tabs and lock paging. Both the first load and pull-to-refresh end in
 * getContentFilterConditionsResult, which rebuilds the pager and finishes the refresh.
 */
package fenlatro.cep.module.order.orderList

import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.activity_order.*
import fenlatro.cep.R
import fenlatro.cep.adapter.BaseStatePagerAdapter
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.cep.entity.enums.FilterContentType
import fenlatro.cep.module.order.orderList.fgm.OrderListFgm
import fenlatro.cep.module.search.searchFilter.SearchFilterActivity
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.SerializableMap
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * Bundle key shared by startAty, which writes the wrapped map, and initData, which reads it back.
 */
private const val KEY_FILTER_PARAMS = "KEY_FILTER_PARAMS"

class OrderActivity : BaseMvpTitleActivity<IOrderContact.View, IOrderContact.Presenter>(), IOrderContact.View,
    View.OnClickListener, OnRefreshListener {

    companion object {
        /**
         * Wraps the map in SerializableMap so it fits in a Bundle; a null map is still wrapped and
         * leaves the screen in its unfiltered mode.
         */
        fun startAty(activity: BaseActivity, filterParams: MutableMap<String, Any>? = null) {
            val map = SerializableMap<String, Any>()
            map.map = filterParams

            val bundle = Bundle()
            bundle.putSerializable(KEY_FILTER_PARAMS, map)
            activity.startAty(activity, OrderActivity::class.java, bundle)
        }
    }

    //筛选条件
    private var mFilterParams: MutableMap<String, Any>? = null

    //小区科室用户id
    private val communityUserID: Int by lazy {
        PreferencesUtils.getCommunityUserID()
    }

    override fun createPresenter(): IOrderContact.Presenter {
        return OrderPresenter()
    }


    override fun initView() {
        super.initView()
        setActivityTitle("缴费单")

        //设置搜索按钮样式
        ViewUtil.setShape(flSearchView, R.color.colorHomeSearchBg, 10)
        flSearchView.setOnClickListener(this)
        refreshLayout.setEnableOverScrollDrag(false)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun initData() {
        super.initData()
        intent?.extras?.let {
            val serializableData = it.getSerializable(KEY_FILTER_PARAMS)
            // Only a SerializableMap extra is taken; any other value leaves mFilterParams null, so
            // search and tabs stay visible.
            if (serializableData is SerializableMap<*, *>) {
                this.mFilterParams = serializableData.map as MutableMap<String, Any>?
            }
        }
        // Outline providers need API 21; clearing the app bar's outline drops its elevation
        // shadow, while the collapsing toolbar outlines its bounds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.outlineProvider = null
            //collapsingToolbarLayout 设置ViewOutlineProvider
            collapsingToolbarLayout.outlineProvider = ViewOutlineProvider.BOUNDS

        }
        // Launch filters fix the list, so search and tab switching are turned off; without them
        // the user can search and swipe tabs.
        if (!mFilterParams.isNullOrEmpty()) {
            viewPager.canScroll = false
            ViewUtil.setGone(flSearchView, true)
            ViewUtil.setGone(tabLayout, true)
        } else {
            viewPager.canScroll = true
            ViewUtil.setGone(flSearchView, false)
            ViewUtil.setGone(tabLayout, false)
        }
    }

    override fun start() {
        super.start()
        mPresenter?.getContentFilterConditions(FilterContentType.CommunityMyOrderList.value)
    }

    /**
     * The spinner stops only when the result callback reaches finishRefresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        start()
    }

    override fun getContentFilterConditionsResult(result: List<FilterItemInfo>?) {
        // The first tab, 全部, has a null value, so its fragment gets no filter key of its own.
        val filterItems = arrayListOf<FilterItemInfo>()
        filterItems.add(FilterItemInfo().also {
            it.text = "全部"
            it.value = null
        })
        // Only the first condition group is used: its value becomes the parameter key and its
        // filters extra tabs; if either is empty, only 全部 is built.
        var filterKey: String? = null
        if (!result.isNullOrEmpty()) {
            if (!result.first().filters.isNullOrEmpty()) {
                filterKey = result.first().value
                filterItems.addAll(result.first().filters!!)
            }
        }
        // The synthetic view can be null once the layout is gone; then nothing is rebuilt and the
        // refresh is not finished.
        if (viewPager != null) {
            val adapter = BaseStatePagerAdapter(supportFragmentManager)
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
            val fragments = LinkedHashMap<String, Fragment>()

            val itemFilterParams = LinkedHashMap<String, Any>()
            if (!this.mFilterParams.isNullOrEmpty())
                itemFilterParams.putAll(mFilterParams!!)

            //小区科室用户id
            itemFilterParams["CmmUserID"] = communityUserID

            // Example: group value "Status" with filters Paid (1) and Unpaid (2) gives tabs 全部,
            // Paid, Unpaid; Paid gets Status=1 plus CmmUserID and launch params. Empty texts are
            // skipped; a repeated text overwrites the earlier tab.
            filterItems.forEach {
                if (!it.text.isNullOrEmpty()) {
                    val myParams = LinkedHashMap<String, Any>()
                    if (it.value != null) {
                        myParams[filterKey ?: "CommunityOrderPaymentStatus"] = it.value!!
                    }
                    // Added after the tab key, so a launch param with the same key overrides the
                    // tab's value.
                    myParams.putAll(itemFilterParams)
                    fragments[it.text!!] = OrderListFgm.newInstance(myParams)
                }
            }
            adapter.setFragments(viewPager, fragments)
            adapter.notifyDataSetChanged()
            refreshLayout.finishRefresh()
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.flSearchView -> {
                SearchFilterActivity.startAty(
                    activity = this@OrderActivity,
                    filterContentType = FilterContentType.CommunityMyOrderList
                )
            }
        }
    }

    override fun childView(): Int {
        return R.layout.activity_order
    }
}
