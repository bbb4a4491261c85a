/*
 * Holds counts of online, signed-in and total users, each nullable.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class PublicCampaignLiveUsersSummary : EntityBase() {
    var onlineCount: Int? = null
    var signInCount: Int? = null
    var totalCount: Int? = null
}
