// Stand-in for Tencent TBS TbsListener: the X5 core download/install progress callbacks.
package com.tencent.smtt.sdk;

public interface TbsListener {
	void onDownloadFinish(int code);

	void onInstallFinish(int code);

	void onDownloadProgress(int progress);
}
