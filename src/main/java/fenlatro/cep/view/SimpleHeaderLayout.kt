/*
 * Builds a vertical header block whose first child is a row holding a coloured split line, a title
 * and, optionally, an expand/collapse icon; every child added after that row is treated as the
 * collapsible body. The init block reads all styling from the SimpleHeaderLayout attributes, then
 * initView creates the row. Clicks on the icon reach onClick, which flips isExpanded through
 * setExpandedBody; that method swaps the icon and hides or shows every child after index 0. The
 * lateinit views are assigned during construction, so callers can use them once the constructor
 * returns.
 */
package fenlatro.cep.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import fenlatro.cep.R
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * The AttributeSet is non-null, so this view is meant to be inflated from XML or built with an
 * explicit attribute set.
 */
class SimpleHeaderLayout(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet), View.OnClickListener {
    companion object {
        /**
         * Density-independent units, converted to pixels in init; at density 2.0 the 5dp split
         * line becomes 10px.
         */
        private const val DEFAULT_SPLIT_LINE_WIDTH = 5
        /**
         * Scaled-pixel size for the title, converted to pixels in init.
         */
        private const val DEFAULT_HEADER_NAME_TEXT_SIZE = 12
    }


    private val headerName: String
    private val splitLineWidth: Int
    private val headerNameTextSize: Int
    /**
     * Color.TRANSPARENT doubles as "not set": createTvHeaderNameView only applies this colour when
     * it differs from TRANSPARENT, so an explicitly transparent colour is also ignored.
     */
    private val headerNameTextColor: Int
    private var expandedIconVisible: Boolean = false
    private var drawableExpandedIcon: Int
    private var drawableCollapseIcon: Int
    private val headerNameTextPaddingLeft: Int
    private val headerNameTextPaddingTop: Int
    private val headerNameTextPaddingRight: Int
    private val headerNameTextPaddingBottom: Int
    private val splitLineColor: Int
    private val headerBgColor: Int
    var imgExpanded: ImageView? = null
    lateinit var rlHeaderContainer: RelativeLayout
    lateinit var splitLineView: View
    lateinit var tvHeaderNameView: TextView
    /**
     * Read from the headerExpanded attribute (default true) and flipped by
     * setExpandedOrCollapseBody.
     */
    private var isExpanded: Boolean = false
    /**
     * Extra listener notified after the icon click has already toggled the body.
     */
    private var onImgExpandedClickListener: OnClickListener? = null

    init {
        // init common params
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SimpleHeaderLayout, 0, 0)

        // init text of view
        val tempHeaderName = typedArray.getString(R.styleable.SimpleHeaderLayout_headerName)
        // A missing headerName attribute yields an empty title rather than null.
        headerName = tempHeaderName ?: ""

