/*
 * A press-and-hold voice recorder view. Touches on the inflated button start a recording once
 * permissions are granted. Sliding right past a threshold marks the take as cancelled. On release,
 * a cancelled take is discarded and its file deleted; otherwise recording stops and success is
 * reported if it was long enough. A java.util.Timer posts ticks to a main-thread Handler to
 * advance recordTotalTime and the wave view's text, and it forces a stop at the maximum. The flags
 * isRecording and isCanceled are shared by the touch listener, the timer ticks and the stop and
 * cancel paths.
 */
package fenlatro.cep.util.audioRecord.audioRecord2

import android.Manifest
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import java.io.File
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import fenlatro.cep.R
import fenlatro.cep.myExt.doWorkWhenPermissionsGranted
import fenlatro.cep.util.AppFileHelper
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.audioRecord.MediaManager
import fenlatro.cep.view.MyBadgeView
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 录音控件
 */

class MyRecordAudioView : LinearLayoutCompat {
    private var btnRecordAudioView: AppCompatButton? = null
    private var lineWaveVoiceView: LineWaveVoiceView? = null
    private var recordAudioListener: IRecordAudioListener? = null
    private var isCanceled: Boolean = false//是否要取消
    private var mbvRecordCancel:MyBadgeView?=null
    private var imgRecordCancel: ImageView? = null
    private var downPointX: Float = 0F
    /**
     * Set true only after the recorder has started without throwing; onFingerUp and
     * stopRecordAudio check it so that a stop or cancel runs at most once per recording.
     */
    private var isRecording: Boolean = false//是否正在录音

    private var audioRecordManager: AudioRecordManager? = null

    /**
     * Holds the full path, not a bare name; deleteTempFile deletes this path, and onRecordSuccess
     * hands it to the listener.
     */
    private var audioFileName: String? = null//录音文件名称

    private var timer: Timer? = null

    private var timerTask: TimerTask? = null

    /**
     * Advanced by 1000 on each tick; the first tick fires as soon as the task is scheduled, so it
     * reads 1000 right after a start.
     */
    internal var recordTotalTime: Long = 0//总时长
    private val maxRecordTime: Long = DEFAULT_MAX_RECORD_TIME
    private val minRecordTime: Long = DEFAULT_MIN_RECORD_TIME
    private var aty:BaseMvpActivity<*,*>?=null

