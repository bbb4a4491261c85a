/*
 * Adds to the WeChat config entity the linked user number and account, the web auth cache key, the
 * login OAuth code and the WeChat avatar, nickname and sex.
 */
package fenlatro.cep.entity

class WeChatOAuthUserInfo : WeChatConfigInfo() {
    /**
     * 功能描述：用户编号
     */
    var userID: Int? = null
        /**
         * The setter is private, as it is for every property below, so code outside this class can
         * read these values but cannot assign them.
         */
        private set

    /**
     * 功能描述：用户账号
     */
    var userAccount: String? = null
        private set

    /**
     * 功能描述：微信客户网页授权认证缓存Key
     */
    var weChatOAuthCacheKey: String? = null
        private set

    /**
     * 功能描述：微信用户登录授权唯一识别码
     */
    var userLoginOAuthCode: String? = null
        private set

    /**
     * 功能描述：微信用户头像图片URL地址
     */
    var weChatUserHeadImgURL : String? = null
        private set
    /**
     * 功能描述：微信用户昵称
     */
    var weChatUserNickname : String? = null
        private set

    /**
     * 功能描述：微信用户性别
     */
    var weChatUserSex: Int? = null
        private set


}
