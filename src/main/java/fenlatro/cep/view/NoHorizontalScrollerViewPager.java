package fenlatro.cep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动的ViewPager，只由代码切换页面
 */
public class NoHorizontalScrollerViewPager extends ViewPager {
	public NoHorizontalScrollerViewPager(Context context) {
		super(context);
	}

	public NoHorizontalScrollerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
