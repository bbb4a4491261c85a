/*
 * Holds window settings that BaseCircleDialog.newInstance copies field by field into
 * AbsBaseCircleDialog; the defaults match the base class fields.
 */
package fenlatro.mvp.applibrary.view.circledialog.params

import android.view.Gravity

/**
 * 对话框窗口参数：width、height为屏幕宽高的比例（height为0时自适应），yOff、radius单位dp
 */
class DialogParams {
    var gravity: Int = Gravity.CENTER
    var width: Float = 0.8f
    var height: Float = 0f
    var yOff: Int = 0
    var radius: Int = 10
    var dimAmount: Float = 0.5f
    var cancelable: Boolean = true
    var canceledOnTouchOutside: Boolean = true
}
