/*
 * Holds ARGB dialog colors as mutable JvmField statics, read each time a dialog builds its views,
 * so changes affect only views built afterwards.
 */
package fenlatro.mvp.applibrary.view.circledialog.res.values

import android.graphics.Color

/**
 * 对话框的默认颜色，应用可在启动时改写
 */
object CircleColor {
    @JvmField
    var DIALOG_BACKGROUND = Color.WHITE
    @JvmField
    var TITLE = 0xFF000000.toInt()
    @JvmField
    var CONTENT = 0xFF333333.toInt()
    @JvmField
    var DIVIDER = 0xFFD7D7DB.toInt()
    @JvmField
    var FOOTER_BUTTON_TEXT_POSITIVE = 0xFF007AFF.toInt()
    @JvmField
    var FOOTER_BUTTON_TEXT_NEGATIVE = 0xFF666666.toInt()
}
