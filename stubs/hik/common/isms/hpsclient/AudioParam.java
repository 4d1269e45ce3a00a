// Stand-in for the Hikvision HPS stream client (not served): AudioParam, a talk session's audio.
package hik.common.isms.hpsclient;

public class AudioParam {
    /** The device's audio encode type, e.g. 49153..49156 for G.711/G.722/G.726. */
    public int encodeType;
}
