/*
 * Lists up to three media URLs from one DownloadItem (the no-WM video URL, the WM video URL and
 * the music URL) as tappable chips tagged kind 0, 1 and 2. The constructor builds the options
 * once, adding a kind only when its URL is non-empty, so the list keeps that order and holds
 * between zero and three entries. Binding labels and colours each chip by kind and shows a
 * download icon when Downloader reports the URL as downloaded. Taps go to OnMediaClickListener
 * with the adapter and the position, and getDataSource gives the listener the source item.
 */
package com.android.ttdown.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ttdown.tiktok.nowatermark.video.R;

import app.ads.Downloader;
import app.util.DensityUtils;
import app.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectAdapter extends RecyclerView.Adapter<MediaSelectAdapter.MediaViewHolder> {

    public Context context;
    public DownloadItem dataSource;
    public final List<MediaOption> options = new ArrayList<>();
    public OnMediaClickListener listener;

    /**
     * downloadItem is dereferenced here, so it must not be null. For example, an item with only a
     * music URL yields a single option of kind 2 at position 0.
     */
    public MediaSelectAdapter(Context context, DownloadItem downloadItem) {
        this.context = context;
        this.dataSource = downloadItem;
        if (!TextUtils.isEmpty(downloadItem.getNoWMVideoUrl())) {
            MediaOption option = new MediaOption();
            option.value = downloadItem.getNoWMVideoUrl();
            option.kind = 0;
            options.add(option);
        }
        if (!TextUtils.isEmpty(downloadItem.getWmVideoUrl())) {
            MediaOption option = new MediaOption();
            option.value = downloadItem.getWmVideoUrl();
            option.kind = 1;
            options.add(option);
        }
        if (!TextUtils.isEmpty(downloadItem.getMusicUrl())) {
            MediaOption option = new MediaOption();
            option.value = downloadItem.getMusicUrl();
            option.kind = 2;
            options.add(option);
        }
    }

    public void setListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    /**
     * 获取原始数据集中对应的item
     *
     * @param position 位置
     * @return 对应的数据item
     */
    public MediaOption getItem(int position) {
        if (position >= options.size() || position < 0) {
            return null;
        }
        return options.get(position);
    }

    @Override
    public int getItemCount() {
        // Reports zero when dataSource is null, even if options were already built.
        if (dataSource == null) {
            return 0;
        }
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        final MediaOption item = getItem(position);
        if (item == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMediaClick(this, position);
            }
        });

        // Downloader is asked on every bind, so the icon follows the current download state
        // whenever the row is rebound.
        if (Downloader.getInstance().isDownloaded(item.value)) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }

        // Stays 0, a fully transparent colour int, for any kind other than 0, 1 or 2.
        int bgColor = 0;

        if (item.kind == 0) {
            holder.resolutionText.setText(context.getString(R.string.no_mark_text));
            bgColor = ContextCompat.getColor(context, R.color.color_FF0036);
        }

        if (item.kind == 1) {
            holder.resolutionText.setText(context.getString(R.string.mark_text));
            bgColor = ContextCompat.getColor(context, R.color.color_7726DF);
        }

        if (item.kind == 2) {
            holder.resolutionText.setText(context.getString(R.string.mp3_text));
            bgColor = ContextCompat.getColor(context, R.color.color_00C1E3);
        }

        float size = DensityUtils.dpToPx(context, 5.0F);
        // RoundRectShape takes eight outer radii, one x/y pair per corner, and here all eight are
        // 5 dp.
        float[] corner = new float[]{
                size, size, size, size,
                size, size, size, size};

        // Null inset and inner radii give a solid filled shape with no hole.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(corner, null, null));
        shapeDrawable.getPaint().setColor(bgColor);
        Rect rect = new Rect();
        rect.top = 0;
        rect.left = 0;
        rect.bottom = holder.resolutionText.getWidth();
        rect.right = holder.resolutionText.getHeight();
        shapeDrawable.setBounds(rect);
        holder.resolutionText.setBackground(shapeDrawable);

    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_select, parent, false);

        return new MediaViewHolder(view);
    }

    public DownloadItem getDataSource() {
        return dataSource;
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView resolutionText;
        public ImageView downloadIcon;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            resolutionText = itemView.findViewById(R.id.tvMediaResolution);
            downloadIcon = itemView.findViewById(R.id.ivDownload);
        }
    }

    public interface OnMediaClickListener {
        void onMediaClick(MediaSelectAdapter mediaSelectAdapter, int position);
    }

    /**
     * kind is 0, 1 or 2 as set in the constructor, and value is the matching URL string.
     */
    public static class MediaOption {
        public int kind;
        public String value;
    }
}
