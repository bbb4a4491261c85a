/*
 * Simulates a live broadcast by playing a campaign's recorded live attachments one after another,
 * as if they had been streaming since the schedule's start time. isLiving rebuilds the attachment
 * queue and, when the first schedule is online, play maps elapsed server time to one attachment
 * and an offset into it. preparedPlay resolves the stream path, and startVideoViewPlay seeks to
 * that offset. On completion the queue is trimmed past the finished item and the next one plays.
 * An empty queue, or an error after the end, leads to isLiveFinished, and the two private fields
 * carry the queue and its current item between these callbacks.
 */
package fenlatro.cep.module.live.presenter

import java.util.Collections
import java.util.Date

import tv.danmaku.ijk.media.player.IMediaPlayer

import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.enums.LiveTimeStatus
import fenlatro.cep.myExt.isDeBugMode
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.webService.httpExt.toast

class LiveFakePresenter : BaseLivePresenter(){
    /**
     * Keeps attachments whose isLive is true and whose schedule-settings ID equals the sysID of
     * the first schedule setting. With no schedule settings that ID is null, so only attachments
     * whose own ID is also null match. Returns null when the campaign has no attachments, and may
     * return an empty list when none match.
     */
    private fun getLiveFakeAttachments(cmmCampaignDetailsVirtual: CmmCampaignDetailsVirtual?):MutableList<CmmAttachmentsInCampaignVirtual>?{
        var result : MutableList<CmmAttachmentsInCampaignVirtual>? = null

        var contentScheduleSettingsID : Int? = null
        if(!cmmCampaignDetailsVirtual?.cmmAttachmentsInCampaign.isNullOrEmpty()){
            result = ArrayList<CmmAttachmentsInCampaignVirtual>()
            contentScheduleSettingsID = if(cmmCampaignDetailsVirtual?.cmmContentScheduleSettingsInCampaign.isNullOrEmpty()){
                null
            }else{
                cmmCampaignDetailsVirtual?.cmmContentScheduleSettingsInCampaign?.first()?.sysID
            }
            cmmCampaignDetailsVirtual?.cmmAttachmentsInCampaign?.forEach {
                if(it.isLive == true && contentScheduleSettingsID == it.contentScheduleSettingsInCampaignID){
                    result.add(it)
                }
            }
        }

        result?.apply {
            if(isNotEmpty()){
                // The sorted order is the playback order: play sums durations in this order and
                // completion always advances to the head.
                Collections.sort(this, CmmHelper.getCamAttachmentByDisplayOrder(false))
            }

        }

        return result
    }

    /**
     * The attachment playing now. play clears it and picks a new one; completion clears it after
     * trimming, then sets it to the new queue head.
     */
    private var curPlayLiveFakeAttachment : CmmAttachmentsInCampaignVirtual? = null

    /**
     * Remaining attachments, head first. It is rebuilt in isLiving and play, and shortened from
     * the front in onVideoViewCompletion.
     */
    private var liveFakeAttachments : MutableList<CmmAttachmentsInCampaignVirtual>? = null

    override fun isLiving(cmmCampaignDetailsVirtual: CmmCampaignDetailsVirtual?, currentServerData : Date){
        super.isLiving(cmmCampaignDetailsVirtual, currentServerData)

        // The loading view is shown first and stays if no branch below starts playback.
        mView?.apply {
            showLiveLoadingView()
        }

        val cmmContentInCampaign = if (cmmCampaignDetailsVirtual?.
                        cmmContentInCampaign.isNullOrEmpty()){
            null
        }else{
            cmmCampaignDetailsVirtual?.GetCmmContentInCampaign()?.get(0)
        }

        val cmmContentScheduleSettingsInCampaign = if(cmmContentInCampaign?.
                cmmContentScheduleSettingsInCampaign.isNullOrEmpty())
        {
            null
        }else{
            cmmContentInCampaign?.cmmContentScheduleSettingsInCampaign?.get(0)
        }

        // play returns early when this field is empty, so it must be filled before the branches
        // below call play.
        liveFakeAttachments = getLiveFakeAttachments(cmmCampaignDetailsVirtual)
        when {
            // Only isOnline decides the outcome: online plays whether or not offline is also set,
            // while offline alone starts nothing.
            cmmContentScheduleSettingsInCampaign?.isOnline == true && cmmContentScheduleSettingsInCampaign?.isOffline == true ->{
                play(cmmCampaignDetailsVirtual, currentServerData)
            }
            cmmContentScheduleSettingsInCampaign?.isOnline == true ->{
                play(cmmCampaignDetailsVirtual, currentServerData)
            }
            cmmContentScheduleSettingsInCampaign?.isOffline == true ->{

            }
        }

    }

