/*
 * Holds one content item of a campaign as nullable properties on top of EntityBase. It covers the
 * campaign ID, name, trainer and two assistant IDs, and online and offline flags. It also has
 * certificate type, verification type and interval settings for live and review, plus live
 * platform, broadcast address, content text, sort code and audit fields.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 活动内容表
 */
open class CmmContentInCampaign : EntityBase(){
    
    var sysID: Int? = null

    var campaignID: Int? = null

    var contentName: String? = null

    var trainer: Int? = null

    var trainingAssistant1: Int? = null

    var trainingAssistant2: Int? = null

    var isOnline: Boolean? = null

    var isOffline: Boolean? = null

    var liveCertificateType: Int? = null

    var liveVerificationType: Int? = null

    var liveVerificationInterval: Int? = null

    var reviewCertificateType: Int? = null

    var reviewVerificationType: Int? = null

    var reviewVerificationInterval: Int? = null

    var createdBy: Int? = null

    var createdTime: Date? = null

    var updatedBy: Int? = null

    var updatedTime: Date? = null

    var livePlatform: Int? = null

    var broadcastAddress: String? = null

    var content: String? = null

    var sortCode: Int? = null

}
