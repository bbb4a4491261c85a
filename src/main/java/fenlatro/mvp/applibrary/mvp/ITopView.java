/*
 * The base contract every screen implements: its context, a loading dialog, toasts, a message
 * dialog and finishing with a result code. The default overloads pass null for each option not
 * given, so implementations must accept null for cancelable, canceledOnTouchOutside, the confirm
 * text and both listeners.
 */
package fenlatro.mvp.applibrary.mvp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 所有View的顶层接口：上下文、加载框、提示与消息框
 */
public interface ITopView {

    Context getCtx();

    void showLoading(String msg, Boolean cancelable, Boolean canceledOnTouchOutside);

    default void showLoading(String msg) {
        showLoading(msg, null, null);
    }

    void showLoading(int srtResId, Boolean cancelable, Boolean canceledOnTouchOutside);

    default void showLoading(int srtResId) {
        showLoading(srtResId, null, null);
    }

    void dismissLoading();

    boolean isShowLoading();

    void toast(int srtResId);

    void toast(String message);

    void msgDialog(String msg, String confirm, View.OnClickListener confirmClicked,
                   DialogInterface.OnDismissListener onDismissListener);

    default void msgDialog(String msg) {
        msgDialog(msg, null, null, null);
    }

    default void msgDialog(String msg, String confirm) {
        msgDialog(msg, confirm, null, null);
    }

    default void msgDialog(String msg, String confirm, View.OnClickListener confirmClicked) {
        msgDialog(msg, confirm, confirmClicked, null);
    }

    void finish(int resultCode);
}
