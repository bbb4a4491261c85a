package fenlatro.cep.entity

class CmmPaymentAccountVirtual: CmmPaymentAccount() {
    var PaymentModeName: String?=null
    var ShoppingCartID: Int?=null
    /**
     * A separate field from the inherited MPAppID, MobileAppID and WebSiteAppID.
     */
    var APPID: String?=null
}
