/*
 * Collects helpers used across the app: reflection wrappers that create objects, call methods and
 * read or write fields by name while climbing the class chain; date and date-range text built by
 * cutting one pattern; a device, app, network and storage snapshot packed into an
 * AccessDeviceInfo; login teardown through PreferencesUtils and PushUtils; and keyboard, tint,
 * restart and duration helpers. The object holds no fields, so calls need no set-up or order. Many
 * helpers catch their own exceptions, print or log them, and return null, false or an empty string
 * instead of throwing, so callers must check results. All date text goes through date2Str, which
 * hands the work to CommonConvertor.
 */
package fenlatro.cep.util

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.regex.Pattern

import fenlatro.android.commonutilities.utilities.CommonConvertor
import fenlatro.android.commonutilities.utilities.Logger
import fenlatro.cep.MyApplication
import fenlatro.cep.entity.AccessDeviceInfo
import fenlatro.cep.entity.enums.UserType
import fenlatro.cep.myExt.sendLoginStatusChangeBroadcast
import fenlatro.cep.service.killSelfService
import fenlatro.mvp.applibrary.utils.FileUtil

object CommonHelper {
    /**
     * 根据类名反射创建此类的实例，调用默认构造方法
     *
     * @param className 类名
     * @return 实例
     */
    fun getInstance(className: String): Any? {
        try {
            // Class.forName plus newInstance needs a reachable no-argument constructor; a missing
            // class, an abstract type or a throwing constructor all end in the catch and give
            // null.
            return Class.forName(className).newInstance()
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return null
    }

    /**
     * 根据类名反射创建此类的实例，调用指定构造方法
     *
     * @param className  类名
     * @param classParam 构造函数参数类型
     * @param paramValues 构造方法参数值
     * @return 实例
     */
    fun getInstance(className: String, classParam: Array<Class<*>?>, paramValues: Array<Any?>): Any? {
        try {
             // getConstructor matches a public constructor whose parameter types equal classParam
             // exactly and in order, so a subtype in classParam does not select a constructor
             // declared with the supertype; paramValues must line up with classParam one to one.
             return Class.forName(className)
                     .getConstructor(*classParam)
                     .newInstance(*paramValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 将文件转成byte数组
     *
     * @param file 文件
     * @return byte数组
     */
    fun file2byte(file: File?): ByteArray? {
        // Stays null unless the whole file is read, so a missing file or a read error returns null
        // rather than a partial array.
        var buffer: ByteArray? = null
        try {
            val fis = FileInputStream(file)
            // use closes the stream even when read throws, before the IOException reaches the
            // catch below.
            fis.use {
                val bos = ByteArrayOutputStream()
                // Reads in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and 452,
                // then read returns -1 and the loop ends.
                val b = ByteArray(1024)
                var n: Int = fis.read(b)
                while (n != -1) {
                    bos.write(b, 0, n)
                    n = fis.read(b)
                }
                bos.close()
                buffer = bos.toByteArray()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return buffer
    }

    /**
     * 获取当前所在设备的信息

     * @return 设备信息
     */
    fun getAccessDeviceInfo(): AccessDeviceInfo {
            // LinkedHashMap keeps keys in insertion order, so each map lists its entries in the
            // order they are added below.
            val deviceInfoMap = LinkedHashMap<String, Any?>()
            val applicationInfoMap = LinkedHashMap<String, Any?>()
            val networkInfoMap = LinkedHashMap<String, Any?>()
            // Device Information
            val deviceName = Build.MODEL
            // The Build fields are filled before the try, so these device entries survive even if
            // everything in the try fails.
            deviceInfoMap["DeviceName"] = deviceName

            val deviceType = "Android"
            deviceInfoMap["DeviceType"] = deviceType

            val deviceVersion = Build.PRODUCT
            deviceInfoMap["DeviceVersion"] = deviceVersion

            val deviceCPU = Build.CPU_ABI
            deviceInfoMap["DeviceCPU_ABI"] = deviceCPU

            val deviceBrand = Build.BRAND
            deviceInfoMap["DeviceBrand"] = deviceBrand

            deviceInfoMap["OSVersionCode"] = Build.VERSION.SDK_INT

            // One catch covers the whole block: if a step throws, entries added before it stay and
            // all later ones are missing, and the method still returns an AccessDeviceInfo instead
            // of failing.
            try {
                val mContext = MyApplication.ctx
                val packageManager = mContext.packageManager
                val applicationInfo = packageManager.getApplicationInfo(mContext.packageName, PackageManager.GET_META_DATA)
                val packageInfo = packageManager.getPackageInfo(mContext.packageName, 0)
                // Application Information
                val applicationName = applicationInfo.loadLabel(packageManager)
                applicationInfoMap["ApplicationName"] = applicationName

                val applicationID = mContext.packageName
                applicationInfoMap["ApplicationID"] = applicationID

                val applicationVersionName = packageInfo.versionName
                applicationInfoMap["ApplicationVersionName"] = applicationVersionName

                val applicationVersionCode = packageInfo.versionCode
                applicationInfoMap["ApplicationVersionCode"] = applicationVersionCode

                // Network Information
                val electManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network this is null, and NetworkType is then left out.
                val networkInfo = electManager.activeNetworkInfo
                // Filled even with no active network; ipAddress then returns an empty string when
                // no non-loopback IPv4 address exists.
                val networkIP = CommonHelper.ipAddress
                networkInfoMap["NetworkIP"] = networkIP

                if (networkInfo != null) {
                    val networkType = networkInfo.typeName
                    networkInfoMap["NetworkType"] = networkType
                }

                // Device Information
                val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                val deviceAvailableMemory = memoryInfo.availMem
                deviceInfoMap["DeviceAvailableMemory"] = deviceAvailableMemory

                val deviceTotalMemory = memoryInfo.totalMem
                deviceInfoMap["DeviceTotalMemory"] = deviceTotalMemory

                var statFs: StatFs
                if (Environment.getDataDirectory() != null) {
                    statFs = StatFs(Environment.getDataDirectory()?.path)
                    // Bytes free are block size times available blocks, e.g. 4096 × 250000 =
                    // 1024000000 bytes; the Long getters keep large volumes from overflowing Int.
                    val deviceAvailableInternalStorage = statFs.blockSizeLong * statFs.availableBlocksLong
                    deviceInfoMap["DeviceAvailableInternalStorage"] = deviceAvailableInternalStorage

                    val deviceTotalInternalStorage = statFs.blockSizeLong * statFs.blockCountLong
                    deviceInfoMap["DeviceTotalInternalStorage"] = deviceTotalInternalStorage
                }

                if (Environment.getExternalStorageDirectory() != null) {
                    // The same StatFs variable is reused for the external volume, so these values
                    // describe external storage only.
                    statFs = StatFs(Environment.getExternalStorageDirectory()?.path)
                    val deviceAvailableExternalStorage = statFs.blockSizeLong * statFs.availableBlocksLong
                    deviceInfoMap["DeviceAvailableExternalStorage"] = deviceAvailableExternalStorage

                    val deviceTotalExternalStorage = statFs.blockSizeLong * statFs.blockCountLong
                    deviceInfoMap["DeviceTotalExternalStorage"] = deviceTotalExternalStorage
                }
            } catch (e: Exception) {
                Logger.getInstance().e(e)
            }

            // The three maps are attached as they stand, so an empty map means that section
            // gathered nothing.
            val accessDeviceInfo = AccessDeviceInfo()
            accessDeviceInfo.applicationInformation = applicationInfoMap
            accessDeviceInfo.deviceInformation = deviceInfoMap
            accessDeviceInfo.networkInformation = networkInfoMap

            return accessDeviceInfo
        }

    /**
     * 获取ip地址

     * @return ip
     */
    val ipAddress: String
        get() {
            // Walks every interface and each of its addresses in enumeration order and returns the
            // first IPv4 address that is not loopback; IPv6 addresses are skipped, so a device
            // with only IPv6 returns an empty string.
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.getInstance().e(e)
            }

            // An empty string, not null, stands for no address and also for an exception while
            // listing interfaces.
            return ""
        }

    /**
     * 将时间字符串转换成日期对象

     * @param dateStr 时间字符串
     * *
     * @return 日期对象
     */
    fun str2Date(dateStr: String?): Date? {
        return CommonConvertor.StringToDateTime(dateStr)
    }

    /**
     * 将日期对象转换成时间字符串, 时间格式由 formatStr 决定

     * @param date 需要转换的日期
     * *
     * @param formatStr 时间字符串的格式
     * *
     * @return 时间字符串
     */
    fun date2Str(date: Date?, formatStr: String?): String? {
        return CommonConvertor.DateTimeToString(date, formatStr)
    }

    /**
     * 将日期对象转换成时间字符串, 时间格式为 yyyy年MM月dd日 HH:mm

     * @param date 需要转换的日期
     * *
     * @return 时间字符串
     */
    fun date2Str(date: Date?): String? {
        // Formats with the full default pattern; the same pattern is the default in getTimeStr and
        // getTimeStrFormat.
        return date2Str(date, "yyyy年MM月dd日 HH:mm")
    }

    /**
     * 获取时间
     * @param startTime 开始时间
     * @param serverTime 服务器时间
     * @param format 格式化
     * @param onlyWipeSameYear true : 同一年,不同月.d->只返回mm月dd日
     * @param showMonthIfDiffDay 是否显示月日
     * @return 返回时间字符串
     */
    fun getTimeStr(startTime: Date?, serverTime: Date? = Date()
                   , format: String = "yyyy年MM月dd日 HH:mm"
                   , onlyWipeSameYear: Boolean = false
                   , showMonthIfDiffDay : Boolean = true): String {
        // A null start gives an empty string at once; a null serverTime is replaced by the current
        // time below.
        if (startTime == null) return ""
        var sTime = ""
        val serverCal = Calendar.getInstance()
        val dateCal = Calendar.getInstance()
        // clear resets every field before time is set, so no stale field from getInstance leaks
        // into the comparisons; both calendars use the default time zone and locale.
        serverCal.clear()
        dateCal.clear()
        serverCal.time = serverTime ?: Date()
        dateCal.time = startTime
        if (serverCal[Calendar.YEAR] != dateCal[Calendar.YEAR])
        // 判断是否同一年
        {
            // Different year: the full format is used. The branches below cut the format from the
            // first MM, dd or HH onward, so the format must contain the marker each branch uses.
            sTime = date2Str(startTime, format) ?: ""
        } else {
            // 同一年,需要判断是否同一月
            // 月
            val serverMonth = serverCal[Calendar.MONTH]
            val startMonth = dateCal[Calendar.MONTH]
            // 同一年,不同月
            if (onlyWipeSameYear) {
                // With the default pattern "yyyy年MM月dd日 HH:mm", MM is at index 5, so the cut
                // pattern is "MM月dd日 HH:mm" and the year is dropped.
                val mmIndex = format.indexOf("MM")
                // 格式化模板
                val startStr = format.substring(mmIndex)
                // When onlyWipeSameYear is true, every time in the same year takes this cut, even
                // if month and day match too.
                sTime = date2Str(startTime, startStr) ?: ""
            }
            else if (serverMonth != startMonth) {
                val mmIndex = format.indexOf("MM")
                // 格式化模板
                val startStr = format.substring(mmIndex)
                sTime = date2Str(startTime, startStr) ?: ""
            } else {
                // 同一月,需要判断是否同一天
                // 日
                val serverDay = serverCal[Calendar.DAY_OF_MONTH]
                val startDay = dateCal[Calendar.DAY_OF_MONTH]
                // 同一月,不同天
                if (serverDay != startDay)
                {
                    if (!showMonthIfDiffDay)
                    {
                        // In the default pattern dd sits at index 8, giving "dd日 HH:mm": day and
                        // time only, no month.
                        val ddIndex= format.indexOf("dd")
                        val startStr = format.substring(ddIndex)
                        sTime = date2Str(startTime, startStr) ?: ""
                    }
                    else {
                        val mmIndex = format.indexOf("MM")
                        val startStr = format.substring(mmIndex)
                        sTime = date2Str(startTime, startStr) ?: ""
                    }
                }
                else
                // 同一天
                {
                    // Same year, month and day: HH is at index 12 in the default pattern, leaving
                    // just "HH:mm".
                    val startIndex = format.indexOf("HH")
                    val startStr = format.substring(startIndex)
                    sTime = date2Str(startTime, startStr) ?: ""
                }
            }
        }
        // Turns an empty result into an empty string; every branch above already maps a null from
        // date2Str to an empty string.
        return if (TextUtils.isEmpty(sTime)) "" else sTime
    }

    /**
     * Each short overload forwards to the full version with the separator " - ", the default
     * pattern, onlyWipeSameYear false and showMonthIfDiffDay true unless given.
     */
    fun getTimeStrFormat(startTime: Date?, endTime: Date?): String {
        return getTimeStrFormat(startTime, endTime, " - ", "yyyy年MM月dd日 HH:mm", false, true)
    }

    fun getTimeStrFormat(startTime: Date?, endTime: Date?, onlyWipeSameYear: Boolean): String {
        return getTimeStrFormat(startTime, endTime, " - ", "yyyy年MM月dd日 HH:mm", onlyWipeSameYear, true)
    }

    fun getTimeStrFormat(startTime: Date?, endTime: Date?, separator: String): String {
        return getTimeStrFormat(startTime, endTime, separator, "yyyy年MM月dd日 HH:mm", false, true)
    }

    fun getTimeStrFormat(startTime: Date?, endTime: Date?, separator: String, onlyWipeSameYear: Boolean): String {
        return getTimeStrFormat(startTime, endTime, separator, "yyyy年MM月dd日 HH:mm", onlyWipeSameYear, true)
    }

    /**
     * 获取开始和结束时间的字符串
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param separator 	分割符默认" - "
     * @param format 格式化
     * @param onlyWipeSameYear  true : 同一年,不同月.d->只返回mm月dd日
     * @param showMonthIfDiffDay 是否显示月日
     * @return 返回时间段的字符串
     */
    fun getTimeStrFormat(startTime: Date?
                         , endTime: Date?
                         , separator: String
                         , format: String
                         , onlyWipeSameYear: Boolean
                         ,  showMonthIfDiffDay : Boolean): String {
        // Empty separator or format arguments fall back to " - " and the default pattern, so
        // callers may pass empty strings safely.
        var sTime = separator
        var timeFormat = format
        if (TextUtils.isEmpty(sTime))
            sTime =" - "
        if (TextUtils.isEmpty(timeFormat))
            timeFormat = "yyyy年MM月dd日 HH:mm"
        // 日历实例
        val serverCal = Calendar.getInstance()
        val dateCal = Calendar.getInstance()

        serverCal.clear()
        dateCal.clear()
        // A null time leaves its calendar cleared, which reads as the 1970 epoch fields in the
        // comparisons below.
        if (startTime != null) serverCal.time = startTime
        if (endTime != null) dateCal.time = endTime

        // 年
        val serverYear = serverCal[Calendar.YEAR]
        val endYear = dateCal[Calendar.YEAR]


        // The start is always formatted with the full pattern; only the end is shortened according
        // to what it shares with the start.
        val startTimeStr = date2Str(startTime, timeFormat) ?: ""

        // With no end time the result is the start text followed by the separator, e.g.
        // "yyyy年MM月dd日 HH:mm - " shape with nothing after it.
        if (endTime == null) return (if (TextUtils.isEmpty(startTimeStr)) "" else startTimeStr) + sTime

        // 不同年
        return if (serverYear != endYear) {
            // Different years: both ends use the full pattern.
            val endTimeStr = date2Str(endTime, timeFormat) ?: ""
            (if (TextUtils.isEmpty(startTimeStr)) "" else startTimeStr) + sTime +
                    (if (!TextUtils.isEmpty(endTimeStr))
                        endTimeStr
                    else "")
        } else {
            // 同一年,需要判断是否同一月
            // 月
            val serverMonth = serverCal[Calendar.MONTH]
            val endMonth = dateCal[Calendar.MONTH]
            // Inside one year, onlyWipeSameYear and a month change both cut the end pattern from
            // MM, so the end shows month, day and time but no year.
            if (onlyWipeSameYear) // 同一年,但需要显示月
            {
                // As in getTimeStr, the MM, dd and HH cuts assume the pattern holds those markers.
                val mmIndex = timeFormat.indexOf("MM")
                val timeFormatStr = timeFormat.substring(mmIndex)
                val endTimeStr = date2Str(endTime, timeFormatStr) ?: ""
                return (if (TextUtils.isEmpty(startTimeStr)) "" else startTimeStr) + sTime +
                        if (TextUtils.isEmpty(endTimeStr) ) "" else endTimeStr
            }

            when {
                serverMonth != endMonth -> {
                    val mmIndex = timeFormat.indexOf("MM")

                    val timeFormatStr = timeFormat.substring(mmIndex)
                    val endTimeStr = date2Str(endTime, timeFormatStr) ?: ""
                    return (if (TextUtils.isEmpty(startTimeStr)) "" else startTimeStr) + sTime +
                            if (TextUtils.isEmpty(endTimeStr)) ""
                            else endTimeStr
                }
                else -> {
                    // 同一月,需要判断是否同一天
                    // 日
                    val serverDay = serverCal[Calendar.DAY_OF_MONTH]
                    val endDay = dateCal[Calendar.DAY_OF_MONTH]
                    // 同一月,不同天
                    if (serverDay != endDay) {
                        if (!showMonthIfDiffDay)
                        {
                            // Same month, different day, showMonthIfDiffDay false: the end keeps
                            // day and time only, e.g. "… 09:00 - 12日 18:00" with the default
                            // pattern.
                            val ddIndex = timeFormat.indexOf("dd")
                            val startTimeFormatStr = timeFormat.substring(ddIndex)
                            val endTimeStr = date2Str(endTime, startTimeFormatStr) ?: ""
                            return ((if (TextUtils.isEmpty(startTimeStr)) "" else startTimeStr)
                                    + sTime +
                                    if (!TextUtils.isEmpty(endTimeStr)) endTimeStr
                                    else "")
                        } else {
                            val mmIndex = timeFormat.indexOf("MM")
                            val startTimeFormatStr = timeFormat.substring(mmIndex)
                            val endTimeStr = date2Str(endTime, startTimeFormatStr) ?: ""
                            return ((if (TextUtils.isEmpty(startTimeStr)) "" else startTimeStr) +
                                    sTime +
                                    if (!TextUtils.isEmpty(endTimeStr)) endTimeStr else "")
                        }
                    } else {
                        // 同一天
                        val hhIndex = timeFormat.indexOf("HH")
                        val startTimeFormatStr = timeFormat.substring(hhIndex)
                        val endTimeStr = date2Str(endTime, startTimeFormatStr) ?: ""
                        return ((if (TextUtils.isEmpty(startTimeStr)) "" else startTimeStr) +
                                sTime +
                                if (TextUtils.isEmpty(endTimeStr)) "" else endTimeStr)
                    }
                }
            }
        }
    }


    /**
     * 深拷贝
     */
    fun <T> clone(t: T?): T? {
        // Deep copy by serializing into memory and reading back; t and every object it reaches
        // must be Serializable, otherwise writeObject throws an IOException and the method returns
        // null.
        try {
            // 写入字节流
            val out = ByteArrayOutputStream()
            val oos = ObjectOutputStream(out)
            oos.writeObject(t)

            // 分配内存，写入原始对象，生成新对象
            val bis = ByteArrayInputStream(out.toByteArray())
            val ois = ObjectInputStream(bis)
            // The cast is unchecked, so a wrong T shows up only where the caller uses the result.
            return ois.readObject() as T?
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 比较两个时间通用方法 time1 晚于 time2 或任一为空时返回 true,否则返回 false
     * @param time1 时间1
     * @param time2 时间2
     * @return Boolean
     */
    fun isTimeAfter(time1: Date?, time2: Date?): Boolean {
        // True when time1 is strictly later, e.g. time1 = 2000 ms and time2 = 1000 ms gives 1000 -
        // 2000 < 0; equal times return false, and either value being null returns true.
        return time2 == null || time1 == null || time2.time - time1.time < 0
    }

    /**
     * 获取Android下TBS WebView内核的缓存目录
     * @param context 上下文
     * @return 返回路径
     */
    fun getTBSCacheDir(context: Context?): String {
       // Builds <external cache dir>/tbs/<account>/ and falls back to the folder ".tmp" when
       // PreferencesUtils has no user account, so each account gets its own WebView cache folder.
       return "${FileUtil.getExternalFileDirPath(context, "cache")}/tbs/" +
                "${PreferencesUtils.getUserAccount() ?: ".tmp"}${File.separator}"
    }

    /**
     * 退出登录
     * @param context 上下文
     */
    fun logout(context: Context?=null)
    {
        // Local login data is cleared before the broadcast so receivers already see the logged-out
        // state; with a null context the data is still cleared but no broadcast is sent.
        clearLoginData(context)
        context?.sendLoginStatusChangeBroadcast(false)
    }
    /**
     * 清除登录信息,不发广播
     * @param context 上下文
     */
    fun clearLoginData(context: Context?=null)
    {
        // 版本设置
        val versionSettingInfo = PreferencesUtils.getSystemSettingInfo()
        // Marks the saved settings as not logged in with an undefined user type and stores them
        // before the token and user data are cleared.
        run {
            // 由登录状态变为未登录状态
            versionSettingInfo.isUnLogin = (true)
            versionSettingInfo.userType = (UserType.Undefined.value)
            PreferencesUtils.saveSystemSettingInfo(versionSettingInfo)
            // 清除访问令牌
            PreferencesUtils.saveAccessTokenSoapHeader( null)
            // 清除用户的信息
            PreferencesUtils.clearUserDate()
            // 取消推送
            PushUtils.getInstance().setPushDisable()
            // Push is disabled and all alias and tag bindings removed so the logged-out device
            // stops receiving this user's pushes.
            PushUtils.getInstance().deleteAllAliasAndTag()
            // 清除所有通知
            val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager?.cancelAll()
        }
    }


    /**
     * 显示键盘
     *
     * @param activity 当前Activity
     * @param editText 需要获取焦点的输入框
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        // The view is made focusable and given focus first because the input method shows only for
        // the focused view.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val window = activity.window
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE keeps the keyboard requested for this window as well,
        // not only for this one call.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val imm:InputMethodManager?  = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, 0)
    }

    /**
     * 隐藏键盘

     * @param activity 上下文
     */
    fun hideSoftKeyboard(activity: Activity) {
        // Hiding needs the window token of the currently focused view, so with no focused view
        // nothing happens.
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (inputMethodManager != null)
        // HIDE_NOT_ALWAYS on the call below hides the keyboard unless it was shown explicitly by
        // the user.
        if (inputMethodManager!!.isActive && activity.currentFocus != null
                && activity.currentFocus?.windowToken != null) {
            inputMethodManager?.hideSoftInputFromWindow(
                    activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun isEmail(email: String?):Boolean
    {
        // Null and empty input return false before any regex work.
        if (email == null || email == "") return false
        val p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
        val m = p.matcher(email)
        return m.matches()
    }

    /**
     * 仅仅包含字母、数字、特殊字符
     */
    fun isOnlyContainLetterAndNumAndSymbol(str: CharSequence): Boolean {
        // Empty input counts as valid here, unlike isEmail.
        if (TextUtils.isEmpty(str)) {
            return true
        }
        // The regex is compiled on every call; the string must consist wholly of characters from
        // this class.
        val check = "[A-Z0-9a-z!@#\$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;]+"
        val regex = Pattern.compile(check)
        val m = regex.matcher(str)
        return m.matches()
    }

    /**
     * 仅仅包含字母、数字
     */
    fun isOnlyContainLetterAndNum(str: CharSequence): Boolean {
        // Also true for empty input; otherwise only ASCII letters and digits are accepted, e.g.
        // "abc123" passes and "abc 123" fails.
        if (TextUtils.isEmpty(str)) {
            return true
        }
        val check = "[A-Z0-9a-z]+"
        val regex = Pattern.compile(check)
        val m = regex.matcher(str)
        return m.matches()
    }

    /**
     * Returns a Boolean as Any?: true when the method is declared on the object's class or a
     * superclass below Object, false when none is, and null for a null object or empty name.
     */
    fun hasMethod(obj: Any?, methodName: String?
                ,argsValue: Array<Any?>?
                ,argsClass: Array<Class<*>?>?): Any?
    {
        if (obj == null || TextUtils.isEmpty(methodName)) return null
        var c: Class<*>? = obj.javaClass
        // The climb stops before Object itself, so methods declared only on Object such as
        // toString are never found here.
        while (c != Any::class.java) {
            try {
                var m : Method?
                if (argsValue != null && argsClass != null) {
                    // getDeclaredMethod sees private methods too but not inherited ones, which is
                    // why the loop climbs superclasses; a miss throws and the catch moves on.
                    m =  c?.getDeclaredMethod(methodName, *argsClass)
                    m?.isAccessible = true
                    return true
                } else {
                    m = c?.getDeclaredMethod(methodName)
                    m?.isAccessible = true
                    return true

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            c = c!!.superclass
        }

        return false

    }

    fun hasMethod(obj: Any?, methodName: String?): Any? = hasMethod(obj, methodName, null, null)

    fun invokeMethod(obj: Any?, methodName: String?): Any? = invokeMethod(obj, methodName, null, null)

    /**
     * Calls the first matching declared method found from the object's class upward, private ones
     * included, and returns its result; a void method and a failed search both give null, so null
     * alone does not tell them apart.
     */
    fun invokeMethod(obj: Any?, methodName: String?
                     ,argsValue: Array<Any?>?
                     ,argsClass: Array<Class<*>?>?): Any?
    {
        if (obj == null || TextUtils.isEmpty(methodName)) return null
        var c: Class<*> = obj.javaClass
        while (c != Any::class.java)
        {
            try {
                var m : Method?
                return if (argsValue!=null && argsClass !=null)
                {
                    // argsValue must match argsClass in count and order; with either array null
                    // the no-argument method is looked up instead.
                    m =  c?.getDeclaredMethod(methodName,*argsClass)
                    m?.isAccessible=true
                    m?.invoke(obj,*argsValue)
                }
                else
                {
                    m = c?.getDeclaredMethod(methodName)
                    m?.isAccessible=true
                    m?.invoke(obj)
                }

            }
            catch (e: InvocationTargetException) {
                // An exception thrown inside the invoked method ends the search with null.
                e.printStackTrace()
                return null
            }
            catch (e:Exception) {
                // The search goes on to the superclass.
                e.printStackTrace()
            }
            // The climb also stops before Object, as in hasMethod.
            c = c.superclass
        }
        return null
    }

    /**
     * 反射调用类的静态方法(无参数)
     *
     * @param className   class name
     * @param methodName  method name
     * @return Object
     */
    fun invokeStaticMethod(className: String?, methodName: String?): Any? {
        // Passes null for both arrays, which selects the no-argument lookup.
        return invokeStaticMethod(className, methodName, null, null)
    }

    /**
     * 反射调用类的静态方法(带参数)
     *
     * @param className   class name
     * @param methodName  method name
     * @param params      params type
     * @param args        method params
     * @return Object
     */
    fun invokeStaticMethod(className: String?, methodName: String?,
                           params: Array<Class<out Any>>?, args: Array<Any>?): Any? {

        try {

            // Only the four listed exception types are caught; anything else, such as a failure
            // while the class initializes, goes to the caller.
            val c = Class.forName(className)
            val method:Method?
            if (params != null && args != null) {
                // 添加参数
                method = c.getMethod(methodName, * params);
                method?.isAccessible =true
                // 传递参数
                return method?.invoke(null, *args)
            } else {
                //无参
                method = c.getMethod(methodName);
                method?.isAccessible =true
                // 反射执行方法
                return method?.invoke(null)
            }

        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Returns the value of the first declared field with this name from the object's class upward,
     * so a subclass field hides a same-named superclass field; private fields are read through
     * setAccessible.
     */
    fun getFieldValue(obj: Any?, fieldName: String?): Any? {
        if (obj==null||TextUtils.isEmpty(fieldName)) return null
        var c:Class<*>? = obj.javaClass
        while (c!=Any::class.java){
            try {
                var field = c?.getDeclaredField(fieldName)
                field?.isAccessible=true
                // A null result can mean a missing field or a field holding null.
                return field?.get(obj)
            }catch (e:NoSuchFieldException){
               e.printStackTrace()
            }catch (e:IllegalAccessException){
                e.printStackTrace()
            }
            c = c?.superclass
        }
        return null

    }

    /**
     * Writes only the first matching field found from the most derived class upward; a missing
     * field is ignored without any signal to the caller.
     */
    fun  setFieldValue(obj: Any?,fieldName: String?,fieldValue:Any?) {
        if (obj==null||TextUtils.isEmpty(fieldName)) return
        var c:Class<*>? = obj.javaClass
        while (c!=Any::class.java){
            try {
                var field = c?.getDeclaredField(fieldName)
                field?.isAccessible=true
                // A value of the wrong type throws IllegalArgumentException, which these catches
                // do not handle.
                field?.set(obj,fieldValue)
                return
            }catch (e:NoSuchFieldException){
                e.printStackTrace()
            }catch (e:IllegalAccessException){
                e.printStackTrace()
            }
            c = c?.superclass
        }

    }


    /**
     * Only NoSuchFieldException is caught; true means some class between the object's class and
     * Object declares the field.
     */
    fun hasField(obj: Any?, fieldName: String?): Boolean {
        if (obj==null||TextUtils.isEmpty(fieldName)) return false
        var c:Class<*>? = obj.javaClass
        while (c!=Any::class.java){
            try {
                var field = c?.getDeclaredField(fieldName)
                field?.isAccessible=true
                return true
            }catch (e:NoSuchFieldException){
                e.printStackTrace()
            }
            c = c?.superclass
        }
        return false
    }


    /**
     * 获取Android下IM压缩文件文件的缓存目录
     * @param context 上下文
     * @return 返回路径
     */
    fun getIMVideoCompressFileDir(context: Context?): String?
    {
        // A null context gives null rather than a path.
        if (context!=null)
        {
            // Asks FileUtil for the "im/compress/" folder under the app's external files area.
            val dir:String?= FileUtil.getExternalFileDirPath(context,"im${File.separator}compress${File.separator}")
            return dir
        }
        return null
    }

    /**
     * 重启APP
     * @param context 上下文
     * @param delayed 延时
     * */
    fun restartAPP(context:Context,delayed:Long){
        // The service gets the package name and delay as extras and is started before the process
        // kills itself, since nothing in this process runs afterwards.
        val intent = Intent(context, killSelfService::class.java)
        intent.putExtra("PackageName",context.packageName);
        intent.putExtra("Delayed", delayed);
        context.startService(intent);
        // Killing the process ends the caller at once; code after restartAPP never runs.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * 重启APP
     * @param context 上下文
     * */
    fun restartAPP(context:Context){
        // Uses a delay of 2000.
        restartAPP(context, 2000L)
    }



    /**
     * 给Drawable设置颜色Tint
     * @param drawable Drawable
     * @param colors 颜色
     */
    fun setDrawableTint(drawable: Drawable?, colors: ColorStateList?): Drawable? {
        var d = drawable
        if (d != null) {
            // DrawableCompat.wrap may return a different object, so callers must use the returned
            // drawable for the tint to show.
            d = DrawableCompat.wrap(d)
            // A null ColorStateList removes any tint.
            DrawableCompat.setTintList(d, colors)
        }
        return d
    }

    /**
     * 给Drawable设置颜色Tint
     * @param drawable Drawable
     * @param colors 颜色
     */
    fun setDrawableTint(drawable: Drawable?, @ColorInt colors: Int?) : Drawable?
    {
        var d =drawable
        if (d!=null)
        {
            d = DrawableCompat.wrap(d)
            if (colors!=null)
                // ColorStateList.valueOf turns one color into a list used for every state; a null
                // color clears the tint.
                DrawableCompat.setTintList(d,ColorStateList.valueOf(colors))
            else
                DrawableCompat.setTintList(d,null)
        }
        return d
    }

    /**
     * 给Drawable设置颜色Tint
     * @param drawable Drawable
     * @param colors 颜色
     */
    fun setDrawableTint(drawable: Drawable?, colors: String?) : Drawable?
    {
        var d =drawable
        if (d!=null)
        {
            d = DrawableCompat.wrap(d)
            if (colors!=null)
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for text it cannot parse, which is not caught here.
                DrawableCompat.setTintList(d,ColorStateList.valueOf(Color.parseColor(colors)))
            else
                DrawableCompat.setTintList(d,null)
        }
        return d
    }


    /**
     * Formats a length of time as clock text by treating it as an offset from the epoch.
     */
    fun formatDuration(milliseconds:Int?,format:String = "HH:mm:ss"):String
    {
        val formatter = SimpleDateFormat(format)
        // GMT+0 stops the local zone offset from shifting the hours; 3723000 ms gives "01:02:03".
        formatter.timeZone = TimeZone.getTimeZone("GMT+0")
        // Null counts as zero, giving "00:00:00". HH is hour of day, so 24 hours or more wrap,
        // e.g. 90000000 ms gives "01:00:00".
        return formatter.format(milliseconds ?: 0)
    }



}
