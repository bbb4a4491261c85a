/*
 * Extends the community user record with joined display values and a cached spelling of
 * userRealName. registerUserRealNameSpell reads userRealName on each access. It calls
 * CharacterParser only when the name differs from the input it last converted, and it keeps both
 * that input and the result in two private fields. A changed name therefore triggers exactly one
 * new conversion.
 */
package fenlatro.cep.entity

import fenlatro.mvp.applibrary.utils.CharacterParser

open class CmmCommunityUsersVirtual : CmmCommunityUsers() {

    var communityCode: String? = null
    var communityName: String? = null
    var userID: Int? = null//社群用户绑定的SysID
    var genderName: String? = null
    var iDTypeName: String? = null

    /**
     * 注册用户真实名称【拼音】
     */
    private var strUserRealNameSpell: String? = null
    /**
     * 注册用户真实名称【单独保存UserRealName是为了后面取拼音使用】
     * 生成strUserRealNameSpell时需要，先比较strUserRealName_forSpell与UserRealName，
     * 如果不同才重新转换，否则使用以前的strUserRealNameSpell避免重复转换
     */
    private var strUserRealName_forSpell: String? = null

    /**
     * Null and empty names come back unchanged without calling CharacterParser, so an empty
     * userRealName yields an empty string and a null name yields null.
     */
    val registerUserRealNameSpell: String?
        get() {
        // Comparing against the cached input lets repeated reads skip the conversion. Both fields
        // start as null, so a user with no real name gets the null cache back on the first read.
        val sameName = this.userRealName == this.strUserRealName_forSpell

        if (sameName)
            return strUserRealNameSpell

        // The new input is cached before the conversion, so the next read with the same name
        // returns this result.
        strUserRealName_forSpell = this.userRealName
        if (strUserRealName_forSpell == null)
            strUserRealNameSpell = strUserRealName_forSpell
        else if (strUserRealName_forSpell!!.length == 0)
            strUserRealNameSpell = strUserRealName_forSpell
        else
            strUserRealNameSpell = CharacterParser.getInstance().getSelling(strUserRealName_forSpell)

        return strUserRealNameSpell
    }


}
