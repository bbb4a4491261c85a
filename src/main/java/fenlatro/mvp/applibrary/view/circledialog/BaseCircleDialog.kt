/*
 * Builds a dialog's content in code from a CircleParams: an optional title, text, an inflated body
 * layout, and a footer with up to two buttons split by dividers. newInstance copies the window
 * settings into the base class fields, which AbsBaseCircleDialog applies in onStart. Button clicks
 * dismiss first and then call their listener, and onDismiss forwards to the params' dismiss
 * listener.
 */
package fenlatro.mvp.applibrary.view.circledialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.view.circledialog.params.CircleParams
import fenlatro.mvp.applibrary.view.circledialog.res.values.CircleColor

/**
 * CircleDialog.Builder组装出的对话框：标题、文本、自定义布局，底部取消/确定按钮
 */
class BaseCircleDialog : AbsBaseCircleDialog() {

    /**
     * An empty default until newInstance assigns the builder's params.
     */
    private var params = CircleParams()

    companion object {
        fun newInstance(params: CircleParams): BaseCircleDialog {
            return BaseCircleDialog().apply {
                this.params = params
                val dialogParams = params.dialogParams
                gravity = dialogParams.gravity
                width = dialogParams.width
                height = dialogParams.height
                yOff = dialogParams.yOff
                radius = dialogParams.radius
                dimAmount = dialogParams.dimAmount
                canceledOnTouchOutside = dialogParams.canceledOnTouchOutside
                // DialogFragment's own flag, controlling whether back press and cancel close the
                // dialog.
                isCancelable = dialogParams.cancelable
            }
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater, container: ViewGroup?): View? {
        // Without a context nothing is built and the dialog has no content view.
        val ctx = context ?: return null
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        val padding = dp(ctx, 16)
        params.title?.let {
            root.addView(TextView(ctx).apply {
                text = it
                gravity = Gravity.CENTER
                textSize = 17f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(CircleColor.TITLE)
                // The title drops its bottom padding when text follows, because the text view adds
                // its own top padding.
                setPadding(padding, padding, padding, if (params.text == null) padding else 0)
            })
        }
        params.text?.let {
            root.addView(TextView(ctx).apply {
                text = it
                gravity = Gravity.CENTER
                textSize = 15f
                setTextColor(CircleColor.CONTENT)
                setPadding(padding, padding, padding, padding)
            })
        }
        if (params.bodyLayoutId != 0) {
            // Inflated with root as parent so its layout params resolve, but not attached, so the
            // weighted params below can replace them.
            val body = LayoutInflater.from(ctx).inflate(params.bodyLayoutId, root, false)
            // With a fixed dialog height the body takes the room left by title and buttons.
            if (height > 0) body.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            root.addView(body)
            // Called after the body is added, so the listener can find its views through the
            // holder.
            params.onCreateBodyViewListener?.onCreateBodyView(CircleViewHolder(body))
        }
        // The divider and footer are added only when at least one button label is set.
        if (params.negativeText != null || params.positiveText != null) {
            root.addView(View(ctx).apply { setBackgroundColor(CircleColor.DIVIDER) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            val footer = LinearLayout(ctx)
            footer.orientation = LinearLayout.HORIZONTAL
            params.negativeText?.let {
                footer.addView(createButton(ctx, it, CircleColor.FOOTER_BUTTON_TEXT_NEGATIVE, params.negativeListener))
            }
            // A vertical divider appears only when both buttons are present.
            if (params.negativeText != null && params.positiveText != null) {
                footer.addView(View(ctx).apply { setBackgroundColor(CircleColor.DIVIDER) },
                    LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            params.positiveText?.let {
                footer.addView(createButton(ctx, it, CircleColor.FOOTER_BUTTON_TEXT_POSITIVE, params.positiveListener))
            }
            // The footer is a fixed 48dp high, and its buttons share the width equally.
            root.addView(footer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 48)))
        }
        return root
    }

    private fun createButton(ctx: Context, label: String, color: Int, listener: View.OnClickListener?): TextView {
        return TextView(ctx).apply {
            text = label
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(color)
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            setOnClickListener {
                // Dismissal is requested before the listener runs.
                dismiss()
                listener?.onClick(it)
            }
        }
    }

    /**
     * Converts dp to whole pixels, dropping the fraction.
     */
    private fun dp(ctx: Context, value: Int): Int = DisplayUtil.dip2px(ctx, value.toFloat()).toInt()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwards after the base class has handled the dismissal.
        params.onDismissListener?.onDismiss(dialog)
    }
}
