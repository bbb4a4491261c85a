package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * All fields are nullable, so a null ResultCode means none was set.
 */
class EnrollUsersInCampaignExtraContent : EntityBase() {
    var ResultCode: Int? = null
    var ResultMessage: String? = null

    var IsWaiting: Boolean? = null
    var WaitingInterval: Int? = null
}
