/*
 * Defines the three-way contract for the live session screen. The View asks the Presenter for
 * campaign details and chat messages, and the Presenter fetches them through the Model, whose
 * calls all return an Observable of a raw ResponseBody. Results come back through the View's
 * callbacks. The Presenter also receives every video player event, and it drives playback and
 * timed work through the IjkVideoView and MyRxTimer that the View exposes. The View offers
 * isLiveNotStart, isLiving and isLiveFinished as the hooks for live-time results, each carrying
 * the server time.
 */
package fenlatro.cep.module.live

import io.reactivex.Observable
import okhttp3.ResponseBody
import tv.danmaku.ijk.media.player.IMediaPlayer
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.enums.LiveTimeStatus
import fenlatro.cep.util.MyRxTimer
import fenlatro.cep.view.media.IjkVideoView
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

/**
 * 展示直播场次详情
 */
interface ILiveContact {

    /**
     * Implementations hold the View and the Model. LiveActivity swaps in a different Presenter
     * once details arrive, so any state kept here lasts only until that swap.
     */
    interface Presenter : IPresenter<View, Model> {
        /**
         * 检查观看直播的状态
         */
        fun getLiveTimeStatus(): LiveTimeStatus
        /**
         * LiveActivity calls this after attaching a new presenter and again from onStart, so
         * repeating it for the same details must be harmless.
         */
        fun checkLiveTime(campaignCmmDetails: CmmCampaignDetailsVirtual)

        /**
         * When isActionRefreshSign is true, the View's result handler only refreshes the sign-in
         * button and leaves every stored detail field untouched.
         */
        fun getCommunityLiveCampaignDetails(cmmUserID: Int?, campaignID: Int?, scheduleID: Int?, isActionRefreshSign: Boolean = false)
        /**
         * messageType defaults to 1, and LiveActivity relies on that default when it sends
         * full-screen chat text.
         */
        fun settingCommunityLiveIMInCampaign(scheduleID: Int?, contentInCampaignID: Int?, content:String?, messageType: Int? = 1)
        /**
         * maxID is the largest message ID the caller already holds, so only newer messages are
         * requested.
         */
        fun getCommunityLiveIMInCampaignListNews(scheduleID: Int?, maxID: Int?)
        /**
         * minID is the smallest message ID held, used to load older history.
         */
        fun getCommunityLiveIMInCampaignListHistory(scheduleID: Int?, minID: Int?)

        /**
         * 视频播放回调
         */
        fun onVideoViewInfo(mp: IMediaPlayer?, what: Int?, extra: Int?): Boolean
        fun preparedPlay(path: String?)
        fun onVideoViewPrepared(m: IMediaPlayer?)
        /**
         * Called from the media controller's pause listener with the new pause state.
         */
        fun onVideoViewPause(isPause: Boolean)
        /**
         * The returned Boolean goes back to the player's error listener as its handled flag. The
         * View reports false when no presenter is set.
         */
        fun onVideoViewError(mp: IMediaPlayer?, what: Int?, extra: Int?): Boolean
        fun onVideoViewCompletion(m: IMediaPlayer?)
    }

    /**
     * Each call returns the raw response body unparsed.
     */
    interface Model : IModel {

        fun getCommunityLiveCampaignDetails(cmmUserID: Int?, campaignID: Int?, scheduleID: Int?): Observable<ResponseBody>
        fun settingCommunityLiveIMInCampaign(settingEntity: CmmLiveIMInCampaignVirtual): Observable<ResponseBody>
        fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody>

        /**
         * One query serves new, history and top lists; the caller chooses which by the values it
         * passes for maxID, minID and isTop.
         */
        fun getCommunityLiveIMInCampaignListWhere(scheduleID: Int?, maxID: Int?, minID: Int?, isTop: Boolean?): Observable<ResponseBody>
        fun getMediaM3U8FilePath(path: String?): Observable<ResponseBody>
    }

    /**
     * The View owns the timer and the video view, and the Presenter reaches them only through the
     * getters below.
     */
    interface View : IView<ILiveContact.Presenter> {
        /**
         * Reissues the details request using the View's own user, campaign and schedule IDs.
         */
        fun getCommunityLiveCampaignDetails(isActionRefreshSign: Boolean = false)
        fun getCommunityLiveCampaignDetailsResult(detail: CmmCampaignDetailsVirtual?, isActionRefreshSign: Boolean)
        fun getCommunityLiveIMInCampaignListHistoryResult(result: MutableList<CmmLiveIMInCampaignVirtual>?)
        fun getCommunityLiveIMInCampaignListNewsResult(result: MutableList<CmmLiveIMInCampaignVirtual>?)
        fun settingCommunityLiveIMInCampaignSuccess(entity: CmmLiveIMInCampaignVirtual)

        fun getRxTimer(): MyRxTimer
        fun getVideoView(): IjkVideoView


        /**
         * 正在播放
         */
        fun isPlaying(): Boolean

        /**
         * 是否直播模式
         */
        fun isLiveMode(): Boolean

        /**
         * 是场次参与者
         */
        fun isParticipant(): Boolean
        /**
         * 显示直播加载中
         */
        fun showLiveLoadingView()

        fun isLivePlayBackMode(): Boolean

        /**
         * 观看时隐藏所有界面
         */
        fun hideAllUIForWatching()

        fun isLiveFakeMode(): Boolean
        /**
         * 课程未开始直播(未开始，没有直播回放)错误提示
         */
        fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime:Date)
        /**
         * 课程正在直播
         */
        fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime:Date)
        /**
         * 课程已结束直播(已结束，没有直播回放)错误提示
         */
        fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime:Date)
        /**
         * 显示直播时间状态提示
         */
        fun showLiveTimeStatusView(text:String)
        /**
         * 隐藏直播时间状态提示
         */
        fun hideLiveTimeStatusView()

        /**
         * 隐藏加载中提示
         */
        fun hideLoadingView()

    }

}
