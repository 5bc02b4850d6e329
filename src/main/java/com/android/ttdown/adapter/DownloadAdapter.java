/*
 * Binds a list of DownloadItem records to RecyclerView rows, each showing an avatar, a cover, the
 * user name, the title, the file size, and a type icon with a duration. onBindViewHolder fills
 * each row from getItem and ends with bindStatus, which resets the duration and type views before
 * setting them. selectionMode and selectedPositions hold the multi-select state, which both the
 * row and checkbox click handlers change. Clicks, long clicks and more-button taps go to an
 * OnDownloadActionListener, which may be null. setItems swaps in a new list and rebinds every row.
 */
package com.android.ttdown.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ttdown.tiktok.nowatermark.video.R;

import app.model.DownloadItem;
import app.util.DurationFormat;
import app.util.DensityUtils;
import app.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, starting Glide loads and converting dp to pixels.
     */
    public Context context;
    /**
     * May be null, in which case getItemCount returns 0 and getItem returns null.
     */
    public List<DownloadItem> items;
    public OnDownloadActionListener listener;

    /**
     * Read at bind time for checkbox and more-button visibility, and again inside the click
     * handlers. A change affects clicks at once, but visibility only after the rows are rebound.
     */
    public boolean selectionMode = false;
    /**
     * Key and value are both the adapter position, and only the key set is used. A position stays
     * selected across rebinds until it is clicked again.
     */
    public final Map<Integer, Integer> selectedPositions = new HashMap<>();

    public DownloadAdapter(Context context, List<DownloadItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnDownloadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the entries in selectedPositions, so it is 0 whenever nothing has been toggled on.
     */
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * 获取原始数据集中对应的item
     *
     * @param position 位置
     * @return 对应的数据item
     */
    public DownloadItem getItem(int position) {
        if (items == null) {
            return null;
        }
        // Out-of-range positions give null rather than throwing, and onBindViewHolder then skips
        // the row.
        if (position >= items.size() || position < 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DownloadItem item = getItem(position);
        // A null item leaves the row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates DownloadViewHolder.
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;

        if (TextUtils.isEmpty(item.getUserUrl())) {
            viewHolder.userAvatar.setImageResource(R.mipmap.icon_default_user);
        } else {
            // The avatar gets a 22 dp corner radius, converted to pixels, with the default user
            // icon as placeholder. An empty URL skips Glide and sets that icon directly.
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 22.0F)))
                    .placeholder(R.mipmap.icon_default_user);
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(Uri.parse(item.getUserUrl()));
            builder.apply(options);
            builder.into(viewHolder.userAvatar);
        }

        // These 5 dp rounded-corner options are shared by both cover branches below.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 5.0F)));

        // Without a cover URL, the downloaded file itself is loaded as the cover, and only if it
        // exists on disk. Otherwise the cover view is cleared, so a recycled row shows no old
        // cover.
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            if (FileUtils.fileExists(item.getFilePath())) {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(Uri.fromFile(new File(item.getFilePath())));
                builder.apply(options);
                builder.into(viewHolder.cover);
            } else {
                Glide.with(context).clear(viewHolder.cover);
            }
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(Uri.parse(item.getCoverUrl()));
            builder.apply(options);
            builder.into(viewHolder.cover);
        }

        // A null or empty name is shown as an empty string.
        String userName = "";
        if (!TextUtils.isEmpty(item.getUserName())) {
            userName = item.getUserName();
        }
        viewHolder.userName.setText(userName);
        viewHolder.title.setText(item.getTitle());

        // Tells the listener first, then plays haptic feedback. FLAG_IGNORE_VIEW_SETTING makes the
        // feedback play even if the view has it turned off. Returning false reports the long click
        // as not consumed.
        viewHolder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position);
            }
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            return false;
        });

        // In selection mode a tap toggles this position and updates the checkbox immediately. The
        // listener is called in both modes, after the toggle, so getSelectedCount already reflects
        // the change when it runs.
        viewHolder.itemView.setOnClickListener(v -> {

            if (selectionMode) {
                if (selectedPositions.containsKey(position)) {
                    selectedPositions.remove(position);
                } else {
                    selectedPositions.put(position, position);
                }
                viewHolder.checkBox.setChecked(selectedPositions.containsKey(position));
            }

            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        // Restores the checked state from selectedPositions on every bind, because a recycled row
        // still carries the checkbox state of its previous item.
        viewHolder.checkBox.setChecked(selectedPositions.containsKey(position));
        // Mirrors the row click handler, so tapping the box and tapping the row change the
        // selection in the same way.
        viewHolder.checkBox.setOnClickListener(v -> {
            if (selectionMode) {
                if (selectedPositions.containsKey(position)) {
                    selectedPositions.remove(position);
                } else {
                    selectedPositions.put(position, position);
                }
                viewHolder.checkBox.setChecked(selectedPositions.containsKey(position));
            }

            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        AppCompatTextView watermarkFlag = viewHolder.watermarkFlag;

        // Reads the file from disk on each bind through getFileSizeText.
        if (viewHolder.sizeText != null) {
            viewHolder.sizeText.setText(getFileSizeText(item));
        }

        if (viewHolder.moreButton != null) {
            // In selection mode the more button is hidden and the checkbox shown; outside it, the
            // reverse.
            viewHolder.moreButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        }

        viewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        if (viewHolder.moreButton != null) {
            viewHolder.moreButton.setOnClickListener(v -> {
                if (listener != null) {
                    // Passes -1 as the type argument for this button.
                    listener.onItemButtonClick(viewHolder.moreButton, position, -1);
                }
            });
        }

        // Runs last, so the type icon and duration are set after the rest of the row.
        bindStatus(item, viewHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_view, parent, false);
        return new DownloadViewHolder(view);
    }

    /**
     * 设置适配器数据源
     *
     * @param list 数据源列表
     */
    public synchronized void setItems(List<DownloadItem> list) {
        // Keeps the given list by reference, with no copy, and redraws every row. Synchronized on
        // the adapter.
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * 刷新所有的item
     */
    public void refreshAll(int action) {
        notifyDataSetChanged();
    }

    /**
     * 查询是否处于多选状态
     */
    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Hides and clears the duration first, so it shows only when the item's type has a non-empty
     * duration string. For example, type 2 with a music duration gets the music icon and the
     * formatted duration, type 0 with an empty video duration gets only the video icon, and type 3
     * hides the icon.
     */
    public final void bindStatus(DownloadItem dowloadItem, DownloadViewHolder viewHolder) {
        int type = dowloadItem.getType();
        viewHolder.duration.setVisibility(View.GONE);
        viewHolder.duration.setText("");
        // Shown again, since the row may have hidden it for an earlier item.
        viewHolder.typeIcon.setVisibility(View.VISIBLE);

        // 0 and 1 are video types, 2 is audio
        if (type == 1 || type == 0) {
            viewHolder.typeIcon.setImageResource(R.mipmap.icon_video);
            if (!TextUtils.isEmpty(dowloadItem.getVideoDuration())) {
                viewHolder.duration.setVisibility(View.VISIBLE);
                viewHolder.duration.setText(DurationFormat.formatDurationString(dowloadItem.getVideoDuration()));
            }
        } else if (type == 2) {
            viewHolder.typeIcon.setImageResource(R.mipmap.icon_music);
            if (!TextUtils.isEmpty(dowloadItem.getMusicDuration())) {
                viewHolder.duration.setVisibility(View.VISIBLE);
                viewHolder.duration.setText(DurationFormat.formatDurationString(dowloadItem.getMusicDuration()));
            }
        } else {
            viewHolder.typeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string for a null item. Adds the file length only when the file exists, so
     * a missing file is formatted as formatFileSize(0).
     */
    public final String getFileSizeText(DownloadItem item) {
        if (item == null) {
            return "";
        }
        long total = 0;
        File file = new File(item.getFilePath());
        if (file.exists()) {
            total += file.length();
        }
        return FileUtils.formatFileSize(total);
    }

    /**
     * Looks up every child view once, when the holder is created. Binding null-checks sizeText and
     * moreButton before using them.
     */
    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView cover;
        public AppCompatImageView typeIcon;
        public TextView duration;
        public AppCompatImageView userAvatar;
        public AppCompatTextView userName;
        public AppCompatTextView title;
        public AppCompatTextView sizeText;
        public AppCompatImageView moreButton;
        public AppCompatCheckBox checkBox;
        public AppCompatTextView watermarkFlag;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivPostCover);
            typeIcon = itemView.findViewById(R.id.ivPostType);
            duration = itemView.findViewById(R.id.tvDuration);
            userAvatar = itemView.findViewById(R.id.ivUserCover);
            userName = itemView.findViewById(R.id.tvUserName);
            title = itemView.findViewById(R.id.tvPostTitle);
            moreButton = itemView.findViewById(R.id.ivMore);
            checkBox = itemView.findViewById(R.id.ckSelect);
            sizeText = itemView.findViewById(R.id.tvPostSize);
            watermarkFlag = itemView.findViewById(R.id.tvWMFlag);
        }
    }

    /**
     * Each index passed to these callbacks is the adapter position captured when the row was
     * bound.
     */
    public interface OnDownloadActionListener {
        void onItemClick(int index);

        void onItemButtonClick(View view, int index, int type);

        void onItemLongClick(int position);
    }
}