    override fun isLiveNotStart(cmmCampaignDetailsVirtual: CmmCampaignDetailsVirtual?, currentServerData: Date) {
        super.isLiveNotStart(cmmCampaignDetailsVirtual, currentServerData)
        /**
         * 顯示活動未開始
         * */
        showLiveNotStartUI()
    }

    override fun isLiveFinished(cmmCampaignDetailsVirtual: CmmCampaignDetailsVirtual?, currentServerData: Date) {
        super.isLiveFinished(cmmCampaignDetailsVirtual, currentServerData)
        /**
         * 顯示活動已結束
         * */
        showLiveFinishedUI()
        // Ends the duration-upload task that play adds through
        // addUploadDurationTaskWhenIsParticipant once playback starts.
        removeUploadDurationTaskWhenIsParticipant()
    }


    override fun startVideoViewPlay(mediaM3U8FilePath : String?) {
        super.startVideoViewPlay(mediaM3U8FilePath)

        videoViewMediaController?.apply {
            curPlayLiveFakeAttachment?.apply {
                // The offset in milliseconds that play computed for this attachment; a null offset
                // starts from the beginning.
                val position = curPlayLiveFakeAttachmentTime?:0L

                mView?.getVideoView()?.seekTo(position.toInt())
            }
            showPauseButtonController(false)

            if(isDeBugMode()){
                showProgressUI(true)
            }
        }
    }

    override fun onVideoViewPause(isPause: Boolean) {
        super.onVideoViewPause(isPause)
    }

    override fun onVideoViewPrepared(iMediaPlayer: IMediaPlayer?) {
        super.onVideoViewPrepared(iMediaPlayer)
    }

    override fun onVideoViewCompletion(iMediaPlayer: IMediaPlayer?) {
        // Looks up the current attachment's position by non-null sysID. If it is not found,
        // nothing is removed and the lines below restart from the queue head.
        var index : Int? = null
        curPlayLiveFakeAttachment?.apply {
            run loop@{
                liveFakeAttachments?.forEachIndexed{i, item ->
                    if(item.sysID != null && item.sysID == curPlayLiveFakeAttachment?.sysID){
                        index = i
                        return@loop
                    }
                }
            }
            index?.let {
                if((liveFakeAttachments?.size?:0) > it){

                    // Drops the finished attachment and everything before it: with queue [A, B, C]
                    // and B current (index 1), two removals leave [C].
                    repeat(it + 1){
                        liveFakeAttachments?.removeAt(0)
                    }
                    curPlayLiveFakeAttachment = null
                }
            }
        }

        if(!liveFakeAttachments.isNullOrEmpty()){
            liveFakeAttachments?.apply {
                curPlayLiveFakeAttachment = first()
                preparedPlay(curPlayLiveFakeAttachment?.attachmentPath)
            }
        }else{
            // With nothing left, fetches server time and ends the live through isLiveFinished,
            // using the stored mDetail.
            mDetail?.apply {
                getServerTime {
                    currentServerTime ->
                    isLiveFinished(this, currentServerTime)
                }
            }
        }
    }
    override fun onVideoViewError(iMediaPlayer: IMediaPlayer?, arg1: Int?, arg2: Int?): Boolean {

        // Recovery is chosen by the schedule status from getLiveTimeStatus; the error codes arg1
        // and arg2 are not used.
        when(getLiveTimeStatus()){
            LiveTimeStatus.NotStart ->{
                showLiveNotStartUI()
            }
            LiveTimeStatus.Started ->{
                showLiveLoadingUI()
                mDetail?.apply {
                    if(isDeBugMode()){
                        toast("onVideoViewError")
                    }

                    // Running play again with fresh server time recomputes which attachment and
                    // offset should be showing, so playback resumes in step with the schedule
                    // rather than where it failed.
                    getServerTime {
                        currentServerTime ->
                        play(this, currentServerTime)
                    }
                }
            }
            LiveTimeStatus.Finished ->{
                mDetail?.apply {
                    getServerTime {
                        currentServerTime ->
                        isLiveFinished(this, currentServerTime)
                    }
                }
            }
        }
        return false
    }

