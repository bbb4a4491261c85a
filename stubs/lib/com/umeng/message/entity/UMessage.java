// Stand-in for Umeng push UMessage: a push message as the service delivers it
// ({"msg_id", "display_type", "body": {title, text, ticker, after_open, activity, url, custom}, "extra": {...}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
	public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
	public static final String DISPLAY_TYPE_CUSTOM = "custom";
	public static final String NOTIFICATION_GO_APP = "go_app";
	public static final String NOTIFICATION_GO_URL = "go_url";
	public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
	public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

	public String msg_id;
	public String display_type;
	public String title;
	public String text;
	public String ticker;
	public String after_open;
	public String activity;
	public String url;
	public String custom;
	public Map<String, String> extra;

	public UMessage(JSONObject json) throws JSONException {
		msg_id = json.optString("msg_id");
		display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
		JSONObject body = json.getJSONObject("body");
		title = body.optString("title");
		text = body.optString("text");
		ticker = body.optString("ticker");
		after_open = body.optString("after_open");
		activity = body.optString("activity");
		url = body.optString("url");
		custom = body.optString("custom");
		JSONObject extras = json.optJSONObject("extra");
		if (extras != null) {
			extra = new HashMap<>();
			for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
				String key = keys.next();
				extra.put(key, extras.getString(key));
			}
		}
	}
}
