/*
 * A control bar pinned to the bottom of an IjkVideoView, with a play/pause button, a seek bar and
 * a position/duration label. It starts hidden. show() makes it visible, starts a once-per-second
 * progress refresh and schedules hide() after a timeout; the pause button and each seek release
 * call show() again to restart that timer. The seek bar works in thousandths of the duration.
 * While the user drags it, progress updates and auto-hide are held off. The video view hands
 * itself in through setMediaPlayer.
 */
package fenlatro.cep.view.media

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import java.util.Locale

/**
 * IjkVideoView 底部的播放控制条：暂停/播放、进度
 */
open class IjkMediaController(context: Context) : FrameLayout(context) {

    interface OnPauseListener {
        fun onPause(isPause: Boolean)
    }

    protected var player: IjkVideoView? = null
    private var onPauseListener: OnPauseListener? = null
    private var dragging = false

    var isShowing = false
        private set

    protected val bar = LinearLayout(context)
    protected val btnPause = createButton("暂停")
    protected val tvTime = TextView(context)
    protected val seekBar = SeekBar(context)

    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            // This task reposts itself every second only while the bar is showing; hide() removes
            // any pending run.
            if (isShowing) postDelayed(this, 1000)
        }
    }

    private val hideTask = Runnable { hide() }

    init {
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(Color.parseColor("#99000000"))
        tvTime.setTextColor(Color.WHITE)
        tvTime.textSize = 12f
        seekBar.max = 1000
        bar.addView(btnPause)
        bar.addView(seekBar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(tvTime)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        visibility = GONE

        btnPause.setOnClickListener {
            player?.apply {
                if (isPlaying) pause() else start()
                // isPlaying is read after the toggle, so the listener gets true when playback has
                // just stopped.
                onPauseListener?.onPause(!isPlaying)
            }
            updatePauseButton()
            show()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                dragging = true
                removeCallbacks(hideTask)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                dragging = false
                // For example, duration 200000 ms and progress 250 seek to 50000 ms. The Long
                // keeps duration × progress from overflowing Int.
                player?.apply { seekTo((duration.toLong() * seekBar.progress / 1000).toInt()) }
                show()
            }
        })
    }

    protected fun createButton(text: String): TextView = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        textSize = 13f
        setPadding(24, 16, 24, 16)
    }

    fun setOnPauseListener(l: OnPauseListener?) {
        onPauseListener = l
    }

    open fun setMediaPlayer(player: IjkVideoView) {
        this.player = player
    }

    fun show(timeout: Int = DEFAULT_TIMEOUT) {
        isShowing = true
        visibility = VISIBLE
        updatePauseButton()
        // Removing before posting keeps a single refresh loop however often show() is called.
        removeCallbacks(progressTask)
        post(progressTask)
        removeCallbacks(hideTask)
        // A timeout of 0 or less leaves the bar showing until hide() or a tap.
        if (timeout > 0) postDelayed(hideTask, timeout.toLong())
    }

    fun hide() {
        isShowing = false
        visibility = GONE
        removeCallbacks(progressTask)
        removeCallbacks(hideTask)
    }

    private fun updatePauseButton() {
        btnPause.text = if (player?.isPlaying == true) "暂停" else "播放"
    }

    fun updateProgress() {
        val p = player ?: return
        if (dragging) return
        val duration = p.duration
        val position = p.currentPosition
        // Long math is needed because position × 1000 passes the Int range after about 36 minutes.
        // An unknown duration (0 or -1) shows 0.
        seekBar.progress = if (duration > 0) (position.toLong() * 1000 / duration).toInt() else 0
        tvTime.text = "${formatTime(position)}/${formatTime(duration)}"
    }

    private fun formatTime(ms: Int): String {
        // Minutes are not wrapped into hours, so 3725000 ms gives "62:05". Zero or negative input
        // shows "00:00".
        val sec = if (ms > 0) ms / 1000 else 0
        return String.format(Locale.CHINA, "%02d:%02d", sec / 60, sec % 60)
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 3000
    }
}
