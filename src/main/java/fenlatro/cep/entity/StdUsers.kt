/*
 * Holds one user record as nullable mutable properties on top of EntityBase. It covers login
 * credentials, the WeChat and Alipay identities, visit times, an ID document and per-user mail
 * server settings. Every property starts as null, so a caller must handle any field being absent.
 * Visit counts and first visit are kept as strings, while the later visits are Date values.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class StdUsers : EntityBase(){
    var sysID: Int? = null
    var userId: String? = null
    var account: String? = null
    var password: String? = null
    var weChatWebSiteOpenID: String? = null
    var weChatMPOpenID: String? = null
    var weChatMobileOpenID: String? = null
    var weChatUnionID: String? = null
    var mobile: String? = null
    var enabled: Int? = null
    var gender: String? = null
    var logOnCount: String? = null
    var firstVisit: String? = null
    var previousVisit: Date? = null
    var lastVisit: Date? = null
    var isAdmin: Boolean? = null
    var createUserId: String? = null
    var createDate: Date? = null
    var iDType: Int? = null
    var iDCardNo: String? = null

    /**
     * Outgoing and incoming mail each get their own host, port and SSL flag.
     */
    var emailSendIP: String? = null
    var emailSendPort: Int? = null
    var emailSendSSL: Boolean? = null
    var emailPassword: String? = null
    var emailReceiveIP: String? = null
    var emailReceivePort: Int? = null
    var emailReceiveSSL: Boolean? = null

    var modifyUserId: String? = null
    var modifyDate: Date? = null

    var imageFile: String? = null
    var deleteMark: String? = null

    var code: String? = null

    var alipayUserID : String? = null
    var alipayNickname : String? = null

    var weChatNickname : String? = null
    var secretkey: String? = null
}
