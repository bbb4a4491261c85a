package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so that CmmAttachmentsInCampaignVirtual can extend it with playback state.
 */
open class CmmAttachmentsInCampaign : EntityBase() {
    var sysID :Int? = null; //系统序号(主键)
    var CampaignID :Int? = null; //活动ID
    var InformationInCampaignID :Int? = null; //信息ID
    var ContentInCampaignID :Int? = null; //内容ID
    var ContentScheduleSettingsInCampaignID :Int? = null; //计划ID
    var FileName :String? = null; //文件名称
    var AttachmentPath :String? = null; //附件路径
    /**
     * FileSize and PlayDuration are Number, so the runtime type may be Int, Long or Double;
     * convert explicitly before doing arithmetic.
     */
    var FileSize :Number? = null; //文件大小
    var ExtensionName :String? = null; //后缀名
    var IsPlayback :Boolean? = null; //是否可回放
    var IsLive :Boolean? = null; //是否是流媒体
    var IsForMember :Boolean? = null; //是否只对会员可见
    var DisplayOrder :Int? = null; //显示顺序
    var PlayDuration :Number? = null; //播放时长
    var Snapshoot :String? = null; //截屏图像
    var EffectiveTime :Date? = null; //有效时间
    var CreatedBy :Int? = null; //创建人
    var CreatedTime :Date? = null; //创建时间
    var UpdatedBy :Int? = null; //更新人
    var UpdatedTime :Date? = null; //更新时间
}
