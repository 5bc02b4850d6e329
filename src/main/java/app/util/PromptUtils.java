package app.util;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.android.ttdown.util.MarketHelper;
import com.ttdown.tiktok.nowatermark.video.R;

/**
 * The prompt shown after a download: asks the user to rate the app on its store page.
 */
public class PromptUtils {
    public static void showPrompt(FragmentActivity activity) {
        new AlertDialog.Builder(activity, R.style.MyAlertDarkDialogStyle)
                .setTitle(activity.getString(R.string.prompt))
                .setMessage(activity.getString(R.string.setting_text_rate))
                .setPositiveButton(activity.getString(R.string.ok),
                        (dialog, which) -> AppUtils.openMarket(activity, MarketHelper.getMarketUrl(activity)))
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
