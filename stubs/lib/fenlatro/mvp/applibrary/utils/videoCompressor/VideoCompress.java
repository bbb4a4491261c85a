// Stand-in for the library's video compressor: it does no transcoding (no served package does
// it). The source video is copied unchanged to the destination on a background thread, and the
// listener is told on the main thread: onStart, onProgress(100), then onSuccess, or onFail when
// the copy fails.
package fenlatro.mvp.applibrary.utils.videoCompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            boolean ok;
            try {
                File dest = new File(destPath);
                File dir = dest.getParentFile();
                if (dir != null && !dir.exists()) dir.mkdirs();
                Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                ok = true;
            } catch (IOException | RuntimeException e) {
                ok = false;
            }
            boolean success = ok;
            main.post(() -> {
                if (success) {
                    listener.onProgress(100f);
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            });
        }).start();
    }
}
