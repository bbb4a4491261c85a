package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so CmmUsersInGroupVirtual can extend it. Every field is nullable and starts null.
 */
open class CmmUsersInGroup : EntityBase() {
    var sysID: Int? = null
    var CamGroupingID: Int? = null
    var ObjectID: Int? = null
    var RefUserType: String? = null
    var CreatedBy: Int? = null
    var CreatedTime: Date? = null
    var UpdatedBy: Int? = null
    var UpdatedTime: Date? = null
    var RefUserSysID: Int? = null
    var IsBannedChat: Boolean? = null
    var LastReadChatID: Int? = null
}
