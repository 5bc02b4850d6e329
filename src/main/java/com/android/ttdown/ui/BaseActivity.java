/*
 * Base for activities that wraps each activity's context in the saved language, binds ButterKnife
 * views when the content view is set, and styles the system bars. It records the language index in
 * onCreate and compares it in onStart, recreating the activity when the setting changed meanwhile,
 * so the new locale is applied again through attachBaseContext.
 */
package com.android.ttdown.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.LocaleUtils;
import app.util.SettingsUtils;
import com.ttdown.tiktok.nowatermark.video.R;

import com.gyf.immersionbar.ImmersionBar;

public class BaseActivity extends AppCompatActivity { // 基础活动类，继承自 AppCompatActivity
    public Unbinder unbinder; // ButterKnife 解绑器
    /**
     * Holds the language index seen at creation or at the last recreate check; -1 until onCreate
     * runs.
     */
    public int themeMode = -1; // 记录的语言设置

    public BaseActivity() {
        new Handler(Looper.getMainLooper()); // 创建主线程 Handler
    }

    public void persistMode(Context context,int nightMode) { // 保存设置
        // Write failures are swallowed, so a failed save leaves the previous setting and does not
        // crash the activity.
        try {
            SettingsUtils.setLanguageIndex(context,nightMode); // 保存设置
        } catch (Exception ignored) {
        }
    }

    @Override
    public void attachBaseContext(Context newBase) { // 附加基础上下文（本地化）
        // Runs before onCreate, so resources loaded later by the activity resolve in the chosen
        // locale.
        newBase = LocaleUtils.wrapContextWithLocale(newBase, LocaleUtils.getLocaleByIndex(newBase, SettingsUtils.getLanguageIndex(newBase))); // 使用目标语言包装上下文
        super.attachBaseContext(newBase); // 调用父类方法
    }

    public void applyStatusBarStyle() { // 应用状态栏样式
        // When the device supports dark status-bar icons the bars use the background color;
        // otherwise they fall back to white.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar bar = ImmersionBar.with(this);
            bar.statusBarColor(R.color.background_color, 1f);
            bar.fitsSystemWindows(true);
            bar.navigationBarColor(R.color.background_color);
            bar.keyboardEnable(true);
            bar.navigationBarDarkIcon(true);
            bar.statusBarDarkFont(true);
            bar.statusBarDarkFont(true, 1f);
            bar.init();
        } else {
            ImmersionBar bar = ImmersionBar.with(this);
            bar.statusBarColor(R.color.white, 1f);
            bar.fitsSystemWindows(true);
            bar.navigationBarColor(R.color.white);
            bar.keyboardEnable(true);
            bar.navigationBarDarkIcon(true);
            bar.statusBarDarkFont(true);
            bar.init();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) { // 创建活动回调
        super.onCreate(savedInstanceState); // 调用父类方法
        persistMode(this,SettingsUtils.getLanguageIndex(this)); // 保存当前设置
        themeMode = SettingsUtils.getLanguageIndex(this); // 记录当前语言设置
    }

    @Override
    public void onDestroy() { // 销毁活动回调
        super.onDestroy(); // 调用父类方法

        if (unbinder != null) { // 解绑 ButterKnife
            unbinder.unbind();
        }
    }


    @Override
    public void onStart() { // 启动活动回调
        super.onStart(); // 调用父类

        int curMode = SettingsUtils.getLanguageIndex(this); // 获取当前语言设置
        // Example: created with index 0, the user picks 2 elsewhere, and on return 2 differs from
        // 0, so the activity is recreated and 2 is stored for the next comparison.
        if (themeMode != curMode) { // 判断设置是否改变
            recreate(); // 重建活动
            themeMode = curMode; // 更新记录
        }
    }

    @Override
    public void setContentView(int layoutResID) { // 设置内容视图
        super.setContentView(layoutResID); // 调用父类设置布局
        // Binding right after inflation fills subclass fields for any layout set here and gives
        // onDestroy an unbinder to release.
        unbinder = ButterKnife.bind(this); // 绑定 ButterKnife
        applyStatusBarStyle(); // 应用状态栏样式
    }
}
