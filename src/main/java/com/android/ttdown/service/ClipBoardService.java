/*
 * Watches the system clipboard and, when the copied text holds a link that LinkUtils accepts,
 * posts a notification whose tap opens HomeActivity marked as coming from this service. The
 * clipboard listener lives from onCreate to onDestroy. Work enqueued through startClipService only
 * handles the cancel action, which clears the notifications. buildNotification prepares the notice
 * and on Android O and later also creates its channel, and showNotification posts it under a fixed
 * id.
 */
package com.android.ttdown.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.SafeJobIntentService;

import app.util.BuildUtils;
import app.util.ClipboardUtils;
import app.util.LinkUtils;
import com.android.ttdown.ui.HomeActivity;
import com.ttdown.tiktok.nowatermark.video.R;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

@SuppressLint("RestrictedApi") // 注解：忽略受限 API 的警告
public class ClipBoardService extends SafeJobIntentService implements ClipboardManager.OnPrimaryClipChangedListener { // 剪切板监听服务，实现剪切板变化监听接口
    public ClipboardManager clipboardManager;
    public NotificationManager notificationManager;

    public static void startClipService(Context context, Intent intent) { // 启动剪切板服务的静态方法
        // Every enqueue uses job id 1, so all work for this service goes through one job.
        JobIntentService.enqueueWork(context, ClipBoardService.class, 1, intent); // 入队工作，服务类，作业 ID，意图
    }

    public final PendingIntent createContentIntent(Context context) { // 创建通知点击意图

        // The extra lets HomeActivity tell a tap on this notification from a normal launch;
        // FLAG_UPDATE_CURRENT makes a repeated request with code 0 refresh the existing
        // PendingIntent's extras, and FLAG_IMMUTABLE is added only from API 23, where it exists.
        Intent[] intents = new Intent[1];
        intents[0] = new Intent(context, HomeActivity.class); // 意图指向主活动
        intents[0].putExtra("KEY_FROM_CLIP_SERVICE", true); // 添加来自剪切板服务的标记
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); // 返回不可变的意图
        }
        return PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT); // 返回可变的意图（旧版本）
    }

    public final void showNotification() {
        // Notification id 1 is reused, so each supported link replaces the previous notification
        // instead of stacking.
        getNotificationManager().notify(1, buildNotification(getBaseContext()).build()); // 显示通知
    }

    @Override
    @SuppressLint("RestrictedApi") // 注解：忽略受限 API 的警告
    public void onCreate() {
        super.onCreate(); // 调用父类创建方法
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); // 获取剪切板管理器
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(this); // 添加剪切板变化监听器
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy(); // 调用父类销毁方法
        // A destroyed service no longer watches the clip; the next creation registers again.
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(this);
        }
    }
    @Override
    public void onHandleWork(@NonNull Intent intent) { // 处理工作指令
        // Runs on the JobIntentService worker thread; any action other than ACTION_CANCEL_NOTIFY,
        // including a null one, is ignored.
        String action = intent.getAction(); // 获取意图动作
        if (action != null && action.equals("ACTION_CANCEL_NOTIFY")) { // 判断是否为取消通知动作
            cancelNotification(); // 取消通知
        }
    }

    @Override
    public void onPrimaryClipChanged() { // 剪切板变化回调
        String clipText = ClipboardUtils.getClipboardText(getBaseContext()); // 获取剪切板文本
        // The text is trimmed before link extraction, so whitespace around a pasted link does not
        // affect the check; nothing is shown when the extracted value is not a supported link.
        clipText = LinkUtils.extractLink(clipText.trim()); // 提取链接
        if(LinkUtils.isSupportedLink(clipText)){
            showNotification(); // 显示通知
        }
    }

    public final NotificationCompat.Builder buildNotification(Context context) { // 构建通知
        PendingIntent pendingIntent = createContentIntent(context); // 创建内容意图
        NotificationCompat.Builder builder;
        // On Android O and later the notification needs a channel, so one is created here with the
        // default notification sound, and the builder is given the same channel id.
        if (BuildUtils.isAtLeastO()) { // 判断是否需要通知渠道
            builder = new NotificationCompat.Builder(context, ""); // 创建构建器
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); // 获取通知管理器
            NotificationChannel channel = new NotificationChannel("", "clipBoard", NotificationManager.IMPORTANCE_DEFAULT); // 创建通知渠道
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT); // 设置声音
            if (channel.canShowBadge()) {
                channel.setShowBadge(true); // 显示角标
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel); // 创建渠道
            }
        } else {
            // Before O the builder takes no channel, so the channel setup above is skipped.
            builder = new NotificationCompat.Builder(context); // 兼容低版本
        }
        builder.setSmallIcon(R.mipmap.ic_launcher) // 设置小图标
                .setContentTitle(getString(R.string.notification_channel_name)) // 设置标题
                .setWhen(System.currentTimeMillis()) // 设置时间
                .setContentIntent(pendingIntent) // 设置点击意图
                .setContentText(getString(R.string.copy_toast_msg)) // 设置内容文本
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE) // 默认声音和振动
                .setAutoCancel(true) // 点击后自动取消
                .setOngoing(false); // 非持续通知
        return builder; // 返回构建器
    }

    public NotificationManager getNotificationManager() { // 获取通知管理器
        // Created lazily from the app context rather than this service's context, and cached in
        // the field for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE); // 从应用上下文获取
        }
        return notificationManager; // 返回管理器
    }

    public final void cancelNotification() { // 取消通知
        // cancelAll removes every notification this app has posted, not only the clipboard one
        // with id 1.
        getNotificationManager().cancelAll(); // 取消所有通知
    }
}
