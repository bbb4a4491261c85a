/*
 * Plays back a recorded campaign video picked out by attachment ID, building on the live-state and
 * video-view callbacks of BaseLivePresenter. When the base reports the live as finished, it
 * searches the campaign detail for the attachment whose sysID matches. It turns that attachment's
 * path into an M3U8 path through getMediaM3U8FilePath, starts the video view with it, and starts
 * the viewing-duration upload task if a path exists. Later callbacks keep the UI and the upload
 * task in step: resuming adds the task again, and completion removes it. The hasRetriedAfterError
 * flag allows one replay after an error until the next successful prepare, and duration uploads
 * are tagged as playback, not live.
 */
package fenlatro.cep.module.live.presenter

import java.util.Date

import tv.danmaku.ijk.media.player.IMediaPlayer

import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.cep.myExt.toastDebug

/**
 * 回放课程
 */
class LivePlayBackPresenter(
    //回放附件ID
    private val playBackAttachmentID: Int
) : BaseLivePresenter() {

    override fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        super.isLiving(detail, serverTime)
    }

    override fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        super.isLiveNotStart(detail, serverTime)
    }

    override fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        super.isLiveFinished(detail, serverTime)

        val playBackAttachment = getPlayBackAttachment(detail)
        // This runs even when no attachment matches, and then a null path is passed on; only the
        // upload task below is guarded by a non-empty path.
        preparedPlay(playBackAttachment?.attachmentPath)

        if (!playBackAttachment?.attachmentPath.isNullOrEmpty()) {

            //上传观看时长
            addUploadDurationTaskWhenIsParticipant()
        }
    }

    override fun onVideoViewPause(isPause: Boolean) {
        super.onVideoViewPause(isPause)

        // A false isPause means playback has resumed, so the upload task is added again; nothing
        // is done here on pause.
        if (!isPause) {
            //上传观看时长
            addUploadDurationTaskWhenIsParticipant()
        }
    }

    //错误后是否已重试（准备成功后复位）
    private var hasRetriedAfterError = false

    override fun onVideoViewPrepared(m: IMediaPlayer?) {
        super.onVideoViewPrepared(m)
        // Clearing the flag after a good prepare gives each later failure its own single retry.
        hasRetriedAfterError = false
    }

    override fun onVideoViewCompletion(m: IMediaPlayer?) {
        // The super call is not made here, so completion only shows the finished UI and stops the
        // upload task.
        showLivePlayBackFinishedUI()

        //移除上传计时器
        removeUploadDurationTaskWhenIsParticipant()
    }

    override fun onVideoViewError(mp: IMediaPlayer?, what: Int?, extra: Int?): Boolean {
        // Retries once with the same data source after an error, showing the loading UI meanwhile;
        // a second error in a row shows the failure.
        if (!hasRetriedAfterError) {
            hasRetriedAfterError = true
            showLiveLoadingUI()
            startVideoViewPlay(mp?.dataSource)
        } else {
            showLivePlayBackErrorUI()
        }

        toastDebug("onVideoViewError")
        return false
    }

    override fun onVideoViewInfo(mp: IMediaPlayer?, what: Int?, extra: Int?): Boolean {
        // Every info event, whatever its what and extra values, hides the overlays and brings back
        // the progress and pause controls.
        mView?.hideAllUIForWatching()
        videoViewMediaController?.showProgressUI(true)
        videoViewMediaController?.showPauseButtonController(true)
        return false
    }

    //获取回放附件 （回看）
    private fun getPlayBackAttachment(detail: CmmCampaignDetailsVirtual?): CmmAttachmentsInCampaignVirtual? {
        return detail?.let {
            // Schedule settings and their attachments are walked in order, and attachments with a
            // null sysID are skipped; the return below leaves the whole function from inside the
            // inline forEach lambdas, so the first match wins.
            it.GetCmmContentScheduleSettingsInCampaign(true)?.forEach { scheduleSetting ->
                scheduleSetting.cmmAttachmentsInCampaign?.forEach { attachment ->
                    attachment.sysID?.let { sysID ->
                        if (sysID == playBackAttachmentID) {
                            return attachment
                        }
                    }
                }
            }

            // This is reached when nothing matched or the schedule-settings list was null, and a
            // null detail also gives null.
            null
        }
    }

    /**
     * 设置回放模式下上传观看时长的参数
     */
    override fun settingUploadDurationEntityParamsByLiveMode(
        settingEntity: CmmSignInInCampaignVirtual,
        beginTime: Date?, endTime: Date?, duration: Int?
    ): CmmSignInInCampaignVirtual {
        // The same begin, end and duration go into both the live and the playback fields, and
        // DurationPlayback with isLiveAction false marks the upload as playback viewing; the
        // passed entity is changed in place and then returned.
        settingEntity.apply {
            //设置安排内容直播时间节点
            this.liveBeginTime = beginTime
            this.liveEndTime = endTime
            this.liveDuration = duration

            //设置回放时间节点
            this.playbackBeginTime = beginTime
            this.playbackEndTime = endTime
            this.playbackDuration = duration

            this.signInSettingActionType = SignInSettingActionType.DurationPlayback.value
            this.isLiveAction = false
        }

        return settingEntity
    }

    override fun preparedPlay(path: String?) {
        super.preparedPlay(path)

        //开始播放回放视频
        getMediaM3U8FilePath(path) {
            // Playback starts only inside this callback, using the path it delivers.
            startVideoViewPlay(it)
        }
    }

    override fun startVideoViewPlay(mediaM3U8FilePath: String?) {
        super.startVideoViewPlay(mediaM3U8FilePath)

        // The progress and pause controls are shown on every start, including the retry start from
        // onVideoViewError.
        videoViewMediaController?.let {
            it.showProgressUI(true)
            it.showPauseButtonController(true)
        }
    }
}
