/*
 * Shows the dialog by adding it in a transaction committed with commitAllowingStateLoss, so it can
 * be shown even after the host has saved its state. Before that it sets DialogFragment's private
 * dismissed and shown flags by reflection.
 */
package com.android.ttdown.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * 基础对话框Fragment，通过反射设置状态字段后以允许状态丢失的方式显示
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * 重写show方法，实现强制显示对话框的功能
     * @param manager Fragment管理器
     * @param tag 对话框标签
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // 通过反射设置对话框状态字段
        try {
            // 获取DialogFragment中的私有字段mDismissed和mShownByMe
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            // Both lookups happen before either field is written, so a missing field leaves both
            // flags untouched.
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            if (mDismissed != null) {
                // 设置字段可访问
                mDismissed.setAccessible(true);
                // 重置mDismissed为false，表示对话框未被关闭
                mDismissed.set(this, false);
            }
            if (mShownByMe != null) {
                // 设置字段可访问
                mShownByMe.setAccessible(true);
                // 设置mShownByMe为true，表示对话框是由本实例显示的
                mShownByMe.set(this, true);
            }
        } catch (Throwable t) { // 捕获反射异常
            // Reflection failures are only logged; the dialog is still added below.
            t.printStackTrace();
        }
        // 获取Fragment事务
        FragmentTransaction transaction = manager.beginTransaction();
        // 添加当前Fragment到事务中
        transaction.add(this, tag);
        // 提交事务，允许状态丢失
        transaction.commitAllowingStateLoss();
    }
}
