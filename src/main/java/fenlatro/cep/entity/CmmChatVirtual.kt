package fenlatro.cep.entity

/**
 * Extends CmmChat with extra fields, and every one starts as null.
 */
class CmmChatVirtual : CmmChat() {

    /**
     * 虚拟用户好友ID
     */
    var ChatFriendID: Int? = null
    /**
     * 会话内容类型字典项（CommunityChatContentType）
     */
    var CommunityChatContentTypeKeyItem: String? = null

    var SenderHeadImage: String? = null

    var SenderName: String? = null

    /**
     * 本地附件路径
     */
    var LocalAttachmentPath: String? = null
}
