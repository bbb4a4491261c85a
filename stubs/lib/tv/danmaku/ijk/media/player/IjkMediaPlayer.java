// Stand-in for ijkplayer's native IjkMediaPlayer: no native library is loaded; playback goes through the platform's
// android.media.MediaPlayer, whose states are reported to the listeners set here with this player as the source.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer implements IMediaPlayer {
	public static final int OPT_CATEGORY_FORMAT = 1;
	public static final int OPT_CATEGORY_CODEC = 2;
	public static final int OPT_CATEGORY_SWS = 3;
	public static final int OPT_CATEGORY_PLAYER = 4;

	public static final int IJK_LOG_DEFAULT = 1;
	public static final int IJK_LOG_DEBUG = 3;
	public static final int IJK_LOG_INFO = 4;
	public static final int IJK_LOG_ERROR = 6;

	public interface IjkLibLoader {
		void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
	}

	private final MediaPlayer player = new MediaPlayer();
	private final Map<String, Object> options = new HashMap<>();
	private String dataSource;

	/**
	 * This does nothing here. ijkplayer's version loads its native libraries, through the given
	 * loader when one is passed.
	 */
	public static void loadLibrariesOnce(IjkLibLoader libLoader) {
	}

	public static void native_profileBegin(String libName) {
	}

	public static void native_profileEnd() {
	}

	public static void native_setLogLevel(int level) {
	}

	/**
	 * Options are only kept in the map and nothing reads them. ijkplayer passes them to its native
	 * FFmpeg-based player, so codec, format or player flags set here have no effect on the
	 * platform MediaPlayer.
	 */
	public void setOption(int category, String name, String value) {
		options.put(category + ":" + name, value);
	}

	public void setOption(int category, String name, long value) {
		options.put(category + ":" + name, value);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		player.setDisplay(sh);
	}

	@Override
	public void setSurface(Surface surface) {
		player.setSurface(surface);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException {
		setDataSource(context, uri, null);
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		dataSource = uri.toString();
		player.setDataSource(context, uri, headers);
	}

	@Override
	public void setDataSource(String path) throws IOException {
		dataSource = path;
		player.setDataSource(path);
	}

	@Override
	public String getDataSource() {
		return dataSource;
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		player.prepareAsync();
	}

	@Override
	public void start() throws IllegalStateException {
		player.start();
	}

	@Override
	public void stop() throws IllegalStateException {
		player.stop();
	}

	@Override
	public void pause() throws IllegalStateException {
		player.pause();
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	@Override
	public int getVideoSarNum() {
		// This is fixed at 1, as are the denominator and the last two arguments of every
		// size-change callback. ijkplayer reports the stream's real sample aspect ratio.
		return 1;
	}

	@Override
	public int getVideoSarDen() {
		return 1;
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public void seekTo(long msec) throws IllegalStateException {
		player.seekTo((int) msec);
	}

	@Override
	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return player.getDuration();
	}

	@Override
	public void release() {
		player.release();
	}

	@Override
	public void reset() {
		dataSource = null;
		player.reset();
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		player.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		player.setAudioStreamType(streamtype);
	}

	@Override
	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	@Override
	public boolean isLooping() {
		return player.isLooping();
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener(listener == null ? null
				: (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
	}
}
