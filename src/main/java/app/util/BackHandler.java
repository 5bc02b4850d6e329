package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ttdown.tiktok.nowatermark.video.R;

public class BackHandler {
    /**
     * Pops the top back-stack entry while a fragment is shown over the content; false when none is.
     * A fragment removed outside the back stack is still found by id, but is no longer added.
     */
    public static boolean handle(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(R.id.flContent2);
        if (fragmentManager.getBackStackEntryCount() == 0 || shown == null || !shown.isAdded()) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }
}
