package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 活动内容日程设置表
 */
open class CmmContentScheduleSettingsInCampaign : EntityBase(){
    
    var sysID: Int? = null

    var CampaignID: Int? = null

    var ContentInCampaignID: Int? = null

    var TrainingDate: Date? = null

    /**
     * StartTime and EndTime are separate Date values, and no check here keeps the start before the
     * end.
     */
    var StartTime: Date? = null

    var EndTime: Date? = null

    var IsOnline: Boolean? = null

    var IsOffline: Boolean? = null

    var OfflineAddress: String? = null

    var UseLiveCertificate: Boolean? = null

    var UseReviewCertificate: Boolean? = null

    var AllowChat: Boolean? = null

    var CreatedBy: Int? = null

    var CreatedTime: Date? = null

    var UpdatedBy: Int? = null

    var UpdatedTime: Date? = null

}
