/*
 * Holds one group-membership record as nullable fields that are all null by default. The class is
 * open so CmmUsersInGroupVirtual can add display fields to it.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmUsersInGroup : EntityBase() {
    var sysID: Int? = null
    var camGroupingID: Int? = null
    var objectID: Int? = null
    var refUserType: String? = null
    var createdBy: Int? = null
    var createdTime: Date? = null
    var updatedBy: Int? = null
    var updatedTime: Date? = null
    var refUserSysID: Int? = null
    var isBannedChat: Boolean? = null
    var lastReadChatID: Int? = null
}
