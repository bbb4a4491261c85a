// Stand-in for Umeng push PushAgent. No push service runs here: registration answers with a device token made
// from the package name, aliases and tags are kept locally, and the handlers the app sets are kept so that a
// message handed to them (as the push service would hand it) runs the app's own code.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private final Map<String, String> aliases = new HashMap<>();
	private final TagManager tagManager = new TagManager();
	private String resourcePackageName;
	private int displayNotificationNumber = 1;
	private boolean enabled = true;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setResourcePackageName(String packageName) {
		resourcePackageName = packageName;
	}

	public void register(final IUmengRegisterCallback callback) {
		// The token is a name-based UUID of the package name with its dashes removed, so every
		// device and every install of the app gets the same token, whereas the Umeng push service
		// issues each device its own token from its servers.
		final String token = UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8))
				.toString().replace("-", "");
		post(() -> callback.onSuccess(token));
	}

	public void enable(IUmengCallback callback) {
		enabled = true;
		if (callback != null) {
			post(callback::onSuccess);
		}
	}

	public void disable(IUmengCallback callback) {
		enabled = false;
		if (callback != null) {
			post(callback::onSuccess);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
		aliases.put(type, alias);
		answer(callBack);
	}

	public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
		if (alias != null && alias.equals(aliases.get(type))) {
			aliases.remove(type);
		}
		answer(callBack);
	}

	private void answer(final UTrack.ICallBack callBack) {
		if (callBack != null) {
			post(() -> callBack.onMessage(true, "success"));
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public int getDisplayNotificationNumber() {
		return displayNotificationNumber;
	}

	public void setDisplayNotificationNumber(int number) {
		displayNotificationNumber = number;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}
}
