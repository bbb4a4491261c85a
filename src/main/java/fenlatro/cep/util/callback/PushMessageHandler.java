/*
 * Runs when the Umeng SDK builds a notification for an incoming push. It raises the desktop badge
 * count by one for the message's NotifyType extra, then returns the base class's notification.
 */
package fenlatro.cep.util.callback;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import fenlatro.cep.push.NotifyType;
import fenlatro.cep.util.DesktopBadgerHelper;

public class PushMessageHandler extends UmengMessageHandler {
	private static String TAG = "PushMessageHandler";

	private Context mContext;

	public PushMessageHandler(Context context) {
		this.mContext = context;
	}

	@Override
	public Notification getNotification(Context context, UMessage message) {
		// Any exception from parsing or from the badge update is swallowed, so the notification is
		// still built.
		try {
			NotifyType notifyType = null;
			if (message != null && message.extra != null) {
				String key, value;
				for (Map.Entry<String, String> entry : message.extra.entrySet()) {
					key = entry.getKey();
					value = entry.getValue();
					if (key.equals("NotifyType")) {
						notifyType = NotifyType.valueOf(Integer.parseInt(value));
					}
				}

				// Without a NotifyType extra, the badge is left alone.
				if (notifyType != null) {
					// 步加一，更改总数
					DesktopBadgerHelper.getInstance().StepToStepBadgerCount(context, notifyType, 1);
				}
			}
		} catch (Exception e) {

		}

		return super.getNotification(context, message);
	}

}
