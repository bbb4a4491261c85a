// Stand-in for Umeng common SDK UMConfigure: keeps the app key, channel and push secret; no data is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;
	public static final int DEVICE_TYPE_BOX = 2;

	private static String appKey;
	private static String channel;
	private static String pushSecret;

	public static void init(Context context, String appkey, String channelName, int deviceType, String pushSecretKey) {
		appKey = appkey;
		channel = channelName;
		pushSecret = pushSecretKey;
	}
}
