/*
 * Wraps a dialog body view for id lookups that throw when no view has the id.
 */
package fenlatro.mvp.applibrary.view.circledialog

import android.view.View
import androidx.annotation.IdRes

/**
 * 持有对话框自定义内容布局
 */
class CircleViewHolder(val itemView: View) {

    fun <T : View> findViewById(@IdRes id: Int): T = itemView.findViewById<T>(id)!!
}
