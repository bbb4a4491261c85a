/*
 * Provides extension helpers for logging, default values for null or empty strings, toasts,
 * snackbars, message dialogs and network checks. Fragment helpers first check that context or
 * activity is non-null, so they do nothing once the fragment is detached. The Activity and
 * Fragment variants of the snackbar and dialog helpers share the same steps and differ only in
 * where the view or fragment manager comes from.
 */
package fenlatro.mvp.applibrary.ext

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.utils.LogUtils
import fenlatro.mvp.applibrary.utils.NetWorkUtil
import fenlatro.mvp.applibrary.utils.ToastUtil
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * Tags each log with the receiver's simple class name. Anonymous objects have an empty simple
 * name, so their tag becomes "logd". A null content is logged as an empty string.
 */
fun Any.logd(content: String?) {
    LogUtils.d(javaClass.simpleName.dv("logd"), content ?: "")
}
fun Any.logi(content: String?) {
    LogUtils.i(javaClass.simpleName.dv("logi"), content ?: "")
}
fun Any.logv(content: String?) {
    LogUtils.v(javaClass.simpleName.dv("logv"), content ?: "")
}
fun Any.loge(content: String?) {
    LogUtils.e(javaClass.simpleName.dv("loge"), content ?: "")
}

/**
 * logd(this, "...")：以tag的类名为标签
 */
@JvmName("logdWithTag")
fun logd(tag: Any, content: String?) = tag.logd(content)
@JvmName("logiWithTag")
fun logi(tag: Any, content: String?) = tag.logi(content)
@JvmName("logeOf") fun loge(any: Any, content: String?) = any.loge(content)

fun Any.isConnected(content: String?):Boolean = NetWorkUtil.isConnected()

/**
 * Replaces null or empty values only. For example, null.dv("x") and "".dv("x") both give "x",
 * while " ".dv("x") stays " ".
 */
fun String?.dv(dv: String): String =
    if (this.isNullOrEmpty()) dv else this
@JvmName("dvOf") fun dv(value: String?, defaultValue: String): String = value.dv(defaultValue)
/**
 * Also treats whitespace-only text as missing, so " ".dvByBlank("x") gives "x".
 */
fun String?.dvByBlank(dv: String): String =
    if (this.isNullOrBlank()) dv else this




/********************************************************************
 *    for fragment
 *******************************************************************/

fun Fragment.showToast(content: String?) {
    context?.let { ctx ->
        content?.let {
            ToastUtil.showToast(ctx, it)
        }
    }
}

/**
 * Throws Resources.NotFoundException for an unknown resource id, but only when the fragment is
 * attached.
 */
fun Fragment.showToast(resid: Int) {
    context?.let { ctx ->
        showToast(ctx.resources.getString(resid))
    }
}


/**
 * Anchors the snackbar to the host activity's decor view, and shows nothing if the fragment has no
 * activity.
 */
fun Fragment.showSnackMsg(msg: String) {
    activity?.let { act ->
        val snackbar: Snackbar = Snackbar
            .make(act.window.decorView, msg, Snackbar.LENGTH_SHORT)
        val view = snackbar.view
        // snackbar_text is the Material Snackbar's message view; its text is recoloured white.
        val textView = view.findViewById<TextView>(R.id.snackbar_text) as TextView
        textView.setTextColor(ContextCompat.getColor(act, R.color.white))
        snackbar.show()
    }
}
fun Fragment.showMsgDialog(
    msg: String,
    confirm:String? =null,
    confirmClicked: View.OnClickListener? = null,
    onDismissListener: DialogInterface.OnDismissListener? = null
) {
    // The positive button uses a built-in label when confirm is null. The dismiss listener is set
    // only when one is given, and the dialog is shown through the fragment's child fragment
    // manager.
    CircleDialog.Builder()
        .setTitle(msg)
        .setWidth(0.7f)
        .setPositive(confirm ?: "确定", confirmClicked)
        .also { builder ->
            onDismissListener?.let { listener ->
                builder.setOnDismissListener(listener)
            }
        }
        .show(childFragmentManager)
}


/*******************************************************************
 *    for Activity,View,Service
 *******************************************************************/

fun Context.showToast(content: String?) {
    content?.let {
        ToastUtil.showToast(this, it)
    }
}


/**
 * Throws Resources.NotFoundException if resid is not a string resource.
 */
fun Context.showToast(resid: Int)  = showToast(resources.getString(resid))

fun Context.isConnected() =
    NetWorkUtil.isConnected(this)

fun Context.isWifiConnected() =
    NetWorkUtil.isWifiConnected(this)


fun Activity.showSnackMsg(msg: String) {
    val snackbar: Snackbar = Snackbar
        .make(window.decorView, msg, Snackbar.LENGTH_SHORT)
    val view = snackbar.view
    val textView = view.findViewById<TextView>(R.id.snackbar_text) as TextView
    textView.setTextColor(ContextCompat.getColor(this, R.color.white))
    snackbar.show()
}

/**
 * Uses the same builder steps as the Fragment version, but shows the dialog through the activity's
 * supportFragmentManager.
 */
fun FragmentActivity.showMsgDialog(
    msg: String,
    confirm:String? =null,
    confirmClicked: View.OnClickListener? = null,
    onDismissListener: DialogInterface.OnDismissListener? = null
){
    CircleDialog.Builder()
        .setTitle(msg)
        .setWidth(0.7f)
        .setPositive(confirm ?: "确定", confirmClicked)
        .also { builder ->
            onDismissListener?.let { listener ->
                builder.setOnDismissListener(listener)
            }
        }
        .show(supportFragmentManager)
}
