// Stand-in for XUpdate's UpdateManager: prompts for the version the app found (update) and downloads an apk with
// progress in a notification and on the prompt (download); the downloaded apk goes to the system installer.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	private static final String CHANNEL_ID = "xupdate_channel";
	private static final int NOTIFY_ID = 1000;

	private final Context context;
	private final boolean supportBackgroundUpdate;
	private final String apkCacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private UpdateManager(Builder builder) {
		context = builder.context;
		supportBackgroundUpdate = builder.supportBackgroundUpdate;
		apkCacheDir = builder.apkCacheDir;
	}

	public void update(final UpdateEntity entity) {
		if (!entity.isHasUpdate()) {
			return;
		}
		if (entity.isSilent()) {
			startUpdate(entity, null);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("是否升级到" + entity.getVersionName() + "版本？")
				.setMessage(entity.getUpdateContent())
				.setCancelable(!entity.isForce())
				.setPositiveButton("升级", null);
		if (!entity.isForce()) {
			builder.setNegativeButton("取消", null);
		}
		final AlertDialog dialog = builder.show();
		final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(v -> {
			if (supportBackgroundUpdate && !entity.isForce()) {
				dialog.dismiss();
				startUpdate(entity, null);
			} else {
				button.setEnabled(false);
				startUpdate(entity, button);
			}
		});
	}

	private void startUpdate(final UpdateEntity entity, final Button button) {
		final DownloadEntity download = entity.getDownLoadEntity();
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder notification = download.isShowNotification() ? notificationBuilder(manager, entity) : null;
		String dir = !TextUtils.isEmpty(download.getCacheDir()) ? download.getCacheDir() : apkCacheDir;
		download(download.getDownloadUrl(), dir, new OnFileDownloadListener() {
			@Override
			public void onStart() {
				progress(0);
			}

			@Override
			public void onProgress(float progress, long total) {
				progress(Math.round(progress * 100));
			}

			private void progress(int percent) {
				if (button != null) {
					button.setText("下载中 " + percent + "%");
				}
				if (notification != null) {
					manager.notify(NOTIFY_ID, notification.setProgress(100, percent, false)
							.setContentText(percent + "%").build());
				}
			}

			@Override
			public boolean onCompleted(File file) {
				if (notification != null) {
					manager.cancel(NOTIFY_ID);
				}
				if (button != null) {
					button.setText("安装");
					button.setEnabled(true);
					button.setOnClickListener(v -> _XUpdate.startInstallApk(context, file));
				}
				return entity.isAutoInstall();
			}

			@Override
			public void onError(Throwable throwable) {
				if (notification != null) {
					manager.cancel(NOTIFY_ID);
				}
				if (button != null) {
					button.setText("升级");
					button.setEnabled(true);
				}
				Toast.makeText(context, "下载失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private NotificationCompat.Builder notificationBuilder(NotificationManager manager, UpdateEntity entity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
		}
		int icon = context.getApplicationInfo().icon;
		return new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download)
				.setContentTitle("正在下载 V" + entity.getVersionName())
				.setOngoing(true)
				.setOnlyAlertOnce(true);
	}

	public void download(String downloadUrl, OnFileDownloadListener listener) {
		download(downloadUrl, apkCacheDir, listener);
	}

	/**
	 * Fetches the apk itself with HttpURLConnection on a new thread, whereas XUpdate downloads
	 * through the IUpdateHttpService that the app registers with it.
	 */
	private void download(final String downloadUrl, final String dir, final OnFileDownloadListener listener) {
		listener.onStart();
		new Thread(() -> {
			try {
				final File file = fetch(downloadUrl, dir, listener);
				handler.post(() -> {
					if (listener.onCompleted(file)) {
						_XUpdate.startInstallApk(context, file);
					}
				});
			} catch (IOException | RuntimeException e) {
				handler.post(() -> listener.onError(e));
			}
		}).start();
	}

	private File fetch(String downloadUrl, String dir, final OnFileDownloadListener listener) throws IOException {
		if (TextUtils.isEmpty(downloadUrl)) {
			throw new IOException("no download url");
		}
		File folder = !TextUtils.isEmpty(dir) ? new File(dir) : context.getExternalCacheDir();
		if (folder == null) {
			folder = context.getCacheDir();
		}
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		String name = Uri.parse(downloadUrl).getLastPathSegment();
		File file = new File(folder, TextUtils.isEmpty(name) ? "update.apk" : name);
		HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			final long total = connection.getContentLength();
			long done = 0;
			int lastPercent = -1;
			byte[] buffer = new byte[8192];
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					done += n;
					final int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						handler.post(() -> listener.onProgress(percent / 100f, total));
					}
				}
			}
		} finally {
			connection.disconnect();
		}
		return file;
	}

	public static class Builder {
		private final Context context;
		private boolean supportBackgroundUpdate;
		private String apkCacheDir;

		Builder(Context context) {
			this.context = context;
		}

		public Builder supportBackgroundUpdate(boolean support) {
			supportBackgroundUpdate = support;
			return this;
		}

		public Builder apkCacheDir(String dir) {
			apkCacheDir = dir;
			return this;
		}

		public UpdateManager build() {
			return new UpdateManager(this);
		}
	}
}
