/*
 * Base fragment for live-campaign screens that reads shared state from a hosting LiveActivity. In
 * onCreate it keeps the activity and copies its mDetail and timer references. The schedule,
 * campaign and content getters and the status checks ask the activity on each call instead. When
 * the host is not a LiveActivity, aty stays null: every status check returns false, the object
 * getters return null, and getServerTime returns the current local time.
 */
package fenlatro.cep.module.base

import android.os.Bundle

import java.util.Date

import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmContentInCampaignVirtual
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.interface_.OnFragmentVisibleChange
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.util.MyRxTimer
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment
import fenlatro.mvp.applibrary.mvp.ITopPresenter
import fenlatro.mvp.applibrary.mvp.ITopView

/**
 * 直播模块统一使用的基础fragment。
 */
abstract class BaseLiveFgm<V : ITopView, P : ITopPresenter> : BaseMvpFragment<V, P>(), OnFragmentVisibleChange {


    private var aty: LiveActivity? = null
    /**
     * Exposes the host to subclasses only; it is null when the fragment is not hosted by a
     * LiveActivity.
     */
    protected fun getAty() = aty
    /**
     * Refers to the activity's own timer rather than a new one, so tasks a fragment adds run on
     * the activity's timer.
     */
    protected var timer: MyRxTimer? = null
    var mDetail: CmmCampaignDetailsVirtual? = null
        /**
         * Subclasses may replace the detail reference; other classes can only read it.
         */
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a LiveActivity host is recorded; any other host leaves aty, mDetail and timer null.
        if (activity is LiveActivity) {
            aty = (activity as LiveActivity?)!!
            // This is the activity's reference at creation time. If the activity later assigns a
            // different detail object, this field still holds the old one.
            mDetail = aty!!.mDetail
            timer = aty!!.timer
        }
    }

    fun getServerTime(): Date {
        // If the activity has no server time yet, it is seeded with the local clock and kept, so
        // later calls return that same Date. With no LiveActivity, the assignment does nothing and
        // each call returns a fresh Date.
        if (aty?.mServerTime == null)
            aty?.mServerTime = Date()

        return aty?.mServerTime ?: Date()
    }

    /**
     * getSchedule, getCampaign and getContentInCam read the activity on every access, unlike the
     * mDetail snapshot.
     */
    fun getSchedule(): CmmContentScheduleSettingsInCampaignVirtual? = aty?.mSchedule

    fun getCampaign(): CmmCampaignVirtual? = aty?.mCampaign

    fun getContentInCam(): CmmContentInCampaignVirtual? = aty?.mContentInCam

    /**
     * 检测直播是否正处于直播状态
     *
     * @return 是否处于直播的状态，如果未决定，则返回false
     */
    protected fun isLiving(): Boolean = aty?.isLiveStarted() ?: false

    /**
     * 检测直播是否还未开始
     *
     * @return
     */
    protected fun isLiveNotStart(): Boolean = aty?.isLiveNotStart() ?: false

    /**
     * 检测直播是否已结束;
     * 如果无法判断，返回false
     *
     * @return 为true表示已结束
     */
    protected fun isLiveFinished(): Boolean = aty?.isLiveFinished() ?: false

    /**
     * 检测当前会员是否可以参加直播。
     * 如果无法决定，则返回false
     *
     * @return
     */
    protected fun isParticipant(): Boolean = aty?.isParticipant() ?: false

    /**
     * 检测当前直播是否是回播模式
     *
     * @return 是否是回播，如无法决定则返回false
     */
    protected fun isLivePlayBackMode(): Boolean = aty?.isLivePlayBackMode() ?: false

    /**
     * 检测当前直播是否是切图模式
     *
     * @return 是否是切图，如无法决定则返回false
     */
    protected fun isLiveFakeMode(): Boolean = aty?.isLiveFakeMode() ?: false

    /**
     * 检测当前直播是否是直播模式
     *
     * @return 是否是直播模式，如无法决定则返回false
     */
    protected fun isLiveMode(): Boolean = aty?.isLiveMode() ?: false

    /**
     * 检测当前用户是否可以管理直播
     *
     * @return 是否是直播管理员或者文化大使，如果无法决定则返回false
     */
    open fun isManager(): Boolean = aty?.isManager() ?: false

    /**
     * These overload the status checks above with callbacks taking detail and server time; every
     * subclass must implement all three.
     */
    abstract fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date)

    abstract fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date)

    abstract fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date)
}
