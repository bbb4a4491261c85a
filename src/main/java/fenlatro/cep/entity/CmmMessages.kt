package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

/**
 * Open so CmmMessagesVirtual can add display fields. Every column is nullable and starts as null
 * until set.
 */
open class CmmMessages: EntityBase() {
    var sysID: Int? = null
    var CommunityMessageType: Int? = null
    var FromID: Int? = null
    var ToID: Int? = null
    var Subject: String? = null
    var Content: String? = null
    var EffectiveTime: Date? = null
    var IneffectiveTime: Date? = null
    var PublishTime: Date? = null
    var Publisher: Int? = null
    var Status: Int? = null
    var CreatedBy: Int? = null
    var CreatedTime: Date? = null
    var UpdatedBy: Int? = null
    var UpdatedTime: Date? = null
}
