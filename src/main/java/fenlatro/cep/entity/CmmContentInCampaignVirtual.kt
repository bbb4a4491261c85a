/*
 * Extends a campaign content record with resolved display values: a key item and a name for each
 * certificate type, verification type and live platform. It also adds accounts, names and head
 * images for the creator, trainer and assistants, extracted text, nested attachment and schedule
 * lists, and an expansion flag.
 */
package fenlatro.cep.entity

class CmmContentInCampaignVirtual : CmmContentInCampaign() {

    var createAccount: String? = null

    var createdName: String? = null

    var liveCertificateTypeKeyItem: String? = null

    var liveCertificateTypeName: String? = null

    var livePlatformKeyItem: String? = null

    var livePlatformName: String? = null

    var liveVerificationTypeKeyItem: String? = null

    var liveVerificationTypeName: String? = null

    var reviewCertificateTypeKeyItem: String? = null

    var reviewCertificateTypeName: String? = null

    var reviewVerificationTypeKeyItem: String? = null

    var reviewVerificationTypeName: String? = null

    var trainerAccount: String? = null

    var trainerName: String? = null

    var trainingAssistantAccount1: String? = null

    var trainingAssistantAccount2: String? = null

    var trainingAssistantName1: String? = null

    var trainingAssistantName2: String? = null


    var extractText: String? = null

    var trainerHeadImage: String? = null

    var trainingAssistantHeadImage1: String? = null

    var trainingAssistantHeadImage2: String? = null


    /**
     * Both nested lists start as null, not empty, so callers must handle null before iterating or
     * adding.
     */
    var cmmAttachmentsInCampaign: MutableList<CmmAttachmentsInCampaignVirtual>? = null

    var cmmContentScheduleSettingsInCampaign: MutableList<CmmContentScheduleSettingsInCampaignVirtual>? = null

    /**
     * Defaults to true, so each new instance starts expanded until the flag is cleared.
     */
    var isExpanded: Boolean = true

}
