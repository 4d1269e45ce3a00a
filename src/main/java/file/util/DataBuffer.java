/*
 * Mutable holder for a byte array with size, offset and sequence fields.
 */
package file.util;

public class DataBuffer {
    public byte[] bytes = null;
    public int size = 0;
    public int offset = 0;
    public int sequence = 0;
}
