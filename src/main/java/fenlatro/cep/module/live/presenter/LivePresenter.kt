/*
 * Starts live-stream playback when the base presenter reports a campaign as live, and shows status
 * text when the live has not started or has finished. isLiving takes the first content entry and
 * that entry's first schedule setting. If the setting is online, it plays the content's
 * broadcastAddress directly, with no M3U8 lookup, and then starts the viewing-duration upload
 * task, which isLiveFinished removes.
 */
package fenlatro.cep.module.live.presenter

import java.util.Date

import fenlatro.cep.entity.CmmCampaignDetailsVirtual

class LivePresenter : BaseLivePresenter() {

    override fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        super.isLiving(detail, serverTime)
        mView?.showLiveLoadingView()

        // This expression's value is discarded.
        detail?.cmmCampaign

        // This is null when the content list is null or empty; otherwise it is the first element
        // of GetCmmContentInCampaign().
        val cmmContentInCampaign =
            detail?.cmmContentInCampaign?.let {
                if (!it.isNullOrEmpty()) {
                    detail?.GetCmmContentInCampaign()?.get(0)
                } else {
                    null
                }
            }
        val cmmContentScheduleSettingsInCampaign =
            cmmContentInCampaign?.cmmContentScheduleSettingsInCampaign?.let {
                if (!it.isNullOrEmpty()) {
                    cmmContentInCampaign?.cmmContentScheduleSettingsInCampaign?.get(0)
                } else {
                    null
                }
            }

        cmmContentScheduleSettingsInCampaign.apply {
            // An online setting plays the broadcast address whether or not it is also offline; an
            // offline-only or null setting plays nothing, but the upload task is still added
            // afterwards.
            when {
                this?.isOnline == true && this?.isOffline == true -> {
                    preparedPlay(cmmContentInCampaign?.broadcastAddress)
                }
                this?.isOnline == true -> {
                    preparedPlay(cmmContentInCampaign?.broadcastAddress)
                }
                this?.isOffline == true -> {

                }
                else -> {

                }
            }
        }

        //上传观看时长
        addUploadDurationTaskWhenIsParticipant()
    }

    override fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        super.isLiveNotStart(detail, serverTime)
        mView?.showLiveTimeStatusView("直播还未开始，请稍后...")
    }

    override fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        super.isLiveFinished(detail, serverTime)
        mView?.showLiveTimeStatusView("直播已结束！")

        //移除上传计时器
        removeUploadDurationTaskWhenIsParticipant()
    }

    override fun preparedPlay(path: String?) {
        super.preparedPlay(path)
        //直播地址即是当前直播地址
        startVideoViewPlay(path)
    }

    override fun getAheadOfScheduleTime(): Int {
        // 1000 ms × 60 × 5 = 300000 ms, which is five minutes.
        return 1000 * 60 * 5
    }
}
