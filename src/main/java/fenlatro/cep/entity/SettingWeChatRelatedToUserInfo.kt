package fenlatro.cep.entity

class SettingWeChatRelatedToUserInfo {

    /**
     * A raw Int with no values defined in this class.
     */
    var SettingActionType: Int? = null
    var WeChatOAuthCacheKey: String? = null

    var UserID: Int? = null
    var SettingBy: Int? = null


}
