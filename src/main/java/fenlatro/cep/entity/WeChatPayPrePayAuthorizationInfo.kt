package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * Extends EntityBase rather than WeChatConfigInfo, so it declares its own AppID and has no
 * ConfigID.
 */
class WeChatPayPrePayAuthorizationInfo : EntityBase(){
    /**
     * 功能描述：微信AppID
     */
    var AppID: String? = null

    /**
     * 功能描述：商户号
     */
    var PartnerID: String? = null

    /**
     * 功能描述：预支付标识
     */
    var PrePayID: String? = null

    /**
     * 功能描述：订单扩展信息
     */
    var Package: String? = null

    /**
     * 功能描述：签名随机字符串
     */
    var Noncestr: String? = null
    /**
     * 功能描述：时间戳
     */
    var Timestamp: String? = null
    /**
     * 功能描述：签名值
     */
    var Sign: String? = null
}
