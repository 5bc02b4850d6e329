/*
 * Reports whether the device has a connected network other than a VPN.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null && networkInfos.length > 0) {
                for(int i = 0; i < networkInfos.length; ++i) {
                    String type = networkInfos[i].getTypeName();
                    NetworkInfo.State state = networkInfos[i].getState();
                    // An entry counts only if its type name is non-empty and not "vpn" in any
                    // letter case, and its state is CONNECTED. So a connected VPN alone, or
                    // networks that are still connecting, give false.
                    if (!TextUtils.isEmpty(type) && !type.equalsIgnoreCase("vpn") && state == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
