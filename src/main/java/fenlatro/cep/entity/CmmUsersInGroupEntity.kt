package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * Every field starts null, so an unset flag reads null, not false.
 */
class CmmUsersInGroupEntity : EntityBase() {
    var sysID: Int? = null
    var CommunityUsersID: Int? = null
    var RegisterUserRealName: String? = null
    var IsSignIn: Boolean? = null
    var IsOnline: Boolean? = null
}
