package fenlatro.cep.entity

import java.util.Date

/**
 * Adds display names and read state to CmmMessages. IsRead and HasAttach are nullable, so null is
 * distinct from false.
 */
class CmmMessagesVirtual:CmmMessages() {
    var FromSource: String? = null // 虚拟字段，消息的来源
    var PublisherName: String? = null
    var AttachmentCount: Int? = null
    var CommunityMessageTypeName: String? = null
    var CommunityMessageTypeKeyItem: String? = null
    var CommunityMessageStatusName: String? = null
    var CommunityMessageStatusKeyItem: String? = null
    var CampaignID: Int? = null
    var CampaignName: String? = null
    var HasAttach: Boolean? = null
    var IsRead: Boolean? = null
    var ReadTime: Date? = null
    var UserRelateToMessageID: Int? = null
}
