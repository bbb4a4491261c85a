/*
 * Converts between dp, sp and pixels, and reads the screen size from a context's display metrics.
 * Each conversion has two overloads. One takes a nullable context and falls back to
 * LibApplication.context when that context or its resources are null. The other always reads
 * LibApplication.context. Every conversion adds 0.5 to its result.
 */
package fenlatro.mvp.applibrary.utils

import android.content.Context
import fenlatro.mvp.applibrary.base.LibApplication

object DisplayUtil {

    private const val STANDARD_WIDTH: Int = 1080 // 设计稿宽度px

    private const val STANDARD_HEIGHT: Int = 1920 // 设计稿高度px

    /**
     * 取得屏幕宽度
     * @param context     全局上下文环境
     * @return 屏幕宽度px
     */
    fun getScreenWidth(context: Context? = LibApplication.context): Int? {
        // Returns null when the context or its resources are null, so callers get no size rather
        // than a default.
        val dm = context?.resources?.displayMetrics
        return dm?.widthPixels
    }

    fun getScreenHeight(context: Context? = LibApplication.context): Int? {
        val dm = context?.resources?.displayMetrics
        return dm?.heightPixels
    }

    /**
     * dip转为PX
     *
     * @param dipValue dip值
     * @return 像素px值
     */
    fun dip2px(context: Context?, dipValue: Float): Float {
        val fontScale = context?.resources?.displayMetrics?.density
            ?: LibApplication.context.resources.displayMetrics.density
        // The 0.5 is added after scaling, so a caller that truncates to Int rounds to the nearest
        // value: with density 2.75, 10 dp gives 27.5 + 0.5 = 28.0.
        return dipValue * fontScale + 0.5f
    }

    /**
     * px转为dip
     *
     * @param pxValue px值
     * @return dip值
     */
    fun px2dip(context: Context?, pxValue: Float): Float {
        val fontScale = context?.resources?.displayMetrics?.density
            ?: LibApplication.context.resources.displayMetrics.density
        // The 0.5 is added to the dp result as well: with density 3, 30 px gives 10 + 0.5 = 10.5.
        return pxValue / fontScale + 0.5f
    }

    /**
     * px转sp
     */
    fun px2sp(context: Context?, pxValue: Float): Float {
        // Uses scaledDensity, which includes the user's font size setting, instead of density, so
        // text sizes follow that setting.
        val fontScale = context?.resources?.displayMetrics?.scaledDensity
            ?: LibApplication.context.resources.displayMetrics.scaledDensity
        return pxValue / fontScale + 0.5f
    }

    /**
     * sp转px
     */
    fun sp2px(context: Context?, spValue: Float): Float {
        val fontScale = context?.resources?.displayMetrics?.scaledDensity
            ?: LibApplication.context.resources.displayMetrics.scaledDensity
        return spValue * fontScale + 0.5f
    }

    /**
     * dip转为PX
     *
     * @param dipValue dip值
     * @return 像素px值
     */
    fun dip2px(dipValue: Float): Float {
        val fontScale = LibApplication.context.resources.displayMetrics.density
        return dipValue * fontScale + 0.5f
    }

    /**
     * px转为dip
     *
     * @param pxValue px值
     * @return dip值
     */
    fun px2dip(pxValue: Float): Float {
        val fontScale = LibApplication.context.resources.displayMetrics.density
        return pxValue / fontScale + 0.5f
    }

    /**
     * px转sp
     */
    fun px2sp(pxValue: Float): Float {
        val fontScale = LibApplication.context.resources.displayMetrics.scaledDensity
        return pxValue / fontScale + 0.5f
    }

    /**
     * sp转px
     */
    fun sp2px(spValue: Float): Float {
        val fontScale = LibApplication.context.resources.displayMetrics.scaledDensity
        return spValue * fontScale + 0.5f
    }

}
