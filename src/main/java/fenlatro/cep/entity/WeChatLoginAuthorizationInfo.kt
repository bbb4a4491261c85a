/*
 * Adds to the WeChat config entity the login authorization code, the user's country, language and
 * scope, and the state check value.
 */
package fenlatro.cep.entity

class WeChatLoginAuthorizationInfo  : WeChatConfigInfo() {
    /**
     * 功能描述：微信用户登录时授权Code
     */
    var code: String? = null
    /**
     * 功能描述：微信用户地址国家/地区
     */
    var country: String? = null
    /**
     * 功能描述：微信用户语言地区
     */
    var lang: String? = null
    /**
     * 功能描述：微信用户权限标识
     */
    var scope: String? = null

    /**
     * 功能描述：微信用户登录状态校验码
     */
    var state: String? = null

}
