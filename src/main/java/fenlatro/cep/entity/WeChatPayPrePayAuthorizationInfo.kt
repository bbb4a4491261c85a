/*
 * Holds the fields of a WeChat Pay prepay authorization as nullable strings: AppID, merchant
 * number, prepay ID, order extension data, nonce, timestamp and signature. The order extension
 * property is named with the Kotlin keyword package, so its name is escaped with backquotes.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class WeChatPayPrePayAuthorizationInfo : EntityBase(){
    /**
     * 功能描述：微信AppID
     */
    var appID: String? = null

    /**
     * 功能描述：商户号
     */
    var partnerID: String? = null

    /**
     * 功能描述：预支付标识
     */
    var prePayID: String? = null

    /**
     * 功能描述：订单扩展信息
     */
    var `package`: String? = null

    /**
     * 功能描述：签名随机字符串
     */
    var noncestr: String? = null
    /**
     * 功能描述：时间戳
     */
    var timestamp: String? = null
    /**
     * 功能描述：签名值
     */
    var sign: String? = null
}
