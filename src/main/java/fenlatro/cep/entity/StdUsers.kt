package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so other entities can extend it. Every property is nullable and starts as null, so readers
 * must handle null for any field left unset.
 */
open class StdUsers : EntityBase(){
    var sysID: Int? = null
    var UserId: String? = null
    var Account: String? = null
    var Password: String? = null
    var WeChatWebSiteOpenID: String? = null
    var WeChatMPOpenID: String? = null
    var WeChatMobileOpenID: String? = null
    var WeChatUnionID: String? = null
    var Mobile: String? = null
    var Enabled: Int? = null
    var Gender: String? = null
    var LogOnCount: String? = null
    var FirstVisit: String? = null
    var PreviousVisit: Date? = null
    var LastVisit: Date? = null
    var IsAdmin: Boolean? = null
    var CreateUserId: String? = null
    var CreateDate: Date? = null
    var IDType: Int? = null
    var IDCardNo: String? = null

    /**
     * Sending and receiving mail settings are kept as separate address, port and SSL groups. The
     * SSL flags are nullable, so null is distinct from false.
     */
    var EmailSendIP: String? = null
    var EmailSendPort: Int? = null
    var EmailSendSSL: Boolean? = null
    var EmailPassword: String? = null
    var EmailReceiveIP: String? = null
    var EmailReceivePort: Int? = null
    var EmailReceiveSSL: Boolean? = null

    var ModifyUserId: String? = null
    var ModifyDate: Date? = null

    var ImageFile: String? = null
    var DeleteMark: String? = null

    var Code: String? = null

    var AlipayUserID : String? = null
    var AlipayNickname : String? = null

    var WeChatNickname : String? = null
    var Secretkey: String? = null
}
