/*
 * Static helpers that adjust Android views: margins, padding, size, aspect-ratio sizing, rounded
 * or stroked GradientDrawable backgrounds, compound drawables, visibility, text settings, and a
 * search for a child view by class. Margin, padding, corner, stroke and dash values all pass
 * through DisplayUtil.dip2px before use. setWidthHeight and the ratio methods write their numbers
 * into the layout params unchanged. The size readers either measure synchronously with UNSPECIFIED
 * specs or, when that gives zero, wait for one global layout pass and report the laid-out size
 * through a callback. Extension wrappers at the end forward to the methods of the same name, so
 * callers can write view.setGone(...).
 */
package fenlatro.mvp.applibrary.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair

object ViewUtil {

    /**
     * Applies the same value to all four sides; a null dp leaves every margin as it is.
     */
    fun setMargins(v: View?, dp: Int? = null) {
        setMargin(v, dp, dp, dp, dp)
    }

    /**
     * 设置控件margin
     */
    fun setMargin(v: View?, l: Int? = null, t: Int? = null, r: Int? = null, b: Int? = null) {
        // A null view, or one whose layout params are not MarginLayoutParams, is skipped silently,
        // so nothing changes and no layout is requested.
        if (v == null) return
        if (v.layoutParams !is ViewGroup.MarginLayoutParams) {
            return
        }
        val context = v.context
        val p = v.layoutParams as ViewGroup.MarginLayoutParams
        // A side is passed through DisplayUtil.dip2px and truncated to Int only when it is given.
        // A null side keeps its current margin, so setMargin(v, t = 8) changes only the top.
        val left = l?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() } ?: p.leftMargin
        val top = t ?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() }?: p.topMargin
        val right = r ?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() }?: p.rightMargin
        val bottom = b?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() } ?: p.bottomMargin
        p.setMargins(left, top, right, bottom)
        // Changing the params object in place does not start a layout pass by itself, so the
        // request is made explicitly.
        v.requestLayout()
    }

    fun setMarginLeft(v: View?, l: Int?) {
        setMargin(v, l = l)
    }

    fun setMarginRight(v: View?, r: Int?) {
        setMargin(v, r = r)
    }

    fun setMarginTop(v: View?, t: Int?) {
        setMargin(v, t = t)
    }

    fun setMarginBottom(v: View?, b: Int?) {
        setMargin(v, b = b)
    }

    /**
     * Start and end go through setMargin2 because they write the relative marginStart and
     * marginEnd fields, not left and right.
     */
    fun setMarginStart(v: View?, start: Int?) {
        setMargin2(v, start = start)
    }

    fun setMarginEnd(v: View?, end: Int?) {
        setMargin2(v, end = end)
    }

    /**
     * Returns marginEnd exactly as the layout params hold it, without reversing the dip2px step.
     * Returns null when the view is null or has no margin params.
     */
    fun getMarginEnd(v:View?) : Int?{
        return if (v?.layoutParams is ViewGroup.MarginLayoutParams) {
            (v.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
        } else{
            null
        }
    }

    fun setMargin2(v: View?, start: Int? = null, end: Int? = null) {
        if (v != null && v.layoutParams is ViewGroup.MarginLayoutParams) {
            val context = v.context
            val layoutParams: ViewGroup.MarginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            // Each side is written only when it is non-null, so setMargin2(v, end = 4) leaves
            // marginStart untouched.
            start?.apply {
                layoutParams.marginStart = DisplayUtil.dip2px(context, start.toFloat()).toInt()
            }
            end?.apply {
                layoutParams.marginEnd = DisplayUtil.dip2px(context, end.toFloat()).toInt()
            }
            v.requestLayout()
        }
    }

    fun setPaddingLeft(v: View?, dp: Int?) {
        this.setPadding(v, l = dp)
    }

    fun setPaddingTop(v: View?, dp: Int?) {
        this.setPadding(v, t = dp)
    }

    fun setPaddingRight(v: View?, dp: Int?) {
        this.setPadding(v, r = dp)
    }

    fun setPaddingBottom(v: View?, dp: Int?) {
        this.setPadding(v, b = dp)
    }

    fun setPaddings(v: View?, dp: Int?) {
        this.setPadding(v, dp, dp, dp, dp)
    }
    /**
     * 设置控件内间隙
     */
    fun setPadding(v: View?, l: Int? = null, t: Int? = null, r: Int? = null, b: Int? = null) {
        // Inside apply, the four-Int setPadding call resolves to View.setPadding, not to this
        // helper. Given sides pass through dip2px, and null sides keep the view's current padding.
        v?.apply {
            val context = v.context
            val left = l?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() } ?: paddingLeft
            val top = t?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() } ?: paddingTop
            val right = r?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() } ?: paddingRight
            val bottom = b?.let { DisplayUtil.dip2px(context, it.toFloat()).toInt() } ?: paddingBottom
            setPadding(left, top, right, bottom)
            v.requestLayout()
        }
    }

    fun setWidth(v: View, width: Int?) {
        setWidthHeight(v, width, null)
    }

    fun setHeight(v: View, height: Int?) {
        setWidthHeight(v, null, height)
    }

    /**
     * Values are written to the layout params as given, with no dip2px step. A null argument
     * leaves that dimension unchanged, and the view must already have layout params.
     */
    fun setWidthHeight(v: View, width: Int?, height: Int?) {
        val layoutParams = v.layoutParams
        if (width != null) {
            layoutParams.width = width
        }
        if (height != null) {
            layoutParams.height = height
        }
        v.requestLayout()
    }

    /**
     * When the measured width is zero, this becomes asynchronous: the height is set after the next
     * global layout, and a null width skips the change.
     */
    fun setViewHeightByWidthRatio(view: View, wRatio: Float, hRatio: Float) {
        getWidth2(view) {
            if (it != null) {
                setViewHeightByWidthRatio(view, it.toFloat(), wRatio, hRatio)
            }
        }

    }

    /**
     * Synchronous variant that uses the UNSPECIFIED measured width, which can differ from the
     * laid-out width.
     */
    fun setViewHeightByWidthRatio2(view: View, wRatio: Float, hRatio: Float) {
        setViewHeightByWidthRatio(view, getWidth(view).toFloat(), wRatio, hRatio)
    }
    /**
     * 根据宽度与比例设置高度
     */
    fun setViewHeightByWidthRatio(view: View, width: Float, wRatio: Float, hRatio: Float) {
        // Example: width 300 with ratio 16:9 gives 300 / 16 * 9 = 168.75, truncated to 168. A zero
        // or negative result leaves the height unchanged.
        val height: Float = width / wRatio * hRatio
        if (height > 0) {
            setHeight(view, height.toInt())
        }
    }

    fun setViewWidthByHeightRatio(view: View, wRatio: Float, hRatio: Float) {
        getHeight2(view) {
            if (it != null) {
                setViewWidthByHeightRatio(view, it.toFloat(), wRatio, hRatio)
            }
        }
    }

    fun setViewWidthByHeightRatio2(view: View, wRatio: Float, hRatio: Float) {
        setViewWidthByHeightRatio(view, getHeight(view).toFloat(), wRatio, hRatio)
    }

    /**
     * 根据高度与比例设置宽度
     */
    fun setViewWidthByHeightRatio(view: View, height: Float, wRatio: Float, hRatio: Float) {
        // Mirror of the height case: height 90 with ratio 4:3 gives 90 / 3 * 4 = 120.
        val width: Float = height / hRatio * wRatio
        if (width > 0) {
            setWidth(view, width.toInt())
        }
    }

    /**
     * A missing measured value falls back to 0, which getWidth2 treats as not yet known.
     */
    fun getWidth(v: View): Int {
        return getWidthHeight(v).first ?: 0
    }

    /**
     * When the measured width is positive, the callback runs at once with it. Otherwise the
     * callback waits for the next global layout and receives View.width from that pass.
     */
    fun getWidth2(v: View, onResult: (width: Int?) -> Unit) {
        getWidth(v).let {
            if (it > 0) {
                onResult(it)
            } else {
                getWidthHeight2(v) { width, height ->
                    onResult(width)
                }
            }
        }
    }

    fun getHeight(v: View): Int {
        return getWidthHeight(v).second ?: 0
    }

    fun getHeight2(v: View, onResult: (height: Int?) -> Unit) {
        getHeight(v).let {
            if (it > 0) {
                onResult(it)
            } else {
                getWidthHeight2(v) { width, height ->
                    onResult(height)
                }
            }
        }
    }

    /**
     * Measuring with UNSPECIFIED specs asks the view for its desired size with no limit from a
     * parent. It also overwrites the view's current measured dimensions.
     */
    fun getWidthHeight(v: View): Pair<Int, Int> {
        val w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        v.measure(w, h)
        return Pair.create(v.measuredWidth, v.measuredHeight)
    }

    /**
     * The listener removes itself first, so the callback fires only once, on the first global
     * layout after registration. If no layout pass happens, it never fires.
     */
    fun getWidthHeight2(v: View, onResult: (width: Int?, height: Int?) -> Unit) {
        val vto = v.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                v.viewTreeObserver.removeGlobalOnLayoutListener(this)
                onResult(v.width, v.height)
            }
        })
    }

    /**
     * 设置控件形状
     */

    fun setShape(view: View?, bgColor: Any, radius: Int){
        // A stroke width of -1 means no stroke is set; the background color is passed as the
        // stroke color only to fill the parameter.
        setShape(view, bgColor, radius, -1, bgColor)
    }

    fun setShape(view: View?, bgColor:Any, radius:Int, stockWidth:Int, stockColor:Any){
        setShape(view,bgColor, radius, stockWidth, stockColor, 0,0)
    }
    /**
     * An Int color is read as a color resource id through resources.getColor, and a String is
     * parsed by Color.parseColor, e.g. "#FF0000". Any other type leaves the fill unchanged and
     * makes the stroke transparent.
     */
    fun setShape(view: View?, bgColor:Any, radius:Int, stockWidth:Int, stockColor:Any, dashWidth:Int, dashGap:Int){
        if(view==null || view.context == null)
            return
        // An existing GradientDrawable background is reused and changed in place. Settings not
        // passed now stay as they were, such as an earlier stroke when stockWidth is -1.
        val gradientDrawable = view.background as? GradientDrawable
                ?:GradientDrawable()

        view.context.let { con ->
            val resources = con.resources
            if(stockWidth>=0){
                val sw = DisplayUtil.dip2px(con, stockWidth.toFloat()).toInt()
                // Dash width and gap pass through dip2px and are truncated to whole numbers. With
                // the default 0 and 0, the stroke is drawn solid.
                val dw = DisplayUtil.dip2px(con, dashWidth.toFloat()).toInt().toFloat()
                val dgp = DisplayUtil.dip2px(con, dashGap.toFloat()).toInt().toFloat()
                when (stockColor) {
                    is Int -> gradientDrawable.setStroke(sw, resources.getColor(stockColor), dw, dgp)
                    is String -> gradientDrawable.setStroke(sw, Color.parseColor(stockColor), dw, dgp)
                    else -> gradientDrawable.setStroke(sw, Color.TRANSPARENT, dw, dgp)
                }
            }
            // The single radius applies to all four corners.
            gradientDrawable.cornerRadius = DisplayUtil.dip2px(con, radius.toFloat()).toInt().toFloat()
            when(bgColor){
                is Int ->gradientDrawable.setColor(resources.getColor(bgColor))
                is String -> gradientDrawable.setColor(Color.parseColor(bgColor))
            }
            view.background = gradientDrawable
        }

    }

    /**
     * 可设置四个角不等
     */
    fun setShape(view: View?, bgColor: Any, topLeftRadius:Int, topRightRadiu:Int, bottomLeftRadius:Int, bottomRightRadius:Int){
        setShape(view,bgColor,topLeftRadius, topRightRadiu, bottomLeftRadius, bottomRightRadius,-1,bgColor)
    }
    /**
     * Unlike the single-radius version, a stroke color of any type other than Int or String sets
     * no stroke at all.
     */
    fun setShape(view: View?, bgColor: Any, topLeftRadius:Int, topRightRadiu:Int, bottomLeftRadius:Int, bottomRightRadius:Int
                 ,stockWidth:Int, stockColor:Any){
        if(view==null || view.context == null)
            return
        view.context.let { con ->
            val resources = con.resources
            val gradientDrawable = view.background as? GradientDrawable
                    ?:GradientDrawable()
            val tl = DisplayUtil.dip2px(con, topLeftRadius.toFloat()).toInt()
            val tr = DisplayUtil.dip2px(con, topRightRadiu.toFloat()).toInt()
            val bl = DisplayUtil.dip2px(con, bottomLeftRadius.toFloat()).toInt()
            val br = DisplayUtil.dip2px(con, bottomRightRadius.toFloat()).toInt()
            if(stockWidth>=0){
                val sw = DisplayUtil.dip2px(con, stockWidth.toFloat()).toInt()
                when(stockColor){
                    is Int->gradientDrawable.setStroke(sw,resources.getColor(stockColor))
                    is String->gradientDrawable.setStroke(sw, Color.parseColor(stockColor))
                }
            }
            // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. So br comes before bl here, even though the parameters list bottom-left
            // first.
            gradientDrawable.cornerRadii = floatArrayOf(
                    tl.toFloat(),tl.toFloat(),
                    tr.toFloat(),tr.toFloat(),
                    br.toFloat(),br.toFloat(),
                    bl.toFloat(),bl.toFloat())
            when(bgColor){
                is Int ->gradientDrawable.setColor(resources.getColor(bgColor))
                is String -> gradientDrawable.setColor(Color.parseColor(bgColor))
            }
            view.background = gradientDrawable
        }
    }

    fun setDrawableLeft(tvView:TextView,l: Drawable?){
        setDrawable(tvView,l,null,null,null)
    }
    fun setDrawableTop(tvView:TextView, t: Drawable?){
        setDrawable(tvView,null,t,null,null)
    }
    fun setDrawableRight(tvView:TextView, r: Drawable?){
        setDrawable(tvView,null,null,r,null)
    }
    fun setDrawableBottom(tvView:TextView, b: Drawable?){
        setDrawable(tvView,null,null,null,b)
    }


    /**
     * Each non-null id is loaded as a drawable resource. A null id becomes a null drawable, which
     * clears that side.
     */
    fun setDrawable(tvView:TextView, lResID:Int?=null, tResID:Int?=null, rResID:Int?=null, bResID:Int?=null){
        val context = tvView.context
        val l = lResID?.let { context.resources.getDrawable(it) }
        val t = tResID?.let { context.resources.getDrawable(it) }
        val r = rResID?.let { context.resources.getDrawable(it) }
        val b = bResID?.let { context.resources.getDrawable(it) }
        setDrawable(tvView,l,t,r,b)
    }
    fun setDrawable(tvView:TextView, l: Drawable?, t: Drawable?, r: Drawable?, b: Drawable?){
        // The intrinsic-bounds variant sizes each drawable from its own dimensions. Every call
        // replaces all four sides, so setDrawableLeft also removes any top, right and bottom
        // drawables.
        tvView.setCompoundDrawablesWithIntrinsicBounds(l,t,r,b)
    }

    /**
     * Passing false makes the view VISIBLE, not merely not gone; a null view is ignored.
     */
    fun setGone(view: View?, isGone: Boolean) {
        if (!isGone) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * The callback runs only when the view is non-null and has just been made visible.
     */
    fun setGone(view: View?, isGone: Boolean, doWorkWhenIsVisible: (view: View) -> Unit) {
        if (!isGone) {
            view?.visibility = View.VISIBLE
            view?.let {
                doWorkWhenIsVisible(it)
            }
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Hiding uses INVISIBLE, which keeps the view's space in the layout, unlike setGone.
     */
    fun setVisible(view: View?, isVisible: Boolean) {
        view?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setVisible(view: View?, isVisible: Boolean, doWorkWhenIsVisible: (view: View) -> Unit) {
        if (isVisible) {
            view?.visibility = View.VISIBLE
            view?.let {
                doWorkWhenIsVisible(it)
            }
        } else {
            view?.visibility = View.INVISIBLE
        }
    }

    /**
     * A null view reports false from all three checks.
     */
    fun isVisible(view: View?): Boolean{
        return view?.visibility == View.VISIBLE
    }

    fun isGone(view: View?): Boolean {
        return view?.visibility == View.GONE
    }

    fun isInvisible(view: View?): Boolean {
        return view?.visibility == View.INVISIBLE
    }



    /**
     * 判断是否可以垂直滚动
     * @param textView
     */
    fun canVerticalScroll(textView: TextView): Boolean {
        // Before the text has been laid out, lineCount is 0, so this returns false.
        return textView.lineCount > textView.maxLines
    }

    /**
     * 设置字体大小 默认单位SP
     */
    fun setTextSize(view: TextView?, size: Float? , typedValue:Int=TypedValue.COMPLEX_UNIT_SP){
        // A null view or size does nothing. Units default to SP, so pass
        // TypedValue.COMPLEX_UNIT_PX to set raw pixels.
        if(view==null || size==null)
            return
        view.setTextSize(typedValue,size)
    }


    /**
     * All four flags change together, so a disabled field can neither take focus by touch nor
     * receive long clicks.
     */
    fun setEditTextEnable(editText: EditText?, enable: Boolean) {
        editText?.isEnabled = enable
        editText?.isFocusable = enable
        editText?.isFocusableInTouchMode = enable
        editText?.isLongClickable = enable
    }

    /**
     * An Int is read as a color resource id and a String is parsed; any other type leaves the
     * current filter in place.
     */
    fun setImageViewTint(view:ImageView?,color:Any){
        if(view==null)
            return
        when(color){
            is Int ->view.setColorFilter(view.resources.getColor(color))
            is String->view.setColorFilter(Color.parseColor(color))
        }
    }

    /**
     * Depth-first search over the descendants of viewGroup, not viewGroup itself. It matches the
     * exact runtime class name, so subclasses of cls do not match.
     */
    fun <T: View?> findView(viewGroup: ViewGroup?, cls: Class<T>): T?{
        var v: T? = null
        if(viewGroup!=null){
            for (i in 0.until(viewGroup.childCount)) {
                var iView = viewGroup.getChildAt(i)
                // A matching child is not searched further, and later matches overwrite earlier
                // ones. Example: with children TextView A and a LinearLayout holding TextView C, a
                // TextView search returns C.
                if(iView.javaClass.name == cls.name){
                    v = iView as?T
                }else if(iView is ViewGroup){
                    findView(iView, cls)?.let { v = it }
                }
            }
        }
        return v
    }

    /*
     * 扩展写法（import ViewUtil.xxx 后 view.xxx(...)），与同名方法一致
     */
    @JvmName("setGoneExt")
    fun View?.setGone(isGone: Boolean) = ViewUtil.setGone(this, isGone)

    /**
     * The JvmName annotations give these extensions separate JVM names. Without them, an extension
     * such as View?.setGone(Boolean) would compile to the same setGone(View, boolean) signature as
     * the member it forwards to.
     */
    @JvmName("setGoneExt")
    fun View?.setGone(isGone: Boolean, doWorkWhenIsVisible: (view: View) -> Unit) =
        ViewUtil.setGone(this, isGone, doWorkWhenIsVisible)

    /**
     * The gone property reads true only for GONE, so an INVISIBLE view reads false. Assigning
     * false makes the view VISIBLE.
     */
    var View?.gone: Boolean
        get() = isGone(this)
        /**
         * The setter needs its own JVM name because setGone(View, boolean) is already taken by the
         * member method.
         */
        @JvmName("setGoneProperty")
        set(value) = ViewUtil.setGone(this, value)

    @JvmName("setVisibleExt")
    fun View?.setVisible(isVisible: Boolean) = ViewUtil.setVisible(this, isVisible)

    @JvmName("setShapeExt")
    fun View?.setShape(bgColor: Any, radius: Int) = ViewUtil.setShape(this, bgColor, radius)

    @JvmName("setShapeExt")
    fun View?.setShape(bgColor: Any, topLeftRadius: Int, topRightRadiu: Int, bottomLeftRadius: Int, bottomRightRadius: Int) =
        ViewUtil.setShape(this, bgColor, topLeftRadius, topRightRadiu, bottomLeftRadius, bottomRightRadius)

    /**
     * This receiver is non-null, unlike the other wrappers, because getHeight2 requires a View.
     */
    @JvmName("getHeight2Ext")
    fun View.getHeight2(onResult: (height: Int?) -> Unit) = ViewUtil.getHeight2(this, onResult)

    @JvmName("setDrawableBottomExt")
    fun TextView.setDrawableBottom(b: Drawable?) = ViewUtil.setDrawableBottom(this, b)

    @JvmName("setMarginTopExt")
    fun View?.setMarginTop(t: Int?) = ViewUtil.setMarginTop(this, t)

    @JvmName("setMarginEndExt")
    fun View?.setMarginEnd(end: Int?) = ViewUtil.setMarginEnd(this, end)

    @JvmName("getMarginEndExt")
    fun View?.getMarginEnd(): Int? = ViewUtil.getMarginEnd(this)
}
