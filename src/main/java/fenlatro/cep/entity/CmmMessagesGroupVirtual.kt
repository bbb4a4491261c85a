package fenlatro.cep.entity

import java.util.Date

/**
 * One group's row. The LastMessage fields all describe a single message and, like every field
 * here, default to null.
 */
class CmmMessagesGroupVirtual:CmmMessagesGroup(){
    var GroupType: Int? = null
    var GroupID: Int? = null
    var GroupName: String? = null
    var HeadImage: String? = null
    var UnreadCount: Int? = null
    var LastMessageID: Int? = null
    var LastMessageType: Int? = null
    var LastMessageTypeName: String? = null
    var LastMessageTypeKeyItem: String? = null
    var LastMessageContent: String? = null
    var LastMessageContentType: Int? = null
    var LastMessageContentTypeName: String? = null
    var LastMessageContentTypeKeyItem: String? = null
    var LastMessageSendTime: Date? = null
    var LastMessageSenderName: String? = null
    var FriendID: Int? = null
}
