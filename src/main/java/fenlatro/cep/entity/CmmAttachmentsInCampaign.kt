package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so that CmmAttachmentsInCampaignVirtual can extend it with playback state.
 */
open class CmmAttachmentsInCampaign : EntityBase() {
    var sysID :Int? = null; //系统序号(主键)
    var campaignID :Int? = null; //活动ID
    var informationInCampaignID :Int? = null; //信息ID
    var contentInCampaignID :Int? = null; //内容ID
    var contentScheduleSettingsInCampaignID :Int? = null; //计划ID
    var fileName :String? = null; //文件名称
    var attachmentPath :String? = null; //附件路径
    /**
     * FileSize and PlayDuration are Number, so the runtime type may be Int, Long or Double;
     * convert explicitly before doing arithmetic.
     */
    var fileSize :Number? = null; //文件大小
    var extensionName :String? = null; //后缀名
    var isPlayback :Boolean? = null; //是否可回放
    var isLive :Boolean? = null; //是否是流媒体
    var isForMember :Boolean? = null; //是否只对会员可见
    var displayOrder :Int? = null; //显示顺序
    var playDuration :Number? = null; //播放时长
    var snapshoot :String? = null; //截屏图像
    var effectiveTime :Date? = null; //有效时间
    var createdBy :Int? = null; //创建人
    var createdTime :Date? = null; //创建时间
    var updatedBy :Int? = null; //更新人
    var updatedTime :Date? = null; //更新时间
}
