/*
 * Hosts a study screen whose view pager holds two child fragments, switched by a two-way toggle
 * rather than by index from outside. initView builds the adapter on childFragmentManager and wires
 * the click and toggle listeners. Visibility, login-state and restart events from the host are
 * passed on to each child page that implements the matching interface. After login changes,
 * restarts and initData, refreshUIVisible shows either the content or a login prompt, based on
 * PreferencesUtils.isLogin().
 */
package fenlatro.cep.module.main.fgm.study

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import fenlatro.cep.R
import fenlatro.cep.adapter.BaseStatePagerAdapter
import fenlatro.cep.interface_.OnActivityRestartListener
import fenlatro.cep.interface_.OnFragmentVisibleChange
import fenlatro.cep.interface_.OnLoginStateChangeListener
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.module.main.fgm.study.camSchedule.CamScheduleFragment
import fenlatro.cep.module.main.fgm.study.myCam.MyCamFragment
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.MyViewPager
import fenlatro.cep.view.SimpleSwitchView
import fenlatro.mvp.applibrary.utils.ViewUtil.gone
import fenlatro.mvp.applibrary.utils.ViewUtil.setShape

/**
 * Bundle key that newInstance writes; onCreate reads the same key spelled out as a literal.
 */
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [StudyFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StudyFragment :
        BaseMainFragment<IStudyContact.View, IStudyContact.Presenter>(),
        IStudyContact.View, View.OnClickListener, OnLoginStateChangeListener,
        SimpleSwitchView.OnStateChangedListener {


    /**
     * Copied from the arguments in onCreate; stays null when the fragment has no arguments.
     */
    private var param1: String? = null
    /**
     * Created in initView; while null, the forwarding loops below do nothing.
     */
    private var mPagerAdapter: BaseStatePagerAdapter? = null

    override fun createPresenter(): IStudyContact.Presenter = StudyPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
        }
    }

    /**
     * Sets the status bar colour only on becoming visible, but passes both shown and hidden
     * changes on to the children.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        //设置状态栏颜色
        if (isVisible) {
            mainActivity?.setStatusBarColorPrimary()
        }
        mPagerAdapter?.mFragments?.forEach {fragment ->
            if (fragment is OnFragmentVisibleChange) {
                fragment.onFragmentVisibleChange(isVisible)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<AppCompatImageView>(R.id.imgScan)!!.setOnClickListener(this)
        mPagerAdapter = BaseStatePagerAdapter(childFragmentManager)
        requireView().findViewById<MyViewPager>(R.id.viewPager)!!.canScroll = false
        requireView().findViewById<MyViewPager>(R.id.viewPager)!!.adapter = mPagerAdapter
        // mutableMapOf keeps insertion order, so the calendar page is added before the activity
        // page; onStateChanged selects pages by index 0 and 1.
        val fragmentMap = mutableMapOf<String, Fragment>()
        fragmentMap["课程日历"] = CamScheduleFragment.newInstance("")
        fragmentMap["我的活动"] = MyCamFragment.newInstance("")
        mPagerAdapter?.setFragments(requireView().findViewById<MyViewPager>(R.id.viewPager)!!, fragmentMap)
        mPagerAdapter?.notifyDataSetChanged()
        requireView().findViewById<SimpleSwitchView>(R.id.switchView)!!.setOnStateChangedListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnToLogin)!!.setOnClickListener(this)

    }


    override fun initData() {
        super.initData()
        refreshUIVisible()
    }

    /**
     * Children are told first. The view check comes after because refreshUIVisible calls
     * requireView, which throws when the fragment currently has no view.
     */
    override fun onLoginStateChange(isLogout: Boolean) {
        mPagerAdapter?.mFragments?.forEach {fragment ->
            if (fragment is OnLoginStateChangeListener) {
                fragment.onLoginStateChange(isLogout)
            }
        }
        if (view == null) return
        refreshUIVisible()
    }

    /**
     * The login button calls doWorkMustLogin with an empty action, and the scan icon opens the
     * scan activity; other ids are ignored.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.btnToLogin -> {mainActivity?.doWorkMustLogin {  }}
            fenlatro.cep.guangdong.jiangmen.production.R.id.imgScan -> {
                mainActivity?.startScanActivity()
            }
        }
    }

    /**
     * Forwards the restart to the children, then rechecks login state, which refreshUIVisible
     * reads afresh from preferences.
     */
    override fun onRestart() {
        mPagerAdapter?.mFragments?.forEach {fragment ->
            if (fragment is OnActivityRestartListener) {
                fragment.onRestart()
            }
        }
        refreshUIVisible()
    }

    /**
     * A left selection shows page 0 and a right selection shows page 1, matching the order in
     * which initView adds them.
     */
    override fun onStateChanged(v: View, isLeftSelected: Boolean) {
        if (isLeftSelected) {
            requireView().findViewById<MyViewPager>(R.id.viewPager)!!.currentItem = 0
        } else {
            requireView().findViewById<MyViewPager>(R.id.viewPager)!!.currentItem = 1
        }
    }

    /**
     * Exactly one of the content layout and the not-logged-in layout is visible; the login button
     * is restyled only on the logged-out path.
     */
    private fun refreshUIVisible() {
        if (PreferencesUtils.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.llContentView).gone = false
            requireView().findViewById<LinearLayout>(R.id.llUnLoginLayout).gone = true
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btnToLogin).setShape(
                    R.color.colorUnLoginViewBg,
                    3
            )
            requireView().findViewById<LinearLayout>(R.id.llUnLoginLayout).gone = false
            requireView().findViewById<LinearLayout>(R.id.llContentView).gone = true
        }
    }

    override fun getContentView() = R.layout.fragment_study

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment StudyFragment.
         */
        @JvmStatic
        fun newInstance(param1: String): StudyFragment {
            val fragment = StudyFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
