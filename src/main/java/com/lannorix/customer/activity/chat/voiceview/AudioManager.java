/*
 * Records microphone audio to AMR-NB files in one directory and reports loudness while recording.
 * One shared instance is created by the first getInstance call. startRecording writes to a new
 * random file name and notifies stageListener, and getVoiceLevel samples the amplitude.
 * stopRecording or cancelRecording ends the session, and cancelRecording also deletes the file.
 */
package com.lannorix.customer.activity.chat.voiceview;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 音频说话控制器
 */
public class AudioManager {

    public interface AudioStageListener {
        void onRecordStart();
    }

    private MediaRecorder recorder;
    private String directory;
    private String outputPath;
    private static AudioManager instance;
    private boolean recording = false;

    public AudioStageListener stageListener;

    public void setStageListener(AudioStageListener currentStageListener) {
        this.stageListener = currentStageListener;
    }

    private AudioManager(String dir) {
        this.directory = dir;
    }

    /**
     * Double-checked creation keeps only the first call's fileDir; the argument of any later call
     * is ignored.
     */
    public static AudioManager getInstance(String fileDir) {
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager(fileDir);
                }
            }
        }
        return instance;
    }

    private String generateFileName() {

        return UUID.randomUUID().toString() + ".amr";
    }


    public int getVoiceLevel(int maxLevel) {
        // Scales the 0-32767 amplitude into 1..maxLevel: with maxLevel 7, amplitude 32767 gives
        // 7*32767/32768 = 6, plus 1 = 7, and silence gives 1. Any exception, a null recorder
        // included, falls back to 1.
        if (recording) {
            try {
                // 0-32767
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    /**
     * 开始录音
     */
    public void startRecording() {

        try {
            // Cleared first so that getVoiceLevel returns 1 during setup and after a failed start.
            recording = false;
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = generateFileName();
            File file = new File(dir, fileName);
            // The path is saved before the recorder is prepared, so cancelRecording can still
            // delete the file if start fails.
            outputPath = file.getAbsolutePath();

            recorder = new MediaRecorder();

            recorder.setOutputFile(file.getAbsolutePath());

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.prepare();

            recorder.start();
            recording = true;
            /* 开始录音提示 */
            if (stageListener != null) {
                stageListener.onRecordStart();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecording() {
        try {
            recorder.stop();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Release runs even when stop throws, and dropping the recorder means the next start
            // builds a fresh one.
            recorder.release();
            recorder = null;
        }
    }

    public void cancelRecording() {
        stopRecording();
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            // Clearing the path makes getFilePath return null after a cancel.
            outputPath = null;
        }
    }

    public String getFilePath() {
        return outputPath;
    }
}
