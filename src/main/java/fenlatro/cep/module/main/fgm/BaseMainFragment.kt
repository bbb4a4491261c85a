/*
 * Base class for fragments hosted in the main activity, giving them typed access to their host.
 * Both host properties cast mBaseActivity on each read and return null when the host is not of
 * that type. OnFragmentInteraction lists the calls a fragment can make back into its host, such as
 * badge refresh, opening the scan or search pages, community selection and status bar colour, plus
 * the shared values it can read.
 */
package fenlatro.cep.module.main.fgm

import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.interface_.OnActivityRestartListener
import fenlatro.cep.interface_.OnFragmentVisibleChange
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.view.dialog.CommunityChoiceHelper
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment
import fenlatro.mvp.applibrary.mvp.ITopPresenter
import fenlatro.mvp.applibrary.mvp.ITopView

/**
 * MainActivity下的Fragment的基类
 */
abstract class BaseMainFragment<V : ITopView, P : ITopPresenter> : BaseMvpFragment<V, P>(), OnFragmentVisibleChange, OnActivityRestartListener {

    /**
     * Null when the host is some other activity or mBaseActivity is null, so callers must handle
     * null.
     */
    val mainActivity: MainActivity?
        get() {
            return if (mBaseActivity is MainActivity) mBaseActivity as MainActivity else null
        }

    protected val fragmentInteraction: OnFragmentInteraction?
        get() {
            return if (mBaseActivity is OnFragmentInteraction) mBaseActivity as OnFragmentInteraction else null
        }

    /**
     * A host activity that implements this is reached through fragmentInteraction, so fragments
     * don't depend on a concrete activity class.
     */
    interface OnFragmentInteraction {

        /**
         * 刷新消息中心标签上的消息角标
         */
        fun refreshMsgTabBadgeView(result: List<CmmMessagesGroupVirtual>?)

        /**
         * 打开扫一扫页面
         */
        fun startScanActivity()

        /**
         * 打开搜索页面
         */
        fun startSearchActivity()

        /**
         * 显示小区选择框
         */
        fun showCommunitySelectDialog()

        /**
         * 修改StatusBar的颜色为主颜色
         */
        fun setStatusBarColorPrimary()

        /**
         * 修改StatusBar的颜色为白色
         */
        fun setStatusBarColorWhite()

        /**
         * 打开“我的活动”界面
         */
        fun startSearchOfUserCampaignActivity()

        //region 共用属性
        /**
         * 获取CommunityChoiceHelper
         */
        fun getCommunityChoiceHelper(): CommunityChoiceHelper

        /**
         * 获取第一个阅读的小区
         */
        fun getCommunityReadingFirst(): CmmCommunityVirtual?
        //endregion
    }

    /**
     * Empty default, so subclasses override it only when they need to react.
     */
    override fun onRestart() {

    }
}
