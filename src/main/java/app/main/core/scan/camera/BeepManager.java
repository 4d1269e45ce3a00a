/*
 * Reads the ringer mode at construction and on each updatePrefs. Every playBeepSound call then
 * plays a short tone on the music stream, using a ToneGenerator created and released for that beep
 * alone.
 */
package app.main.core.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * Beeps once when a code has been read, unless the phone is set to silent or vibrate.
 */
public final class BeepManager {

    private static final String TAG = BeepManager.class.getSimpleName();

    private final Activity activity;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as normal mode, so the beep stays on; silent and vibrate
        // turn it off. The volume keys are pointed at the music stream, which is the one the tone
        // uses.
        playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void playBeepSound() {
        if (!playBeep) {
            return;
        }
        try {
            // Volume 80 is on ToneGenerator's 0-100 scale. The tone lasts 150 ms, and the
            // generator is released 300 ms later on the main thread, after the tone has ended, so
            // each beep frees its own generator.
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            new android.os.Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 300);
        } catch (RuntimeException e) {
            // the tone generator can't be had on this device
            Log.w(TAG, e);
        }
    }
}
