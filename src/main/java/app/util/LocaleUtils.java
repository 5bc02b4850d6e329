/*
 * Chooses an app locale from a stored index and builds a Context whose resources use it.
 * getLocaleByIndex maps the index to a Locale and falls back to the device locale, using
 * isTraditionalChinese to adjust it. wrapContextWithLocale then applies the locale with the API
 * that the running release supports, and forces font scale to 1 in the same configuration.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleUtils {
    public static ContextWrapper wrapContextWithLocale(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        // Forcing fontScale to 1 makes the wrapped context ignore the user's system font size
        // setting.
        config.fontScale = 1;
        // On N and later, the locale is also installed as the process-wide default LocaleList
        // before the configuration context is created.
        if (BuildUtils.isAtLeastN()) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context = context.createConfigurationContext(config);
        } else if (BuildUtils.isAtLeastJellyBeanMr1()) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            // Releases before JELLY_BEAN_MR1 have no createConfigurationContext, so the given
            // context's resources are updated in place and that same context is wrapped.
            config.locale = locale;
            context.getResources().updateConfiguration(config, null);
        }
        return new ContextWrapper(context);
    }

    /**
     * Indices 0 to 9 select a fixed locale; "hi", "in", "ru" and "es" are built from language
     * codes, where "in" is Java's legacy code for Indonesian, and index 9 is German for Germany.
     * Any other value, for example -1, uses the device locale.
     */
    public static Locale getLocaleByIndex(Context context, int localeIndex) {
        Locale locale;
        switch (localeIndex) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = new Locale("hi");
                break;
            case 2:
                locale = new Locale("in");
                break;
            case 3:
                locale = Locale.JAPANESE;
                break;
            case 4:
                locale = Locale.KOREAN;
                break;
            case 5:
                locale = new Locale("ru");
                break;
            case 6:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 7:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 8:
                locale = new Locale("es");
                break;
            case 9:
                locale = Locale.GERMANY;
                break;
            default:
                // Fall back to the system locale, mapping any non-mainland Chinese to traditional Chinese
                locale = context.getResources().getConfiguration().locale;
                if (isTraditionalChinese(locale)) {
                    locale = Locale.TRADITIONAL_CHINESE;
                    break;
                }
                break;
        }
        return locale;
    }

    /**
     * A locale counts as traditional when its language is zh and either its country is not CN or
     * its script is Hant. So zh_TW and zh_HK give true and zh_CN gives false. zh_CN with the Hant
     * script gives true, and plain zh with no country also gives true because "" is not "cn".
     */
    public static boolean isTraditionalChinese(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // getScript exists only from LOLLIPOP; earlier releases use "", so only the country
        // decides.
        String script = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? locale.getScript() : "";
        return "zh".equalsIgnoreCase(language) && (!"cn".equalsIgnoreCase(country) || "hant".equalsIgnoreCase(script));
    }
}
