/*
 * Base for tests that use HomeActivity's home page. openHome() builds the activity, runs the main
 * looper and stores controller, home and page in fields. The other helpers read those fields, so
 * openHome must come first. submit() types a link and taps download, mediaSheet() waits for the
 * SelectFragment list, and pick() lays that list out and taps one row. tap() idles the main looper
 * after each click so posted work has run before the next assertion.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttdown.ui.HomeActivity;
import com.android.ttdown.ui.HomeFragment;
import com.android.ttdown.ui.SelectFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives HomeActivity's home page as a user does.
 */
public abstract class HomeTestBase extends AppTestBase {
    public ActivityController<HomeActivity> controller;
    public HomeActivity home;
    public HomeFragment page;

    public void openHome() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Work posted during startup runs before the page fragment is read.
        shadowOf(getMainLooper()).idle();
        page = home.getHomeFragment();
    }

    /** Types the link into etLink and taps tvDownload. */
    public void submit(String link) {
        page.etLink.setText(link);
        tap(page.tvDownload);
    }

    /** A tap, then the main looper runs what it posted. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    public SelectFragment mediaSheet() {
        // The sheet counts as ready only when it is attached and its media list has an adapter;
        // waitFor polls until then.
        waitFor(() -> sheet() != null && sheet().rvMedia != null && sheet().rvMedia.getAdapter() != null);
        return sheet();
    }

    SelectFragment sheet() {
        // Returns the first SelectFragment attached, or null when none is, which is how a closed
        // sheet is detected.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectFragment) {
                return (SelectFragment) f;
            }
        }
        return null;
    }

    /** Taps the sheet's row at the position. */
    public void pick(int position) {
        RecyclerView rows = mediaSheet().rvMedia;
        // Measuring and laying out at 1000 by 1000 creates the row holders, which would otherwise
        // be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        tap(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
