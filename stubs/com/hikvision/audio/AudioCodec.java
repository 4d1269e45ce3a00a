// Stand-in for the Hikvision AudioEngine SDK's AudioCodec (JNI codec in libAudioEngine.so, not
// served). Method names are those the project's audio.engine code calls (the SDK's own names are not
// known here). A plain stand-in: no real coding. Decoding yields silence of the PCM size one frame of
// the opened type decodes into; encoding yields the frame size one PCM block encodes into (silence);
// pre/post-processing copies the data through. Results: 0 success, negative errors as the engine's.
package com.hikvision.audio;

public class AudioCodec {
    private static final int ERROR_NOT_OPEN = -2147483644;
    private static final int ERROR_PARAM = -2147483645;

    private int decodeType = -1;
    private int encodeType = -1;
    private AudioCodecParam param;

    /** Encoded frame bytes and PCM bytes of one frame for a codec type, or null if unknown. */
    private static int[] frameSizes(int type) {
        switch (type) {
            case 1: case 2: return new int[]{160, 320};
            case 3: return new int[]{80, 1280};
            case 4: return new int[]{80, 640};
            case 7: return new int[]{40, 480};
            case 8: return new int[]{10, 160};
            case 5: return new int[]{144, 4608};
            case 6: case 10: return new int[]{2048, 4096};
            case 9: return new int[]{2048, 2048};
            default: return null;
        }
    }

    /** Decodes one frame of in into PCM in out; returns the PCM length. */
    public int a(byte[] in, int len, byte[] out) {
        int[] sizes = frameSizes(decodeType);
        if (sizes == null) {
            return ERROR_NOT_OPEN;
        }
        if (in == null || out == null || len <= 0) {
            return ERROR_PARAM;
        }
        int pcm = Math.min(out.length, (int) ((long) len * sizes[1] / sizes[0]));
        java.util.Arrays.fill(out, 0, pcm, (byte) 0);
        return pcm;
    }

    /** Low-delay preprocessing before decoding: copies through. */
    public int b(byte[] in, int len, byte[] out) {
        return copy(in, len, out);
    }

    /** Encodes len bytes of PCM into out; returns the encoded length. */
    public int c(byte[] in, int len, byte[] out) {
        int[] sizes = frameSizes(encodeType);
        if (sizes == null) {
            return ERROR_NOT_OPEN;
        }
        if (in == null || out == null || len <= 0) {
            return ERROR_PARAM;
        }
        int encoded = Math.min(out.length, Math.max(1, (int) ((long) len * sizes[0] / sizes[1])));
        // silence: 0xD5 is A-law silence, 0xFF mu-law's; other types get zeros
        java.util.Arrays.fill(out, 0, encoded, encodeType == 2 ? (byte) 0xD5 : encodeType == 1 ? (byte) 0xFF : 0);
        return encoded;
    }

    /** Post-processing of encoded data: copies through. */
    public int d(byte[] in, int len, byte[] out) {
        return copy(in, len, out);
    }

    private static int copy(byte[] in, int len, byte[] out) {
        if (in == null || out == null || len < 0) {
            return ERROR_PARAM;
        }
        int n = Math.min(len, out.length);
        System.arraycopy(in, 0, out, 0, n);
        return n;
    }

    /** Codec version. */
    public int e() {
        return 0x01000000;
    }

    /** Turns on delivery of encoded data. */
    public int f() {
        return 0;
    }

    /** Codec state: 1 while a decoder or encoder is open, else 0. */
    public int g() {
        return decodeType >= 0 || encodeType >= 0 ? 1 : 0;
    }

    /** Opens the decoder for a codec type. */
    public int h(int type) {
        if (frameSizes(type) == null) {
            return ERROR_PARAM;
        }
        decodeType = type;
        return 0;
    }

    /** Opens the encoder for a codec type. */
    public int i(int type) {
        if (frameSizes(type) == null) {
            return ERROR_PARAM;
        }
        encodeType = type;
        return 0;
    }

    /** Releases the codec. */
    public int j() {
        decodeType = -1;
        encodeType = -1;
        return 0;
    }

    /** Sets a codec option. */
    public int k(int option) {
        return 0;
    }

    /** Applies the codec parameters. */
    public int l(AudioCodecParam param) {
        if (param == null) {
            return ERROR_PARAM;
        }
        this.param = param;
        return 0;
    }

    /** Turns a codec feature on or off. */
    public int m(boolean enabled) {
        return 0;
    }

    /** Sets the codec mode. */
    public int n(int mode) {
        return 0;
    }

    /** Turns speech enhancement on or off. */
    public int o(boolean enable) {
        return 0;
    }

    /** Sets the bit rate control. */
    public int p(int control) {
        return 0;
    }

    /** Turns discontinuous transmission on or off. */
    public int q(boolean enabled) {
        return 0;
    }
}
