/*
 * Bundles one message with its attachment list and related-user list; each part is nullable and
 * assigned on its own.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmMessageDetailVirtual :EntityBase(){
        var cmmMessages: CmmMessagesVirtual?=null
        var cmmAttachmentsInMessage:List<CmmAttachmentsInMessage>?=null
        var cmmUserRelateToMessage:List<CmmUserRelateToMessage>?=null
}
