/*
 * Extends CmmChat with extra nullable values for one chat entry: a friend ID, a content type key
 * item, the sender's name and head image, and a local attachment path.
 */
package fenlatro.cep.entity

class CmmChatVirtual : CmmChat() {

    /**
     * 虚拟用户好友ID
     */
    var chatFriendID: Int? = null
    /**
     * 会话内容类型字典项（CommunityChatContentType）
     */
    var communityChatContentTypeKeyItem: String? = null

    var senderHeadImage: String? = null

    var senderName: String? = null

    /**
     * 本地附件路径
     */
    var localAttachmentPath: String? = null
}
