/*
 * Carries the campaign, content and schedule-setting IDs for a QR-code page. Each is nullable and
 * settable only inside the class.
 */
package fenlatro.cep.entity.extra

import fenlatro.cep.entity.base.EntityBase

class QRCodePageParams : EntityBase() {

    /**
     * 活动内容ID
     */
    var campaignContentID: Int? = null
        private set

    /**
     * 活动内容表演安排ID
     */
    var campaignContentScheduleSettingID: Int? = null
        private set

    /**
     * 活动ID
     */
    var campaignID: Int? = null
        private set
}
