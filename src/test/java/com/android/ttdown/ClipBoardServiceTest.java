/*
 * Drives ClipBoardService only through the clipboard and the NotificationManager shadow, checking
 * the notification count after each step. A plain web page link posts nothing. Text that contains
 * LINK posts one notification, whose content intent opens HomeActivity with KEY_FROM_CLIP_SERVICE
 * set. An ACTION_CANCEL_NOTIFY work intent removes that notification, and after the controller
 * destroys the service a new clip posts nothing. The steps must run in this order, because each
 * count builds on the one before.
 */
package com.android.ttdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.android.ttdown.service.ClipBoardService;
import com.android.ttdown.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 12: the clipboard watcher posts a notification for a copied video link.
 */
public class ClipBoardServiceTest extends AppTestBase {
    @Test
    public void aCopiedVideoLinkIsNotifiedAndTheCancelActionClearsIt() {
        ServiceController<ClipBoardService> controller = Robolectric.buildService(ClipBoardService.class).create();
        ClipBoardService service = controller.get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A URL that is not a video link must not be notified, so the count stays 0.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "https://example.com/page"));
        assertEquals(0, shadowOf(notifications).size());
        // The link sits inside other words, so the service must find it within the clip text
        // rather than match the whole clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "look " + LINK));
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent returns the Intent that the notification's PendingIntent wraps.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("KEY_FROM_CLIP_SERVICE", false));

        // The cancel action is passed straight to onHandleWork instead of being sent through the
        // notification's button.
        service.onHandleWork(new Intent("ACTION_CANCEL_NOTIFY"));
        assertEquals(0, shadowOf(notifications).size());

        // Once the service is destroyed, it no longer hears the clipboard.
        controller.destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "again " + LINK));
        assertEquals(0, shadowOf(notifications).size());
    }
}
