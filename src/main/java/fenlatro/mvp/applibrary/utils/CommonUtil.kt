/*
 * Helpers that turn Chinese characters into pinyin with pinyin4j and scale drawable resources to a
 * fixed pixel size.
 */
package fenlatro.mvp.applibrary.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object CommonUtil {

    private val pinyinFormat = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        // ü is written as v, so 绿 becomes "lv".
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /**
     * 汉字转拼音（小写、无声调，多音字取第一个读音），其他字符原样保留，如 "张三a" 得 "zhangsana"
     */
    fun getPingYin(inputString: String): String {
        val sb = StringBuilder()
        for (c in inputString) {
            val pinyin = PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat)
            // pinyin4j returns null for characters it has no reading for, such as Latin letters,
            // digits and punctuation; those are copied unchanged.
            if (pinyin.isNullOrEmpty()) sb.append(c) else sb.append(pinyin[0])
        }
        return sb.toString()
    }

    /**
     * 把图片资源缩放为 width×height 像素的Drawable
     */
    fun zoomImage(context: Context, @DrawableRes resId: Int, width: Int, height: Int): Drawable {
        val bitmap = BitmapFactory.decodeResource(context.resources, resId)
        // The full resource is decoded first and then scaled with filtering. The aspect ratio is
        // not kept: width and height set the exact size.
        return BitmapDrawable(context.resources, Bitmap.createScaledBitmap(bitmap, width, height, true))
    }
}
