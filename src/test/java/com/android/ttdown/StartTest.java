/*
 * Starts LaunchActivity, advances the main-looper clock past the splash wait and follows the
 * Intent it starts into HomeActivity. The home screen's visible view tree is printed, then the
 * test switches between the home and download pages with the two icons. A second test destroys the
 * splash after one second and checks that nothing starts once the rest of the wait has passed.
 * print walks the views depth-first and writes one line per visible view.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttdown.ui.HomeActivity;
import com.android.ttdown.ui.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Job 1: the app starts through its manifest's Application and LaunchActivity, waits out the
 * splash and opens HomeActivity. Also the README's start command: it prints the home screen.
 */
public class StartTest extends AppTestBase {
    @Test
    public void splashOpensHomeWithItsTwoPages() {
        assertTrue(app instanceof TTDownApp);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Five seconds of looper time covers the splash wait. The second test shows the wait is
        // longer than one second, since nothing has started by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Back from home does not return to the splash.
        assertTrue(splash.isFinishing());

        // Home is built from the Intent the splash started, so whatever it carries reaches the
        // activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println("== Home screen ==");
        print(home.getWindow().getDecorView(), "");
        assertEquals(0, home.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, home.rlLinkCtrl.getVisibility());
        // The download icon moves the pager to page 1, marks itself selected and hides the link
        // bar. The idle lets the page change settle before switching back.
        home.ivDownload.performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(home.ivDownload.isSelected());
        assertEquals(View.GONE, home.rlLinkCtrl.getVisibility());
        shadowOf(getMainLooper()).idle();
        home.ivHome.performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, home.rlLinkCtrl.getVisibility());
    }

    @Test
    public void aSplashLeftBeforeItsCountdownEndsOpensNothing() {
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Destroying the splash before its wait ends must cancel the pending start. The check is
        // that nothing has started after five more seconds.
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStartedActivity());
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print none. Others print their resource entry name after #.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only text views with a non-null hint print a hint, and only views with a content
        // description print it in brackets.
        String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "";
        String word = view.getContentDescription() == null ? "" : " (" + view.getContentDescription() + ")";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hint + word);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
