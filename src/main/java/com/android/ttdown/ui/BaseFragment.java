package com.android.ttdown.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.ttdown.BaseApplication;
import app.util.Checker;
import app.util.LocaleUtils;
import app.util.SettingsUtils;
import app.ads.AdManager;
import app.ads.TaskView;
import com.android.ttdown.util.ContextWrapper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base fragment: builds a localized context, inflates and binds the layout, and registers with the
 * ad manager while the view exists.
 */
public abstract class BaseFragment extends Fragment implements Checker, TaskView.Refresher { // 基础 Fragment 抽象类，继承自 Fragment 并实现检查器和视图刷新器接口
    /**
     * Shared by all fragments. Three core threads run first; up to 5 threads only once 50 tasks
     * are queued; beyond that the default policy rejects submissions with an exception.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor( // 静态线程池
            3, // 核心线程数
            5, // 最大线程数
            60L, // 空闲存活时间
            TimeUnit.SECONDS, // 时间单位
            new LinkedBlockingQueue<>(50)); // 任务队列，最大容量 50
    public Unbinder unbinder; // ButterKnife 解绑器
    public Context context; // 上下文
    public View rootView; // 根视图
    public Handler handler = new Handler(Looper.getMainLooper()); // 主线程 Handler

    public boolean isActivityValid() { // 检查宿主 Activity 是否有效的辅助方法
        Activity activity = this.getActivity(); // 获取 Activity 实例
        return activity != null && !activity.isFinishing(); // 判断 Activity 是否不为空且未 finishing
    }

    /**
     * Runs before attach, so it uses the application context; subclasses may replace the context
     * in onAttach.
     */
    public BaseFragment() { // 构造方法
        final String TAG = this.getClass().getSimpleName(); // 获取当前类名
        Context context = BaseApplication.getAppContext(); // 获取应用全局上下文
        this.context = ContextWrapper.createLocaleContext(context, LocaleUtils.getLocaleByIndex(context, SettingsUtils.getLanguageIndex(context))); // 创建本地化上下文
    }

    public abstract int getLayoutId(); // 抽象方法：获取布局 ID

    @Nullable // 注解，允许返回 null
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) { // 创建视图回调
        // attachToRoot is false because the fragment manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false); // 加载布局
        unbinder = ButterKnife.bind(this, view); // 绑定 ButterKnife 视图注入
        return view; // 返回视图
    }

    @Override
    public void onDestroy() { // 销毁 Fragment 时的回调
        super.onDestroy(); // 调用父类方法
        // Pairs with register in onViewCreated; the fragment stays registered after its view is
        // destroyed, until this point.
        AdManager.getInstance().unregister(this);  // 从广告管理器中注销当前 Fragment
        if (unbinder != null) { // 判断 Unbinder 是否存在
            unbinder.unbind(); // 解绑 ButterKnife
        }
    }

    @Override
    public void onPause() { // 暂停 Fragment 时的回调
        super.onPause(); // 调用父类方法
    }

    @Override
    public void onResume() { // 恢复 Fragment 时的回调
        super.onResume(); // 调用父类方法
    }

    @Override
    public boolean isValid() { // 实现 Checker 接口
        return false; // 默认返回 false
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) { // 视图创建完成回调
        super.onViewCreated(view, savedInstanceState); // 调用父类方法

        this.rootView = view; // 保存根视图引用
        // Registration follows setting rootView so that refresh callbacks can find the view.
        AdManager.getInstance().register(this); // 注册到广告管理器

    }


    @Override // 实现 Refresher 接口：刷新视图
    public void refresh() { // 刷新视图方法

    }
}
