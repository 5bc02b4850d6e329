/*
 * Small helpers that read the app's version name, start the first launchable package from a list
 * of package-name string resources, and open a URL restricted to one store package, with a
 * not-installed toast as the fallback.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ttdown.tiktok.nowatermark.video.R;

import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Returns the versionName of this app's own package, or null if the lookup throws. It is
     * synchronized on the class.
     */
    public synchronized static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showNotInstalled(Context context) {
        if (context == null) {
            return;
        }
        final String msg = "TikTok not install";
        ToastUtils.show(msg);
    }

    /**
     * The candidates are tried in the fixed order of the four string resources.
     */
    public static void openTikTok(FragmentActivity context) {
        List<String> packageNames = new ArrayList<>();
        packageNames.add(context.getString(R.string.download_source_app_package_name));
        packageNames.add(context.getString(R.string.download_source_app_package_name2));
        packageNames.add(context.getString(R.string.download_source_app_package_name3));
        packageNames.add(context.getString(R.string.download_source_app_package_name_lite));

        String name = PackageUtils.resolve(context, packageNames.get(0));
        launchApp(context, packageNames, name);
    }

    public static void launchApp(@NonNull Context context, List<String> packageNames, String firstText) {
        boolean hasInstalled = false;

        // Launch the first package that can be started
        for (String packageName : packageNames) {
            try {
                // Any exception from the lookup or the start is caught and the next package is
                // tried.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
                hasInstalled = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The toast appears only when no package in the list could be started, including when the
        // list is empty.
        if (!hasInstalled) {
            showNotInstalled(context);
        }
    }

    public static void openMarket(FragmentActivity ctx, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // setPackage limits resolution to that one package. If it cannot handle the intent, the
        // ActivityNotFoundException is caught and only printed.
        i.setPackage("com.android.vending");
        try {
            ctx.startActivity(i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
