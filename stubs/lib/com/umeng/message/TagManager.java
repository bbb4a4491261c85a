// Stand-in for Umeng push TagManager: keeps the device's tags locally and answers each request at once.
package com.umeng.message;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
	public interface TCallBack {
		void onMessage(boolean isSuccess, Result result);
	}

	public static class Result {
		public String status = "ok";
		public int remain;
	}

	private final Set<String> tags = new LinkedHashSet<>();

	public void addTags(TCallBack callBack, String... tag) {
		tags.addAll(Arrays.asList(tag));
		reply(callBack);
	}

	public void deleteTags(TCallBack callBack, String... tag) {
		tags.removeAll(Arrays.asList(tag));
		reply(callBack);
	}

	/**
	 * Answers at once with success, unlike Umeng, which asks its push server.
	 */
	private void reply(TCallBack callBack) {
		if (callBack != null) {
			Result result = new Result();
			result.remain = 1024 - tags.size();
			callBack.onMessage(true, result);
		}
	}
}
