// Stand-in for Tencent MTA StatConfig: keeps the two switches; no statistics are collected or sent.
package com.tencent.stat;

public class StatConfig {
	private static boolean debugEnable;
	private static boolean enableStatService = true;

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static void setEnableStatService(boolean enable) {
		enableStatService = enable;
	}
}
