package com.syvitia.common;

/**
 * Build switches: isDev turns on debug logging, isDebug the WebView debugging.
 */
public class BuildCfg {
    /**
     * Non-final statics, so they can be switched at startup; both start off.
     */
    public static boolean isDev = false;
    public static boolean isDebug = false;
}