        // applyDimension returns a float, and toInt truncates it, so 5dp at density 1.5 gives 7.5
        // and then 7px.
        val defaultSplitLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SPLIT_LINE_WIDTH.toFloat(), resources.displayMetrics)
        splitLineWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleHeaderLayout_splitLineWidth, defaultSplitLineWidth.toInt())

        // init header name text size
        val defaultHeaderNameTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_HEADER_NAME_TEXT_SIZE.toFloat(), resources.displayMetrics)
        // The value is stored in pixels, which is why createTvHeaderNameView applies it with
        // COMPLEX_UNIT_PX instead of SP, avoiding a second scaling.
        headerNameTextSize = typedArray.getDimensionPixelSize(R.styleable.SimpleHeaderLayout_headerTextSize, defaultHeaderNameTextSize.toInt())

        // init header name text color
        headerNameTextColor = typedArray.getColor(R.styleable.SimpleHeaderLayout_headerTextColor, Color.TRANSPARENT)

        // init icon of expand/collapse
        expandedIconVisible = typedArray.getBoolean(R.styleable.SimpleHeaderLayout_headerExpandedVisible, false)
        // Both flags are only stored here; setExpandedBody is not called during init.
        isExpanded = typedArray.getBoolean(R.styleable.SimpleHeaderLayout_headerExpanded, true)
        drawableExpandedIcon = typedArray.getResourceId(R.styleable.SimpleHeaderLayout_drawableExpandedIcon, R.drawable.ic_arrow_down_gray)
        drawableCollapseIcon = typedArray.getResourceId(R.styleable.SimpleHeaderLayout_drawableCollapseIcon, R.drawable.ic_arrow_top_gray)

        // init header name text padding
        val defaultHeaderNameTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        // Left and right padding share the 10dp default, while top and bottom share the 3dp
        // default.
        headerNameTextPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.SimpleHeaderLayout_headerTextPaddingLeft, defaultHeaderNameTextPadding.toInt())

        val defaultHeaderNameTextPaddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
        headerNameTextPaddingTop = typedArray.getDimensionPixelSize(R.styleable.SimpleHeaderLayout_headerTextPaddingTop, defaultHeaderNameTextPaddingTop.toInt())

        headerNameTextPaddingRight = typedArray.getDimensionPixelSize(R.styleable.SimpleHeaderLayout_headerTextPaddingRight, defaultHeaderNameTextPadding.toInt())
        headerNameTextPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.SimpleHeaderLayout_headerTextPaddingBottom, defaultHeaderNameTextPaddingTop.toInt())

        // init split line color
        splitLineColor = typedArray.getColor(R.styleable.SimpleHeaderLayout_splitLineColor, resources.getColor(R.color.colorPrimary))

        // init header bg color
        headerBgColor = typedArray.getColor(R.styleable.SimpleHeaderLayout_headerBgColor, resources.getColor(R.color.colorBgCampaignHeader))
        // The TypedArray must be recycled only after every attribute is read; initView below uses
        // the stored fields, not the array.
        typedArray.recycle()

        // Runs last because the create methods read the fields assigned above.
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = VERTICAL

        // init container header view
        rlHeaderContainer = createHeaderContainerView(context)

        // init split line view
        splitLineView = createSplitLineView(context)

        // init tv header name view
        tvHeaderNameView = createTvHeaderNameView(context)
        // The cast is nullable, but each create method sets RelativeLayout.LayoutParams, so the
        // rules are applied.
        val splitLineLayoutParams = splitLineView.layoutParams as RelativeLayout.LayoutParams?
        splitLineLayoutParams?.addRule(RelativeLayout.ALIGN_BOTTOM, tvHeaderNameView.id)
        // Aligning the top and bottom to the title stretches the WRAP_CONTENT split line to the
        // title's height, padding included.
        splitLineLayoutParams?.addRule(RelativeLayout.ALIGN_TOP, tvHeaderNameView.id)

        val textHeaderNameLayoutParams = tvHeaderNameView.layoutParams as RelativeLayout.LayoutParams?
        textHeaderNameLayoutParams?.addRule(RelativeLayout.END_OF, splitLineView.id)

        // Without the icon, imgExpanded stays null; setExpandedBody and onClick both check for
        // null before touching it.
        if (expandedIconVisible) {
            // init img expander view
            imgExpanded = createImgExpandedView(context)
            val imgExpandedLayoutParams = imgExpanded!!.layoutParams as RelativeLayout.LayoutParams?
            imgExpandedLayoutParams?.addRule(RelativeLayout.ALIGN_PARENT_END)
            imgExpandedLayoutParams?.addRule(RelativeLayout.ALIGN_TOP, tvHeaderNameView.id)
            imgExpandedLayoutParams?.addRule(RelativeLayout.ALIGN_BOTTOM, tvHeaderNameView.id)
            // Keeps the title to the left of the icon so long text cannot run under it.
            textHeaderNameLayoutParams?.addRule(RelativeLayout.START_OF, imgExpanded!!.id)

            // clicks on the expand icon are handled by this view
            imgExpanded!!.setOnClickListener(this)

            // RelativeLayout positions children by id rules, so adding the icon before the line
            // and title does not change where they land.
            rlHeaderContainer.addView(imgExpanded)
        }


        // add components to the container header view
        rlHeaderContainer.addView(splitLineView)
        rlHeaderContainer.addView(tvHeaderNameView)
        // Only the header row gets this colour; body children keep their own backgrounds.
        rlHeaderContainer.setBackgroundColor(headerBgColor)

        // add components to the self view-group
        addView(rlHeaderContainer)
    }

    private fun createHeaderContainerView(context: Context): RelativeLayout {
        val relativeLayout = RelativeLayout(context)
        val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        relativeLayout.layoutParams = linearLayoutParams
        return relativeLayout
    }

    private fun createTvHeaderNameView(context: Context): TextView {
        val tvHeaderName = TextView(context)
        // init id
        tvHeaderName.id = View.generateViewId()
        tvHeaderName.let {
            if (headerNameTextColor != Color.TRANSPARENT) {
                it.setTextColor(headerNameTextColor)
            }
            it.text = headerName
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerNameTextSize.toFloat())

            // init padding
            it.setPadding(headerNameTextPaddingLeft, headerNameTextPaddingTop, headerNameTextPaddingRight, headerNameTextPaddingBottom)

            // WRAP_CONTENT height makes the title decide the row height, which the split line and
            // icon then follow.
            it.layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        return tvHeaderName
    }

    private fun createSplitLineView(context: Context): View {
        val viewSplitLine = View(context)
        // init id
        viewSplitLine.id = View.generateViewId()
        viewSplitLine.let {
            // init background color
            it.setBackgroundColor(splitLineColor)
            // init width and height
            it.layoutParams = RelativeLayout.LayoutParams(splitLineWidth, LayoutParams.WRAP_CONTENT)
        }

        return viewSplitLine
    }

    private fun createImgExpandedView(context: Context): ImageView {
        val imgExpander = ImageView(context)
        // init id
        imgExpander.id = View.generateViewId()
        imgExpander.let {
            // set img scale type to fit center
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            ViewUtil.setPadding(it, 14, r = 14)

            // set default collapse img
            it.setImageResource(drawableCollapseIcon)

            // init width and height
            it.layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        return imgExpander
    }

    /**
     * Toggles using the stored flag, so it needs no argument.
     */
    fun setExpandedOrCollapseBody() {
        setExpandedBody(!isExpanded)
    }

    /**
     * Expand Or Collapse Body View
     *
     * @param isExpanded [Boolean] is expand body view to display
     */
    fun setExpandedBody(isExpanded: Boolean) {
        // The field is stored first so a later toggle sees the new state even when there is no
        // icon.
        this.isExpanded = isExpanded

        if (isExpanded) {
            // When expanded, the icon offers collapsing, and vice versa.
            imgExpanded?.setImageResource(drawableCollapseIcon)
            setBodyViewGone(false)
        } else {
            imgExpanded?.setImageResource(drawableExpandedIcon)
            setBodyViewGone(true)
        }
    }

    /**
     * Show or Hide expand body view
     *
     * @param gone [Boolean] gone or visible the body layout
     */
    private fun setBodyViewGone(gone: Boolean) {
        val childCount = childCount
        // Index 0 is always rlHeaderContainer, added in initView before any XML children, so only
        // later children count as body.
        if (childCount > 1) {
            for (i in 1 until childCount) {
                val itemView = getChildAt(i)
                ViewUtil.setGone(itemView, gone)
            }
        }
    }

    /**
     * Set Header Name
     *
     * @param name [String]
     */
    fun setHeaderName(name: String?) {
        // Null becomes an empty title.
        tvHeaderNameView.text = name ?: ""
    }

    /**
     * Set Img Expand/Collapse On Click Listener
     *
     * @param onClickListener [OnClickListener]
     */
    fun setOnImgExpandedClickListener(onClickListener: OnClickListener?) {
        this.onImgExpandedClickListener = onClickListener
    }

    /**
     * Implement [OnClickListener] interface
     */
    override fun onClick(v: View?) {
        v ?: return
        val vid = v.id

        // Only the icon registers this view as a listener, so other ids are ignored.
        if (imgExpanded != null && vid == imgExpanded?.id) {
            // Toggling happens first, so the external listener observes the new state.
            setExpandedOrCollapseBody()
            onImgExpandedClickListener?.onClick(v)
        }
    }

}
