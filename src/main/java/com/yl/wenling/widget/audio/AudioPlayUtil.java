package com.yl.wenling.widget.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays one clip (a file path or an http URL) with MediaPlayer. startPlay while a clip plays
 * stops it instead. The TextView shows the clip's length in seconds ("12″"), counts the played
 * seconds while it plays, and shows the length again at the end. starPlay() is called when the
 * sound starts; stopPlay() when it ends, is stopped or fails.
 */
public class AudioPlayUtil {

    public interface OnPlayListener {
        void stopPlay();

        void starPlay();
    }

    private MediaPlayer mPlayer;
    private OnPlayListener mListener;
    private TextView mTimeView;
    private int mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            try {
                showSeconds(mPlayer.getCurrentPosition());
            } catch (IllegalStateException e) {
                return;
            }
            mHandler.postDelayed(this, 500);
        }
    };

    public AudioPlayUtil() {
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void startPlay(String path, TextView timeView) {
        if (mPlayer != null) {
            // a second tap stops the clip
            stop();
            return;
        }
        mTimeView = timeView;
        mDuration = 0;
        if (TextUtils.isEmpty(path)) {
            notifyStopped();
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                mDuration = mp.getDuration();
                showSeconds(mDuration);
                mp.start();
                if (mListener != null) {
                    mListener.starPlay();
                }
                mHandler.postDelayed(mProgress, 500);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mPlayer) {
                    stop();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mPlayer) {
                    stop();
                }
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    /**
     * Ends the clip, releases the player and tells the listener.
     */
    public void stop() {
        mHandler.removeCallbacks(mProgress);
        MediaPlayer player = mPlayer;
        mPlayer = null;
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnPreparedListener(null);
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
        }
        if (mDuration > 0) {
            showSeconds(mDuration);
        }
        notifyStopped();
    }

    private void notifyStopped() {
        if (mListener != null) {
            mListener.stopPlay();
        }
    }

    private void showSeconds(int millis) {
        if (mTimeView != null) {
            mTimeView.setText(Math.round(millis / 1000f) + "″");
        }
    }
}
