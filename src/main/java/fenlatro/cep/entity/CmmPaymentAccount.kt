package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

open class CmmPaymentAccount: EntityBase() {
    var sysID: Int? = null
    var CommunityID: Int? = null
    var PaymentMode: Int? = null
    var PayAccountName: String?    = null
    var MPAppID: String?   = null
    var MobileAppID: String?   = null
    var WebSiteAppID: String?  = null
    var MerchantID: String?   = null
    var MerchantAPISecret: String?   = null
    var MerchantCertSerialNo: String?   = null
    var MerchantCertKeyFilePath: String?    = null
    var MerchantCertPublicKeyFilePath: String?    = null
    /**
     * Nullable Boolean: when unset it is neither true nor false, so test it with == true rather
     * than relying on a default.
     */
    var Actived: Boolean? = null
    var CreatedBy: Int? = null
    var CreatedTime: Date?    = null
    var UpdatedBy: Int? = null
    var UpdatedTime: Date? = null
}
