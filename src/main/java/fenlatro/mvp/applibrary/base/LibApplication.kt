/*
 * Sets up the shared application state when the process starts. Its onCreate stores the
 * application context for global access, configures and starts the X5 web core, and installs
 * LeakCanary. The watcher that LeakCanary returns is kept and handed out through the companion.
 * Both companion members only work once this class is the app's Application and onCreate has run.
 */
package fenlatro.mvp.applibrary.base

import android.content.Context
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import kotlin.properties.Delegates

/**
 * Base application of the library: keeps the application context and
 * initialises the X5 web core and LeakCanary.
 */
open class LibApplication :MultiDexApplication(){
    companion object {
        @JvmStatic
        var context by Delegates.notNull<Context>()
            private set

        /**
         * Casts the given context's application to LibApplication, so it throws ClassCastException
         * under any other Application class. It throws UninitializedPropertyAccessException if
         * called before onCreate has set refWatcher.
         */
        fun getRefWatcher(context: Context): RefWatcher {
            val application = context.applicationContext as LibApplication
            return application.refWatcher
        }

    }

    private lateinit var refWatcher: RefWatcher


    override fun onCreate() {
        super.onCreate()
        // Assigned before the init steps, so anything they trigger that reads
        // LibApplication.context finds it set.
        context = applicationContext
        initX5Sdk()
        initLeakCanary()

    }

    private fun initLeakCanary() {
        refWatcher = setupLeakCanary()
    }

    private fun setupLeakCanary(): RefWatcher {
       // LeakCanary's heap analysis runs in its own process. There the watcher is DISABLED rather
       // than installed, so getRefWatcher still returns a usable object.
       return if (LeakCanary.isInAnalyzerProcess(this)) {
            RefWatcher.DISABLED
        } else LeakCanary.install(this)

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads the secondary dex files before onCreate runs, so classes outside the main dex
        // resolve during startup.
        MultiDex.install(base)
    }

    private fun initX5Sdk(){
        val map = mutableMapOf<String, Any>(
            "use_private_classloader" to true,
            "use_speedy_classloader" to true,
            "use_dexloader_service" to true
        )

        // The settings, the listener and the download policy are applied before initX5Environment,
        // so they are in place when initialisation starts.
        QbSdk.initTbsSettings(map)
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.setTbsListener(object : TbsListener {

            override fun onDownloadFinish(i: Int) {
                Log.d("QbSdk-viewInit", "x5内核下载完成:$i" )
            }

            override fun onInstallFinish(i: Int) {
                Log.d("QbSdk-viewInit", "x5内核安装完成:$i" )
            }

            override fun onDownloadProgress(i: Int) {
                Log.d("QbSdk-viewInit", "x5内核下载进度:$i" )
            }
        })

        val callback = object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            // Only logs the outcome; a failed view init is not acted on here.
            override fun onViewInitFinished(isSuccess: Boolean) {
                // x5內核初始化完成的回调
                Log.d("QbSdk-viewInit", " =========onViewInitFinished is $isSuccess")
            }
        }
        // x5内核初始化
        QbSdk.initX5Environment(applicationContext, callback)

    }
}
