/*
 * Picks the app language and applies it to the process and its resources. init first records the
 * system locale in LanguageUtil, then turns the saved language index into a Locale through
 * Constants.LANGUAGE.languageMap and applies it to the JVM default and to the app's resource
 * configuration. On first launch, and once more for saved indexes 7 to 13, the index is chosen by
 * matching the system locale against the map. Resolving a language also writes its game id to
 * Constants.gameId.
 */
package com.cylerix.android.keepsafe.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cylerix.android.keepsafe.bean.LanguageModel;
import com.cylerix.android.keepsafe.constants.Constants;
import com.pelrivik.android.base.utils.L;
import com.pelrivik.android.base.utils.SPHelper;

import java.util.Locale;

public class LocalManageUtil {

    /**
     * From API 17 the locale goes into a fresh configuration context, which is returned. Below
     * that, the shared Resources are updated in place and the same context comes back.
     * Locale.setDefault runs on both paths.
     */
    private static Context updateLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }


    public static String getLanguageCode(Context context) {
        int setLanguage = LanguageUtil.getInstance().getSavedLanguage();
        // The saved index must be a key of languageMap; otherwise language is null and the next
        // line throws.
        LanguageModel language = Constants.LANGUAGE.languageMap.get(setLanguage);
        Constants.gameId = language.getGameId();
        return language.getUploadLocal();
    }

    public static Locale getCurrentLocale() {
        return LanguageUtil.getInstance().getLocale();
    }

    public static Context wrapContext(Context context) {
        Locale selectedLocale = getSelectedLocale();
        return updateLocale(context, selectedLocale);
    }

    public static Locale getSelectedLocale() {
        // is_language_init reads true when it was never written, so the very first call runs
        // detection and flips the flag. initLanguage also sets reset_language_v177, so neither
        // branch runs detection again after that.
        if (SPHelper.getInstance().getBoolean("is_language_init", true)) {
            SPHelper.getInstance().putBoolean("is_language_init", false);
            initLanguage();
        } else if (!SPHelper.getInstance().getBoolean("reset_language_v177", false)) {
            int setLanguage = LanguageUtil.getInstance().getSavedLanguage();
            // saved languages 7..13 are detected again once
            if (setLanguage >= 7 && setLanguage <= 13) {
                initLanguage();
            }
        }
        L.log("LanguageUtil.getInstance().getSelectLanguage() = " + LanguageUtil.getInstance().getSavedLanguage());
        int setLanguage = LanguageUtil.getInstance().getSavedLanguage();
        LanguageModel language = Constants.LANGUAGE.languageMap.get(setLanguage);
        Constants.gameId = language.getGameId();
        // The Locale is built from the most specific fields present: language and country, then
        // language only, then the upload code. Example: androidLocal zh with country TW gives
        // zh_TW.
        if (!TextUtils.isEmpty(language.getAndroidLocal()) && !TextUtils.isEmpty(language.getCountry())) {
            return new Locale(language.getAndroidLocal(), language.getCountry());
        } else if (!TextUtils.isEmpty(language.getAndroidLocal())) {
            return new Locale(language.getAndroidLocal());
        } else {
            return new Locale(language.getUploadLocal());
        }
    }

    private static void initLanguage() {
        // Reads LanguageUtil's locale, so saveSystemLocale must run first for this to reflect the
        // device; otherwise the value is ENGLISH.
        Locale locale = getCurrentLocale();
        L.log("  locale.getLanguage()  >>>  " + locale.getLanguage() + " country 》" + locale.getCountry());
        int defaultLanguage = 0;
        String fullLanguage = "";
        // Indexes 0 to size-1 are looked up as keys, so the map's keys must run from 0 without
        // gaps. The first entry matching the system language is kept. A later entry with the same
        // language replaces it only if its country matches too, and that ends the search. Example:
        // system zh_TW, with zh_CN at 3 and zh_TW at 4, gives 4; with only zh_CN it gives 3; no
        // match at all leaves 0.
        for (int index = 0; index < Constants.LANGUAGE.languageMap.values().size(); index++) {
            LanguageModel model = Constants.LANGUAGE.languageMap.get(index);
            if (locale.getLanguage().equals(model.getAndroidLocal()) || locale.getLanguage().equals(model.getUploadLocal())) {
                if (!TextUtils.isEmpty(fullLanguage)) {
                    if (locale.getCountry().equals(model.getCountry())) {
                        defaultLanguage = index;
                        break;
                    }
                } else {
                    fullLanguage = locale.getLanguage();
                    defaultLanguage = index;
                }
            }
        }
        L.log("defaultLanguage  >>>  " + defaultLanguage);
        SPHelper.getInstance().putBoolean("reset_language_v177", true);
        LanguageUtil.getInstance().saveLanguage(defaultLanguage);
    }

    public static void applyLocale(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale selectLocale = getSelectedLocale();
        configuration.locale = selectLocale;
        // LocaleList exists only from API 24, so older versions get only configuration.locale.
        // updateConfiguration then runs on every version and changes the application Resources in
        // place.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(selectLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(selectLocale);
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static void saveSystemLocale(Context context) {
        Locale systemCurrentLocal;
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later, the first entry of the user's preferred locale list is taken.
            systemCurrentLocal = LocaleList.getDefault().get(0);
        } else {
            systemCurrentLocal = Locale.getDefault();
        }
        L.log("setSystemCurrentLocal = " +systemCurrentLocal.getLanguage());
        LanguageUtil.getInstance().setLocale(systemCurrentLocal);
    }

    public static void init(Context context) {
        // Order matters: saveSystemLocale fills the locale that detection in getSelectedLocale
        // compares against. getSelectedLocale runs twice here, once in wrapContext and once in
        // applyLocale; the flags written by the first run keep the second from detecting again.
        saveSystemLocale(context);
        wrapContext(context);
        applyLocale(context);
    }
}
