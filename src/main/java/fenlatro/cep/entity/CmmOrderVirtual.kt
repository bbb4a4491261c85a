package fenlatro.cep.entity

class CmmOrderVirtual: CmmOrder() {
    var ActivityTotal: Int?= null
    var CampaignCode: String?= null
    var CampaignName: String?= null
    /**
     * Totals here are Strings, unlike Amount in CmmOrder, so parse them before arithmetic.
     */
    var PayTotalAmount: String?= null
    var RefundTotalAmount: String?= null
    var StatusKeyItem: String?= null
    var StatusName: String?= null

    var PayModeKeyItem: String?=null
    var PayModeName: String?=null
    var PayAccountName: String?=null
    var PaymentModeName: String?= null
    var PaymentModeKeyItem: String?= null

}
