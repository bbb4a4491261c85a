package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class PublicCampaignLiveUsersSummary : EntityBase() {
    /**
     * Counts start null rather than zero until they are populated.
     */
    var OnlineCount: Int? = null
    var SignInCount: Int? = null
    var TotalCount: Int? = null
}
