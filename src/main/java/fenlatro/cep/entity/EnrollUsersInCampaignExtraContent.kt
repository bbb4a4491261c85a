/*
 * Carries an enrollment result code and message, plus a waiting flag and interval.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class EnrollUsersInCampaignExtraContent : EntityBase() {
    var resultCode: Int? = null
    var resultMessage: String? = null

    var isWaiting: Boolean? = null
    var waitingInterval: Int? = null
}
