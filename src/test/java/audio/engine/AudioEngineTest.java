/*
 * Exercises AudioEngine and AudioRecorder under Robolectric's audio shadows. Player tests build an
 * engine with player() and param(), start it, and feed zeroed bytes or hand-built AAC chunks
 * through playData. Route switches and resumes are checked through ShadowAudioTrack, whose
 * listener records each track that receives data and whose play can be made to throw. Recorder
 * tests swap in a failing AudioRecord source or use a codec type with no encoder. tearDown resets
 * the static shadow settings so one test's listener, failing play or record source never carries
 * into the next.
 */
package audio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.hikvision.audio.AudioCodec;
import com.hikvision.audio.AudioCodecParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The talk audio engine: playing through its track, switching the route, and the recorder's start. */
@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {
    /**
     * Every AudioTrack that had data written, in write order; two entries that are different
     * objects show that a new track was built.
     */
    private final List<AudioTrack> written = new ArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener tracks = (track, data, format) -> written.add(track);

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(tracks);
        ShadowAudioTrack.enableIllegalStateOnPlay(false);
        ShadowAudioRecord.clearSource();
    }

    /** An engine in player-only mode, its play parameters set to codec type a. */
    private static AudioEngine player(int a, int rate, int bitRate) {
        // init and setParam must both return 0 before the player is started; the asserts stop a
        // test early when setup fails.
        AudioEngine engine = new AudioEngine(AudioEngine.MODE_PLAYER);
        assertEquals(0, engine.init());
        assertEquals(0, engine.setParam(param(a, rate, bitRate), AudioEngine.DIRECTION_PLAY));
        return engine;
    }

    private static AudioCodecParam param(int a, int rate, int bitRate) {
        AudioCodecParam param = new AudioCodecParam();
        // Only a, c and e change between tests; b, d and f are the same for every test.
        param.a = a;
        param.b = 2;
        param.c = rate;
        param.d = 1;
        param.e = bitRate;
        param.f = 50;
        return param;
    }

    @Test
    public void encodedDataCallbackOnAPlayerOnlyEngineIsRefused() {
        AudioEngine engine = player(1, 8000, 64000);
        // The exact refusal code is compared, so any change to the engine's error code breaks this
        // test.
        assertEquals(-2147483644, engine.setCallback((AudioCallbacks.EncodedDataListener) (data, len) -> { }, AudioEngine.CALLBACK_ENCODED_DATA));
    }

    @Test
    public void routeSwitchReleasesTheOldTrack() {
        ShadowAudioTrack.addAudioDataListener(tracks);
        AudioEngine engine = player(0, 8000, 64000);
        assertEquals(0, engine.startPlayer());
        // The first write goes to the track made by startPlayer and lands as written[0].
        assertEquals(0, engine.playData(new byte[320], 320));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The route switch must build a new track, so the next write lands as written[1].
        assertEquals(0, engine.setRoute(audio, AudioEngine.ROUTE_SPEAKER));
        assertEquals(0, engine.playData(new byte[320], 320));
        assertNotSame(written.get(0), written.get(1));
        // The old track must have been released, which leaves its state uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, written.get(0).getState());
    }

    @Test
    public void routeSwitchWhoseTrackFailsToPlayKeepsPlaying() {
        AudioEngine engine = player(0, 8000, 64000);
        assertEquals(0, engine.startPlayer());
        // From here every AudioTrack.play throws IllegalStateException, so the new route's track
        // cannot start.
        ShadowAudioTrack.enableIllegalStateOnPlay(true);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertNotEquals(0, engine.setRoute(audio, AudioEngine.ROUTE_SPEAKER));
        ShadowAudioTrack.enableIllegalStateOnPlay(false);
        // With play working again, data must still be accepted: a failed switch must not leave the
        // engine without a track to write to.
        assertEquals(0, engine.playData(new byte[320], 320));
    }

    @Test
    public void resumeWhoseTrackFailsToPlayCanBeRetried() {
        AudioEngine engine = player(0, 8000, 64000);
        assertEquals(0, engine.startPlayer());
        assertEquals(0, engine.pausePlayer());
        ShadowAudioTrack.enableIllegalStateOnPlay(true);
        // The failed resume must report non-zero, and the retry below must then succeed, so the
        // failure cannot leave the engine stuck.
        assertNotEquals(0, engine.startPlayer());
        ShadowAudioTrack.enableIllegalStateOnPlay(false);
        assertEquals(0, engine.startPlayer());
        assertEquals(0, engine.playData(new byte[320], 320));
    }

    @Test
    public void everyAacFrameOfAChunkIsDecoded() {
        AudioEngine engine = player(6, 16000, 32000);
        AtomicInteger frames = new AtomicInteger();
        engine.setCallback((AudioCallbacks.DecodedDataListener) (data, len) -> frames.incrementAndGet(), AudioEngine.CALLBACK_DECODED_DATA);
        assertEquals(0, engine.startPlayer());
        // 42 bytes hold two frames back to back: 20 bytes at offset 0 and 22 at offset 20, each
        // opened by an adts header and zero after it.
        byte[] chunk = new byte[42];
        adts(chunk, 0, 20);
        adts(chunk, 20, 22);
        assertEquals(0, engine.playData(chunk, chunk.length));
        // One decoded callback per frame: the engine must split the chunk at each header's length
        // instead of decoding it as one.
        assertEquals(2, frames.get());
    }

    /** An ADTS header (AAC LC, mono) for a frame of the given length at offset; the rest stays zero. */
    private static void adts(byte[] chunk, int offset, int length) {
        chunk[offset] = (byte) 0xFF;
        chunk[offset + 1] = (byte) 0xF1;
        chunk[offset + 2] = (byte) 0x60;
        // The frame length is spread over three bytes: its bits above 10 go into byte 3, bits 3 to
        // 10 into byte 4, and the low three bits into the top of byte 5. For length 20 that gives
        // byte 3 = 0x40, byte 4 = 2 and byte 5 = 0x9F.
        chunk[offset + 3] = (byte) (0x40 | length >> 11);
        chunk[offset + 4] = (byte) (length >> 3);
        chunk[offset + 5] = (byte) ((length & 7) << 5 | 0x1F);
        chunk[offset + 6] = (byte) 0xFC;
    }

    @Test
    public void recorderTheCodecRefusesIsReleased() {
        AudioRecorder recorder = new AudioRecorder(new AudioCodec());
        assertNotEquals(ErrorCodes.SUCCESS, recorder.start(0)); // codec type 0 has no encoder
        // Reads the private field by name; renaming audioRecord in AudioRecorder breaks this check
        // at run time, not at compile time.
        AudioRecord left = ReflectionHelpers.getField(recorder, "audioRecord");
        // Either no record was ever made, or the one made was released, which shows as the
        // uninitialized state.
        assertTrue(left == null || left.getState() == AudioRecord.STATE_UNINITIALIZED);
    }

    @Test
    public void recorderWhoseFirstReadFailsStopsRecording() {
        AtomicReference<AudioRecord> record = new AtomicReference<>();
        // Every AudioRecord built from now on reads from this source, and the last one built is
        // kept for the final check.
        ShadowAudioRecord.setSourceProvider(r -> {
            record.set(r);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    // Every read fails, so the engine's first read after starting fails too.
                    return AudioRecord.ERROR_INVALID_OPERATION;
                }
            };
        });
        AudioEngine engine = new AudioEngine(AudioEngine.MODE_ENCODER);
        assertEquals(0, engine.init());
        assertEquals(0, engine.setParam(param(1, 8000, 64000), AudioEngine.DIRECTION_ENCODE));
        // startEncoder must pass the read failure on as a non-zero result.
        assertNotEquals(0, engine.startEncoder());
        // The record must also be stopped, not left recording after the failed start.
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, record.get().getRecordingState());
    }
}
