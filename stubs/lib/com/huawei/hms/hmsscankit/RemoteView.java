// Stand-in for Huawei Scan Kit RemoteView (the camera scanning view): there is no camera here, so its "camera picture"
// is the image file named by the setting cep.scanImage (system property, else environment variable CEP_SCAN_IMAGE).
// On resume it shows that picture and hands the codes that ScanUtil decodes in it to the result callback; without the
// setting it shows a black preview and never scans. No flash light.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.ml.scan.HmsScan;

import java.io.FileInputStream;
import java.io.IOException;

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
		String path = System.getProperty("cep.scanImage", System.getenv("CEP_SCAN_IMAGE"));
		Bitmap picture = null;
		if (path != null) {
			try (FileInputStream in = new FileInputStream(path)) {
				picture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				picture = null;
			}
		}
		if (picture == null) {
			return;
		}
		ImageView preview = new ImageView(getContext());
		preview.setImageBitmap(picture);
		removeAllViews();
		addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		final HmsScan[] codes = ScanUtil.decodeWithBitmap(getContext(), picture, null);
		if (codes.length > 0 && resultCallback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					resultCallback.onResult(codes);
				}
			});
		}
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
