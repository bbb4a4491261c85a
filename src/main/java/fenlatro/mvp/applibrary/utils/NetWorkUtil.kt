/*
 * Answers questions about the device's network connection and switches radios, reading the active
 * NetworkInfo from ConnectivityManager and calling TelephonyManager and WifiManager. Most checks
 * go through getActiveNetworkInfo, so a missing active network reads as not connected.
 * getNetworkType sorts the connection into the codes held in the NETWORK_ fields, and
 * getNetworkTypeName maps that code to a label. getIPAddress scans Java network interfaces instead
 * of the Android services.
 */
package fenlatro.mvp.applibrary.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import fenlatro.mvp.applibrary.base.LibApplication
import java.net.NetworkInterface
import java.net.SocketException

object NetWorkUtil {

    /**
     * Codes returned by getNetworkType. Their setters are private, so other code can read them but
     * not reassign them, and the when blocks below compare against their current values.
     */
    var NETWORK_WIFI = 1 // wifi网络
        private set

    var NETWORK_4G = 4 // "4G"网络流量
        private set

    var NETWORK_3G = 3 // "3G"网络流量
        private set

    var NETWORK_2G = 2 // "2G"网络流量
        private set

    var NETWORK_UNKNOWN = 5 // 未知网络
        private set

    var NETWORK_NO = -1 // 没有网络
        private set

    /**
     * Subtype values matched against NetworkInfo.subtype alongside the TelephonyManager constants
     * in getNetworkType.
     */
    private var NETWORK_TYPE_GSM = 16
    private var NETWORK_TYPE_TD_SCDMA = 17
    private var NETWORK_TYPE_IWLAN = 18

    fun openWirelessSettings(context: Context) {
        // SDK versions above 10 open the wireless settings screen; older ones open the general
        // settings screen.
        if (Build.VERSION.SDK_INT > 10) { // 3.0以上打开设置界面
            context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        } else {
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    private fun getActiveNetworkInfo(context: Context?): NetworkInfo? {
        // A null context, or no connectivity service, gives null, which callers treat as no
        // network.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo
    }

    fun isConnected(): Boolean {
        return isConnected(LibApplication.context)
    }

    fun isConnected(context: Context): Boolean {
        val net = getActiveNetworkInfo(context)
        return net != null && net.isConnected
    }

    fun setDataEnabled(context: Context, enabled: Boolean) {
        try {
            val telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // The method is looked up by reflection on the manager's runtime class. If it is not
            // declared there or the call throws, the exception is printed and nothing else
            // happens.
            val setDataEnabled = telephonyService.javaClass.getDeclaredMethod("setDataEnabled", Boolean::class.java)

            setDataEnabled?.invoke(telephonyService, enabled)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun is4G(context: Context): Boolean {
        val net = getActiveNetworkInfo(context)
        // Only the LTE subtype counts here, so an IWLAN connection, which getNetworkType reports
        // as 4G, returns false.
        return net != null && net.isAvailable && net.subtype == TelephonyManager.NETWORK_TYPE_LTE
    }

    fun getWifiEnabled(context: Context): Boolean {
        val wifiService = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiService.isWifiEnabled
    }

    fun setWifiEnabled(context: Context, enabled: Boolean) {
        val wifiService = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (enabled) {
            wifiService.isWifiEnabled = true
        } else {
            wifiService.isWifiEnabled = false
        }
    }

    fun isWifiConnected(context: Context): Boolean {

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo != null) {
            // Only an active network of type TYPE_WIFI gives true; any other type, or no active
            // network, gives false.
            return connectivity.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        }
        return false
    }

    fun getNetworkOperatorName(context: Context): String? {
        val telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyService.networkOperatorName
    }

    fun getNetworkType(context: Context): Int {

        var netType = NETWORK_NO
        val info = getActiveNetworkInfo(context)

        // No active network, or one that is not available, leaves the result at NETWORK_NO (-1).
        if (info != null && info.isAvailable) {

            if (info.type == ConnectivityManager.TYPE_WIFI) { // 判断是否为WIFI连接

                netType = NETWORK_WIFI

            } else if (info.type == ConnectivityManager.TYPE_MOBILE) { // 判断是不是移动网络

                // Example: a mobile connection with subtype NETWORK_TYPE_HSPA gives NETWORK_3G
                // (3), and one with NETWORK_TYPE_LTE gives NETWORK_4G (4).
                when (info.subtype) {
                    NETWORK_TYPE_GSM,
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_IDEN ->  // gsm的连接代表2G的网络
                        netType = NETWORK_2G
                    NETWORK_TYPE_TD_SCDMA,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP ->  // 联通的3G为UMTS或HSDPA，电信的3G为EVDO
                        netType = NETWORK_3G
                    NETWORK_TYPE_IWLAN,
                    TelephonyManager.NETWORK_TYPE_LTE -> netType = NETWORK_4G
                    else ->  // 上面所以情况都不是，但是当前仍然是移动网络
                    {
                        // Unlisted mobile subtypes fall back to the subtype name. A name matching
                        // TD-SCDMA, WCDMA or CDMA2000, ignoring case, counts as 3G; any other name
                        // counts as unknown.
                        val subtypeName = info.subtypeName
                        if ("TD-SCDMA".equals(subtypeName, ignoreCase = true)
                            || "WCDMA".equals(subtypeName, ignoreCase = true)
                            || "CDMA2000".equals(subtypeName, ignoreCase = true)) {
                            netType = NETWORK_3G
                        } else {
                            netType = NETWORK_UNKNOWN
                        }
                    }
                }

            } else {
                // An active network that is neither Wi-Fi nor mobile is reported as unknown.
                netType = NETWORK_UNKNOWN
            }
        }
        return netType
    }

    fun getNetworkTypeName(context: Context): String {

        val status = getNetworkType(context)

        var desp = ""

        // Any code outside the listed fields also maps to NETWORK_UNKNOWN, so the result is never
        // empty.
        when (status) {

            NETWORK_WIFI -> desp = "NETWORK_WIFI"

            NETWORK_3G -> desp = "NETWORK_3G"

            NETWORK_4G -> desp = "NETWORK_4G"

            NETWORK_2G -> desp = "NETWORK_2G"

            NETWORK_NO -> desp = "NETWORK_NO"

            NETWORK_UNKNOWN -> desp = "NETWORK_UNKNOWN"
            else -> desp = "NETWORK_UNKNOWN"
        }

        return desp
    }

    fun getIPAddress(useIPv4: Boolean): String? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val netInterface = interfaces.nextElement()
                // Interfaces that are down are skipped, as are loopback addresses below. The first
                // address of the requested family is returned.
                if (!netInterface.isUp) continue
                val addresses = netInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        val hostAddress = address.hostAddress
                        // A host address without a colon is taken as IPv4.
                        val isIPv4 = hostAddress.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return hostAddress
                        } else if (!isIPv4) {
                            // For IPv6 the zone suffix after '%' is dropped and letters are
                            // upper-cased: fe80::1%wlan0 becomes FE80::1.
                            val index = hostAddress.indexOf('%')
                            return if (index < 0) hostAddress.toUpperCase() else hostAddress.substring(0, index).toUpperCase()
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }

        // Reached when no matching address exists or the interface list throws SocketException.
        return null
    }

}
