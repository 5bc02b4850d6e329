/*
 * Builds a context whose resources use a given locale and a font scale of 1, choosing the
 * configuration API by platform level.
 */
package com.android.ttdown.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import app.util.BuildUtils;

import java.util.Locale;

public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    /**
     * On newer levels a new configuration context is created from the adjusted configuration; the
     * oldest branch updates the existing resources instead.
     */
    public static android.content.ContextWrapper createLocaleContext(Context context, Locale newLocale) {
        Configuration conf = context.getResources().getConfiguration();
        conf.fontScale = 1;
        if (BuildUtils.isAtLeastN()) {
            conf.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            // This also changes the process-wide default LocaleList, not just the returned
            // context.
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            context = context.createConfigurationContext(conf);
        } else if (BuildUtils.isAtLeastJellyBeanMr1()) {
            conf.setLocale(newLocale);
            context = context.createConfigurationContext(conf);
        } else {
            conf.locale = newLocale;
            // The original context's own resources change here, and the returned wrapper wraps
            // that same context.
            context.getResources().updateConfiguration(conf, null);
        }
        return new android.content.ContextWrapper(context);
    }
}
