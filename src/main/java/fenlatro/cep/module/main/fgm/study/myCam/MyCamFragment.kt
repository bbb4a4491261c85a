/*
 * Shows the logged-in user's campaigns in three tabs. Each tab is a campaign list fragment
 * filtered by a progress value and scoped to one community. A single routine rebuilds the tabs
 * from scratch; it runs on the first data load, on pull-to-refresh, on restart and after a login.
 * That routine does nothing while the user is logged out or before the pager exists. View setup
 * wires the search box to open campaign search and adjusts the app bar's shadow outline.
 */
package fenlatro.cep.module.main.fgm.study.myCam

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_cam.*
import fenlatro.cep.R
import fenlatro.cep.adapter.BasePagerAdapter
import fenlatro.cep.interface_.OnLoginStateChangeListener
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.module.main.fgm.common.CamListFragment
import fenlatro.cep.util.PreferencesUtils
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * Bundle key for the single string argument read in onCreate.
 */
private const val ARG_PARAM1 = "param1"

class MyCamFragment : BaseMainFragment<IMyCamContact.View, IMyCamContact.Presenter>(),
    IMyCamContact.View, View.OnClickListener, OnRefreshListener, OnLoginStateChangeListener {

    private var param1: String? = null

    override fun createPresenter(): IMyCamContact.Presenter {
        return MyCamPresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_my_cam
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            mainActivity?.setStatusBarColorPrimary()
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        ViewUtil.setShape(flSearchView, R.color.colorBgCampaignList, 10)

        // View outline providers exist from API 21 on. Clearing the app bar's provider drops its
        // elevation shadow, and the collapsing toolbar takes a bounds outline instead.
        if (Build.VERSION.SDK_INT >= 21) {
            val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)!!
            appBarLayout.outlineProvider = null
            val collapsingToolbarLayout =
                view.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)!!
            collapsingToolbarLayout.outlineProvider = ViewOutlineProvider.BOUNDS
        }

        // Turns off the elastic drag past the content edge; pull-to-refresh still goes to
        // onRefresh below.
        refreshLayout.setEnableOverScrollDrag(false)
        refreshLayout.setOnRefreshListener(this)
        flSearchView.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        refreshUIData()
    }

    private fun refreshUIData() {
        // Skipped while logged out or while the synthetic pager is still null, so early calls
        // leave the screen unchanged. Each run creates a fresh adapter, so the tabs are rebuilt
        // rather than updated.
        if (PreferencesUtils.isLogin() && viewPager != null) {
            val adapter = BasePagerAdapter(childFragmentManager)

            viewPager.adapter = adapter
            tabLayout?.tabMode = TabLayout.MODE_FIXED
            tabLayout?.setupWithViewPager(viewPager)

            val m = mutableMapOf<String, Fragment>()

            // Uses the user's chosen community and falls back to the first reading community; if
            // both are null, every list gets a null sysID.
            val communityOfChoose = fragmentInteraction?.getCommunityChoiceHelper()?.communityOfChoose
                ?: fragmentInteraction?.getCommunityReadingFirst()

            // Each tab passes a different CampaignProgress filter: 2 here, then 1, then 3.
            m["进行中"] = CamListFragment.newInstance(
                communityOfChoose?.sysID, mutableMapOf(
                    "CampaignProgress" to
                            "2"
                )
            )
            m["未开始"] = CamListFragment.newInstance(
                communityOfChoose?.sysID, mutableMapOf(
                    "CampaignProgress" to
                            "1"
                )
            )
            m["已结束"] = CamListFragment.newInstance(
                communityOfChoose?.sysID, mutableMapOf(
                    "CampaignProgress" to
                            "3"
                )
            )

            adapter.setFragments(viewPager, m)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only a login rebuilds the tabs; a logout leaves the current ones in place.
     */
    override fun onLoginStateChange(isLogout: Boolean) {
        if (!isLogout) {
            refreshUIData()
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.flSearchView -> {
                mainActivity?.startSearchOfUserCampaignActivity()
            }
        }
    }

    override fun onRestart() {
        refreshUIData()
    }

    /**
     * finishRefresh is called at once, without waiting for the child lists to load.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshUIData()
        refreshLayout.finishRefresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String) =
            MyCamFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
