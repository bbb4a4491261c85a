/*
 * Changes the activity window's status bar: its color (optionally darkened by a black overlay),
 * the light or dark icon mode set through the decor view's system UI flags, and fullscreen
 * visibility. Every color setter goes through setColor. setColor clears translucent status and
 * asks the window to draw the system bar background before setting the color, because
 * statusBarColor only takes effect with those flags.
 */
package fenlatro.mvp.applibrary.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * 状态栏：颜色、半透明遮罩、图标深浅、显示隐藏
 */
object StatusBarUtil {

    /**
     * 设置状态栏颜色，statusBarAlpha(0~255)为叠加在颜色上的黑色遮罩透明度
     */
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = calculateStatusColor(color, statusBarAlpha)
    }

    /**
     * 设置状态栏纯色，不加遮罩
     */
    fun setColorNoTranslucent(activity: Activity, color: Int) {
        setColor(activity, color, 0)
    }

    /**
     * 去掉状态栏颜色（透明）
     */
    fun hideFakeStatusBarView(activity: Activity) {
        setColor(activity, Color.TRANSPARENT, 0)
    }

    /**
     * 浅色状态栏：深色图标文字
     */
    fun setLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        // The light-status-bar flag is ORed in, so other system UI flags are left intact.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * 深色状态栏：浅色图标文字
     */
    fun setDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        // Clears only the light-status-bar bit and keeps every other flag.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * 显示或隐藏状态栏（全屏）
     */
    fun setStatusBarVisible(activity: Activity, isVisible: Boolean) {
        if (isVisible) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Darkens color by alpha/255, e.g. alpha 0 keeps the color, 255 gives black.
     */
    private fun calculateStatusColor(color: Int, alpha: Int): Int {
        // An alpha of 0 returns the color unchanged, including its own alpha channel.
        if (alpha == 0) return color
        // Each RGB channel is scaled by a and rounded by adding 0.5. Example: alpha 51 gives a =
        // 0.8, so red 200 becomes 160.5, which truncates to 160. The alpha channel is copied from
        // the input color.
        val a = 1 - alpha / 255f
        val red = ((color shr 16 and 0xff) * a + 0.5).toInt()
        val green = ((color shr 8 and 0xff) * a + 0.5).toInt()
        val blue = ((color and 0xff) * a + 0.5).toInt()
        return Color.argb(Color.alpha(color), red, green, blue)
    }
}
