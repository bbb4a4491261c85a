// Stand-in for Huawei Scan Kit RemoteView (the camera scanning view): there is no camera here, so it shows an
// empty preview, reports no flash light and never delivers a scan result; it keeps the callbacks the app sets.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

	public interface OnResultCallback {
		void onResult(HmsScan[] result);
	}

	public interface OnLightVisibleCallBack {
		void onVisibleChanged(boolean visible);
	}

	private OnResultCallback resultCallback;
	private OnLightVisibleCallBack lightVisibleCallback;

	private RemoteView(Activity activity) {
		super(activity);
		setBackgroundColor(Color.BLACK);
	}

	public void setOnResultCallback(OnResultCallback callback) {
		resultCallback = callback;
	}

	public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
		lightVisibleCallback = callback;
	}

	public boolean getLightStatus() {
		return false;
	}

	public boolean switchLight() {
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public static class Builder {
		private Activity activity;

		public Builder setContext(Activity activity) {
			this.activity = activity;
			return this;
		}

		public Builder setBoundingBox(Rect rect) {
			return this;
		}

		public Builder setFormat(int format, int... formats) {
			return this;
		}

		public RemoteView build() {
			return new RemoteView(activity);
		}
	}
}
