/*
 * Drives a live-stream screen: it holds the campaign detail, works out from server time whether
 * the live session has not started, is running or has finished, and turns that status into view
 * calls and video-error handling. A polling task on the view's timer re-runs the status check when
 * the current phase ends. A second timer task reports watched time in consecutive windows through
 * the sign-in endpoint. The chat, detail and playlist-path requests all go through the model and
 * report back to the view. The timer, video view and mode flags are read from the view on each
 * access, so they do nothing while no view is attached.
 */
package fenlatro.cep.module.live.presenter

import java.lang.reflect.Type
import java.util.Date
import tv.danmaku.ijk.media.player.IMediaPlayer
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmContentInCampaignVirtual
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.enums.LiveTimeStatus
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.module.live.ILiveContact
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.module.live.LiveModel
import fenlatro.cep.myExt.isDeBugMode
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.MyRxTimer
import fenlatro.cep.util.extra.LiveHelper
import fenlatro.cep.view.media.IjkAndroidMediaController
import fenlatro.cep.view.media.IjkVideoView
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.ext.logd

open class BaseLivePresenter : BasePresenter<ILiveContact.View, ILiveContact.Model>(), ILiveContact.Presenter {
    override var mModel: ILiveContact.Model? = LiveModel()
    /**
     * Starts as NotStart and changes only in isLiveNotStart, isLiving and isLiveFinished, which
     * checkLiveTime calls; the video completion and error handlers branch on it.
     */
    private var liveTimeStatus = LiveTimeStatus.NotStart
    override fun getLiveTimeStatus() = liveTimeStatus
    var mDetail: CmmCampaignDetailsVirtual? = null
    private var mCampaign: CmmCampaignVirtual? = null
    private var mContentInCam: CmmContentInCampaignVirtual? = null
    private var mSchedule: CmmContentScheduleSettingsInCampaignVirtual? = null
    private var mediaM3U8FilePathCache: String? = null
    private var pathCache: String? = null
    /**
     * Timer task whose delay checkLiveTime sets to the time left in the current phase. When it
     * fires it re-runs the check with the stored detail, or asks the view to fetch the detail
     * again if none has been stored yet.
     */
    private val mTaskCheckLiveTime: TimerTaskEntity by lazy {
        TimerTaskEntity(tag = LiveActivity.TASK_TAG_CHECK_LIVE_TIME, task = {
            if (mDetail != null) {
                checkLiveTime(mDetail!!)
            } else {
                mView?.getCommunityLiveCampaignDetails()
            }
        })
    }

    //region 视频

    private val videoView: IjkVideoView?
        get() {
            return mView?.getVideoView()
        }

    private val isLiveMode: Boolean
        get() {
            return mView?.isLiveMode() ?: false
        }

    private val isLiveFakeMode: Boolean
        get() {
            return mView?.isLiveFakeMode() ?: false
        }

    private val isLivePlayBackMode: Boolean
        get() {
            return mView?.isLivePlayBackMode() ?: false
        }

    /**
     * A prepared player still shows the loading view; onVideoViewInfo hides it once playback
     * reports info.
     */
    override fun onVideoViewPrepared(m: IMediaPlayer?) {
        mView?.showLiveLoadingView()
    }

    override fun onVideoViewPause(isPause: Boolean) {

    }

    /**
     * The same status branching as onVideoViewError: during a running live session, playback is
     * retried on the player's own data source instead of showing an end screen.
     */
    override fun onVideoViewCompletion(m: IMediaPlayer?) {
        when (liveTimeStatus) {
        /**提示：直播还未开始，请稍后...*/
            LiveTimeStatus.NotStart -> {
                showLiveNotStartUI()
            }
        /**直播进行中*/
            LiveTimeStatus.Started -> {
                showLiveLoadingUI()
                preparedPlay(m?.dataSource)
            }
        /**直播已结束*/
            LiveTimeStatus.Finished -> {
                showLiveFinishedUI()
            }
            else -> {

            }
        }
    }

    /**
     * Returning false leaves the error to the player's default handling once the status UI has
     * been shown.
     */
    override fun onVideoViewError(mp: IMediaPlayer?, what: Int?, extra: Int?): Boolean {
        when (liveTimeStatus) {
        /**提示：直播还未开始，请稍后...*/
            LiveTimeStatus.NotStart -> {
                showLiveNotStartUI()
            }
        /**直播进行中*/
            LiveTimeStatus.Started -> {
                showLiveLoadingUI()
                preparedPlay(mp?.dataSource)
            }
        /**直播已结束*/
            LiveTimeStatus.Finished -> {
                showLiveFinishedUI()
            }
            else -> {

            }
        }
        return false
    }

    protected fun showLiveLoadingUI() {
        mView?.showLiveLoadingView()
    }

