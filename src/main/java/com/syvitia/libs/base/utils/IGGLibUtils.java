package com.syvitia.libs.base.utils;

import java.security.SecureRandom;

public class IGGLibUtils {
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared generator for all calls. With 62 symbols each character carries about 5.95 bits.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * A random string of the given length made of letters and digits, e.g. a request nonce.
     */
    public static String randomAlphanumeric(int length) {
        // A negative length throws from the builder; zero gives "".
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }
}
