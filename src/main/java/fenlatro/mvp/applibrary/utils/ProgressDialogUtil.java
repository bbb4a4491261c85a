/*
 * Builds a loading dialog entirely in code: a rounded, translucent dark panel holding a spinner
 * above an optional white caption. The dialog and caption view are created once in the constructor
 * and then reused. showProgressDialogWithText updates the caption and shows the dialog only if it
 * is hidden. dismissProgressDialog hides it only if it is showing, so repeated calls to either
 * method do no harm.
 */
package fenlatro.mvp.applibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈加文字
 */
public class ProgressDialogUtil {

    private final Dialog mDialog;
    private final TextView mTextView;

    public ProgressDialogUtil(Context context, int themeResId) {
        mDialog = new Dialog(context, themeResId);
        // This 16dp value from DisplayUtil is the base unit for the panel. Horizontal padding is
        // twice it, vertical padding equals it, and the corner radius and the gap above the
        // caption are each half of it.
        int padding = (int) DisplayUtil.INSTANCE.dip2px(context, 16f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(padding / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setPadding(0, padding / 2, 0, 0);
        layout.addView(mTextView);
        mDialog.setContentView(layout);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void showProgressDialogWithText(String text) {
        mTextView.setText(text);
        // Null or empty text hides the caption so that only the spinner shows. GONE also drops the
        // caption's top padding from the layout, so the panel shrinks to fit the spinner.
        mTextView.setVisibility(text == null || text.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
