/*
 * Gives the current Unix time in whole seconds, dropping the milliseconds.
 */
package com.syvitia.common;

public class TimeUtil {
    /**
     * time second
     */
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
