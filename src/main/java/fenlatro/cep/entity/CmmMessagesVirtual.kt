/*
 * Extends CmmMessages with nullable display and per-reader fields: publisher name, type and status
 * names and key items, campaign, attachment details and read state.
 */
package fenlatro.cep.entity

import java.util.Date

class CmmMessagesVirtual:CmmMessages() {
    var fromSource: String? = null // 虚拟字段，消息的来源
    var publisherName: String? = null
    var attachmentCount: Int? = null
    var communityMessageTypeName: String? = null
    var communityMessageTypeKeyItem: String? = null
    var communityMessageStatusName: String? = null
    var communityMessageStatusKeyItem: String? = null
    var campaignID: Int? = null
    var campaignName: String? = null
    var hasAttach: Boolean? = null
    /**
     * Nullable Boolean, so an unset value stays null, distinct from false.
     */
    var isRead: Boolean? = null
    var readTime: Date? = null
    var userRelateToMessageID: Int? = null
}
