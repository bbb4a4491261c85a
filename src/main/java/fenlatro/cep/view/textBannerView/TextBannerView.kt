/*
 * A ViewFlipper that shows one single-line TextView per banner entry and slides to the next every
 * 3 seconds. The new line rises from below as the old one leaves upward. Each view is tagged with
 * its entry's sysID so removeViewByID can find it. Data and views are kept in step only by
 * setDatas and addData.
 */
package fenlatro.cep.view.textBannerView

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * 竖直轮播的单行文字条，每条对应一个 TextBannerEntity，以其 sysID 作为 view 的 tag
 */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    private var datas: MutableList<TextBannerEntity<Any>> = mutableListOf()

    init {
        flipInterval = INTERVAL
        // Offsets are fractions of the view's own height: in from one height below, out to one
        // height above.
        setInAnimation(slide(1f, 0f))
        setOutAnimation(slide(0f, -1f))
    }

    private fun slide(from: Float, to: Float) = TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
        TranslateAnimation.RELATIVE_TO_SELF, from, TranslateAnimation.RELATIVE_TO_SELF, to
    ).apply { duration = ANIM_DURATION }

    private fun createView(entity: TextBannerEntity<Any>) = TextView(context).apply {
        text = entity.content
        tag = entity.sysID
        setTextColor(Color.parseColor("#333333"))
        textSize = 13f
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Returns the backing list itself, so a caller's edits change it without touching the views.
     */
    fun getDatas(): MutableList<TextBannerEntity<Any>>? = datas

    fun setDatas(list: MutableList<TextBannerEntity<Any>>?) {
        // The given list is kept, not copied; null becomes a new empty list.
        datas = list ?: mutableListOf()
        removeAllViews()
        datas.forEach { addView(createView(it)) }
    }

    fun addData(entity: TextBannerEntity<Any>) {
        datas.add(entity)
        // This does not start flipping; call startViewAnimator again once there are two lines.
        addView(createView(entity))
    }

    /**
     * 只移除显示的 view，数据由调用方从 getDatas() 中移除
     */
    fun removeViewByID(id: Int?) {
        for (i in 0 until childCount) {
            // Removes only the first view whose tag equals id.
            if (getChildAt(i).tag == id) {
                removeViewAt(i)
                return
            }
        }
    }

    fun startViewAnimator() {
        if (childCount > 1) startFlipping()
    }

    fun stopViewAnimator() {
        stopFlipping()
    }

    companion object {
        private const val INTERVAL = 3000
        private const val ANIM_DURATION = 300L
    }
}
