/*
 * Nullable, mutable properties layered on CmmCampaign, with no methods or logic, and each one
 * starts as null until outside code sets it. Several groups pair a value with KeyItem and Name
 * strings, such as orderPaymentStatus with orderPaymentStatusKeyItem and orderPaymentStatusName,
 * or refundStatus with its two companions. The class is not open, so it cannot be subclassed.
 */
package fenlatro.cep.entity

import java.util.Date

class CmmCampaignVirtual:CmmCampaign(){

    /**
     * joinWayKeyItem and joinWayName, like the enrolStatus and campaignCategory pairs below, are
     * two strings with no numeric field beside them in this class.
     */
    var joinWayKeyItem:String?=null
    var joinWayName: String? =null

    var enrolStatusKeyItem: String? =null
    var enrolStatusName: String? =null

    var  trainerCode: String?=null
    /**
     * trainer is an Int, while trainerCode and both trainingAssistant fields are Strings, so these
     * values cannot be assigned to one another without conversion.
     */
    var  trainer:Int?=null
    var trainerHeadImage:String?=null
    var trainerName:String?=null
    var trainingAssistant1Code:String?=null
    var trainingAssistant1Name:String?=null

    var  trainingAssistant1: String?=null
    var trainingAssistant2Code:String?=null
    var trainingAssistant2Name:String?=null
    var trainingAssistant2: String?=null
    var sponsorCode: String? =null
    var sponsorName: String? =null
    var campaignCategoryKeyItem: String? =null
    var campaignCategoryName: String? =null
    var campainOwnerCode: String? =null
    var campaignOwnerName: String? =null

    var managerName:String?=null
    var undertakerName: String? =null

    var allowChat: Boolean? = null
    var receiptCommunity: Int? =null
    var useLiveCertificate: Boolean? = null

    var communityCode:String?=null
    var signInUser: Int? =null
    var productInOrderID: Int? =null
    var orderID: Int? =null
    /**
     * The line break after var does not matter to Kotlin, so this is a single nullable Date
     * property named trainingDate.
     */
    var
            trainingDate: Date? =null
    var contentInCampaignID: Int? =null
    var contentScheduleSettingsInCampaignID: Int? =null
    var liveVerificationInterval: Int? = null
    var liveVerificationType: Int? = null

    var signInInCampaignID: Int? =null
    var signInTime: Date? =null
    var  isAutoComfirm: Boolean? = null

    var orderPaymentStatus: Int? = null
    var orderPaymentStatusKeyItem: String? =null
    var orderPaymentStatusName: String? =null

    var communityName: String? =null
    var communityPublishStatuName: String? =null
    var communityPublishStatuKeyItem: String? = null
    var slogan:String?=null
    var endTime: Date? =null
    var startTime: Date? =null
    var contentName: String? =null
    var offlineCharge: String? =null
    var isAutoGrouping: Boolean? = null
    var refundStatus: Int? = null
    var refundStatusKeyItem: String? =null
    var refundStatusName: String? =null

    var refundEndDate: Date? =null
    var broadcastAddress: String? =null

    /**
     * communityIDs is typed Boolean?, so it holds true, false or null rather than a list of IDs.
     */
    var communityIDs:Boolean? =null
    var isOffline: Boolean? = null
    var isOnline: Boolean? = null
    var isParticipant: Boolean? = null
    var isOwner: Boolean? = null
    var isGroupManager: Boolean? = null
    var isTrainer: Boolean? = null
    var isAssistant: Boolean? = null
    var onlineCharge: String? =null
    var isRecommend: Boolean? = null
    var offlineRegistrationLimit: Int? =null
    var isBookingCampaign: Boolean? = null
    var registCount:Int? =null
    var joinCount:Int? =null
    var isJoinOnline:Boolean? =null
    var livePlatform:Int? =null
    var liveCertificateType:Int? =null
    var offlineAddress:String?=null

}
