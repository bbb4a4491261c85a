package fenlatro.cep.entity

/**
 * Each coded field of CmmContentInCampaign gets a KeyItem and Name pair here, for example
 * LivePlatform with LivePlatformKeyItem and LivePlatformName.
 */
class CmmContentInCampaignVirtual : CmmContentInCampaign() {

    var CreateAccount: String? = null

    var CreatedName: String? = null

    var LiveCertificateTypeKeyItem: String? = null

    var LiveCertificateTypeName: String? = null

    var LivePlatformKeyItem: String? = null

    var LivePlatformName: String? = null

    var LiveVerificationTypeKeyItem: String? = null

    var LiveVerificationTypeName: String? = null

    var ReviewCertificateTypeKeyItem: String? = null

    var ReviewCertificateTypeName: String? = null

    var ReviewVerificationTypeKeyItem: String? = null

    var ReviewVerificationTypeName: String? = null

    var TrainerAccount: String? = null

    var TrainerName: String? = null

    var TrainingAssistantAccount1: String? = null

    var TrainingAssistantAccount2: String? = null

    var TrainingAssistantName1: String? = null

    var TrainingAssistantName2: String? = null


    var ExtractText: String? = null

    var TrainerHeadImage: String? = null

    var TrainingAssistantHeadImage1: String? = null

    var TrainingAssistantHeadImage2: String? = null


    /**
     * These lists stay null until filled, and null is distinct from an empty list.
     */
    var CmmAttachmentsInCampaign: List<CmmAttachmentsInCampaignVirtual>? = null

    var CmmContentScheduleSettingsInCampaign: List<CmmContentScheduleSettingsInCampaignVirtual>? = null

    /**
     * Starts as true, not null, unlike the other fields here.
     */
    var isExpanded: Boolean = true

}
