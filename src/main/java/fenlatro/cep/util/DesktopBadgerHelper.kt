package fenlatro.cep.util

import android.content.Context
import android.content.Intent
import fenlatro.cep.push.NotifyType

/**
 * 桌面角标: 按推送类型分别计数, 启动图标上显示各类型之和(启动器的角标广播)
 */
class DesktopBadgerHelper private constructor() {
    companion object {
        private const val FILE_NAME = "DesktopBadger"
        private const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"
        private val instance = DesktopBadgerHelper()

        @JvmStatic
        fun getInstance(): DesktopBadgerHelper = instance
    }

    /**
     * 该类型的数量加上step(可为负, 不低于0), 启动图标显示新的总数
     */
    @Synchronized
    fun StepToStepBadgerCount(context: Context, notifyType: NotifyType, step: Int) {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        sp.edit().putInt(notifyType.name, (sp.getInt(notifyType.name, 0) + step).coerceAtLeast(0)).apply()
        showBadgerCount(context, sp.all.values.sumOf { it as Int })
    }

    private fun showBadgerCount(context: Context, count: Int) {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(
            Intent(ACTION_BADGE_COUNT_UPDATE)
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", context.packageName)
                .putExtra("badge_count_class_name", launcher.className)
        )
    }
}
