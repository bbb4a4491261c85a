// Stand-in for Luban (image compression): scales a picture down by a power of two until its long side is at most
// 1280 px and writes it as a JPEG with Bitmap.compress; pictures smaller than ignoreBy KB are returned as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 60;

	private final Context context;
	private final List<File> files = new ArrayList<>();
	private int ignoreKB = 100;
	private String targetDir;
	private OnCompressListener listener;

	private Luban(Context context) {
		this.context = context;
	}

	public static Luban with(Context context) {
		return new Luban(context);
	}

	public Luban load(String path) {
		files.add(new File(path));
		return this;
	}

	public Luban load(File file) {
		files.add(file);
		return this;
	}

	public Luban ignoreBy(int size) {
		ignoreKB = size;
		return this;
	}

	public Luban setTargetDir(String targetDir) {
		this.targetDir = targetDir;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	public void launch() {
		final Handler handler = new Handler(Looper.getMainLooper());
		for (final File file : files) {
			if (listener != null) {
				listener.onStart();
			}
			new Thread(() -> {
				try {
					File result = compress(file);
					handler.post(() -> {
						if (listener != null) {
							listener.onSuccess(result);
						}
					});
				} catch (IOException | RuntimeException e) {
					handler.post(() -> {
						if (listener != null) {
							listener.onError(e);
						}
					});
				}
			}).start();
		}
	}

	public List<File> get() throws IOException {
		List<File> results = new ArrayList<>();
		for (File file : files) {
			results.add(compress(file));
		}
		return results;
	}

	private File compress(File file) throws IOException {
		if (!file.exists()) {
			throw new IOException("file not found: " + file);
		}
		if (file.length() <= ignoreKB * 1024L) {
			return file;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// The sample size is the smallest power of two that brings the long side to 1280 px or
		// less, and no EXIF rotation is applied. Luban's own engine instead picks the sample size
		// from the side ratio and length thresholds, and turns JPEGs upright by their EXIF
		// orientation.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + file);
		}
		File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File out = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
		try (OutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
		} finally {
			bitmap.recycle();
		}
		return out;
	}
}
