/*
 * Plain holder pairing a frame timestamp with its length in public mutable fields.
 */
package player.core;

public class FrameTimestamp {
    public long timeStamp;
    public int length;
}
