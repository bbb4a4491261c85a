/*
 * Describes one app release, with its identity, current and minimum compatible version codes,
 * notes and download location; every field is nullable and starts unset.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class AppVersionInfo : EntityBase() {
    //App名称
    var appName: String? = null

    //App的ApplicationID
    var appApplicationID: String? = null

    //App版本名称
    var appVersionName: String? = null

    //App版本Code
    var appVersionCode: Long? = null

    //App最低兼容版本Code
    var appMinVersionCode: Long? = null

    //App更新说明
    var appVersionDescription: String? = null

    //App下载地址
    var appDownloadURL: String? = null
}
