package fenlatro.cep.util.audioRecord.audioRecord2;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音管理：MediaRecorder录制到指定文件
 */
public class AudioRecordManager {
	private static AudioRecordManager instance;

	private MediaRecorder mediaRecorder;
	private String filePath;

	public static synchronized AudioRecordManager getInstance() {
		if (instance == null) {
			instance = new AudioRecordManager();
		}
		return instance;
	}

	private AudioRecordManager() {
	}

	public void init(String filePath) throws IOException {
		release();
		this.filePath = filePath;
		File parent = new File(filePath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setAudioSamplingRate(16000);
		mediaRecorder.setAudioEncodingBitRate(32000);
		mediaRecorder.setOutputFile(filePath);
		mediaRecorder.prepare();
	}

	public void startRecord() {
		mediaRecorder.start();
	}

	/**
	 * 当前音量振幅，0-32767，未在录音时为0
	 */
	public int getMaxAmplitude() {
		try {
			return mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public void stopRecord() {
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
			}
		} finally {
			release();
		}
	}

	/**
	 * 停止录音并删除录音文件
	 */
	public void cancelRecord() {
		try {
			stopRecord();
		} catch (RuntimeException e) {
			// 录音时间过短时stop会抛出异常，文件一并删除
		}
		if (filePath != null) {
			new File(filePath).delete();
		}
	}

	private void release() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
}
