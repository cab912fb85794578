/*
 * Plays a confirmation tone on the music stream. The ToneGenerator is created on the first beep
 * and kept until close releases it. Both methods are synchronized on the instance, so a beep and a
 * close from different threads do not race over the generator field.
 */
package com.youzan.scan;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * Plays a short beep when a code is read; silent while the ringer is not in normal mode.
 */
public class BeepManager {

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // The activity's hardware volume keys then adjust the stream the beep plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // A null AudioManager does not block the beep; only a known non-normal ringer mode does.
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            if (toneGenerator == null) {
                // Volume 80 on ToneGenerator's 0 to 100 scale.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            // The tone lasts 150 ms.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            Log.w("BeepManager", "failed to beep", e);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Cleared so a later playBeep builds a new generator instead of using the released
            // one.
            toneGenerator = null;
        }
    }
}
