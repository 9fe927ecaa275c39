package com.syvitia.libs.base.constant;

public class Constant {
    /**
     * Name of the preferences file that SharedPref reads and writes.
     */
    public static String agentName = "syvitia_agent";
}
