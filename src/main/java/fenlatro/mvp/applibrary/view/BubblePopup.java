/*
 * Shows a one-row menu of text options in a PopupWindow at a touch point, with a triangle pointing
 * at that point. The listener can veto showing the menu and is told which item was chosen; each
 * item dismisses the popup before calling back. The bubble is measured before it is shown, so the
 * code can decide whether it fits above the touch point (otherwise it goes below) and clamp it
 * horizontally to the screen. Views are rebuilt on every call; only the context and reversal
 * height persist.
 */
package fenlatro.mvp.applibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import fenlatro.mvp.applibrary.utils.DisplayUtil;

/**
 * 长按消息时在触点处弹出的气泡菜单：一行文字选项，带指向触点的小三角。
 * 触点离屏幕顶端不足 mReversalHeight(dp) 加气泡高度时，气泡翻到触点下方。
 */
public class BubblePopup {

    /**
     * Shared by the bubble background and the triangle so that together they look like one shape.
     */
    private static final int BUBBLE_COLOR = 0xE6333333;

    public interface PopupListListener {
        /**
         * 返回false则不显示
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Context mContext;
    /**
     * A dp margin above the bubble. At its default of 0, the bubble flips below only when the
     * touch point is closer to the top than the bubble's own height.
     */
    private float mReversalHeight;

    public BubblePopup(Context context) {
        mContext = context;
    }

    public void setmReversalHeight(float reversalHeight) {
        mReversalHeight = reversalHeight;
    }

    public void showPopupListWindow(View contextView, int contextPosition, float rawX, float rawY,
                                    List<String> popupItemList, PopupListListener listener) {
        // The row's parent is passed to the listener as adapterView, or null when that parent is
        // not a View.
        View adapterView = contextView.getParent() instanceof View ? (View) contextView.getParent() : null;
        // With a null listener the menu still shows, but clicks only dismiss it.
        if (listener != null && !listener.showPopupList(adapterView, contextView, contextPosition)) {
            return;
        }
        int padding = dp(12);
        int indicatorSize = dp(8);

        LinearLayout items = new LinearLayout(mContext);
        items.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(BUBBLE_COLOR);
        bg.setCornerRadius(dp(6));
        items.setBackground(bg);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // The popup is focusable, and a transparent background together with outside touchable
        // lets a touch outside the bubble dismiss it.
        PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        for (int i = 0; i < popupItemList.size(); i++) {
            // Dividers go only between items, so n items get n - 1 one-pixel lines.
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(0x66FFFFFF);
                items.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView item = new TextView(mContext);
            item.setText(popupItemList.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setPadding(padding, padding / 2 + dp(2), padding, padding / 2 + dp(2));
            final int position = i;
            // The popup is dismissed before the callback, so the listener may open another popup
            // or change the list right away.
            item.setOnClickListener(v -> {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onPopupListClick(contextView, contextPosition, position);
                }
            });
            items.addView(item);
        }

        // Measured with no limits to get the bubble's natural size before showing. Both the flip
        // decision and the horizontal clamp depend on this size.
        items.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bubbleWidth = items.getMeasuredWidth();
        int bubbleHeight = items.getMeasuredHeight() + indicatorSize;
        // Example in pixels: with a reversal margin of 150 and a bubble of 100, any touch with
        // rawY below 250 shows the bubble under the finger.
        boolean below = rawY < dp(mReversalHeight) + bubbleHeight;

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The bubble is centered on the touch point, then clamped into the range 0 to screenWidth
        // minus bubbleWidth. Example: screen 1080, bubble 400 and rawX 1000 give 800, which is
        // clamped to 680. A bubble wider than the screen is clamped to 0.
        int x = Math.max(0, Math.min(screenWidth - bubbleWidth, (int) rawX - bubbleWidth / 2));
        IndicatorView indicator = new IndicatorView(mContext, below);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorSize * 2, indicatorSize);
        // The triangle is twice indicatorSize wide. Its left margin puts its tip at the touch
        // point relative to the bubble, kept inside the bubble. Example: x 680, rawX 1000 and
        // indicatorSize 24 give 296, which fits under the limit of 352.
        indicatorParams.leftMargin = Math.max(0, Math.min(bubbleWidth - indicatorSize * 2, (int) rawX - x - indicatorSize));
        // Child order in the vertical root decides whether the triangle sits above or below the
        // menu row.
        if (below) {
            root.addView(indicator, indicatorParams);
            root.addView(items);
        } else {
            root.addView(items);
            root.addView(indicator, indicatorParams);
        }
        // Below the finger, the popup's top starts at the touch point so the upward tip touches
        // it. Above, the popup's bottom ends there.
        int y = below ? (int) rawY : (int) rawY - bubbleHeight;
        popupWindow.showAtLocation(contextView, Gravity.TOP | Gravity.START, x, y);
    }

    private int dp(float value) {
        return (int) DisplayUtil.INSTANCE.dip2px(mContext, value);
    }

    /**
     * 指向触点的三角：below为true时尖朝上
     */
    private static class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean pointUp;

        IndicatorView(Context context, boolean pointUp) {
            super(context);
            this.pointUp = pointUp;
            paint.setColor(BUBBLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A triangle filling the view: pointing up, the apex is at top center with the base
            // along the bottom edge; pointing down, the base is along the top edge.
            Path path = new Path();
            int w = getWidth();
            int h = getHeight();
            if (pointUp) {
                path.moveTo(w / 2f, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2f, h);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
