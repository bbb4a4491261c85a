/*
 * Draws each day cell of the month grid for the library MonthView: a filled circle behind the
 * selected day, a small dot in the scheme colour near the bottom of days that have a scheme, and
 * the day number, or a fixed one-character label for today. The constructor converts dp sizes to
 * pixels once. onPreviewHook sizes the selection circle from the cell size the base class
 * supplies. The draw hooks share mPadding, so the circle and the text sit that far above the cell
 * centre and the dot sits that far above the bottom edge.
 */
package fenlatro.cep.view.calendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import fenlatro.mvp.applibrary.utils.DisplayUtil;
import fenlatro.mvp.applibrary.view.calendarview.Calendar;
import fenlatro.mvp.applibrary.view.calendarview.MonthView;

public class CustomMonthView extends MonthView {

    private Paint mTextPaint = new Paint();
    private int mRadius;

    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private float mSchemeBaseLine;

    /**
     * 标记圆形半径
     */
    private float mCircleRadius;
    /**
     * point半径
     */
    private float mPointRadius;
    private int mPadding;
    public CustomMonthView(Context context) {
        super(context);
        //文字颜色设置
        mTextPaint.setTextSize(DisplayUtil.INSTANCE.dip2px(context,8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);


        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(0xffffffff);

        //画笔颜色设置
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffffffff);

        //点标记画笔颜色设置及相关参数设置
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xffff0000);

        //标记圆形的半径
        mCircleRadius = DisplayUtil.INSTANCE.dip2px(getContext(), 7);
        // 距离底部边距
        mPadding = (int) DisplayUtil.INSTANCE.dip2px(getContext(), 3);
        //标记点的半径
        mPointRadius = DisplayUtil.INSTANCE.dip2px(context,2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        //计算标记文字基线
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + DisplayUtil.INSTANCE.dip2px(getContext(), 1);
    }

    @Override protected void onPreviewHook() {
        // Integer division runs before the multiply, so the radius is just under half the smaller
        // side and rounded down: a 110px cell gives 110/11*5 = 50, a 100px cell gives 9*5 = 45.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The circle is centred in the cell at (x, y) and raised by mPadding, the same shift
        // applied to the text baseline in onDrawText.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2-mPadding, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // mPointPaint is shared by every cell, so its colour must be set from this day's scheme
        // before each draw.
        mPointPaint.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + mItemWidth / 2,y +mItemHeight-mPadding,mPointRadius,mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        String calendarTxt="\u4eca";
        // Both paints are reset to dark grey on every call, overriding whatever colour the base
        // class gave them.
        mCurMonthTextPaint.setColor(0xff333333);mSchemeTextPaint.setColor(0xff333333);
        // Selection takes precedence over a scheme, which takes precedence over the plain style.
        // Today shows the fixed label in all three branches, and the baseline is raised by
        // mPadding to stay inside the raised circle.
        if (isSelected) {
            //选中状态的内容
            canvas.drawText(calendar.isCurrentDay() ? calendarTxt : String.valueOf(calendar.getDay()), cx, mTextBaseLine + y-mPadding, mSelectTextPaint);

        } else if (hasScheme) {
            //标记状态的内容
            canvas.drawText(calendar.isCurrentDay() ? calendarTxt : String.valueOf(calendar.getDay()), cx, mTextBaseLine + y-mPadding,
                    mSchemeTextPaint);
        } else {
            //正常状态的内容
            canvas.drawText(calendar.isCurrentDay() ? calendarTxt : String.valueOf(calendar.getDay()), cx, mTextBaseLine + y-mPadding,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
