/*
 * Extends a campaign attachment with a Long timestamp for the current live playback.
 */
package fenlatro.cep.entity

class CmmAttachmentsInCampaignVirtual: CmmAttachmentsInCampaign() {
    var curPlayLiveFakeAttachmentTime: Long? = null //当前播放直播伪附件的播放时间戳
}
