package fenlatro.cep.util.audioRecord

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * 语音播放：同一时间只播放一条，新的播放会停止上一条
 */
object MediaManager {
    private var mediaPlayer: MediaPlayer? = null

    fun playSound(path: String?, onCompletionListener: MediaPlayer.OnCompletionListener?) {
        release()
        if (path.isNullOrEmpty()) return
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            player.setOnCompletionListener {
                onCompletionListener?.onCompletion(it)
                release()
            }
            player.setOnErrorListener { mp, _, _ ->
                onCompletionListener?.onCompletion(mp)
                release()
                true
            }
            player.setOnPreparedListener { it.start() }
            player.setDataSource(path)
            player.prepareAsync()
        } catch (e: Exception) {
            release()
            onCompletionListener?.onCompletion(player)
        }
    }

    /**
     * 音频时长（毫秒），读取失败为0
     */
    fun getDuration(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        val player = MediaPlayer()
        return try {
            player.setDataSource(path)
            player.prepare()
            player.duration.coerceAtLeast(0)
        } catch (e: Exception) {
            0
        } finally {
            player.release()
        }
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
