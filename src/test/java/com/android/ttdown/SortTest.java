/*
 * Opens TTSortFragment as a dialog over the home activity and checks that a chosen order is stored
 * only when OK is tapped. show idles the main looper after showing the fragment, so the dialog
 * exists before ShadowDialog returns it. The stored order is read back through
 * IntentUtils.getDisplayMode.
 */
package com.android.ttdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.ttdown.ui.TTSortFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.util.IntentUtils;

/**
 * Job 11: the sort dialog offers four orders and saves the chosen one on OK only.
 */
public class SortTest extends HomeTestBase {
    AlertDialog show() {
        new TTSortFragment().show(home.getSupportFragmentManager(), "sort");
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theChoiceIsSavedOnOkOnly() {
        openHome();
        AlertDialog dialog = show();
        assertEquals(4, dialog.getListView().getCount());
        // The checked row mirrors the stored mode, which is 2 at the start.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(3), 3, 3);
        // Row 3 is clicked, but Cancel leaves the stored mode at 2.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, IntentUtils.getDisplayMode());

        dialog = show();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(3), 3, 3);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // With OK, the same click stores 3.
        assertEquals(3, IntentUtils.getDisplayMode());
        // A newly shown dialog opens with the saved row checked.
        assertEquals(3, show().getListView().getCheckedItemPosition());
    }
}
