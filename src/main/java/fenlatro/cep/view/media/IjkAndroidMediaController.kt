/*
 * Extends the base control bar with a full-screen button at its right end and, optionally,
 * 15-second rewind and fast-forward buttons. It also lets the page hide the progress area or the
 * pause button.
 */
package fenlatro.cep.view.media

import android.content.Context
import android.view.View

/**
 * 直播页的播放控制条：在 IjkMediaController 上加全屏按钮，可隐藏进度和暂停按钮
 * @param useFastForward 是否显示快退/快进按钮
 */
class IjkAndroidMediaController(context: Context, useFastForward: Boolean) : IjkMediaController(context) {

    private val btnFullScreen = createButton("全屏")

    init {
        if (useFastForward) {
            // These are inserted at 1 and 2, after the pause button the base bar added first. The
            // order becomes pause, rewind, forward, seek bar, time.
            bar.addView(createButton("快退").apply { setOnClickListener { seekBy(-SEEK_STEP) } }, 1)
            bar.addView(createButton("快进").apply { setOnClickListener { seekBy(SEEK_STEP) } }, 2)
        }
        bar.addView(btnFullScreen)
    }

    private fun seekBy(ms: Int) {
        // The target is clamped to 0..duration. For example, at 10 s of 20 s, rewind gives 0 and
        // forward gives 20 s. show() then restarts the auto-hide timer.
        player?.apply { seekTo((currentPosition + ms).coerceIn(0, duration.coerceAtLeast(0))) }
        show()
    }

    fun setFullScreenListener(l: View.OnClickListener?) {
        btnFullScreen.setOnClickListener(l)
    }

    fun showProgressUI(show: Boolean) {
        // INVISIBLE keeps the seek bar's weighted space in the row, while the time label
        // collapses.
        seekBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
        tvTime.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showPauseButtonController(show: Boolean) {
        btnPause.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        private const val SEEK_STEP = 15000
    }
}
