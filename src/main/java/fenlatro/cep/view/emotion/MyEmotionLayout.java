/*
 * A LinearLayout that reports each setVisibility call, after applying it, to one optional
 * listener. EmotionMainFragment uses this to close its record view when the emoji panel opens.
 */
package fenlatro.cep.view.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyEmotionLayout extends LinearLayout {
    public MyEmotionLayout(Context context) {
        this(context, null);
    }

    public MyEmotionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyEmotionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnVisibilityChangeListener onVisibilityChangeListener;

    @Override
    public void setVisibility(int visibility) {
        // The listener fires on every call, even when the visibility is unchanged, and sees
        // View.VISIBLE, INVISIBLE or GONE.
        super.setVisibility(visibility);
        if (onVisibilityChangeListener != null)
            onVisibilityChangeListener.onVisibilityChange(visibility);
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops notifications.
     */
    public void setOnVisibilityChangeListener(MyEmotionLayout.OnVisibilityChangeListener onVisibilityChangeListener) {
        this.onVisibilityChangeListener = onVisibilityChangeListener;
    }

    interface OnVisibilityChangeListener {
        /**
         * 可见性变化回调
         * @param visible
         */
        void onVisibilityChange(int visible);
    }
}
