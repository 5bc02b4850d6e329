/*
 * Thin wrappers around the system ClipboardManager that set plain text, read the first clip item
 * as text, or clear the clipboard. A null context or a missing service makes each one a no-op, and
 * the reader returns an empty string in those cases.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {

    public static void copyText(Context ctx, String s) {
        if (ctx == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }

        // The clip is stored with the label "text" as plain text.
        ClipData label = ClipData.newPlainText("text", s);
        clipboardManager.setPrimaryClip(label);
    }

    public static String getClipboardText(Context ctx) {
        if (ctx == null) {
            return "";
        }

        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return "";
        }

        String text = "";
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        // No clip, or a clip with no items, gives an empty string.
        if (primaryClip == null || primaryClip.getItemCount() == 0) {
            return text;
        }

        // Only the first item is read, even when the clip holds several.
        ClipData.Item item = primaryClip.getItemAt(0);
        ClipDescription description = primaryClip.getDescription();
        if (description == null) {
            return "";
        }

        // Both the plain-text and HTML branches return the item's text form. Any other MIME type
        // yields an empty string.
        if (description.hasMimeType("text/plain")) {
            text = item != null && item.getText() != null ? item.getText().toString() : "";
        } else if (description.hasMimeType("text/html")) {
            text = item != null && item.getText() != null ? item.getText().toString() : "";
        }

        return text;
    }

    public static void clearClipboard(Context context) {
        if (context == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboardManager != null) {
            try {
                // clearPrimaryClip exists only from API 28, so older versions overwrite the clip
                // with empty text. Errors from either call are swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    clipboardManager.clearPrimaryClip();
                } else {
                    clipboardManager.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
