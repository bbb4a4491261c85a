/*
 * Single shared instance that writes to Android Log. i uses the caller's tag and prints a null
 * message as "null". e logs under a fixed tag with the throwable's string and its stack trace.
 */
package fenlatro.android.commonutilities.utilities;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "CommonUtilities";
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
