package com.yl.wenling.widget.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to one file (AMR narrow band) with MediaRecorder. While recording it
 * reports the loudness in decibels (20·log10 of MediaRecorder.getMaxAmplitude(), 0 to about 90)
 * to its listener every 100 ms, on the thread that called startRecord (normally the main thread).
 */
public class AudioRecorderUtils {

    private static final String TAG = "AudioRecorderUtils";
    private static final int UPDATE_INTERVAL = 100;

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db);
    }

    private final File mFile;
    private MediaRecorder mMediaRecorder;
    private OnAudioStatusUpdateListener mListener;
    private long mStartTime;
    private Handler mHandler;

    private final Runnable mUpdateStatus = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecorderUtils(File outputFile) {
        mFile = outputFile;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Starts recording into the file, replacing what it held. A recording still running is
     * stopped first. If the recorder cannot start, nothing is recorded and stopRecord returns 0.
     */
    public void startRecord() {
        if (mMediaRecorder != null) {
            stopRecord();
        }
        if (mHandler == null) {
            Looper looper = Looper.myLooper();
            mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.setMaxDuration(1000 * 60 * 10);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "recording could not start: " + e);
            recorder.release();
            return;
        }
        mMediaRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        mHandler.postDelayed(mUpdateStatus, UPDATE_INTERVAL);
    }

    /**
     * Stops and releases the recorder.
     *
     * @return how long it recorded, in ms; 0 when no recording was running
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateStatus);
        }
        long duration = System.currentTimeMillis() - mStartTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() throws: nothing usable was recorded
            Log.w(TAG, "recording could not stop: " + e);
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        return duration;
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double db = 0;
        try {
            double ratio = mMediaRecorder.getMaxAmplitude();
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
        } catch (RuntimeException e) {
            // recorder not in a recording state
        }
        if (mListener != null) {
            mListener.onUpdate(db);
        }
        mHandler.postDelayed(mUpdateStatus, UPDATE_INTERVAL);
    }
}
