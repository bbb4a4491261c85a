/*
 * Collects dialog settings into one CircleParams through a fluent Builder and turns them into a
 * BaseCircleDialog on show. Each setter writes into the params and returns the same builder, so
 * later calls override earlier ones; e.g. setWidth after bottomFull replaces its full width.
 * newInstance stores the params object as given, so calling show twice on one builder shares it
 * between both dialogs.
 */
package fenlatro.mvp.applibrary.view.circledialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import fenlatro.mvp.applibrary.view.circledialog.params.CircleParams
import fenlatro.mvp.applibrary.view.circledialog.params.DialogParams
import fenlatro.mvp.applibrary.view.circledialog.view.listener.OnCreateBodyViewListener

/**
 * 对话框：由Builder组装标题、文本、自定义布局和按钮，show后得到BaseCircleDialog
 */
object CircleDialog {

    class Builder {
        private val params = CircleParams()

        fun setTitle(title: String?): Builder = apply { params.title = title }

        fun setText(text: String?): Builder = apply { params.text = text }

        /**
         * 宽度：屏幕宽的比例
         */
        fun setWidth(width: Float): Builder = apply { params.dialogParams.width = width }

        /**
         * 高度：屏幕高的比例，0为自适应
         */
        fun setHeight(height: Float): Builder = apply { params.dialogParams.height = height }

        /**
         * Takes a Gravity constant for the window's placement.
         */
        fun setGravity(gravity: Int): Builder = apply { params.dialogParams.gravity = gravity }

        /**
         * 底部铺满：贴底、全宽、无圆角
         */
        fun bottomFull(): Builder = apply {
            params.dialogParams.gravity = Gravity.BOTTOM
            params.dialogParams.width = 1f
            params.dialogParams.yOff = 0
            // Radius 0 removes the rounded corners of the default background.
            params.dialogParams.radius = 0
        }

        fun setCancelable(cancelable: Boolean): Builder = apply { params.dialogParams.cancelable = cancelable }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder =
            apply { params.dialogParams.canceledOnTouchOutside = cancel }

        /**
         * 直接修改窗口参数
         */
        fun configDialog(config: (params: DialogParams) -> Unit): Builder = apply { config(params.dialogParams) }

        /**
         * 自定义内容布局，布局创建后回调listener
         */
        fun setBodyView(@LayoutRes layoutId: Int, listener: OnCreateBodyViewListener?): Builder = apply {
            params.bodyLayoutId = layoutId
            params.onCreateBodyViewListener = listener
        }

        /**
         * 确定按钮：点击后先关闭对话框再回调
         */
        fun setPositive(text: String, listener: View.OnClickListener?): Builder = apply {
            params.positiveText = text
            params.positiveListener = listener
        }

        /**
         * 取消按钮：点击后先关闭对话框再回调
         */
        fun setNegative(text: String, listener: View.OnClickListener?): Builder = apply {
            params.negativeText = text
            params.negativeListener = listener
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder =
            apply { params.onDismissListener = listener }

        fun show(manager: FragmentManager): BaseCircleDialog {
            val dialog = BaseCircleDialog.newInstance(params)
            // Always uses the tag "CircleDialog"; DialogFragment.show commits a transaction, so
            // the dialog appears afterwards rather than during this call.
            dialog.show(manager, "CircleDialog")
            return dialog
        }
    }
}
