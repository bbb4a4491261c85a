package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * Every field starts null, so readers must handle a missing version code or name.
 */
class AppVersionInfo : EntityBase() {
    //App名称
    var AppName: String? = null

    //App的ApplicationID
    var AppApplicationID: String? = null

    //App版本名称
    var AppVersionName: String? = null

    //App版本Code
    var AppVersionCode: Long? = null

    //App最低兼容版本Code
    var AppMinVersionCode: Long? = null

    //App更新说明
    var AppVersionDescription: String? = null

    //App下载地址
    var AppDownloadURL: String? = null
}
