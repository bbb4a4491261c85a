package fenlatro.cep.entity

import fenlatro.mvp.applibrary.utils.CharacterParser

class CmmUsersInGroupVirtual : CmmUsersInGroup() {

    var CampaignRegistrationStatus: String? = null
    var CampaignRegistrationStatusKeyItem: String? = null
    var CampaignID: Int? = null
    var GroupID: Int? = null

    var CommunityUsersID: Int? = null
    var GenderName: String? = null
    var GroupName: String? = null
    var IsOnline: Boolean? = null
    var IsSignIn: Boolean? = null
    var ManagerAccount: String? = null
    var ManagerName: String? = null
    var Mobile: String? = null
    var RegisterAccount: String? = null
    var RegisterName: String? = null
    var RegisterUserRealName: String? = null

    var Manager:Int? = null
    var IsManager:Boolean? = null

    var HeadImage: String? = null

    //本用户姓名的拼音
    private var strUserRealNameSpell: String? = null
    /**
     * The name the cached spelling was computed from. A mismatch with RegisterUserRealName forces
     * recomputation.
     */
    private var strUserRealName_forSpell: String? = null

    /**
     * Calls getSelling only when RegisterUserRealName changed since the last call. A null or empty
     * name is returned as its own spelling.
     */
    fun getRegisterUserRealNameSpell(): String? {

        if (RegisterUserRealName != strUserRealName_forSpell) {

            strUserRealName_forSpell = RegisterUserRealName

            if (strUserRealName_forSpell == null || strUserRealName_forSpell!!.length == 0) {
                strUserRealNameSpell = strUserRealName_forSpell
            } else {
                strUserRealNameSpell = CharacterParser.getInstance().getSelling(strUserRealName_forSpell)
            }
        }

        return strUserRealNameSpell
    }


}
