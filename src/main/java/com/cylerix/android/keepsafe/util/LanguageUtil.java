/*
 * Process-wide holder of a Locale, which is ENGLISH until setLocale replaces it. It also reads and
 * writes the chosen language index, stored in SPHelper under user_language. The Locale lives only
 * in memory; the index persists across launches and reads as 0 when none was saved.
 */
package com.cylerix.android.keepsafe.util;

import com.pelrivik.android.base.utils.SPHelper;

import java.util.Locale;

public class LanguageUtil {
    private volatile static LanguageUtil instance;
    private Locale locale = Locale.ENGLISH;

    private LanguageUtil() {
    }

    public static LanguageUtil getInstance() {
        if (instance == null) {
            synchronized (LanguageUtil.class) {
                if (instance == null) {
                    instance = new LanguageUtil();
                }
            }
        }
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }


    public void saveLanguage(int language) {
        SPHelper.getInstance().putInt("user_language", language);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public int getSavedLanguage() {
        return SPHelper.getInstance().getInt("user_language", 0);
    }
}
