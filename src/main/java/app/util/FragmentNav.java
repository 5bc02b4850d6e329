/*
 * Adds, pops and removes support-library fragments in one fixed container of a FragmentActivity.
 * Added fragments are tagged with their class name and pushed onto the back stack under it, and
 * popFragment later uses that tag to find them. The commits use commitAllowingStateLoss, so
 * transactions issued after the activity saved its state still run but may not survive a restore.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ttdown.tiktok.nowatermark.video.R;

public class FragmentNav {
    public static void initFragment(FragmentActivity activity, Bundle args) {
    }

    public static void showFragment(FragmentActivity activity, Class<?> cls, Bundle args) {
        // The fragment is built by class name with args as its arguments, so the class needs the
        // public no-argument constructor that Fragment.instantiate requires.
        Fragment fragment = Fragment.instantiate(activity.getApplicationContext(), cls.getName(), args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.flContent2, fragment, cls.getName()).addToBackStack(cls.getName()).commitAllowingStateLoss();
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment, Bundle args) {
        // The tag and back-stack name come from the runtime class of the given instance.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.flContent2, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public static void popFragment(FragmentActivity activity, Class cls) {
        if (activity != null && cls != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Nothing is popped unless a fragment tagged with this class name is present.
            // popBackStack then removes the top back-stack entry, whichever fragment it holds, and
            // it runs asynchronously.
            Fragment fragment = fragmentManager.findFragmentByTag(cls.getName());
            if (fragment == null) {
                return;
            }
            try {
                // An IllegalStateException, as from a FragmentManager whose state is already
                // saved, is printed instead of thrown.
                fragmentManager.popBackStack();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        if (activity != null && fragment != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            try {
                // The removal is not added to the back stack, so pressing Back does not bring the
                // fragment back.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
