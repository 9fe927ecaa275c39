package com.cylerix.android.keepsafe.constants;

import android.os.Environment;

import com.cylerix.android.keepsafe.bean.LanguageModel;
import com.pelrivik.android.base.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Constants {
    /**
     * Read once when the class loads, so the path stays fixed for the life of the process.
     */
    public static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath();

    /** The game id of the chosen language. */
    public static String gameId = "";

    /** True while the home screen is open. */
    public static boolean mainActivityOpened;

    /** The apps the safety scan found a virus in, as its virus row and the virus list show them. */
    public static ArrayList<AppInfo> virusAppList;

    /** The suffixes of event names: none by default, or the screen a page was opened from. */
    public static String defaultSuffix = "";
    public static String fromSuffix = "";

    /** The pages a result was reached from and leads to. */
    public static String fromPage;
    public static String toPage;

    /**
     * The app's languages by the index saved under "user_language"; 0 is the default.
     */
    public static class LANGUAGE {
        public static final Map<Integer, LanguageModel> languageMap = new HashMap<>();

        static {
            // Each row is code, display name, locale language and locale country, where an empty
            // country means none. The language field can differ from the code, as in the last row.
            // Row position becomes the map key, so inserting or removing a row shifts every saved
            // "user_language" index after it.
            String[][] languages = {
                    {"en", "English", "en", ""},
                    {"en-US", "English (United States)", "en", "US"},
                    {"zh-CN", "简体中文", "zh", "CN"},
                    {"zh-TW", "繁體中文", "zh", "TW"},
                    {"ja", "日本語", "ja", ""},
                    {"ko", "한국어", "ko", ""},
                    {"de", "Deutsch", "de", ""},
                    {"fr", "Français", "fr", ""},
                    {"es", "Español", "es", ""},
                    {"pt", "Português", "pt", ""},
                    {"ru", "Русский", "ru", ""},
                    {"it", "Italiano", "it", ""},
                    {"tr", "Türkçe", "tr", ""},
                    {"ar", "العربية", "ar", ""},
                    {"id", "Bahasa Indonesia", "in", ""},
            };
            for (int i = 0; i < languages.length; i++) {
                String[] language = languages[i];
                // The fourth field is always empty for every language built here.
                languageMap.put(i, new LanguageModel(i, language[0], language[1], "", language[2], language[3]));
            }
        }
    }
}
