package fenlatro.cep.entity

/**
 * Adds user details to the inherited WeChat config. Every setter is private, so code outside this
 * class can read these properties but never assign them.
 */
class WeChatOAuthUserInfo : WeChatConfigInfo() {
    /**
     * 功能描述：用户编号
     */
    var UserID: Int? = null
        private set

    /**
     * 功能描述：用户账号
     */
    var UserAccount: String? = null
        private set

    /**
     * 功能描述：微信客户网页授权认证缓存Key
     */
    var WeChatOAuthCacheKey: String? = null
        private set

    /**
     * 功能描述：微信用户登录授权唯一识别码
     */
    var UserLoginOAuthCode: String? = null
        private set

    /**
     * 功能描述：微信用户头像图片URL地址
     */
    var WeChatUserHeadImgURL : String? = null
        private set
    /**
     * 功能描述：微信用户昵称
     */
    var WeChatUserNickname : String? = null
        private set

    /**
     * 功能描述：微信用户性别
     */
    var WeChatUserSex: Int? = null
        private set


}
