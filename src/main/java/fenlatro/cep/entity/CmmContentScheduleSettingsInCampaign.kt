/*
 * Holds one schedule entry for a content item in a campaign as nullable properties on top of
 * EntityBase. It covers campaign and content IDs, the training date with start and end times, and
 * online and offline flags with an offline address. It also has live and review certificate
 * switches, a chat switch and audit fields.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 活动内容日程设置表
 */
open class CmmContentScheduleSettingsInCampaign : EntityBase(){
    
    var sysID: Int? = null

    var campaignID: Int? = null

    var contentInCampaignID: Int? = null

    var trainingDate: Date? = null

    var startTime: Date? = null

    var endTime: Date? = null

    var isOnline: Boolean? = null

    var isOffline: Boolean? = null

    var offlineAddress: String? = null

    var useLiveCertificate: Boolean? = null

    var useReviewCertificate: Boolean? = null

    var allowChat: Boolean? = null

    var createdBy: Int? = null

    var createdTime: Date? = null

    var updatedBy: Int? = null

    var updatedTime: Date? = null

}
