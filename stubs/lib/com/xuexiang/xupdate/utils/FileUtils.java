// Stand-in for XUpdate's FileUtils: the public Downloads directory.
package com.xuexiang.xupdate.utils;

import android.os.Environment;

public class FileUtils {
	public static String getExtDownloadsPath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
	}
}
