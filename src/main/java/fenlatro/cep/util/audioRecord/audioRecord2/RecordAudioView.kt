/*
 * A push-to-talk button that records audio while it is held. Pressing starts a take once the host
 * activity grants the audio and storage permissions. Sliding the finger far enough upward marks
 * the take as canceled, and releasing then either finishes it or discards it. A Timer ticks once a
 * second and posts to the main Handler, which advances recordTotalTime, refreshes the wave view's
 * text and ends the take at the maximum. The shared flags isRecording and isCanceled decide what a
 * release does: a finished take shorter than the minimum is deleted, and a longer one is reported
 * to the listener with its path and duration.
 */
package fenlatro.cep.util.audioRecord.audioRecord2

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatButton

import java.io.File
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import fenlatro.cep.myExt.doWorkWhenPermissionsGranted
import fenlatro.cep.util.audioRecord.MediaManager
import fenlatro.mvp.applibrary.ext.logd
import fenlatro.mvp.applibrary.ext.logi
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

class RecordAudioView : AppCompatButton {
    private var recordAudioListener: RecordAudioView.IRecordAudioListener? = null
    private val maxRecordTime = DEFAULT_MAX_RECORD_TIME
    private val minRecordTime = DEFAULT_MIN_RECORD_TIME

    /**
     * Set only when the context is a BaseMvpActivity. Otherwise it stays null and startRecordAudio
     * does nothing.
     */
    private var aty : BaseMvpActivity<*, *>? =null
    /**
     * Becomes true only after the manager starts without throwing. Releases and stops act only
     * while it is true.
     */
    private var isRecording = false
    private var isCanceled = false
    private var audioRecordManager: AudioRecordManager? = null

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Milliseconds, advanced by 1000 on each timer tick.
     */
    internal var recordTotalTime = 0L
    internal var mainHandler: Handler? = null

    var lineWaveVoiceView: LineWaveVoiceView? = null

