package com.taltalia.publico.utils;

import java.util.Locale;

/**
 * Language of the alarm messages that the server pushes to this phone.
 */
public class QvLanguageUtil {
    /** The phone's language as a tag ("en", "zh-CN"), as the alarm server names message languages. */
    public static String initMsgNotifyLang() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }
}
