/*
 * Carries one message group's identity, unread count and a summary of its latest message, all
 * nullable and unset until a caller fills them.
 */
package fenlatro.cep.entity

import java.util.Date

class CmmMessagesGroupVirtual:CmmMessagesGroup(){
    var groupType: Int? = null
    var groupID: Int? = null
    var groupName: String? = null
    var headImage: String? = null
    var unreadCount: Int? = null
    var lastMessageID: Int? = null
    var lastMessageType: Int? = null
    /**
     * Type and content type each come as a number, a display name and a key item, set
     * independently.
     */
    var lastMessageTypeName: String? = null
    var lastMessageTypeKeyItem: String? = null
    var lastMessageContent: String? = null
    var lastMessageContentType: Int? = null
    var lastMessageContentTypeName: String? = null
    var lastMessageContentTypeKeyItem: String? = null
    var lastMessageSendTime: Date? = null
    var lastMessageSenderName: String? = null
    var friendID: Int? = null
}
