// Stand-in for XUpdate's entry point: XUpdate.newBuild(context) starts an UpdateManager.
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {
	public static UpdateManager.Builder newBuild(Context context) {
		return new UpdateManager.Builder(context);
	}
}
