/*
 * Builds a single-choice list AlertDialog with a title and an initially checked item, and passes
 * item clicks to the listener. The dialog is created but not shown, so the caller must show it,
 * and picking an item does not dismiss it by itself.
 */
package fenlatro.mvp.applibrary.view

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * 常用的系统对话框
 */
object SimpleAlertDialog {

    /**
     * 单选列表对话框，checkedItem为初始选中项，点击某项时回调listener(dialog, which)
     */
    @JvmStatic
    fun createRadioDialog(
        context: Context, title: String?, items: Array<String>, checkedItem: Int,
        listener: DialogInterface.OnClickListener
    ): AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(items, checkedItem, listener)
            .create()
    }
}
