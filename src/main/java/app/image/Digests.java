/*
 * MD5 hex helpers: one real implementation, plus five alias names that all call it.
 */
package app.image;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password digests. Every name here is one MD5 round: the lower-case hex of the MD5 of the
 * text's UTF-8 bytes. The callers chain five rounds (LoginPresenter toHexString/digest,
 * WelcomeActivity encode/digest, MainPresenter hash/toHex, UserPasswordActivity encode/decode),
 * so login, auto-login and password change all send md5hex applied five times.
 */
public class Digests {

    public static String encode(String text) throws NoSuchAlgorithmException {
        // Every Java platform must provide MD5, so the declared exception is not expected to
        // occur.
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Writes two hex digits per byte, high nibble first. Masking with 0xf drops the sign
            // of negative bytes and keeps leading zeros, so 0x0f gives "0f" and the result is
            // always 32 characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String digest(String text) throws NoSuchAlgorithmException {
        return encode(text);
    }

    public static String decode(String text) throws NoSuchAlgorithmException {
        return encode(text);
    }

    public static String hash(String text) throws NoSuchAlgorithmException {
        return encode(text);
    }

    public static String toHex(String text) throws NoSuchAlgorithmException {
        return encode(text);
    }

    public static String toHexString(String text) throws NoSuchAlgorithmException {
        return encode(text);
    }
}
