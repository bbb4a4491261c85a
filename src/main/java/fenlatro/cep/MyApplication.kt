/*
 * Sets up process-wide services when the app starts. The companion's static block installs a
 * default header, footer and colors for every pull-to-refresh layout. onCreate then sets up crash
 * reporting, usage statistics, push messaging, the file downloader and dialog colors, in that
 * order. Crash reporting comes first, so it is already active while the later setup calls run. The
 * companion's ctx gives code without an application reference access to the inherited context.
 */
package fenlatro.cep

import android.content.Context
import android.util.Log
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.stat.StatConfig
import com.tencent.stat.StatService
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar
import fenlatro.cep.myExt.isDeBugMode
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.callback.NotificationClickHandler
import fenlatro.cep.util.callback.PushMessageHandler
import fenlatro.mvp.applibrary.base.LibApplication
import fenlatro.mvp.applibrary.view.circledialog.res.values.CircleColor

class MyApplication : LibApplication() {
    companion object {
        /**
         * lazy reads the inherited context once, on first access, and returns that same object on
         * every later read.
         */
        val ctx: Context by lazy { context }
        private const val TAG = "MyApplication"

        /**
         * A companion init block runs when MyApplication is loaded, before onCreate, so these
         * defaults are in place before any refresh layout is inflated. Each creator lambda runs
         * once per layout, so every layout gets its own header and footer instance.
         */
        init {
            //下拉框架颜色设置
            SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
                layout.setPrimaryColorsId(R.color.white, R.color.colorTextGray4)
            }
            // 自定义 全局头
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> ClassicsHeader(context) }
            // Footer drawables are sized to 20 instead of the library default.
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                ClassicsFooter(context).setDrawableSize(20f)
            }
        }
    }

    override fun onCreate() {
        // The base class's onCreate runs before any init call, so whatever it prepares is ready
        // for them.
        super.onCreate()
        initBugly()
        initMTA()
        initPush()
        initFileDownload()
        initCircleDialog()
    }

    /**
     * 初始化默认dialog
     */
    private fun initCircleDialog() {
        if (null != this.resources)
            // The positive footer button text takes the app's primary color.
            CircleColor.FOOTER_BUTTON_TEXT_POSITIVE = this.resources.getColor(R.color.colorPrimary)//确定按钮文字颜色
        // Copies the current negative-button text color into the dialog content color. Later
        // changes to FOOTER_BUTTON_TEXT_NEGATIVE do not carry over to CONTENT.
        CircleColor.CONTENT = CircleColor.FOOTER_BUTTON_TEXT_NEGATIVE
    }

    /**
     * 初始化文件下载
     */
    private fun initFileDownload() {
        // Logging is switched off before setup, so messages from the setup itself are covered too.
        FileDownloadLog.NEED_LOG = false
        // setupOnApplicationOnCreate only collects the configuration, and commit applies it.
        // Connect and read each time out after 15000 ms, which is 15 seconds.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(FileDownloadUrlConnection
                        .Creator(FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15000)
                                .readTimeout(15000)))
                .commit()
    }

    /**
     * Bugly 的初始化
     */
    private fun initBugly() {
        CrashReport.initCrashReport(applicationContext)
        //首先判断是否登录
        if (PreferencesUtils.isLogin())
            // User data is attached only when the user is logged in. Prefixing with "" turns the
            // ID and type into strings, so a null value is sent as the text null.
            CrashReport.putUserData(context, "" + PreferencesUtils.getUserID(), "" + PreferencesUtils.userType)
    }

    /**
     * 初始化腾讯mta
     */
    private fun initMTA() {
        // In debug mode statistics logging is on and reporting is off, and in release mode it is
        // the reverse, so debug sessions stay out of the statistics.
        StatConfig.setDebugEnable(isDeBugMode())
        StatConfig.setEnableStatService(!isDeBugMode())
        // Registering the application's activity lifecycle callbacks lets the statistics library
        // observe every activity without calls on each screen.
        StatService.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 初始化友盟推送设置
     */
    private fun initPush() {
        // The app key and message secret come from string resources and are passed to
        // UMConfigure.init, which must run before the push agent is obtained and registered.
        val appKey = resources.getString(R.string.UMENG_APPKEY)
        val messageSecret = resources.getString(R.string.UMENG_MESSAGE_SECRET)
        // This local ctx is the Application itself and shadows the companion's ctx inside this
        // method.
        val ctx = this
        val channel = "Umeng"
        /**
         * 初始化common库
         * 参数1:上下文，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel
         * 参数4:設備類型，UMConfigure.DEVICE_TYPE_PHONE為手机
         * 参数5:Push推送业务的secret
         */
        UMConfigure.init(ctx, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret)
        //获取消息推送代理示例
        val mPushAgent = PushAgent.getInstance(ctx)
        //注册推送服务，每次调用register方法都会回调该接口
        val resPck = R::class.java
        // Tells the push library to look up its notification resources in the package of this
        // app's R class.
        mPushAgent.setResourcePackageName(resPck.getPackage().name)
        // Registration is asynchronous: the device token or the failure reason arrives through
        // this callback. Either one is only logged; nothing stores the token.
        mPushAgent.register(object : IUmengRegisterCallback {

            override fun onSuccess(deviceToken: String) {
                //注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1)
            }
        })
        mPushAgent.displayNotificationNumber = 0

        // Notification clicks and incoming messages go to the app's own handlers, each built with
        // the Application as its context.
        mPushAgent.notificationClickHandler = NotificationClickHandler(ctx)
        mPushAgent.messageHandler = PushMessageHandler(ctx)

        /**
         * 厂商通道初始化
         */
        //小米通道
        MiPushRegistar.register(ctx, resources.getString(R.string.XIAOMI_PUSH_APPID),
                resources.getString(R.string.XIAOMI_PUSH_APPKEY))
        //华为通道
        HuaWeiRegister.register(this)
        //魅族通道
        MeizuRegister.register(ctx, resources.getString(R.string.MEIZU_PUSH_APPID),
                resources.getString(R.string.MEIZU_PUSH_APPKEY))
        //OPPO通道
        OppoRegister.register(ctx, resources.getString(R.string.OPPO_PUSH_APPKEY),
                resources.getString(R.string.OPPO_PUSH_APPSECRET))
        //VIVO通道
        VivoRegister.register(ctx)
    }
}
