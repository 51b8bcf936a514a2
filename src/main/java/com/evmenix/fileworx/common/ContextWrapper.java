package com.evmenix.fileworx.common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Context whose resources use a given language. Activities wrap their base context with it in
 * attachBaseContext, so their layouts and strings come out in the stored app language and in that
 * language's layout direction.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    /**
     * language is a language tag such as "en" or "ar". The returned context has its own
     * configuration with that locale and the locale's layout direction; base is left unchanged.
     */
    public static ContextWrapper wrap(Context base, String language) {
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return new ContextWrapper(base.createConfigurationContext(configuration));
    }
}
