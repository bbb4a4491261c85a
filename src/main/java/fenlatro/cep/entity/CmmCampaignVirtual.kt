package fenlatro.cep.entity

import java.util.Date

/**
 * Adds lookup names, role flags and order, refund and sign-in state to CmmCampaign. Every field
 * starts null, so null means not supplied, not false or zero.
 */
class CmmCampaignVirtual:CmmCampaign(){

    /**
     * KeyItem and Name fields come in pairs: a key and the label shown for it.
     */
    var JoinWayKeyItem:String?=null
    var JoinWayName: String? =null

    var EnrolStatusKeyItem: String? =null
    var EnrolStatusName: String? =null

    var  TrainerCode: String?=null
    var  Trainer:Int?=null
    var TrainerHeadImage:String?=null
    var TrainerName:String?=null
    var TrainingAssistant1Code:String?=null
    var TrainingAssistant1Name:String?=null

    var  TrainingAssistant1: String?=null
    var TrainingAssistant2Code:String?=null
    var TrainingAssistant2Name:String?=null
    var TrainingAssistant2: String?=null
    var SponsorCode: String? =null
    var SponsorName: String? =null
    var CampaignCategoryKeyItem: String? =null
    var CampaignCategoryName: String? =null
    var CampainOwnerCode: String? =null
    var CampaignOwnerName: String? =null

    var ManagerName:String?=null
    var UndertakerName: String? =null

    var AllowChat: Boolean? = null
    var ReceiptCommunity: Int? =null
    var UseLiveCertificate: Boolean? = null

    var CommunityCode:String?=null
    var SignInUser: Int? =null
    var ProductInOrderID: Int? =null
    var OrderID: Int? =null
    var
            TrainingDate: Date? =null
    var ContentInCampaignID: Int? =null
    var ContentScheduleSettingsInCampaignID: Int? =null
    var LiveVerificationInterval: Int? = null
    var LiveVerificationType: Int? = null

    var SignInInCampaignID: Int? =null
    var SignInTime: Date? =null
    var  IsAutoComfirm: Boolean? = null

    var OrderPaymentStatus: Int? = null
    var OrderPaymentStatusKeyItem: String? =null
    var OrderPaymentStatusName: String? =null

    var CommunityName: String? =null
    var CommunityPublishStatuName: String? =null
    var CommunityPublishStatuKeyItem: String? = null
    var Slogan:String?=null
    var EndTime: Date? =null
    var StartTime: Date? =null
    var ContentName: String? =null
    var OfflineCharge: String? =null
    var IsAutoGrouping: Boolean? = null
    var RefundStatus: Int? = null
    var RefundStatusKeyItem: String? =null
    var RefundStatusName: String? =null

    var RefundEndDate: Date? =null
    var BroadcastAddress: String? =null

    var CommunityIDs:Boolean? =null
    /**
     * IsOffline and IsOnline are independent nullable flags, so both, one or neither may be true,
     * and null differs from false.
     */
    var IsOffline: Boolean? = null
    var IsOnline: Boolean? = null
    var IsParticipant: Boolean? = null
    var IsOwner: Boolean? = null
    var IsGroupManager: Boolean? = null
    var IsTrainer: Boolean? = null
    var IsAssistant: Boolean? = null
    var OnlineCharge: String? =null
    var IsRecommend: Boolean? = null
    var OfflineRegistrationLimit: Int? =null
    var IsBookingCampaign: Boolean? = null
    var RegistCount:Int? =null
    var JoinCount:Int? =null
    var IsJoinOnline:Boolean? =null
    var LivePlatform:Int? =null
    var LiveCertificateType:Int? =null
    var OfflineAddress:String?=null

}
