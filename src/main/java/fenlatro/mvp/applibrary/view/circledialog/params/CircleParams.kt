/*
 * Carries everything CircleDialog.Builder collects over to BaseCircleDialog: a nested DialogParams
 * for the window, plus nullable content and listener fields. A null text or button label means
 * that part is not built, and bodyLayoutId 0 means no body.
 */
package fenlatro.mvp.applibrary.view.circledialog.params

import android.content.DialogInterface
import android.view.View
import fenlatro.mvp.applibrary.view.circledialog.view.listener.OnCreateBodyViewListener

/**
 * 对话框的全部内容：窗口参数、标题、文本、自定义布局、按钮与监听
 */
class CircleParams {
    val dialogParams = DialogParams()
    var title: String? = null
    var text: String? = null
    var bodyLayoutId: Int = 0
    var onCreateBodyViewListener: OnCreateBodyViewListener? = null
    var positiveText: String? = null
    var positiveListener: View.OnClickListener? = null
    var negativeText: String? = null
    var negativeListener: View.OnClickListener? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
}
