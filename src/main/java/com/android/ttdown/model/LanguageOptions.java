package com.android.ttdown.model;

/**
 * Language names in the order of LocaleUtils.getLocaleByIndex.
 */
public class LanguageOptions {
    public static final String[] LANGUAGE_NAMES = {
            "English", "हिन्दी", "Bahasa Indonesia", "日本語", "한국어",
            "Русский", "简体中文", "繁體中文", "Español", "Deutsch"};
}
