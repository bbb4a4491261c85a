/*
 * Adjusts a MATCH_PARENT popup's height before a drop-down show, so it fills only the space below
 * the anchor.
 */
package fenlatro.mvp.applibrary.view.popupWindow

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * PopupWindow：showAsDropDown时高度为MATCH_PARENT的弹窗只占锚点下方的区域，
 * 不盖住锚点（部分系统版本会铺满整个屏幕）
 */
open class PopupWindowCompat(context: Context?) : PopupWindow(context) {

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            val visibleFrame = Rect()
            // Uses the bottom of the anchor's visible area; e.g. a 1920px screen and an anchor
            // bottom of 300px give a height of 1620px.
            anchor.getGlobalVisibleRect(visibleFrame)
            val screenHeight = anchor.resources.displayMetrics.heightPixels
            // Overwrites height, so later shows keep this pixel value and skip the recalculation.
            height = screenHeight - visibleFrame.bottom
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
