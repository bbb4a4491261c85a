/*
 * Keeps app-wide state: first-use flags, whether the user is logged in, the user type, push alias
 * and unread-count data, the new-version notice time, the exam notice switch and the community
 * being read. The user type read depends on the login flag: while isUnLogin is true, the getter
 * returns Undefined whatever was stored.
 */
package fenlatro.cep.entity

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import fenlatro.cep.entity.enums.UserType

/**
 * 功能描述：系统配置信息实体
 */
class SystemSettingInfo {
    /**
     * 功能描述：是否第一次使用APP
     * 取值范围：FALSE：否 、TRUE：是（默认值）
     */
    var isFirstUsed: Boolean = true

    /**
     * 功能描述：是否第一次使用APP的模块
     * 取值范围：FALSE：否 、TRUE：是（默认值）
     */
    var isFirstUsed_Module: Boolean = true

    /**
     * 功能描述：是否未登录
     * 取值范围：FALSE：否 、TRUE：是（默认值）
     */
    var isUnLogin: Boolean = true

    /**
     * 功能描述：用户类型
     */
    private var userType_2: Int = UserType.Undefined.value
    /**
     * 功能描述：用户类型，未登录时固定返回Undefined
     * 默认值：Undefined：未定义
     */
    var userType: Int
        get() = if (this.isUnLogin) UserType.Undefined.value else this.userType_2
        set(userType) {
            // The setter stores the value even while logged out. For example, set userType to 2
            // while isUnLogin is true and reads give Undefined. Once isUnLogin becomes false,
            // reads give 2.
            userType_2 = userType
        }

    /**
     * 功能描述：通知下载新版本时间
     */
    var notifyDownloadNewVersionTime: Date? = null


    /**
     * 功能描述：推送设备Token所对应的别名集合
     */
    var pushDeviceTokenAliases: ArrayList<PushDeviceTokenAliasInfo>? = null

    /**
     * 功能描述：推送通知类型对应的未读条数
     */
    var pushNotifyTypeCount: HashMap<Int, Int>? = null

    /**
     *  功能描述：是否通知考试通知
     * 取值范围：FALSE：否 、TRUE：是（默认值）
     */
    var isNotifyExamNotice: Boolean = true

    /**
     *  功能描述：用户阅读所对应的社区编号
     */
    var communityIDByUserReading: Int? = null
}
