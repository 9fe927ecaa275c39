package com.syvitia.libs.base.utils;

import java.util.Locale;

public class IGGLangUtil {
    /**
     * The language the app runs in, e.g. "en" or "zh-CN" when a country is set.
     */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        // Joined with a hyphen, not Locale's underscore: zh_CN becomes "zh-CN", and a bare "en"
        // stays "en".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }
}
