/*
 * Holds a setting action type, an OAuth cache key, a user ID and the setter's ID.
 */
package fenlatro.cep.entity

class SettingWeChatRelatedToUserInfo {

    var settingActionType: Int? = null
    var weChatOAuthCacheKey: String? = null

    var userID: Int? = null
    var settingBy: Int? = null


}
