/*
 * Turns each byte on its own into one character or a three-character escape; the input is never
 * decoded as text.
 */
package app.main.core.util;

/**
 * Percent-encodes bytes for a URL query value: letters, digits and "-_.~" stay, every other
 * byte becomes %XX, which the pdf.js viewer decodes back from its ?file= parameter.
 */
public class Encoder {

    private static final String UNRESERVED = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps the signed byte to 0-255, so indexOf only matches the ASCII
            // letters, digits and -_.~ kept as they are.
            char c = (char) (b & 0xff);
            if (UNRESERVED.indexOf(c) >= 0) {
                sb.append(c);
            } else {
                // Example: byte 0xE4 (-28) shifts to -2, masked to 0xE, low nibble 4, giving %E4;
                // a space gives %20.
                sb.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
        }
        return sb.toString();
    }
}
