/*
 * Renders a settings list with two row kinds. Items with no icon and a negative type become header
 * rows (view type 0), and every other item becomes a setting row (view type 1). getItemViewType
 * picks the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * from the same SettingItem. A tap on a row with a switch toggles the switch and reports the new
 * state through onSettingSwitch; a tap on a row without one reports onSettingClick.
 */
package com.android.ttdown.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ttdown.tiktok.nowatermark.video.R;

import com.android.ttdown.model.SettingItem;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<SettingItem> items;
    public OnSettingClickListener listener;

    public SettingAdapter(Context context, List<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    public SettingItem getItem(int position) {
        // Returns null only when there is no list.
        if (items == null) {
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
    public int getItemViewType(int position) {
        // Both conditions must hold. An item with iconRes 0 and type -1 is a header, while iconRes
        // 0 with type 3 is a setting row whose logo is invisible.
        SettingItem setting = items.get(position);
        // items without icon and with a negative key are section headers
        if (setting.iconRes == 0&&setting.type<0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Takes the type from the holder, so it matches the layout the holder was inflated with.
        int viewType = holder.getItemViewType();
        SettingItem setting = items.get(position);
        if (viewType == 0) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.headText.setText(setting.title);
        } else {
            SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
            // Every view is set on each bind because the row may be recycled from another setting.
            settingViewHolder.switchView.setVisibility(setting.showSwitch ? View.VISIBLE : View.GONE);
            settingViewHolder.switchView.setChecked(setting.checked);
            // INVISIBLE rather than GONE keeps the logo's space in the layout when there is no
            // icon.
            settingViewHolder.logo.setVisibility(setting.iconRes == 0 ? View.INVISIBLE : View.VISIBLE);
            if (setting.iconRes != 0) {
                settingViewHolder.logo.setImageResource(setting.iconRes);
            }
            settingViewHolder.title.setText(setting.title);
            settingViewHolder.subTitle.setVisibility(TextUtils.isEmpty(setting.subTitle) ? View.GONE : View.VISIBLE);
            settingViewHolder.subTitle.setText(setting.subTitle);
            settingViewHolder.itemView.setBackground(context.getDrawable(R.drawable.item_setting_selector));
            settingViewHolder.itemView.setOnClickListener(v -> {
                // On a switch row the row tap flips the switch in code and then reports the value
                // it ends up with.
                if (setting.showSwitch) {
                    settingViewHolder.switchView.setChecked(!settingViewHolder.switchView.isChecked());
                    if (listener != null) {
                        listener.onSettingSwitch(position, settingViewHolder.switchView.isChecked());
                    }
                } else {
                    if (listener != null) {
                        listener.onSettingClick(position);
                    }
                }
            });
            // A direct tap on the switch has already toggled it before this runs, so isChecked is
            // the new state.
            settingViewHolder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SettingAdapter.this.listener != null) {
                        SettingAdapter.this.listener.onSettingSwitch(position, settingViewHolder.switchView.isChecked());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_head, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
            return new SettingViewHolder(view);
        }
    }

    public void setListener(OnSettingClickListener listener) {
        this.listener = listener;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        public ImageView logo;
        public TextView title;
        public SwitchCompat switchView;
        public TextView subTitle;


        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.ivLogo);
            title = itemView.findViewById(R.id.tvTitle);
            subTitle = itemView.findViewById(R.id.tvSubTitle);
            switchView = itemView.findViewById(R.id.swSwitch);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public TextView headText;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            headText = itemView.findViewById(R.id.tvHead);
        }
    }

    /**
     * index is the adapter position from bind time, and checked is the switch state after the
     * toggle.
     */
    public interface OnSettingClickListener {
        void onSettingClick(int index);

        void onSettingSwitch(int index, boolean checked);
    }
}
