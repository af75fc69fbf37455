/*
 * Records microphone audio to a caller-given path and plays audio files back. The blocking
 * MediaRecorder and MediaPlayer work runs on Rx io threads, and results reach OnRecordListener and
 * OnPlayListener on the main thread. A recording starts with startRecord, which opens the recorder
 * and a 100 ms tick timer. It ends with stopRecord, which stops the recorder, measures the length
 * and discards clips under two seconds. Playback runs from startPlay until completion, error or
 * stopPlay, with a 300 ms timer feeding the volume and position callbacks. The recorder and player
 * fields are shared across these threads, and every subscription is registered with mRxManager,
 * which destroy clears.
 */
package com.yl.wenling.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioUtils {

    private Activity mActivity;
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    //录音保存路径
    private String mAudioPath = "";
    private boolean mIsShowMic = true;
    /**
     * Wall-clock milliseconds taken right after MediaRecorder.start succeeds; stopRecord subtracts
     * it to get the clip length.
     */
    private long mStartRecordTime;
    private volatile boolean mIsPlaying;

    private OnPlayListener mOnPlayListener;
    private OnRecordListener mOnRecordListener;

    private RxManager mRxManager;

    /**
     * mTimer ticks the recording display and mPlayTimer the playback display, while the other
     * three hold the play, start-record and stop-record pipelines so each can be disposed on its
     * own.
     */
    private Disposable mTimer, mPlayTimer, mDisPlay, mDisStartRecord, mDisStopRecord;

    /**
     * Length of the last stopped recording in whole seconds.
     */
    private long mDuration = 0;

    public interface OnPlayListener {
        void onCompleted();

        void position(String current);

        void onError();

        void volume(int index);
    }

    public AudioUtils(Activity activity) {
        this.mActivity = activity;
        mRxManager = new RxManager();
    }

    public void setShowMic(boolean showMic) {
        this.mIsShowMic = showMic;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        mOnPlayListener = onPlayListener;
    }

    public interface OnRecordListener {
        void duration(String time);

        void onSuccess(int time);

        void onFail();
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        mOnRecordListener = onRecordListener;
    }

    /**
     * 录音
     *
     * @param path 存放路径
     */
    @SuppressWarnings("all")
    public void startRecord(String path) {
        this.mAudioPath = path;
        // The recorder is opened on an io thread. Success emits nothing and only starts the tick
        // timer, while failure deletes the partial file and emits, so any value that reaches the
        // main-thread consumer means the start failed. Thrown errors end in the empty error
        // consumer.
        mDisStartRecord = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Any earlier recorder is released and playback is stopped first, so a stale
                // recorder or a running player is not left open alongside the new recording.
                releaseRecorder();
                stopPlay();
                boolean isSuc = initMediaRecorder();
                if (isSuc) {
                    openRecordTimer();
                } else {
                    FileUtils.deleteFile(mAudioPath);
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        recordFail();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable t) throws Exception {

                    }
                });
        mRxManager.add(mDisStartRecord);
    }

    /**
     * 停止录音
     *
     * @param isSuc true：成功；false：失败
     */
    @SuppressWarnings("all")
    public void stopRecord(boolean isSuc) {
        mDisStopRecord = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // stop must come before release. If stop throws, the recorder is still released
                // and the file deleted before the error is routed to recordFail.
                try {
                    //先stop()在release()
                    if (mMediaRecorder != null) mMediaRecorder.stop();
                    releaseRecorder();
                    // Integer division truncates to whole seconds, e.g. 1999 ms gives 1, which is
                    // below the two-second floor, so the file is deleted and the user sees the
                    // too-short toast.
                    mDuration = (System.currentTimeMillis() - mStartRecordTime) / 1000;
                    if (mDuration < 2) {
                        FileUtils.deleteFile(mAudioPath);  //小于2秒 删除文件
                    }
                    emitter.onNext(mDuration);
                } catch (RuntimeException t) {
                    releaseRecorder();
                    FileUtils.deleteFile(mAudioPath);
                    emitter.onError(t);
                }
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Disposing the tick timer and the start pipeline as soon as this chain is
                // subscribed stops duration callbacks before the recorder is torn down.
                disDispose(mTimer);
                disDispose(mDisStartRecord);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (aLong < 2) {
                            T.showShort(mActivity, "时间太短");
                        } else {
                            // onSuccess is reached only for clips of two seconds or more and only
                            // when the caller passed true; the long is turned into an int by way
                            // of its decimal string.
                            if (isSuc) mOnRecordListener.onSuccess(Integer.valueOf(aLong + ""));
                        }
                        disDispose(mDisStopRecord);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable t) throws Exception {
                        recordFail();
                    }
                });
        mRxManager.add(mDisStopRecord);
    }

    /**
     * 开始播放
     *
     * @param filePath
     */
    @SuppressWarnings("all")
    public void startPlay(final String filePath) {
        // An empty path, or a call made while a clip is already playing, is ignored. mIsPlaying is
        // volatile because the io thread may clear it and the caller's thread reads it.
        if (TextUtils.isEmpty(filePath)) return;
        if (mIsPlaying) return;
        mIsPlaying = true;
        mDisPlay = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    // The player is created lazily on the io thread and reused only until stopPlay
                    // releases it and nulls the field.
                    if (mMediaPlayer == null) {
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setVolume(1.0f, 1.0f);
                        mMediaPlayer.setLooping(false);
                    }
                    mMediaPlayer.setDataSource(filePath);
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            emitter.onNext(true);
                        }
                    });
                    // Returning true marks the error as handled, so MediaPlayer does not also fire
                    // the completion listener; the error reaches playFail on the main thread.
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            emitter.onError(new RuntimeException());
                            return true;
                        }
                    });
                    // prepare blocks until the source is ready, which is why this runs on an io
                    // thread; the play timer starts only after start returns.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    openPlayTimer();
                } catch (IOException | RuntimeException t) {
                    emitter.onError(t);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // The player is torn down before the listener hears of completion, so the
                        // listener can start another clip straight away.
                        stopPlay();
                        if (mOnPlayListener != null) mOnPlayListener.onCompleted();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable t) throws Exception {
                        playFail();
                    }
                });
        mRxManager.add(mDisPlay);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // The timer and pipeline are disposed before the player is nulled, so no later position
        // tick reads a released player.
        disDispose(mPlayTimer);
        disDispose(mDisPlay);
        mIsPlaying = false;
        if (mMediaPlayer != null) {
            // Listeners are cleared before stop, so a completion or error arriving during teardown
            // cannot emit into the disposed pipeline.
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // never prepared: reset and release below still free it
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 生命周期
     */
    public void destroy() {
        // The recorder is released without stop, so a recording still running at destroy does not
        // pass through stopRecord's length check or callbacks.
        releaseRecorder();
        stopPlay();
        mRxManager.clear();
    }

    private boolean initMediaRecorder() {
        boolean isStarSuc = true;
        try {
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, then output format, then encoder
            // settings and output file, then prepare and start. Here that gives AAC at 44.1 kHz
            // and 96 kbps in an MPEG-4 container.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setOutputFile(mAudioPath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartRecordTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException t) {
            isStarSuc = false;
        }
        return isStarSuc;
    }

    /**
     * 录音 计时器
     */
    @SuppressWarnings("all")
    private void openRecordTimer() {
        mTimer = Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mOnRecordListener == null) return;
                        // interval emits 0, 1, 2 and so on every 100 ms, and only every tenth tick
                        // is shown, e.g. tick 20 passes 2000 ms, so the display changes about once
                        // a second.
                        if (aLong % 10 != 0) return;
                        mOnRecordListener.duration(DateUtil.millis2time(aLong * 100));  //时间显示
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        mRxManager.add(mTimer);
    }

    @SuppressWarnings("all")
    private void openPlayTimer() {
        mPlayTimer = Observable.interval(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mOnPlayListener == null) return;
                        // The volume index cycles 0, 1, 2 on each 300 ms tick. Position is sent on
                        // every third tick, about every 900 ms, with 1000 ms added, e.g. a
                        // position of 2500 ms passes 3500.
                        mOnPlayListener.volume((int) (aLong % 3));
                        if (aLong % 3 != 0) return;
                        mOnPlayListener.position(DateUtil.millis2time(mMediaPlayer.getCurrentPosition() + 1000));  //时间显示
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        mRxManager.add(mPlayTimer);
    }

    private void closeTimer() {
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void recordFail() {
        // Shared by the start and stop failure paths: it stops the timer and both record
        // pipelines, clears the path and notifies the listener if one is set.
        T.showShort(mActivity, "录音失败");
        disDispose(mTimer);
        disDispose(mDisStartRecord);
        disDispose(mDisStopRecord);
        mAudioPath = null;
        if (mOnRecordListener != null) mOnRecordListener.onFail();
    }

    private void playFail() {
        // stopPlay already clears mIsPlaying and releases the player, so a later startPlay begins
        // afresh.
        stopPlay();
        mAudioPath = null;
        mIsPlaying = false;
        T.showShort(mActivity, "播放失败");
        if (mOnPlayListener != null) mOnPlayListener.onError();
    }

    /**
     * disposable routine
     */
    private void disDispose(Disposable d) {
        // Null-safe and idempotent, so callers may pass fields that were never assigned or are
        // already disposed.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }
}
