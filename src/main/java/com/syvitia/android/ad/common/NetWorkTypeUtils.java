package com.syvitia.android.ad.common;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetWorkTypeUtils {
    /**
     * The kind of network an interface that is up belongs to: "wifi", "mobile", "ethernet", or
     * "none" when no such interface is up.
     */
    public static String getNetWorkType() {
        try {
            // The first matching interface that is up wins, so with both Wi-Fi and mobile up the
            // order of the list decides.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (!networkInterface.isUp()) {
                    continue;
                }
                if (name.startsWith("wlan")) {
                    return "wifi";
                } else if (name.startsWith("rmnet") || name.startsWith("ccmni")) {
                    return "mobile";
                } else if (name.startsWith("eth")) {
                    return "ethernet";
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces ends in "none".
            e.printStackTrace();
        }
        return "none";
    }
}
