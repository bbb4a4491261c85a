/*
 * Extends CmmOrder with display fields: activity total, campaign, status and payment mode names
 * and key items, and totals.
 */
package fenlatro.cep.entity

class CmmOrderVirtual: CmmOrder() {
    var activityTotal: Int?= null
    var campaignCode: String?= null
    var campaignName: String?= null
    /**
     * Pay and refund totals are Strings, unlike CmmOrder's Number amount.
     */
    var payTotalAmount: String?= null
    var refundTotalAmount: String?= null
    var statusKeyItem: String?= null
    var statusName: String?= null

    var payModeKeyItem: String?=null
    var payModeName: String?=null
    var payAccountName: String?=null
    var paymentModeName: String?= null
    var paymentModeKeyItem: String?= null

}