    override fun onVideoViewInfo(iMediaPlayer: IMediaPlayer?, arg1: Int?, arg2: Int?): Boolean {
        // In debug mode the base handling is skipped, and all watching UI is hidden instead.
        if(isDeBugMode()){

            mView?.hideAllUIForWatching()
            return false
        }
        return super.onVideoViewInfo(iMediaPlayer, arg1, arg2)
    }

    /**
     * Places the fake live at the current server time. It does nothing if the queue is empty, if
     * CmmHelper.isStarted reports the first schedule is not running, or if that schedule has no
     * startTime.
     */
    internal fun play(cmmCampaignDetailsVirtual: CmmCampaignDetailsVirtual?, currentServerData : Date){
        val cmmContentInCampaign = if (cmmCampaignDetailsVirtual?.
                        cmmContentInCampaign.isNullOrEmpty()){
            null
        }else{
            cmmCampaignDetailsVirtual?.GetCmmContentInCampaign()?.get(0)
        }
        val firstSchedule = if(cmmContentInCampaign?.
                cmmContentScheduleSettingsInCampaign.isNullOrEmpty())
        {
            null
        }else{
            cmmContentInCampaign?.cmmContentScheduleSettingsInCampaign?.get(0)
        }

        if(liveFakeAttachments.isNullOrEmpty()){
            return
        }
        if(!CmmHelper.isStarted(firstSchedule?.startTime, firstSchedule?.endTime, currentServerData)){

            return
        }

        firstSchedule?.startTime?.apply {
            // Milliseconds since the schedule started, measured on server time; playDuration
            // values are summed against it in the same unit.
            val elapsedTimeMilliseconds = currentServerData.time - time

            // Find the attachment that is playing at the elapsed time and its offset within it
            var addedDuration = 0L
            var sleepTime = 0L
            // Reloads the full queue, since completion may have trimmed the old one.
            liveFakeAttachments = getLiveFakeAttachments(cmmCampaignDetailsVirtual)
            curPlayLiveFakeAttachment = null
            run loop@{
                liveFakeAttachments?.forEach {
                    addedDuration += it.playDuration?.toLong()?:0L
                    // The first attachment whose running total passes the elapsed time is the one
                    // on air. With durations 60000 and 120000 and 90000 elapsed, the totals are
                    // 60000 then 180000, so sleepTime is 90000 and the second attachment starts at
                    // 120000 − 90000 = 30000.
                    if(addedDuration > elapsedTimeMilliseconds ){
                        sleepTime = addedDuration - elapsedTimeMilliseconds
                        it.curPlayLiveFakeAttachmentTime = (it.playDuration?.toLong()?:0L) - sleepTime
                        curPlayLiveFakeAttachment = it
                        return@loop
                    }
                }
            }

            // apply returns its non-null receiver, so isLiveFinished runs only when the elapsed
            // time is past the summed durations and no attachment was chosen.
            curPlayLiveFakeAttachment?.apply {
                preparedPlay(curPlayLiveFakeAttachment?.attachmentPath)

                addUploadDurationTaskWhenIsParticipant()
            }?: isLiveFinished(cmmCampaignDetailsVirtual, currentServerData)
        }
    }

    override fun preparedPlay(attachmentPath: String?) {
        super.preparedPlay(attachmentPath)
        // The path is delivered through a callback, so playback and the seek in startVideoViewPlay
        // begin only once getMediaM3U8FilePath calls back.
        getMediaM3U8FilePath(attachmentPath){
            startVideoViewPlay(it)
        }
    }

}
