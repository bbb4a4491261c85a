package fenlatro.cep.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 表情面板与软键盘的切换：表情按钮在两者之间切换，点输入框收起表情面板并弹出软键盘
 */
public class EmotionKeyboard {
	private Activity mActivity;
	private InputMethodManager mInputManager;
	private View mEmotionLayout;
	private EditText mEditText;
	private View mContentView;

	private EmotionKeyboard() {
	}

	public static EmotionKeyboard with(Activity activity) {
		EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
		emotionKeyboard.mActivity = activity;
		emotionKeyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return emotionKeyboard;
	}

	public EmotionKeyboard setEmotionView(View emotionView) {
		mEmotionLayout = emotionView;
		return this;
	}

	public EmotionKeyboard bindToContent(View contentView) {
		mContentView = contentView;
		return this;
	}

	@SuppressLint("ClickableViewAccessibility")
	public EmotionKeyboard bindToEditText(EditText editText) {
		mEditText = editText;
		if (mEditText == null) {
			return this;
		}
		mEditText.requestFocus();
		mEditText.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
				hideEmotionLayout(true);
			}
			return false;
		});
		return this;
	}

	public EmotionKeyboard bindToEmotionButton(View emotionButton) {
		emotionButton.setOnClickListener(v -> {
			if (mEmotionLayout.isShown()) {
				hideEmotionLayout(true);
			} else {
				showEmotionLayout();
			}
		});
		return this;
	}

	public EmotionKeyboard build() {
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		hideSoftInput();
		return this;
	}

	/**
	 * 表情面板显示时收起它并消费返回键
	 */
	public boolean interceptBackPress() {
		if (mEmotionLayout.isShown()) {
			hideEmotionLayout(false);
			return true;
		}
		return false;
	}

	private void showEmotionLayout() {
		hideSoftInput();
		mEmotionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * @param showSoftInput 收起后是否弹出软键盘
	 */
	public void hideEmotionLayout(boolean showSoftInput) {
		if (mEmotionLayout.isShown()) {
			mEmotionLayout.setVisibility(View.GONE);
			if (showSoftInput) {
				showSoftInput();
			}
		}
	}

	private void showSoftInput() {
		if (mEditText == null) {
			return;
		}
		mEditText.requestFocus();
		mEditText.post(() -> mInputManager.showSoftInput(mEditText, 0));
	}

	private void hideSoftInput() {
		View view = mEditText != null ? mEditText : mContentView;
		if (view != null) {
			mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
