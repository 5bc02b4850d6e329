/*
 * Starts activities and dialogs for the downloader screens. These open a profile or URL through a
 * chooser, share a file through a content URI picked by its extension, start the player with a
 * JSON-encoded DownloadItem, copy post text to the clipboard, confirm deletion and send mail. Most
 * helpers catch their own exceptions, and some show the not-installed toast on failure. It also
 * holds a static display-mode value that defaults to 2 the first time it is read.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.ttdown.ui.TTPlayActivity;
import com.ttdown.tiktok.nowatermark.video.R;

import app.ads.Downloader;
import app.media.AudioUriResolver;
import app.media.BaseMediaResolver;
import app.media.ImageUriResolver;
import app.media.VideoUriResolver;
import app.model.DownloadItem;
import toast.ToastUtils;

import java.io.File;

public class IntentUtils {

    /**
     * Any negative value means not yet chosen, and getDisplayMode replaces it with 2 on first
     * read.
     */
    public static int displayMode = -1;

    /**
     * Appends the handle to a fixed web profile URL and lets the user choose the app. Any
     * exception shows the not-installed toast.
     */
    public static void openProfile(Activity ctx, int type, String profile) {
        if (ctx != null && !TextUtils.isEmpty(profile)) {
            try {
                Intent profileIntent = new Intent("android.intent.action.VIEW");
                profileIntent.setData(Uri.parse("https://www.tiktok.com/@" + profile));
                profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent chooserIntent = Intent.createChooser(profileIntent, "Open As");
                ctx.startActivity(chooserIntent);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showNotInstalled(ctx);
            }

        }
    }

    /**
     * Resolves the path through VideoUriResolver and checks that the file exists. Exceptions from
     * either step show the not-installed toast.
     */
    public static void openFile(FragmentActivity ctx, String profile, String path) {
        try {
            VideoUriResolver videoUriResolver = new VideoUriResolver();
            videoUriResolver.resolve(ctx, path);
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showNotInstalled(ctx);
        }

    }

    /**
     * Passes the item to the player as a Gson string under KEY_POST_REQUEST_RESULT;
     * the result comes back with request code 3000.
     */
    public static void playVideo(FragmentActivity ctx, DownloadItem item) {
        if (ctx != null && item != null) {
            android.content.Intent intent = new android.content.Intent(ctx, TTPlayActivity.class);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String response = gson.toJson(item);
            intent.putExtra("KEY_POST_REQUEST_RESULT", response);
            ctx.startActivityForResult(intent, 3000);
        }
    }

    /**
     * Shows a chooser for any non-empty URL. A failure to start it shows the not-installed toast.
     */
    public static void openUrl(Activity ctx, String profile, String url) {
        if (ctx != null && !TextUtils.isEmpty(url)) {
            try {
                Intent profileIntent = new Intent("android.intent.action.VIEW");
                profileIntent.setData(Uri.parse(url));
                profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent chooserIntent = Intent.createChooser(profileIntent, "Open As");
                ctx.startActivity(chooserIntent);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showNotInstalled(ctx);
            }

        }
    }

    /**
     * Returns quietly when the file does not exist, and any exception, including one for a null
     * path, is caught and only printed.
     */
    public static void shareFile(FragmentActivity ctx, String pkg, final String path) {
        try {
            File i = new File(path);
            if (!i.exists()) {
                return;
            }

            String type = "*/*";
            String extension = FileUtils.getFileExtension(path);
            BaseMediaResolver resolver = new VideoUriResolver();

            if (extension.endsWith("mp4")) {
                type = "video/*";
                resolver = new VideoUriResolver();
            } else if (extension.endsWith("jpg")) {
                type = "image/*";
                resolver = new ImageUriResolver();
            } else if (extension.endsWith("mp3")) {
                type = "audio/*";
                resolver = new AudioUriResolver();
            }

            Uri uri = resolver.resolve(ctx, path);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A non-empty package name sends the share to that app only. The chooser is still
            // shown.
            if (!TextUtils.isEmpty(pkg)) {
                shareIntent.setPackage(pkg);
            }

            // From API 24, the receiver gets read permission on the URI, which is set as both data
            // and stream extra.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(uri, type);
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
            } else {
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                shareIntent.setType(type);
                // setFlags replaces all flags, so on this path the earlier NEW_TASK flag is
                // dropped.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }

            Intent chooserIntent = Intent.createChooser(shareIntent, "Share");
            ctx.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void copyTaskInfo(Context ctx, DownloadItem item) {
        if (ctx != null && item != null) {
            // The clipboard text is three lines: title, watermarked video URL and post URL.
            ClipboardUtils.copyText(ctx, item.getTitle() + "\n" + item.getWmVideoUrl() + "\n" + item.getPostUrl());
            ToastUtils.show(ctx.getString(R.string.copy_toast_msg));
        }
    }

    public static void copyLink(FragmentActivity ctx, DownloadItem item) {
        if (ctx != null && item != null) {
            ClipboardUtils.copyText(ctx, item.getPostUrl());
            ToastUtils.show(ctx.getString(R.string.copy_toast_msg));
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch. Confirming removes the task
     * through Downloader before the listener is told, then closes the dialog.
     */
    public static void confirmDelete(final FragmentActivity activity, final DownloadItem item, final IntentUtils.DeleteConfirmListener listener) {
        if (activity != null && item != null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, R.style.MyAlertDarkDialogStyle);
            builder.setCancelable(false);
            builder.setMessage(activity.getString(R.string.sure_to_delete));
            builder.setPositiveButton(activity.getString(R.string.offline_opt_in_confirm), (di, i) -> {
                Downloader.getInstance().removeTask(item);
                if (listener != null) {
                    listener.onConfirm(item);
                }
                di.dismiss();
            });
            builder.setNegativeButton(activity.getString(R.string.cancel), (di, i) -> di.dismiss());
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Lazily defaults to 2 the first time it is read while the value is still negative.
     */
    public static int getDisplayMode() {
        if (displayMode < 0) {
            displayMode = 2;
            return displayMode;
        } else {
            return displayMode;
        }
    }

    public static void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public static void notifySaved(Context context, DownloadItem item) {
    }

    /**
     * Opens a mail app with the address, body and subject filled in.
     */
    public static void sendEmail(Activity ctx, String[] to, String body, String subject) {
        // The "mailto:" data with ACTION_SENDTO limits the targets to email apps. A missing
        // handler is caught and only printed.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The privacy URL string resource goes through openUrl, so it is shown in a chooser.
     */
    public static void openPrivacyPolicy(Activity ctx) {
        openUrl(ctx, "", ctx.getString(R.string.privacy_policy_url));
    }

    /**
     * Called after the item has been removed from Downloader.
     */
    public interface DeleteConfirmListener {
        void onConfirm(DownloadItem item);
    }

}
