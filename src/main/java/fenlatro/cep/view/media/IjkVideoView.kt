/*
 * A video view that plays a URI through an IjkMediaPlayer onto a full-size SurfaceView.
 * setVideoPath tears down any old player and builds a new one that prepares asynchronously. start
 * and seekTo calls made before it is ready are kept in targetState and seekWhenPrepared and
 * applied when preparation finishes. currentState follows the player's callbacks and decides which
 * calls reach the player. An attached IjkMediaController is added as a bottom overlay, gets this
 * view as its player and is toggled by taps. An optional TableLayout HUD is rebuilt with state,
 * source and video size.
 */
package fenlatro.cep.view.media

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * 基于ijkplayer IMediaPlayer 的视频播放控件
 */
class IjkVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val surfaceView = SurfaceView(context)
    private var surfaceHolder: SurfaceHolder? = null
    private var mediaPlayer: IMediaPlayer? = null
    private var uri: Uri? = null
    /**
     * currentState is where the player is; targetState is where callers asked it to go, so that
     * state can be reached once preparation ends.
     */
    private var currentState = STATE_IDLE
    private var targetState = STATE_IDLE
    private var hudView: TableLayout? = null

    private var controller: IjkMediaController? = null
    private var seekWhenPrepared = 0

    val mediaController: IjkMediaController?
        get() = controller

    var isBackgroundPlayEnabled = false

    private var preparedListener: IMediaPlayer.OnPreparedListener? = null
    private var completionListener: IMediaPlayer.OnCompletionListener? = null
    private var errorListener: IMediaPlayer.OnErrorListener? = null
    private var infoListener: IMediaPlayer.OnInfoListener? = null

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceHolder = holder
                // The surface and the player may appear in either order. Here a new surface is
                // handed to an existing player, and openVideo hands an existing surface to a new
                // player.
                mediaPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceHolder = null
                mediaPlayer?.setDisplay(null)
            }
        })
    }

    fun setOnPreparedListener(l: IMediaPlayer.OnPreparedListener?) {
        preparedListener = l
    }

    fun setOnCompletionListener(l: IMediaPlayer.OnCompletionListener?) {
        completionListener = l
    }

    fun setOnErrorListener(l: IMediaPlayer.OnErrorListener?) {
        errorListener = l
    }

    fun setOnInfoListener(l: IMediaPlayer.OnInfoListener?) {
        infoListener = l
    }

    fun setMediaController(controller: IjkMediaController?) {
        // The previous controller leaves the hierarchy before the new one is added at the bottom
        // and given this view as its player.
        this.controller?.let { removeView(it) }
        this.controller = controller
        controller?.let {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            it.setMediaPlayer(this)
        }
    }

    fun setHudView(view: TableLayout?) {
        hudView = view
        updateHud()
    }

    fun setVideoPath(path: String?) {
        // A null or empty path leaves no URI, so openVideo only releases the current player.
        uri = if (path.isNullOrEmpty()) null else Uri.parse(path)
        openVideo()
    }

    private fun openVideo() {
        // Passing false keeps targetState, so a start() called before the path was set still
        // starts playback once prepared.
        release(false)
        seekWhenPrepared = 0
        val target = uri ?: return
        val player = IjkMediaPlayer()
        player.setOnPreparedListener {
            currentState = STATE_PREPARED
            updateHud()
            preparedListener?.onPrepared(it)
            // The state is set to prepared first so that seekTo and start below reach the player
            // instead of being deferred again.
            if (seekWhenPrepared != 0) seekTo(seekWhenPrepared)
            mediaController?.updateProgress()
            if (targetState == STATE_PLAYING) start()
        }
        player.setOnCompletionListener {
            currentState = STATE_PLAYBACK_COMPLETED
            targetState = STATE_PLAYBACK_COMPLETED
            mediaController?.hide()
            completionListener?.onCompletion(it)
        }
        player.setOnErrorListener { mp, what, extra ->
            currentState = STATE_ERROR
            targetState = STATE_ERROR
            mediaController?.hide()
            // Returns the listener's answer, or false when there is none.
            errorListener?.onError(mp, what, extra) ?: false
        }
        player.setOnInfoListener { mp, what, extra ->
            updateHud()
            infoListener?.onInfo(mp, what, extra) ?: false
        }
        player.setOnVideoSizeChangedListener { _, _, _, _, _ -> updateHud() }
        mediaPlayer = player
        try {
            player.setDataSource(context, target)
            surfaceHolder?.let { player.setDisplay(it) }
            player.setScreenOnWhilePlaying(true)
            player.prepareAsync()
            currentState = STATE_PREPARING
        } catch (e: Exception) {
            // If setting the source or preparing throws, the view enters the error state and the
            // error listener receives MEDIA_ERROR_UNKNOWN with extra 0.
            currentState = STATE_ERROR
            targetState = STATE_ERROR
            errorListener?.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
        updateHud()
    }

    /**
     * True once prepared and not failed: prepared, playing, paused or completed.
     */
    private val isInPlaybackState: Boolean
        get() = mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING

    fun start() {
        // Before preparation only the wish is recorded; the prepared callback calls start again.
        if (isInPlaybackState) {
            mediaPlayer?.start()
            currentState = STATE_PLAYING
        }
        targetState = STATE_PLAYING
    }

    fun pause() {
        // Only a playing player is paused, but the wish is always recorded, so a pause before
        // preparation keeps the video from starting when prepared.
        if (isInPlaybackState && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            currentState = STATE_PAUSED
        }
        targetState = STATE_PAUSED
    }

    fun seekTo(msec: Int) {
        if (isInPlaybackState) {
            mediaPlayer?.seekTo(msec.toLong())
            seekWhenPrepared = 0
        } else {
            // Until the player is ready, the position is kept and applied in the prepared
            // callback. A later ready seek clears it.
            seekWhenPrepared = msec
        }
    }

    val isPlaying: Boolean
        get() = isInPlaybackState && mediaPlayer?.isPlaying == true

    /**
     * Returns -1 until ready; IjkMediaController then shows 0 progress and "00:00".
     */
    val duration: Int
        get() = if (isInPlaybackState) mediaPlayer?.duration?.toInt() ?: -1 else -1

    val currentPosition: Int
        get() = if (isInPlaybackState) mediaPlayer?.currentPosition?.toInt() ?: 0 else 0

    /**
     * Unlike release, this also clears targetState and refreshes the HUD.
     */
    fun stopPlayback() {
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        mediaPlayer = null
        currentState = STATE_IDLE
        targetState = STATE_IDLE
        updateHud()
    }

    fun release(clearTargetState: Boolean) {
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        mediaPlayer = null
        currentState = STATE_IDLE
        if (clearTargetState) targetState = STATE_IDLE
    }

    /**
     * 进入后台播放：画面解绑，声音继续
     */
    fun enterBackground() {
        // Only the picture is unbound; the player keeps running.
        mediaPlayer?.setDisplay(null)
    }

    fun stopBackgroundPlay() {
        // Rebinds only while the surface exists; otherwise surfaceCreated rebinds when it returns.
        surfaceHolder?.let { mediaPlayer?.setDisplay(it) }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP && isInPlaybackState) {
            mediaController?.apply { if (isShowing) hide() else show() }
        }
        // Always consumes the event so the gesture's ACTION_UP is delivered. Taps toggle the
        // controller only while playable.
        return true
    }

    private fun updateHud() {
        val hud = hudView ?: return
        val player = mediaPlayer
        // STATE_NAMES is indexed by state + 1 because STATE_ERROR is -1; for example,
        // STATE_PLAYING (3) shows entry 4.
        val rows = listOf(
            "状态" to STATE_NAMES[currentState + 1],
            "地址" to (player?.dataSource ?: ""),
            "分辨率" to if (player == null) "" else "${player.videoWidth}x${player.videoHeight}"
        )
        hud.removeAllViews()
        rows.forEach { (name, value) ->
            hud.addView(TableRow(context).apply {
                addView(TextView(context).apply { text = name; setPadding(0, 0, 16, 0) })
                addView(TextView(context).apply { text = value })
            })
        }
    }

    companion object {
        private const val STATE_ERROR = -1
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PREPARED = 2
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSED = 4
        private const val STATE_PLAYBACK_COMPLETED = 5
        private val STATE_NAMES = arrayOf("出错", "空闲", "准备中", "已就绪", "播放中", "已暂停", "播放完成")
    }
}
