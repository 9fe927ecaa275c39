/*
 * Encodes bytes as Base64 and returns the result as a String.
 */
package com.pelrivik.android.base.utils;

import it.sauronsoftware.base64.Base64;

public class Base64Utils {
    public static String encode(byte[] input) {
        return new String(Base64.encode(input));
    }
}
