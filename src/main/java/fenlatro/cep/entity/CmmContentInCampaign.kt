package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 活动内容表
 */
open class CmmContentInCampaign : EntityBase(){
    
    var sysID: Int? = null

    var CampaignID: Int? = null

    var ContentName: String? = null

    var Trainer: Int? = null

    var TrainingAssistant1: Int? = null

    var TrainingAssistant2: Int? = null

    /**
     * Two separate flags, so content may be marked online and offline at once, or neither. Null
     * means unset.
     */
    var IsOnline: Boolean? = null

    var IsOffline: Boolean? = null

    var LiveCertificateType: Int? = null

    var LiveVerificationType: Int? = null

    var LiveVerificationInterval: Int? = null

    var ReviewCertificateType: Int? = null

    var ReviewVerificationType: Int? = null

    var ReviewVerificationInterval: Int? = null

    var CreatedBy: Int? = null

    var CreatedTime: Date? = null

    var UpdatedBy: Int? = null

    var UpdatedTime: Date? = null

    var LivePlatform: Int? = null

    var BroadcastAddress: String? = null

    var Content: String? = null

    /**
     * Nullable, so any ordering by this field must handle missing values.
     */
    var SortCode: Int? = null

}
