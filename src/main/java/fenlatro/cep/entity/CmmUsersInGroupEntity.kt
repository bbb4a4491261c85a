/*
 * Carries one member's real name and sign-in and online flags, all null until set.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmUsersInGroupEntity : EntityBase() {
    var sysID: Int? = null
    var communityUsersID: Int? = null
    var registerUserRealName: String? = null
    var isSignIn: Boolean? = null
    var isOnline: Boolean? = null
}
