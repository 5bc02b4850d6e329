/*
 * Shows the downloader's tasks in a RecyclerView, optionally sorted by creation time, and routes
 * item taps, long presses and per-item buttons to playback, sharing, copying, opening and deletion
 * helpers. Every reload goes through loadItems, which posts to the main thread, refills the shared
 * items list from the engine, sorts it, hands it to the adapter and toggles the empty image.
 * Selection-mode changes are reported to HomeActivity, and refresh fills the ad placeholder.
 */
package com.android.ttdown.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.ttdown.adapter.DownloadAdapter;
import app.util.DensityUtils;
import app.util.IntentUtils;
import app.util.SettingsUtils;
import app.ads.AdManager;
import app.ads.AdPlacement;
import app.ads.Downloader;
import app.model.DownloadItem;
import com.android.ttdown.util.SpacesItemDecoration;
import com.ttdown.tiktok.nowatermark.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadFragment extends BaseFragment implements DownloadAdapter.OnDownloadActionListener { // 下载列表 Fragment，实现下载适配器的动作监听接口
    /**
     * Orders newest first by createTime; null entries compare lower than any item and so sort to
     * the front.
     */
    public static final Comparator<DownloadItem> timeDescComparator = (a, b) -> { // 按时间降序比较器
        boolean iaEmpty = (a == null); // 判断 a 是否为空
        boolean ibEmpty = (b == null); // 判断 b 是否为空
        if (iaEmpty && ibEmpty) { // 两者都为空
            return 0; // 相等
        } else if (iaEmpty) { // a 为空
            return -1; // a 在前
        } else if (ibEmpty) { // b 为空
            return 1; // b 在前
        }
        // Example: a created at 200 and b at 100 gives Long.compare(100, 200) = -1, so a comes
        // first.
        return Long.compare(b.getCreateTime(), a.getCreateTime()); // 按时间戳降序比较
    };
    /**
     * Negating the descending result gives oldest first and moves null entries to the end;
     * Long.compare only returns -1, 0 or 1, so the negation cannot overflow.
     */
    public static final Comparator<DownloadItem> timeAscComparator = (a, b) -> -timeDescComparator.compare(a, b);
    @BindView(R.id.tvEmpty)
    public AppCompatImageView tvEmpty;
    @BindView(R.id.rvDownload)
    public RecyclerView rvDownload; // 下载列表视图
    public final List<DownloadItem> items = new ArrayList<>(); // 下载项列表
    public DownloadAdapter adapter; // 下载适配器

    @Override
    public int getLayoutId() {
        return R.layout.fragment_progress;
    }

    /**
     * Mode 2 selects newest first and 3 oldest first; any other mode returns null, which loadItems
     * treats as keeping the engine's order.
     */
    public final Comparator<DownloadItem> comparatorForMode(int sortMode) {
        if (sortMode == 2) {
            return timeDescComparator;
        } else if (sortMode == 3) {
            return timeAscComparator;
        }
        return null;
    }

    public final void refreshAdapter() {
        reloadItems();
        adapter.isSelectionMode();
    }

    public final int getPostShowMode() {
        // Returns -1 when there is no live activity, and that value reaches the adapter unchanged;
        // a stored negative value becomes 1, so stored -1 yields 1 and stored 2 stays 2.
        Activity activity = getActivity(); // 获取当前 Activity
        if (activity == null || activity.isFinishing()) { // 检查 Activity 是否有效
            return -1; // Activity 无效时返回 -1
        }
        int mode = SettingsUtils.getInt(activity, "KEY_POST_SHOW_MODE");
        if (mode < 0) {
            mode = 1;
        }
        return mode; // 返回显示模式
    }

    public boolean isInSelectionMode() {
        // False until onViewCreated has created the adapter.
        return adapter != null && adapter.isSelectionMode(); // 适配器存在且处于选择模式
    }

    public void loadAdPlaceholder() {
        if (rootView != null) {
            FrameLayout layoutAdplaceholderHome = rootView.findViewById(R.id.fl_adplaceholder);
            AdManager.getInstance().createView(layoutAdplaceholderHome, 1, AdPlacement.DEFAULT_LAYOUT);
        }
    }

    public final void updateEmptyView() {
        // The views are null after unbind, and posted loadItems work can run after the view is
        // gone, so the method returns without touching them.
        if (tvEmpty == null || rvDownload == null) {
            return;
        }
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        rvDownload.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void reloadItems() {
        // Reads the display mode on every call, so a mode changed elsewhere takes effect on the
        // next reload.
        loadItems(comparatorForMode(IntentUtils.getDisplayMode()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) { // Activity 结果回调
        super.onActivityResult(requestCode, resultCode, data); // 调用父类方法
        // Only RESULT_OK reloads; cancelled or failed results leave the list as is.
        if (resultCode == Activity.RESULT_OK) { // 操作成功
            reloadItems(); // 重新加载列表
        }
    }

    @Override
    public void onAttach(@NonNull Context context) { // Fragment 附加到 Activity 回调
        super.onAttach(context); // 调用父类方法

        // Replaces the localized application context set in BaseFragment's constructor with the
        // host's context, which is then used for dp conversion and the popup menu theme.
        this.context = context; // 保存上下文
    }

    @Override
    public void onDestroy() { // 销毁 Fragment 时的回调
        super.onDestroy(); // 调用父类方法
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) { // 视图创建完成回调
        super.onViewCreated(view, savedInstanceState); // 调用父类方法

        rvDownload.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(context, 10.0F))); // 添加间距装饰器
        rvDownload.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)); // 设置线性布局管理器
        adapter = new DownloadAdapter(getActivity(), null); // 创建下载适配器
        rvDownload.setAdapter(adapter); // 设置适配器

        // loadItems posts its work, so the list fills after onViewCreated returns and after the
        // listener below is set.
        reloadItems(); // 加载下载项数据
        adapter.setListener(this); // 设置动作监听器
    }

    public final void loadItems(Comparator<DownloadItem> comparator) { // 加载下载项列表方法
        // Posting defers the work to the main looper; the adapter check skips it when the view was
        // never created.
        handler.post(() -> { // 在主线程执行
            if (adapter != null) { // 检查适配器是否存在
                List<DownloadItem> engineItems = Downloader.getInstance().getAllTasks();
                // Clearing first makes a reload replace rather than append to the previous tasks;
                // a null task list leaves it empty.
                items.clear();
                if (engineItems != null) {
                    items.addAll(engineItems);
                }
                if (comparator != null) {
                    Collections.sort(items, comparator); // 根据比较器排序
                }

                adapter.setItems(items); // 设置适配器项
                // Receives -1 when the activity is gone by the time this runs.
                adapter.refreshAll(getPostShowMode()); // 设置显示模式
                adapter.notifyDataSetChanged(); // 通知数据变化
                updateEmptyView();
            }
        });
    }

    @Override
    public void onItemLongClick(int position) { // 长按项时的回调
        HomeActivity activity = (HomeActivity) getActivity(); // 获取 Activity
        if (activity != null) {
            // A long press asks HomeActivity to flip selection mode relative to the adapter's
            // current state.
            activity.refreshFragments(!adapter.isSelectionMode()); // 切换选择模式
        }
    }

    @Override
    public void onItemClick(int position) { // 点击项时的回调
        if (this.adapter == null) {
            return; // 适配器为空则退出
        }

        DownloadItem item = adapter.getItem(position); // 获取点击的项
        // Items without a download URL are ignored in both modes.
        if (item == null || TextUtils.isEmpty(item.getDownloadUrl())) { // 项为空或文件名为空则退出
            return;
        }

        // Outside selection mode a tap plays the item; in selection mode it only reports the
        // adapter's selected count to HomeActivity.
        if (!adapter.isSelectionMode()) { // 非选择模式
            IntentUtils.playVideo(getActivity(), item); // 打开项
        } else {
            HomeActivity activity = (HomeActivity) getActivity(); // 获取 Activity
            if (activity != null) {
                activity.onPageChanged(this.adapter.getSelectedCount()); // 更新选择数
            }
        }
    }

    @Override
    public void onItemButtonClick(View view, int position, int resId) { // 项按钮点击回调
        FragmentActivity activity = getActivity(); // 获取 Activity
        if (activity == null || activity.isFinishing()) { // 检查 Activity 是否有效
            return;
        }

        DownloadItem item = adapter.getItem(position); // 获取项
        if (item == null) {
            return; // 项为空则退出
        }

        // -1 opens the popup menu, and 0 through 5 map to save notice, copy info, open post URL,
        // share, open file and confirm-delete; other ids do nothing.
        if (resId == -1) { // 由适配器触发的菜单
            showPopupMenu(view, position, item); // 显示弹出菜单
        } else if (resId == 0) {
            IntentUtils.notifySaved(activity, item);
        } else if (resId == 1) {
            IntentUtils.copyTaskInfo(activity, item);
        } else if (resId == 2) {
            IntentUtils.openUrl(activity, item.getPostUrl(), item.getPostUrl());
        } else if (resId == 3) {
            IntentUtils.shareFile(activity, item.getTitle(), item.getFilePath());
        } else if (resId == 4) {
            IntentUtils.openFile(activity, "", item.getFilePath());
        } else if (resId == 5) {
            // Reloads the list when the dialog callback fires.
            IntentUtils.confirmDelete(getActivity(), item, (dialog) -> {
                refreshAdapter();
            });
        }
    }

    public final void showPopupMenu(View view, int position, DownloadItem item) { // 显示弹出菜单方法
        FragmentActivity owner = getActivity(); // 获取 Activity
        if (view == null || owner == null || owner.isFinishing()) { // 检查有效性
            return;
        }

        // Uses the context field, so after onAttach the menu is themed from the host activity
        // wrapped with popMenuStyle.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.popMenuStyle); // 创建主题上下文包装器
        PopupMenu popupMenu = new PopupMenu(ctw, view); // 创建弹出菜单
        popupMenu.getMenuInflater().inflate(R.menu.post_operation_menu, popupMenu.getMenu()); // 加载菜单
        popupMenu.show(); // 显示菜单
        popupMenu.setOnMenuItemClickListener((it) -> { // 设置菜单项点击监听
            if (it.getItemId() == R.id.menu_copy_all) {
                IntentUtils.copyTaskInfo(owner, item); // 复制所有
            } else if (it.getItemId() == R.id.menu_copy_link) {
                IntentUtils.copyLink(owner, item); // 复制链接
            } else if (it.getItemId() == R.id.menu_view_on_tiktok) {
                IntentUtils.openUrl(owner, item.getPostUrl(), item.getPostUrl()); // 在 TikTok 中查看
            } else if (it.getItemId() == R.id.menu_post_share) {
                IntentUtils.shareFile(owner, "", item.getFilePath()); // 分享
            } else if (it.getItemId() == R.id.menu_post_delete) {
                IntentUtils.confirmDelete(owner, item, (dialog) -> {
                    refreshAdapter();
                });
            }
            return true; // 返回 true 表示事件已处理
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Each refresh asks AdManager to build a view into the placeholder layout, skipped while
        // the fragment has no root view.
        loadAdPlaceholder();
    }
}
