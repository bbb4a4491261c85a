package fenlatro.cep.util.audioRecord.audioRecord2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

import fenlatro.cep.R;

/**
 * 录音时中间显示文字、两侧随音量跳动的竖线
 */
public class LineWaveVoiceView extends View {
	private static final int LINE_COUNT = 10;
	private static final long UPDATE_INTERVAL = 100;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final LinkedList<Float> levels = new LinkedList<>();
	private String text = "";
	private boolean isRecording = false;

	private final Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			float level = AudioRecordManager.getInstance().getMaxAmplitude() / 32767f;
			levels.addFirst(Math.max(0.1f, Math.min(1f, level)));
			levels.removeLast();
			invalidate();
			if (isRecording) {
				postDelayed(this, UPDATE_INTERVAL);
			}
		}
	};

	public LineWaveVoiceView(Context context) {
		this(context, null);
	}

	public LineWaveVoiceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		linePaint.setColor(getResources().getColor(R.color.colorPrimary));
		linePaint.setStrokeWidth(2 * density);
		textPaint.setColor(getResources().getColor(R.color.gray));
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		resetLevels();
	}

	private void resetLevels() {
		levels.clear();
		for (int i = 0; i < LINE_COUNT; i++) {
			levels.add(0.1f);
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public void startRecord() {
		isRecording = true;
		removeCallbacks(updateTask);
		post(updateTask);
	}

	public void stopRecord() {
		isRecording = false;
		removeCallbacks(updateTask);
		resetLevels();
		setText("");
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(updateTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float textHalf = Math.max(textPaint.measureText(text), textPaint.getTextSize() * 2) / 2f + linePaint.getStrokeWidth() * 3;
		float gap = linePaint.getStrokeWidth() * 3;
		for (int i = 0; i < LINE_COUNT; i++) {
			float half = levels.get(i) * centerY;
			float offset = textHalf + i * gap;
			canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, linePaint);
			canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, linePaint);
		}
		canvas.drawText(text, centerX, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
	}
}
