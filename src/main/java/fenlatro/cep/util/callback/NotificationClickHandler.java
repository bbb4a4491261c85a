/*
 * Handles taps on push notifications from the Umeng SDK. For a custom action it reads NotifyType
 * and NotifyParams from the message extras, then lowers the desktop badge count for that type by
 * one. It then builds a params object for the type and only logs when none results. Opening an
 * activity and launching the app are left to the base class.
 */
package fenlatro.cep.util.callback;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.cep.push.NotifyParamsFactory;
import fenlatro.cep.push.NotifyType;
import fenlatro.cep.util.DesktopBadgerHelper;

public class NotificationClickHandler extends UmengNotificationClickHandler {
	public static String TAG = "NotificationClick";
	private Context mContext;
	private Intent intent;

	public NotificationClickHandler(Context context) {
		this.mContext = context;

	}

	/**
	 * * 自定义的打开方式
	 * */
	@Override
	public void openActivity(Context context, UMessage message) {

		super.openActivity(context, message);
	}

	/**
	 * * 自定义的行为的处理
	 * */
	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		super.dealWithCustomAction(context, msg);

		intent = new Intent();
		NotifyType notifyType = null;
		String notifyParams = null;
		String key, value;

		for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
			key = entry.getKey();
			value = entry.getValue();

			if (key.equals("NotifyType")) {
				// The extra holds the type as a decimal integer string, which is parsed before the
				// enum lookup.
				notifyType = NotifyType.valueOf(Integer.parseInt(value));
			} else if (key.equals("NotifyParams")) {
				notifyParams = value;
			}
		}

		if (notifyType != null) {
			// 步减一
			DesktopBadgerHelper.getInstance().StepToStepBadgerCount(context,
					notifyType, -1);
		}

		// Params are built only when both extras were present, and a null result is just logged.
		if (notifyType != null && notifyParams != null) {
			Object notifyInstance = NotifyParamsFactory
					.CreatNotifyParams(notifyType, notifyParams);
			if (notifyInstance == null) {
				Logger.getInstance().i(TAG, "notifyParams is null");
			}
		}
	}

	/**
	 * * 启动应用
	 * */
	@Override
	public void launchApp(Context context, UMessage message) {
		super.launchApp(context, message);
	}

}
