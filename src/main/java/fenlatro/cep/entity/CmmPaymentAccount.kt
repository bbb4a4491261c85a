/*
 * Holds one community's payment account setup: payment mode, account name, several app IDs,
 * merchant ID, API secret, certificate serial number and key file paths, and an active flag.
 */
package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

open class CmmPaymentAccount: EntityBase() {
    var sysID: Int? = null
    var communityID: Int? = null
    var paymentMode: Int? = null
    var payAccountName: String?    = null
    var mPAppID: String?   = null
    var mobileAppID: String?   = null
    var webSiteAppID: String?  = null
    var merchantID: String?   = null
    var merchantAPISecret: String?   = null
    var merchantCertSerialNo: String?   = null
    /**
     * Both certificate fields hold file paths, not key contents.
     */
    var merchantCertKeyFilePath: String?    = null
    var merchantCertPublicKeyFilePath: String?    = null
    var actived: Boolean? = null
    var createdBy: Int? = null
    var createdTime: Date?    = null
    var updatedBy: Int? = null
    var updatedTime: Date? = null
}
