/*
 * Plays one voice clip at a time through a single shared player. Each playSound call reuses that
 * player, resetting it first, which stops any clip still playing. The call then sets the new
 * source and prepares it asynchronously; the prepared listener starts playback. release frees the
 * player, and the next call creates a fresh one.
 */
package com.lannorix.customer.activity.chat.voiceview;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放管理，同一时间只播放一条
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    /**
     * 播放网络或本地的语音，播放完回调onCompletionListener
     */
    public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // Resetting returns the player to its idle state, which setDataSource requires, and
            // drops the previous clip.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
