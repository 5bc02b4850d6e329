/*
 * Shows RecentUser entries as rows with an avatar and a name, and passes taps, by position, to an
 * OnUserClickListener. Avatars load through Glide with 20 dp rounded corners and the default user
 * icon as placeholder. An empty avatar URL sets that icon directly instead. A null users list
 * shows no rows.
 */
package com.android.ttdown.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ttdown.tiktok.nowatermark.video.R;

import app.model.RecentUser;
import app.util.DensityUtils;

import java.util.List;

/**
 * 用户Model集合的Adapter
 */
public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<RecentUser> users;
    public OnUserClickListener listener;

    public UserAdapter(Context context, List<RecentUser> users) {
        this.context = context;
        this.users = users;
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // users is non-null here, since getItemCount reports zero rows when it is null.
        RecentUser user = users.get(position);
        UserViewHolder userViewHolder = (UserViewHolder) holder;

        // An empty URL skips Glide and shows the default icon directly.
        if (TextUtils.isEmpty(user.avatarUrl)) {
            userViewHolder.logo.setImageResource(R.mipmap.icon_default_user);
        } else {
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 20.0F)))
                    .placeholder(R.mipmap.icon_default_user);
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(Uri.parse(user.avatarUrl));
            builder.apply(options);
            builder.into(userViewHolder.logo);
        }
        userViewHolder.nameText.setText(user.userName);

        // The listener is looked up at click time, so one set after binding still receives the
        // tap.
        userViewHolder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onUserClick(position);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_visit_user, parent, false);
        return new UserViewHolder(view);
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView nameText;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.ivUserLogo);
            nameText = itemView.findViewById(R.id.tvUserName);
        }
    }

    /**
     * index is the adapter position captured when the row was bound.
     */
    public interface OnUserClickListener {
        void onUserClick(int index);
    }
}
