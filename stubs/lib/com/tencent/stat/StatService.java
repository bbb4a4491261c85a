// Stand-in for Tencent MTA StatService: no statistics are collected or sent, so nothing is registered.
package com.tencent.stat;

import android.app.Application;

public class StatService {
	public static boolean registerActivityLifecycleCallbacks(Application application) {
		return true;
	}
}