    protected fun showLiveNotStartUI() {
        mView?.showLiveTimeStatusView("直播还未开始，请稍后...")
    }

    protected fun showLiveFinishedUI() {
        mView?.showLiveTimeStatusView("直播已结束!")
    }

    protected fun showLivePlayBackFinishedUI() {
        mView?.showLiveTimeStatusView("播放结束!")
    }

    protected fun showLivePlayBackErrorUI() {
        mView?.showLiveTimeStatusView("播放失败!")
    }

    /**
     * Any info event hides the overlays and the controller's progress UI; returning false means
     * the event is not marked as handled.
     */
    override fun onVideoViewInfo(mp: IMediaPlayer?, what: Int?, extra: Int?): Boolean {
        mView?.hideAllUIForWatching()
        videoViewMediaController?.showProgressUI(false)
        return false
    }

    /**
     * Null when the view is gone or its controller is of another type, so callers have to allow
     * for a missing controller.
     */
    protected val videoViewMediaController: IjkAndroidMediaController?
        get() {
            if (videoView?.mediaController is IjkAndroidMediaController) {
                return videoView?.mediaController as IjkAndroidMediaController
            }
            return null
        }

    //endregion

    open fun getAheadOfScheduleTime(): Int {
        return 0
    }

    /**
     * On success the view receives the locally built message object, not a copy from the server.
     * Success requires both the success flag and a true content value.
     */
    override fun settingCommunityLiveIMInCampaign(contentScheduleSettingsInCampaignID: Int?, contentInCampaignID: Int?, message: String?, messageType: Int?) {
        val virtual = CmmLiveIMInCampaignVirtual()
        virtual.contentScheduleSettingsInCampaignID = contentScheduleSettingsInCampaignID
        virtual.contentInCampaignID = contentInCampaignID
        virtual.message = message
        virtual.messageType = messageType
        mModel?.settingCommunityLiveIMInCampaign(virtual)?.result(mView, mModel, {
            val res = ParamsUtil.decode(it)
            // The response is decoded first, then parsed with an explicit
            // HttpResponseMessage<Boolean> type so the generic content keeps its Boolean type.
            val ret = JSONConvertor.ToObject(ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType)), res) as HttpResponseMessage<Boolean>?
            if (ret?.success == true && ret.content == true) {
                mView?.settingCommunityLiveIMInCampaignSuccess(virtual)
            } else {
                toast(ret?.message ?: "发送失败,请重试")
            }
        }, {
            toast(it)
        })
    }

    /**
     * isActionRefreshSign is passed back unchanged on success and on failure, so the view knows
     * which request a result belongs to. A failure arrives as a null detail.
     */
    override fun getCommunityLiveCampaignDetails(cmmUserID: Int?, campaignID: Int?, scheduleID: Int?, isActionRefreshSign: Boolean) {
        mModel?.getCommunityLiveCampaignDetails(cmmUserID, campaignID, scheduleID)?.resultObject(CmmCampaignDetailsVirtual::class.java, mView, mModel, {
            mView?.getCommunityLiveCampaignDetailsResult(detail = it, isActionRefreshSign = isActionRefreshSign)
        }, {
            mView?.getCommunityLiveCampaignDetailsResult(null, isActionRefreshSign)
        })
    }

    /**
     * Uses the same query as the news method but passes imID in the third argument instead of the
     * second. A failure gives the view null and shows a toast.
     */
    override fun getCommunityLiveIMInCampaignListHistory(scheduleID: Int?, imID: Int?) {
        mModel?.getCommunityLiveIMInCampaignListWhere(scheduleID, null, imID, null)?.resultArray(CmmLiveIMInCampaignVirtual::class.java, mView, mModel, {
            mView?.getCommunityLiveIMInCampaignListHistoryResult(result = it.toMutableList())
        }, {
            mView?.getCommunityLiveIMInCampaignListHistoryResult(null)
            toast(it)
        })
    }

    override fun getCommunityLiveIMInCampaignListNews(scheduleID: Int?, imID: Int?) {
        mModel?.getCommunityLiveIMInCampaignListWhere(scheduleID, imID, null, null)?.resultArray(CmmLiveIMInCampaignVirtual::class.java, mView, mModel, {
            mView?.getCommunityLiveIMInCampaignListNewsResult(result = it.toMutableList())
        }, {
            mView?.getCommunityLiveIMInCampaignListNewsResult(null)
            toast(it)
        })
    }

    /**
     * The detail is stored before the server-time request, so the polling task can re-run this
     * check even if the request never returns.
     */
    override fun checkLiveTime(detail: CmmCampaignDetailsVirtual) {
        mDetail = detail
        getServerTime {
            /**获取相关的主体数据*/
            mCampaign = detail.cmmCampaign
            // Only the first content item and its first schedule setting are used. With no content
            // or no schedule, startTime stays null and nothing is updated or scheduled.
            mContentInCam = if (detail.cmmContentInCampaign.isNullOrEmpty()) null else detail.GetCmmContentInCampaign()?.get(0)
            mSchedule = if (mContentInCam?.cmmContentScheduleSettingsInCampaign.isNullOrEmpty()) null else mContentInCam?.cmmContentScheduleSettingsInCampaign?.get(0)
            val startTime = if (mSchedule?.startTime != null) Date(mSchedule!!.startTime!!.time - getAheadOfScheduleTime()) else null
            val endTime = mSchedule?.endTime
            // The status helpers compare the shifted start and the end against server time, not
            // device time. Each branch also returns the milliseconds until the next change of
            // status.
            if (startTime != null && endTime != null) {
                val sec = when {
                /**直播进行中*/
                    LiveHelper.isStarted(startTime, endTime, it) -> {
                        val sec = endTime.time - it.time
                        isLiving(detail, it)
                        sec
                    }
                /**直播还未开启*/
                    LiveHelper.isNotStart(startTime, endTime, it) -> {
                        val sec = startTime.time - it.time
                        isLiveNotStart(detail, it)
                        sec
                    }
                /**直播已经结束*/
                    else -> {
                        isLiveFinished(detail, it)
                        0L
                    }
                }
                // sec is in milliseconds and the task delay is in seconds. With 90,500 ms left the
                // task is set to 90 seconds. A finished session gives 0, so the poll is removed.
                if (sec > 0) {
                    /**添加到轮询*/
                    mTaskCheckLiveTime.sec = (sec / 1000).toInt()
                    timer?.addTask(mTaskCheckLiveTime)
                    timer?.start()
                } else {
                    /**移除掉轮询*/
                    timer?.removeTask(mTaskCheckLiveTime)
                }
            }
        }
    }

    /**
     * These three hooks are open so subclasses can react to each phase. Each sets the status
     * before telling the view, so the view can already read it.
     */
    open fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        liveTimeStatus = LiveTimeStatus.NotStart
        mView?.isLiveNotStart(detail, serverTime)
    }

    open fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        liveTimeStatus = LiveTimeStatus.Started
        mView?.isLiving(detail, serverTime)
    }

    open fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        liveTimeStatus = LiveTimeStatus.Finished
        mView?.isLiveFinished(detail, serverTime)
    }

    /**真正活动开始时间*/
    private var liveDurationBeginTime: Date? = null

    /**真正活动结束时间*/
    private var liveDurationEndTime: Date? = null
    /**
     * Fires with a 15-second interval. The value it passes in becomes the length of the window in
     * onUploadDurationTick.
     */
    private val taskUploadDuration: TimerTaskEntity by lazy {
        TimerTaskEntity(tag = LiveActivity.TASK_TAG_UPLOAD_DURATION, sec = 15, task = {
            onUploadDurationTick(it)
        })
    }

    /**
     * If there is no timer, hasTask yields null rather than false, so the window is not reset.
     * setTaskContinue is called after the add and start.
     */
    fun addUploadDurationTask() {
        if (isDeBugMode()) toast("已启动上传时长")
        // A task that was removed, or dropped with all the others, starts a new window.
        if (timer?.hasTask(taskUploadDuration) == false) {
            liveDurationBeginTime = null
            liveDurationEndTime = null
        }
        timer?.addTask(taskUploadDuration)
        timer?.start()
        timer?.setTaskContinue(taskUploadDuration)
    }

    /**
     * Upload tracking is only started and stopped for participants. For anyone else these calls do
     * nothing.
     */
    protected fun addUploadDurationTaskWhenIsParticipant() {
        if (mView?.isParticipant() == true) {
            addUploadDurationTask()
        }
    }

    /**
     * Clearing both times means the next tick after a re-add starts a new window from server time.
     */
    fun removeUploadDurationTask() {
        timer?.removeTask(taskUploadDuration)
        liveDurationBeginTime = null
        liveDurationEndTime = null
    }

    protected fun removeUploadDurationTaskWhenIsParticipant() {
        if (mView?.isParticipant() == true) {
            removeUploadDurationTask()
        }
    }

    /**
     * On the first tick nothing is uploaded; the tick only fetches server time T as the window
     * start. With a duration of 15, the next tick uploads T to T+15s, and the one after moves both
     * ends on to T+15s to T+30s.
     */
    private fun onUploadDurationTick(duration: Int?) {
        if (this.liveDurationBeginTime == null && this.liveDurationEndTime == null) {
            getServerTime {
                liveDurationBeginTime = it
                liveDurationEndTime = null
            }
        } else {
            if (liveDurationBeginTime != null && liveDurationEndTime == null) {
                val date = liveDurationBeginTime!!.time + ((duration ?: 0) * 1000)
                liveDurationEndTime = Date(date)
            } else {
                // Both Date objects are changed in place, so the window is contiguous: each begin
                // equals the previous end.
                liveDurationBeginTime!!.time = liveDurationEndTime!!.time
                liveDurationEndTime!!.time = liveDurationEndTime!!.time + ((duration ?: 0) * 1000)
            }
            val beginTime = liveDurationBeginTime
            val endTime = liveDurationEndTime
            // The window still moves forward while playback is paused, but the reported duration
            // is 0 for that window.
            val durationReal = if (mView?.isPlaying() == true) duration else 0
            settingCommunitySignInInCampaignDuration(beginTime, endTime, durationReal)
        }
    }

    /**
     * Open so other modes can fill the entity differently. The base writes the live fields, clears
     * the playback fields and marks the action as a live duration. It returns the same instance it
     * was given.
     */
    open fun settingUploadDurationEntityParamsByLiveMode(settingEntity: CmmSignInInCampaignVirtual, beginTime: Date?, endTime: Date?, duration: Int?): CmmSignInInCampaignVirtual {
        settingEntity.liveBeginTime = beginTime
        settingEntity.liveEndTime = endTime
        settingEntity.liveDuration = duration
        settingEntity.playbackBeginTime = null
        settingEntity.playbackEndTime = null
        settingEntity.playbackDuration = null
        settingEntity.signInSettingActionType = SignInSettingActionType.Duration.value
        settingEntity.isLiveAction = true
        return settingEntity
    }

    /**
     * The IDs come from mCampaign, which is set only inside checkLiveTime's server-time callback.
     * Before that callback runs they are all null. Upload failures are ignored.
     */
    private fun settingCommunitySignInInCampaignDuration(beginTime: Date?, endTime: Date?, duration: Int?) {
        val settingEntity = CmmSignInInCampaignVirtual()
        settingEntity.sysID = mCampaign?.signInInCampaignID
        settingEntity.campaignID = mCampaign?.sysID
        settingEntity.contentInCampaignID = mCampaign?.contentInCampaignID
        settingEntity.contentScheduleSettingsInCampaignID = mCampaign?.contentScheduleSettingsInCampaignID
        settingEntity.isTrainer = mCampaign?.isTrainer
        settingUploadDurationEntityParamsByLiveMode(settingEntity, beginTime, endTime, duration)
        mModel?.settingCommunitySignInInCampaign(settingEntity)?.result(mView, mModel, {
            logd("ddddd,成功上传时常：${duration},开始时间：${CommonHelper.date2Str(beginTime, "yyyy-MM-dd HH:mm:ss")},结束时间：${CommonHelper.date2Str(endTime, "yyyy-MM-dd HH:mm:ss")}")
        }, {

        })
    }

    /**
     * Read from the view on every access. While no view is attached, every add, remove and start
     * call on it is skipped.
     */
    private val timer: MyRxTimer?
        get() {
            return mView?.getRxTimer()
        }

    //region 播放

    protected open fun startVideoViewPlay(mediaM3U8FilePath: String?) {
        // Sets the path and starts playback at once, with no wait for the prepared callback.
        videoView?.setVideoPath(mediaM3U8FilePath)
        videoView?.start()
    }

    /**
     * The base only warns about an empty path. A non-empty path is not played here.
     */
    override fun preparedPlay(path: String?) {
        if (path.isNullOrEmpty()) {
            toast("播放失败，视频地址为空！")
        }
    }

    /**
     * Caches a single resolved playlist path, keyed by the source path. A repeat call with the
     * same path reuses the cached result. A different path replaces the key and clears the cache
     * before fetching.
     */
    fun getMediaM3U8FilePath(path: String?, result: (String?) -> Unit) {
        if (pathCache == path) {
            // The cache can be empty for the current key after a failed fetch, or on a first call
            // whose path equals the initial null key. In both cases the result is fetched again.
            if (mediaM3U8FilePathCache.isNullOrEmpty()) {
                mModel?.getMediaM3U8FilePath(path)?.resultObject(String::class.java, mView, mModel, {
                    mediaM3U8FilePathCache = it
                    result.invoke(it)
                }, {
                    /*播放地址文件获取时出现错误*/
                    result.invoke(path)
                })

            } else {
                result.invoke(mediaM3U8FilePathCache)
            }
        } else {
            // The key is set before the request, so an identical call made while a fetch is still
            // running fetches again rather than waiting.
            pathCache = path
            mediaM3U8FilePathCache = null
            // On failure the caller gets the original path back, and nothing is cached, so a later
            // call with that path tries again.
            mModel?.getMediaM3U8FilePath(path)?.resultObject(String::class.java, mView, mModel, {
                mediaM3U8FilePathCache = it
                result.invoke(it)
            }, {
                /*播放地址文件获取时出现错误*/
                result.invoke(path)
            })
        }
    }

    //endregion
}