    private var audioFileName: String? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        if (context is BaseMvpActivity<*,*>) {
            this.aty = context
        }
        // Handler() binds to the looper of the thread that builds the view. Timer ticks post here,
        // so the counter and the views are touched on that thread.
        mainHandler = Handler()
        audioRecordManager = AudioRecordManager.getInstance()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        logi(this,"onTouchEvent")
        // Always returning true keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event)
        // With no listener set, touches are consumed but nothing is recorded.
        if (this.recordAudioListener != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {//按下
                    isSelected = true
                    isCanceled = false
                    // The gap is downY minus currentY, so sliding up cancels: down at 450 and
                    // move to 100 gives 350, which is at least 300.
                    downPointY = event.y
                    fingerPress()
                    startRecordAudio()

                }
                MotionEvent.ACTION_MOVE -> {//移动
                    onFingerMove(event)
                }
                MotionEvent.ACTION_UP -> {//松开
                    isSelected = false
                    onFingerUp()
                }
                // A system cancel always discards the take, wherever the finger is.
                MotionEvent.ACTION_CANCEL -> {
                    isCanceled = true
                    onFingerUp()
                }
            }
        }
        return true
    }

    /**
     * The cancel path aborts the manager and deletes the file. Otherwise stopRecordAudio decides
     * whether to keep or delete the file.
     */
    private fun onFingerUp() {
        if (isRecording) {
            if (isCanceled) {
                isRecording = false
                audioRecordManager?.cancelRecord()
                recordCancel()
            } else {
                stopRecordAudio()
            }
        }
    }

    private fun onFingerMove(event: MotionEvent) {
        // Re-checked on every move, so sliding back down below the threshold clears the cancel.
        // onFingerPress is then sent again on each such move.
        isCanceled = checkCancel(event.y)
        if (isCanceled) {
            recordAudioListener?.onSlideTop()
            lineWaveVoiceView?.setText("松手取消发送")
        } else {
            fingerPress()
        }
    }

    private fun fingerPress() {
        recordAudioListener?.onFingerPress()
    }

    private var downPointY = 0f

    private fun checkCancel(currentY: Float): Boolean {
        return downPointY - currentY >= DEFAULT_SLIDE_HEIGHT_CANCEL
    }

    private fun startRecordAudio() {
        // The block runs only after the permission result arrives. If permission is refused,
        // nothing starts and isRecording stays false, so the later release does nothing.
        aty?.doWorkWhenPermissionsGranted(mutableListOf(
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), "录音", "抱歉，您未授予录音或存储权限"){
            if (!it) {
                return@doWorkWhenPermissionsGranted
            }
            audioFileName = createAudioFileName()

            recordAudioListener?.onRecordStart()
            // The first tick fires at delay 0 and already adds 1000. Ticks at 0 s and 1 s
            // therefore give 2000, the minimum, after about one second.
            recordTotalTime = 0L
            // A TimerTask can be scheduled only once, so a fresh task is built for each take while
            // the Timer is reused.
            initTimer()
            timer?.schedule(timerTask, 0, 1000)
            lineWaveVoiceView?.startRecord()
            try {
                audioRecordManager?.init(audioFileName)
                audioRecordManager?.startRecord()
                isRecording = true
            } catch (ex: Exception) {
                recordCancel()
                return@doWorkWhenPermissionsGranted
            }
        }
    }

    private fun recordCancel() {
        timerTask?.cancel()
        updateCancelUi()
        recordAudioListener?.onRecordCancel()
    }

    private fun updateCancelUi() {
        lineWaveVoiceView?.stopRecord()
        deleteTempFile()
    }

    private fun deleteTempFile() {
        if (audioFileName != null) {
            val destFile = File(audioFileName)
            if (destFile.exists()) {
                destFile.delete()
            }
        }
    }

    private fun initTimer() {
        if (timer == null) {
            timer = Timer()
        }
        timerTask = object : TimerTask() {
            override fun run() {
                if (mainHandler != null) {
                    // The counter and the views change only inside the posted block, never on the
                    // Timer thread.
                    mainHandler!!.post {
                        recordTotalTime += DEFAULT_MIN_TIME_UPDATE_TIME
                        updateTimerUI()
                    }
                }
            }
        }
    }

    internal fun updateTimerUI() {
        // The nth tick gives n*1000, so the 60th tick, about 59 s after the start, reaches 60000.
        // It then stops the take as a release would, discarding it if isCanceled is set.
        if (recordTotalTime >= maxRecordTime) {
            invokeStop()
        } else if (!isCanceled) {
            val time = StringUtil.formatTime(recordTotalTime.toInt())
            lineWaveVoiceView?.setText(time)
        }
    }

    private fun createAudioFileName(): String {
        val filePath = fenlatro.cep.util.AppFileHelper.getChatRecorderFileDir(context)
        val wavFileName = "RECORDER-" + fenlatro.cep.util.CommonHelper.date2Str(Date(), "yyyyMMddHHmmss") + ".aac"
        val fullPath = filePath + File.separator + wavFileName
        return fullPath
    }

    private fun stopRecordAudio() {
        if (isRecording) {
            logd(this,"stopRecordAudio()")
            try {
                // Cleared before anything can throw, so a second release or a timer tick cannot
                // stop the take twice.
                isRecording = false
                audioRecordManager?.stopRecord()

                recordAudioListener?.onRecordStop()

                lineWaveVoiceView?.stopRecord()
                timerTask?.cancel()

                // Example: a release after the tick that brings the total to 2000 keeps the file.
                // A release after only the tick at 0 (total 1000) deletes it without calling
                // onRecordCancel.
                if (recordTotalTime >= minRecordTime) {
                    ViewUtil.setGone(this, true)
                    // The duration comes from MediaManager reading the file, not from
                    // recordTotalTime.
                    val etime = MediaManager.getDuration(audioFileName)
                    recordAudioListener?.onRecordSuccess(audioFileName, etime)
                } else {
                    deleteTempFile()
                }
            } catch (e: Exception) {
                recordCancel()
            }

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Canceling the Timer also drops any scheduled task. A later start builds a new Timer
        // through initTimer.
        timer?.cancel()
        timer = null
    }

    fun setRecordAudioListener(recordAudioListener: RecordAudioView.IRecordAudioListener?) {
        this.recordAudioListener = recordAudioListener
    }

    interface IRecordAudioListener {
        fun onFingerPress()

        fun onRecordStart()

        fun onRecordStop()

        fun onRecordSuccess(path: String?, duration: Int)

        fun onRecordCancel()

        fun onSlideTop()
    }

    fun invokeStop() {
        // Reuses the release path, so a stop at the time limit still respects isCanceled.
        onFingerUp()
    }

    companion object {
        /**
         * Added on each tick; it matches the 1000 ms schedule period.
         */
        private const val DEFAULT_MIN_TIME_UPDATE_TIME = 1000
        const val DEFAULT_MAX_RECORD_TIME = 60_000L
        const val DEFAULT_MIN_RECORD_TIME = 2_000L
        /**
         * Measured in the view's touch coordinates, as the drop from the down point.
         */
        private const val DEFAULT_SLIDE_HEIGHT_CANCEL = 300f
    }
}
