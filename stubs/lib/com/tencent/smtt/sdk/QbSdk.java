// Stand-in for Tencent TBS (X5 web core) QbSdk: no X5 core is ever downloaded or installed here,
// so initialisation reports that the X5 view is not available and the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
	public interface PreInitCallback {
		void onCoreInitFinished();

		void onViewInitFinished(boolean isX5Core);
	}

	private static final Map<String, Object> settings = new HashMap<>();
	private static boolean downloadWithoutWifi;
	private static TbsListener tbsListener;

	public static void initTbsSettings(Map<String, Object> map) {
		settings.putAll(map);
	}

	public static void setDownloadWithoutWifi(boolean enable) {
		downloadWithoutWifi = enable;
	}

	public static void setTbsListener(TbsListener listener) {
		tbsListener = listener;
	}

	public static void initX5Environment(Context context, PreInitCallback callback) {
		if (callback != null) {
			callback.onCoreInitFinished();
			callback.onViewInitFinished(false);
		}
	}
}
