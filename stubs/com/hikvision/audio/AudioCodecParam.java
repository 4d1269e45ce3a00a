// Stand-in for the Hikvision AudioEngine SDK's AudioCodecParam (native SDK, not served). Field names
// are those the project's audio.engine code uses (the SDK's own names are not known here).
package com.hikvision.audio;

public class AudioCodecParam {
    /** Codec type 0..10 (1, 2 G.711, 3 G.722, 4 G.726, ...). */
    public int a;
    /** Channel mode (2 or 3). */
    public int b;
    /** Sample rate in Hz. */
    public int c;
    /** Channels. */
    public int d;
    /** Bit rate. */
    public int e;
    /** Volume 0..100. */
    public int f;
}
