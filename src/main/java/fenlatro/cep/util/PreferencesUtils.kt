/*
 * Stores app settings in Android's default SharedPreferences and through SharedPreferencesHelper,
 * which saves whole settings objects by class or generic type. It covers system settings, the
 * signed-in community user, and a SOAP access-token header. Getters reload the stored object on
 * every call, and nothing is cached here. Writers load the whole object, change one field and save
 * it all back. Nested user data is saved in a chain: head image, then community user, then user
 * details, then user settings, and each level loads again before it saves.
 */
package fenlatro.cep.util

import android.preference.PreferenceManager
import java.util.Date
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.MyApplication
import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.StdUsers
import fenlatro.cep.entity.SystemSettingInfo
import fenlatro.cep.entity.UserSettingInfo
import fenlatro.cep.webService.AccessTokenSoapHeader

object PreferencesUtils {
    fun put(key: String, value: Int) {
        // put only forwards to the private putInt, and Int is the only value type it offers.
        putInt(key, value)
    }

    private fun putInt(key: String, value: Int) {
        val sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.ctx)
        val editor = sp.edit()
        editor.putInt(key, value)
        // apply() commits in the background and returns nothing, so this write gives the caller no
        // success flag.
        editor.apply()
    }

    /**
     * The key may be null, and defValue is returned when nothing is stored under it.
     */
    fun getInt(key: String?, defValue: Int): Int {
        val sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.ctx)
        return sp.getInt(key, defValue)
    }

    fun clearUserDate() {
        // Passing null replaces only the community user settings; system settings and the stored
        // access-token header are left as they are.
        saveCommunityUserSettingInfo(null)
    }

    /** 获取系统设置  */
    fun getSystemSettingInfo(): SystemSettingInfo {
        // If the helper returns null, a new default object is returned, so callers never get null;
        // that default is not stored until a save method runs.
        return SharedPreferencesHelper.GetSharedPreferences<SystemSettingInfo>(SystemSettingInfo::class.java)
                ?: return SystemSettingInfo()
    }

    /** 保存系统设置参数  */
    fun saveSystemSettingInfo(settingInfo: SystemSettingInfo): Boolean {
        return SharedPreferencesHelper.SaveSharedPreferences<SystemSettingInfo>(SystemSettingInfo::class.java, settingInfo)
    }

    /** 获取通告时间  */
    val notifyDownloadNewVersionTime: Date?
        get() = getSystemSettingInfo().notifyDownloadNewVersionTime

    fun saveNotifyDownloadNewVersionTime(date: Date?) {
        val setting = getSystemSettingInfo()
        setting.notifyDownloadNewVersionTime = date

        // Unlike saveCommunityIDByUserReading, the Boolean from the save is dropped here.
        saveSystemSettingInfo(setting)
    }

    fun getCommunityIDByUserReading(): Int? =
        getSystemSettingInfo().communityIDByUserReading

    fun saveCommunityIDByUserReading(communityID: Int?): Boolean {
        val setting = getSystemSettingInfo()
        setting.communityIDByUserReading = communityID

        return saveSystemSettingInfo(setting)
    }

    fun isLogin(): Boolean =
        !getSystemSettingInfo().isUnLogin

    val isFirstUsed: Boolean
        get() = getSystemSettingInfo().isFirstUsed

    /**
     * 获取用户类型
     */
    val userType: Int
        get() = getSystemSettingInfo().userType

    /**
     * 获取用户设置信息
     */
    fun getCommunityUserSettingInfo(): UserSettingInfo<CommunityUserDetailsVirtual> {
        // The anonymous JSONTypeToken subclass keeps the full generic type
        // UserSettingInfo<CommunityUserDetailsVirtual>, and saveCommunityUserSettingInfo builds
        // the same token. The loaded value is cast back without a type check, and null becomes a
        // new empty UserSettingInfo.
        return SharedPreferencesHelper
                .GetSharedPreferences<UserSettingInfo<*>>(object : JSONTypeToken<UserSettingInfo<CommunityUserDetailsVirtual>>() {

                }.getType()) as UserSettingInfo<CommunityUserDetailsVirtual>?
                ?: return UserSettingInfo<CommunityUserDetailsVirtual>()
    }

    /**
     * 保存用户参数
     */
    fun saveCommunityUserSettingInfo(settingInfo: UserSettingInfo<CommunityUserDetailsVirtual>?): Boolean {
        return SharedPreferencesHelper
                .SaveSharedPreferences(object : JSONTypeToken<UserSettingInfo<CommunityUserDetailsVirtual>>() {

                }.getType(), settingInfo)
    }

    val communityUserDetails: CommunityUserDetailsVirtual?
        get() {
            val infoSetting = getCommunityUserSettingInfo()
            // Returns null both when no settings are stored and when userInfo was never set.
            return infoSetting.userInfo
        }

    fun saveCommunityUserDetails(entity: CommunityUserDetailsVirtual?): Boolean {
        val infoSetting = getCommunityUserSettingInfo()
        infoSetting.userInfo = entity

        return saveCommunityUserSettingInfo(infoSetting)
    }

    val users: StdUsers?
        get() {
            val detail = communityUserDetails
            return detail?.stdUsers
        }

    fun getUserID(): Int {
            val user = users

            // 0 means there is no user: it is returned when any link in settings, details or
            // stdUsers is null.
            return user?.sysID ?: 0
        }

    val imageFile: String
        get() {
            val user = users

            // An empty string, not null, means there is no image file.
            return user?.imageFile ?: ""
        }

    fun getCmmCommunityUsers(): CmmCommunityUsersVirtual? {
            val detail = communityUserDetails
            return detail?.cmmCommunityUsers
        }

    fun saveCmmCommunityUsers(entity: CmmCommunityUsersVirtual?): Boolean {
        // If no details are stored yet, a new details object is created, so saving community users
        // also creates it, with stdUsers left at its default.
        val detail = communityUserDetails ?: CommunityUserDetailsVirtual()
        detail.cmmCommunityUsers = entity

        // This goes through saveCommunityUserDetails, which loads the user settings again, sets
        // userInfo and saves them back.
        return saveCommunityUserDetails(detail)
    }

    fun getCommunityID(): Int {
            val user = getCmmCommunityUsers()

            // As with getUserID, 0 is returned when no community user is stored.
            return user?.communityID ?: 0
        }

    fun getCommunityUserID(): Int {
            val user = getCmmCommunityUsers()

            return user?.sysID ?: 0
        }

    fun getHeadImage(): String {
            val user = getCmmCommunityUsers()

            return user?.headImage ?: ""
        }

    fun saveHeadImage(headImage: String?): Boolean {
        // If no community user exists, saving a head image creates one that holds only that image,
        // and the chain then creates the details object too.
        val user = getCmmCommunityUsers() ?: CmmCommunityUsersVirtual()
        user.headImage = headImage

        return saveCmmCommunityUsers(user)
    }

    val userName: String?
        get() {
            val user = getCmmCommunityUsers()

            // Gives the same result as user?.userName; the same holds for the next two getters.
            return if (user != null) user.userName else null
        }

    fun getUserRealName(): String? {
            val user = getCmmCommunityUsers()

            return if (user != null) user.userRealName else null
        }

    fun getUserAccount(): String? {
            val user = getCmmCommunityUsers()

            return if (user != null) user.userAccount else null
        }

    fun getAccessTokenSoapHeader(): AccessTokenSoapHeader? {
            // The helper's result is returned as it is, and null means no header has been saved.
            val info = SharedPreferencesHelper.GetSharedPreferences<AccessTokenSoapHeader>(AccessTokenSoapHeader::class.java)
            return if (info != null) info else null
        }

    fun saveAccessTokenSoapHeader(header: AccessTokenSoapHeader?): Boolean {
        // Passing null hands null to the helper, in the same way clearUserDate does for user
        // settings.
        return SharedPreferencesHelper.SaveSharedPreferences<AccessTokenSoapHeader>(AccessTokenSoapHeader::class.java, header)
    }
}
