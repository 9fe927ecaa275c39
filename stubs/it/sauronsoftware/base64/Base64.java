package it.sauronsoftware.base64;

/**
 * Stand-in for Sauron Software's Java Base64 1.3 (no Maven coordinates): encodes through the
 * platform's Base64, without line breaks as the original does.
 */
public class Base64 {
    public static byte[] encode(byte[] bytes) {
        return android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
    }
}
