/*
 * Decides which web-service URL and image path the app uses. When canShowDebugPopup() is false,
 * the values come straight from AppConfig. Otherwise each value is kept in a private field. An
 * empty field is filled from the stored DebugSystemSettingInfo, or failing that from the AppConfig
 * default, which is then stored as well. The set methods update the field and the stored object
 * together, so the value is kept across restarts.
 */
package fenlatro.cep.util

import java.net.URI
import fenlatro.cep.appconfig.AppConfig
import fenlatro.cep.entity.DebugSystemSettingInfo
import fenlatro.cep.myExt.isDeBugMode
import fenlatro.mvp.applibrary.ext.dv

object WebServiceHelper {
    /**
     * 调试模式，或 dev / alpha 版本的应用 ID 时可显示调试弹窗
     */
    fun canShowDebugPopup(): Boolean {
        // `or` evaluates every operand. Both contains checks test fixed literals, and
        // "fenlatro.cep.guangdong.jiangmen.production" contains neither, so isDeBugMode() alone
        // decides the result.
        return isDeBugMode() or "fenlatro.cep.guangdong.jiangmen.production".contains("fenlatro.cep.dev") or "fenlatro.cep.guangdong.jiangmen.production".contains("fenlatro.cep.alpha")
    }

    /**
     * A null or empty value means not loaded yet, so the getters go to storage again on their next
     * call.
     */
    private var WebServerURL: String? = null
    private var ServerImagePath: String? = null

    /**
     * 获取当前服务器url，主要用于请求
     */
    fun getWebServerURL(): String {
        var serverURL = ""
        if (canShowDebugPopup()) {
            // Storage is read only while the field is empty, so after the first call each process
            // uses the value in memory.
            if (WebServerURL == null || WebServerURL!!.isEmpty()) {
                val info = SharedPreferencesHelper.GetSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java)
                if (info != null && info.webServerURL != null && !info.webServerURL!!.isEmpty()) {
                    WebServerURL = info.webServerURL
                } else {
                    // This stores the AppConfig default and also fills WebServerURL, so later
                    // launches find a stored value.
                    setDebugWebServerURL(AppConfig.GetWebServerURL())
                }
            }
            serverURL = WebServerURL.dv(AppConfig.GetWebServerURL())
        } else {
            // Outside debug mode, the field and the stored debug settings are ignored.
            serverURL = AppConfig.GetWebServerURL()
        }
        return serverURL
    }

    /**
     * 获取当前基础服务器url，不带项目名的那种
     */
    fun getWebServerBaseURL(): String {
        val serverURL = WebServiceHelper.getWebServerURL()
        val baseURL: String

        val uri = URI.create(serverURL)
        if (uri != null) {
            baseURL = if (uri.path != null) serverURL.replace(uri.path, "") else serverURL
        } else {
            baseURL = serverURL
        }
        return baseURL
    }

    /**
     * 设置webServerURL
     */
    fun setDebugWebServerURL(webServerURL: String?) {
        // The field is set first, so the next getWebServerURL call in this process returns the new
        // value without reading storage.
        this.WebServerURL = webServerURL

        // The stored object is loaded first, so its saved serverImagePath is kept when the URL is
        // written back.
        var info = SharedPreferencesHelper.GetSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java)
        if (info == null)
            info = DebugSystemSettingInfo()

        info!!.webServerURL = webServerURL
        SharedPreferencesHelper.SaveSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java, info)
    }

    fun getServerImagePath(): String {
        var serverImagePath = ""
        if (canShowDebugPopup()) {
            // Same steps as in getWebServerURL, using the image-path field and the AppConfig image
            // path.
            if (ServerImagePath == null || ServerImagePath!!.isEmpty()) {
                val info = SharedPreferencesHelper.GetSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java)
                if (info != null && info.serverImagePath != null && !info.serverImagePath!!.isEmpty()) {
                    ServerImagePath = info.serverImagePath
                } else {
                    setDebugServerImagePath(AppConfig.GetServerImagePath())
                }
            }
            serverImagePath = ServerImagePath.dv(AppConfig.GetServerImagePath())
        } else {
            serverImagePath = AppConfig.GetServerImagePath()
        }
        return serverImagePath
    }

    /**
     * 设置serverImagePath
     */
    fun setDebugServerImagePath(serverImagePath: String?) {
        this.ServerImagePath = serverImagePath

        var info = SharedPreferencesHelper.GetSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java)
        if (info == null)
            info = DebugSystemSettingInfo()

        info!!.serverImagePath = serverImagePath
        SharedPreferencesHelper.SaveSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java, info)
    }

    /**
     * 设置当前调试服务器url
     */
    fun setDebugServerUrl(serverUrl: String?, serverImagePath: String?) {

        // Both fields change together and the settings are saved once, so the URL and the image
        // path are never stored out of step.
        this.ServerImagePath = serverImagePath
        this.WebServerURL = serverUrl

        var info = SharedPreferencesHelper.GetSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java)
        if (info == null)
            info = DebugSystemSettingInfo()

        info!!.serverImagePath = serverImagePath
        info.webServerURL = serverUrl
        SharedPreferencesHelper.SaveSharedPreferences<DebugSystemSettingInfo>(DebugSystemSettingInfo::class.java, info)
    }
}
