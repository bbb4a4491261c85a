package fenlatro.cep.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * 重启APP: 在独立进程中等待 Delayed 毫秒后启动 PackageName 的启动页, 然后结束自身
 */
class killSelfService : Service() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val packageName = intent?.getStringExtra("PackageName")
        val delayed = intent?.getLongExtra("Delayed", 0L) ?: 0L
        handler.postDelayed({
            val launchIntent = packageName?.let { packageManager.getLaunchIntentForPackage(it) }
            if (launchIntent != null) {
                startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            stopSelf()
        }, delayed)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
