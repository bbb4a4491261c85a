/*
 * Extends a group-membership record with campaign, group, manager, contact and image fields, and
 * works out the member's real-name spelling on demand. The getter keeps its result in two private
 * fields and converts again only when registerUserRealName differs from the name it last
 * converted.
 */
package fenlatro.cep.entity

import fenlatro.mvp.applibrary.utils.CharacterParser

class CmmUsersInGroupVirtual : CmmUsersInGroup() {

    var campaignRegistrationStatus: String? = null
    var campaignRegistrationStatusKeyItem: String? = null
    var campaignID: Int? = null
    var groupID: Int? = null

    var communityUsersID: Int? = null
    var genderName: String? = null
    var groupName: String? = null
    var isOnline: Boolean? = null
    var isSignIn: Boolean? = null
    var managerAccount: String? = null
    var managerName: String? = null
    var mobile: String? = null
    var registerAccount: String? = null
    var registerName: String? = null
    var registerUserRealName: String? = null

    var manager:Int? = null
    var isManager:Boolean? = null

    var headImage: String? = null

    //本用户姓名的拼音
    private var strUserRealNameSpell: String? = null
    /**
     * Name that strUserRealNameSpell was built from. It starts null, so a null
     * registerUserRealName matches it and the getter returns null without converting.
     */
    private var strUserRealName_forSpell: String? = null

    val registerUserRealNameSpell: String?
        get() {

        // Any change to registerUserRealName, including one to null, fails this check and
        // refreshes the cache on the next read.
        if (registerUserRealName != strUserRealName_forSpell) {

            strUserRealName_forSpell = registerUserRealName

            // Null or empty names are stored as they are, so CharacterParser is only called with a
            // non-empty name.
            if (strUserRealName_forSpell == null || strUserRealName_forSpell!!.length == 0) {
                strUserRealNameSpell = strUserRealName_forSpell
            } else {
                strUserRealNameSpell = CharacterParser.getInstance().getSelling(strUserRealName_forSpell)
            }
        }

        return strUserRealNameSpell
    }


}
