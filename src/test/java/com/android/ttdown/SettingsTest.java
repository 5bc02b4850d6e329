/*
 * Covers SettingActivity's four-row list and the saved language. open builds the activity, idles
 * the main looper and lays out rvSetting at 1000 by 2000 so each row has a view holder, and tapRow
 * taps a row's item view. The first test reads the Intent or fragment each row produces in turn.
 * The second saves a language index before opening and checks that both the activity and a new
 * GuideFragment use it. englishAgain resets the default Locale and LocaleList to US after each
 * test, because those defaults are process-wide and would otherwise carry into later tests.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.LocaleList;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttdown.ui.GuideFragment;
import com.android.ttdown.ui.SettingActivity;
import com.ttdown.tiktok.nowatermark.video.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import app.util.SettingsUtils;

/**
 * Job 10: the settings screen and the saved language.
 */
public class SettingsTest extends AppTestBase {
    SettingActivity settings;

    void open() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Without this measure and layout, findViewHolderForAdapterPosition returns null, because
        // the list has no children yet.
        settings.rvSetting.measure(0, 0);
        settings.rvSetting.layout(0, 0, 1000, 2000);
    }

    void tapRow(int position) {
        HomeTestBase.tap(settings.rvSetting.findViewHolderForAdapterPosition(position).itemView);
    }

    @After
    public void englishAgain() {
        Locale.setDefault(Locale.US);
        LocaleList.setDefault(new LocaleList(Locale.US));
    }

    @Test
    public void theFourEntriesOpenTheirPagesAndBackCloses() {
        open();
        RecyclerView rows = settings.rvSetting;
        assertEquals(4, rows.getAdapter().getItemCount());
        // Row 3's subtitle shows the version, 1.0.
        assertEquals("1.0", ((TextView) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvSubTitle)).getText().toString());

        tapRow(0);
        Intent market = nextStartedActivity();
        // Row 0 opens the market details page for this package, and the Intent is pinned to the
        // com.android.vending package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        tapRow(1);
        Intent mail = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Row 1 is a SENDTO mail whose body ends with the version line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("version = 1.0"));
        tapRow(3);
        // Row 3 starts a chooser whose inner Intent opens the privacy policy URL.
        Intent policy = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.privacy_policy_url), policy.getDataString());
        // Row 2 starts no activity. It puts GuideFragment in flContent2, which onBackPressed
        // followed by an idle removes again.
        tapRow(2);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.flContent2) instanceof GuideFragment);
        settings.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.flContent2));

        // The back text view finishes the whole activity.
        settings.findViewById(R.id.tvBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theSavedLanguageIsAppliedAndTheDialogSavesANewOne() {
        // Index 3 is saved before open so the activity applies it when it is created. The
        // assertions show index 3 is Japanese.
        SettingsUtils.setLanguageIndex(app, 3);
        open();
        assertEquals("ja", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A freshly constructed GuideFragment's context field already carries the same locale.
        assertEquals("ja", new GuideFragment().context.getResources().getConfiguration().getLocales().get(0).getLanguage());

        settings.showLanguageDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens with the saved index checked.
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        // Choosing item 8 saves it at once, finishes this activity and starts a new
        // SettingActivity, so the screen is recreated.
        shadowOf(dialog).clickOnItem(8);
        assertEquals(8, SettingsUtils.getLanguageIndex(app));
        assertTrue(settings.isFinishing());
        assertEquals(SettingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
