package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * The phone's language, as the app's texts need it.
 */
public class LanguageUtil {
    private static final String PROTOCOL_FOLDER = "text";
    private static final String DEFAULT_LANGUAGE = "en";

    /** The folder under assets/text/ holding the agreements in the phone's language, else "en". */
    public static String getAssetsProtocolSupportLanguage() {
        String language = Locale.getDefault().getLanguage();
        try {
            String[] languages = QvBaseApp.getInstance().getAssets().list(PROTOCOL_FOLDER);
            if (languages != null && Arrays.asList(languages).contains(language)) {
                return language;
            }
        } catch (IOException ignored) {
        }
        return DEFAULT_LANGUAGE;
    }

    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }
}
