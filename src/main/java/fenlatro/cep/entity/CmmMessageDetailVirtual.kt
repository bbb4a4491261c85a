package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * Holds a message with its attachments and related users; each may be null.
 */
class CmmMessageDetailVirtual :EntityBase(){
        var CmmMessages: CmmMessagesVirtual?=null
        var CmmAttachmentsInMessage:List<CmmAttachmentsInMessage>?=null
        var CmmUserRelateToMessage:List<CmmUserRelateToMessage>?=null
}
