package app.parser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.os.ConfigurationCompat;

import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class DeviceParams {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void appendAll(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
    }

    public static StringBuilder startBuilder(String query) {
        return new StringBuilder().append(query);
    }

    public static String buildQueryString(Context context) {
        PackageInfo pkg = getPackageInfo(context, "");
        if (pkg == null) {
            pkg = getPackageInfo(context, "com.ss.android.ugc.trill");
        }
        if (pkg == null) {
            pkg = getPackageInfo(context, "com.ss.android.ugc.aweme");
        }
        StringBuilder query = startBuilder("os_api=")
                        .append(Build.VERSION.SDK_INT)
                        .append("&device_type=").append(Uri.encode(Build.MODEL))
                        .append("&ssmix=a");
                    if (pkg != null) {
                        query.append("&manifest_version_code=").append(pkg.versionCode);
                    }
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    query.append("&dpi=").append(displayMetrics.densityDpi);
                    Locale currentLocale;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
                    } else {
                        currentLocale = Locale.getDefault();
                    }
                    query.append("&carrier_region=US")
                        .append("").append("&region=").append(currentLocale.getCountry())
                        .append("&app_name=trill");
                    if (pkg != null) {
                        query.append("&version_name=").append(pkg.versionName);
                    }
                    int dstDelta = TimeZone.getDefault().inDaylightTime(new Date()) ? TimeZone.getDefault().getDSTSavings() : 0;
                    int offset = dstDelta / 1000;
                    offset += TimeZone.getDefault().getRawOffset() / 1000;
                    query.append("&timezone_offset=").append(offset);
                    if (pkg != null) {
                        query.append("&ab_version=").append(pkg.versionName);
                    }
                    boolean is64Bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
                    query.append("&cpu_support64=").append(is64Bit)
                        .append("&current_region=").append(currentLocale.getCountry())
                        .append("")
                        .append(isWifiConnected(context) ? "wifi" : "")
                        .append("");
                    appendAll(query, (isWifiConnected(context) ? "wifi" : ""),
                            "&app_type=normal", "");
                    query.append(Build.CPU_ABI)
                        .append("&channel=googleplay");
                    if (pkg != null) {
                        query.append("&update_version_code=").append(pkg.versionCode);
                    }
                    query.append("&_rticket=").append(System.currentTimeMillis())
                        .append("&device_platform=android")
                        .append("").append(randomNumericId());
                    if (pkg != null) {
                        query.append("&build_number=").append(pkg.versionName);
                    }
                    query.append("&locale=").append(currentLocale.getLanguage())
                        .append("&op_region=").append(currentLocale.getCountry());
                    if (pkg != null) {
                        query.append("&version_code=").append(pkg.versionCode);
                    }
                    return appendAndGet(query.append("&timezone_name=").append(Uri.encode(TimeZone.getDefault().getID()))
                        .append("&openudid=").append(Settings.Secure.getString(context.getContentResolver(), "android_id"))
                        .append("&sys_region=").append(currentLocale.getLanguage())
                        .append("&device_id=").append(randomNumericId())
                        .append("&app_language=").append(currentLocale.getLanguage())
                        .append("&resolution=").append(Resources.getSystem().getDisplayMetrics().widthPixels)
                        .append("*").append(Resources.getSystem().getDisplayMetrics().heightPixels)
                        .append("&device_brand=").append(Build.BRAND)
                        .append("&language=").append(currentLocale.getLanguage())
                        .append("&os_version="), (Build.VERSION.RELEASE), "", "");
    }

    public static String appendAndGet(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State wifiState = wifiInfo.getState();
            return wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING;
        }
        return false;
    }

    // 19-digit numeric id starting with "6"
    public static String randomNumericId() {
        final Random random = new Random();
        final StringBuilder idBuilder = new StringBuilder("6");
        for (int i = 0; i < 18; i++) {
            idBuilder.append(random.nextInt(10));
        }
        return idBuilder.toString();
    }

}