    companion object {
        const val DEFAULT_MAX_RECORD_TIME: Long = 1 * 60 * 1000L//默认最大录音时长（毫秒）
        const val DEFAULT_MIN_RECORD_TIME: Long = 2 * 1000L//默认最小录音时长（毫秒）
        /**
         * Compared against horizontal movement in the touch x coordinate, not vertical distance.
         */
        private const val DEFAULT_SLIDE_HEIGHT_CANCEL: Float = 300F//默认滑动到这个距离取消录音
        private const val DEFAULT_MIN_TIME_UPDATE_TIME: Int = 1000//计时器时间（毫秒）
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.orientation = VERTICAL
        val view = LayoutInflater.from(context).inflate(R.layout.layout_record_audio, this)
        // aty stays null for any other context, and then the null-safe call in startRecordAudio
        // makes a press start nothing.
        if(context is BaseMvpActivity<*,*>){
            aty=context
        }
        lineWaveVoiceView = view.findViewById(R.id.horvoiceview)
        btnRecordAudioView = view.findViewById(R.id.btnRecordAudioView)
        mbvRecordCancel=view.findViewById(R.id.mbvRecordCancel)
        imgRecordCancel=view.findViewById(R.id.imgRecordCancel)


        btnRecordAudioView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Without a listener the touch is still consumed by the return below, but it has
                // no effect.
                if (recordAudioListener != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            isSelected = true
                            // The x position is stored negated; checkCancel negates the current x
                            // as well, so their difference equals how far the finger moved right.
                            downPointX = -event.x
                            isCanceled = false
                            fingerPress()
                            // A press that arrives while a recording is still running cancels it
                            // and deletes its file before the new take gets a fresh file name.
                            if (isRecording) {//如果正在录音，停止
                                isRecording = false
                                audioRecordManager?.cancelRecord()
                                recordCancel()
                            }
                            startRecordAudio()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            onFingerMove(event)
                        }
                        MotionEvent.ACTION_UP -> {
                            isSelected = false
                            onFingerUp()
                        }
                        MotionEvent.ACTION_CANCEL -> {
                            // A gesture taken away by the system is treated as a slide-to-cancel,
                            // so the take is discarded rather than kept.
                            isCanceled = true
                            onFingerUp()
                        }
                    }
                }
                return true
            }
        })
        // The no-argument Handler binds to the calling thread's Looper, so timer ticks update
        // state and UI on the thread that built the view.
        mainHandler = Handler()
        audioRecordManager = AudioRecordManager.getInstance()
    }

    private fun onFingerUp() {
        hideCancelUI()
        // A release before recording actually began, such as while permissions are pending, only
        // hides the cancel UI.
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
        // Re-evaluated on every move, so sliding back left clears the cancel state and restores
        // the normal UI.
        isCanceled = checkCancel(-event.x)
        if (isCanceled) {
            recordAudioListener?.onSlideRight()
            lineWaveVoiceView?.text = "松手取消发送"
            showCancelUI()
        } else {
            fingerPress()
        }
    }

    private fun fingerPress() {
        hideCancelUI()
        recordAudioListener?.onFingerPress()
    }

    /**
     * Example: a press at x=50 stores -50; a move to x=360 gives -50 - (-360) = 310, which is at
     * least 300, so the take is cancelled.
     */
    private fun checkCancel(currentX: Float): Boolean =
        downPointX - currentX >= DEFAULT_SLIDE_HEIGHT_CANCEL

    private fun showCancelUI(){
        ViewUtil.setGone(mbvRecordCancel,false)
        ViewUtil.setImageViewTint(imgRecordCancel,R.color.white)
    }

    private fun hideCancelUI(){
        ViewUtil.setGone(mbvRecordCancel,true)
        ViewUtil.setImageViewTint(imgRecordCancel,R.color.gray)
    }

    @Throws(RuntimeException::class)
    private fun startRecordAudio() {
        aty?.doWorkWhenPermissionsGranted(mutableListOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ),"录音","抱歉，您未授予录音存储权限"){
            // When the block receives false, no file name, timer or recorder is set up.
            if(!it){
                return@doWorkWhenPermissionsGranted
            }

            audioFileName = createAudioFileName()
            recordAudioListener?.onRecordStart()

            recordTotalTime = 0

            //开始计时器
            initTimer()
            timer?.schedule(timerTask, 0, DEFAULT_MIN_TIME_UPDATE_TIME.toLong())
            //声音的处理
            lineWaveVoiceView?.startRecord()
            // If init or startRecord throws, isRecording stays false and recordCancel stops the
            // ticks and deletes any partial file.
            try {
                //初始化录音
                audioRecordManager?.init(audioFileName)
                //开始录音
                audioRecordManager?.startRecord()
                isRecording = true

            } catch (e: Exception) {
                recordCancel()
            }
        }
    }

    private fun recordCancel() {
        // Only the task is cancelled; the Timer is reused for the next recording and released in
        // onDetachedFromWindow.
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
            val file = File(audioFileName)
            if (file.exists()) {
                file.delete()//删除文件
            }
        }
    }

    private var mainHandler: Handler? = null

    private fun initTimer() {
        if (timer == null) {
            timer = Timer()
        }
        // A new TimerTask is built for each start because a cancelled java.util.TimerTask cannot
        // be scheduled again.
        timerTask = object : TimerTask() {
            override fun run() {
                mainHandler?.post(object : Runnable{
                    override fun run() {
                        recordTotalTime += DEFAULT_MIN_TIME_UPDATE_TIME
                        updateTimerUI()
                    }

                })

            }
        }
    }

    internal fun updateTimerUI() {
        // At 60000 ms the take ends as if the finger were lifted; a take marked cancelled at that
        // moment is discarded.
        if (recordTotalTime >= maxRecordTime) {
            invokeStop()//大于最大值主动结束
            return
        }
        // While cancelled, the slide-to-cancel hint set in onFingerMove is left in place instead
        // of the elapsed time.
        if (!isCanceled) {
            val timeStr = StringUtil.formatTime(recordTotalTime.toInt())
            lineWaveVoiceView?.text = timeStr
        }
    }

    private fun createAudioFileName(): String {
        val dir = AppFileHelper.getChatRecorderFileDir(context)
        val fileName = "RECORDER-${CommonHelper.date2Str(Date(), "yyyyMMddHHmmss")}.wav"
        return dir + File.separator + fileName
    }

    @Throws(RuntimeException::class)
    private fun stopRecordAudio() {
        if (isRecording) {
            try {
                isRecording = false
                audioRecordManager?.stopRecord()
                recordAudioListener?.onRecordStop()
                // Example: a release 0.5 s after start leaves the value at 1000, below 2000, so
                // the file is deleted and onRecordCancel follows onRecordStop. The value reaches
                // 2000 on the second tick, about one second in.
                if (recordTotalTime >= minRecordTime) {
                    timerTask?.cancel()
                    // The reported duration is read from the recorded file rather than derived
                    // from recordTotalTime.
                    val duration = MediaManager.getDuration(audioFileName)
                    recordAudioListener?.onRecordSuccess(audioFileName, duration)
                } else {
                    recordCancel()
                }
                lineWaveVoiceView?.stopRecord()
            } catch (e: Exception) {
                recordCancel()
            }
        }


    }

    fun setRecordAudioListener(listener: IRecordAudioListener?) {
        recordAudioListener = listener
    }

    /**
     * 数据回调
     */
    interface IRecordAudioListener {

        /**
         * 手指按下
         */
        fun onFingerPress()

        /**
         * 手指滑动
         */
        fun onSlideRight()

        /**
         * 开始录音
         */
        fun onRecordStart()

        /**
         * 取消录音
         */
        fun onRecordCancel()


        /**
         * 录音停止
         */
        fun onRecordStop()

        /**
         * 录音成功
         * @param path 录音文件路径
         * @param duration 录音时长
         */
        fun onRecordSuccess(path: String?, duration: Int)
    }

    /**
     * Used by the timer at the maximum and open to callers. It follows the same release path, so
     * the current isCanceled state decides between discard and save.
     */
    fun invokeStop(){
        onFingerUp()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer's background thread so that it does not outlive the view. Clearing the
        // reference lets initTimer create a new Timer if the view is attached again.
        timer?.cancel()
        timer = null
    }
}
