/*
 * Banner adapter that shows one recommended CustomBookBean per page with cover, title, reason,
 * author and description, tinted by the gender field, and passes page taps to an optional
 * SexClickListener. It is built through a protected constructor that passes null as the data list.
 * context and gender are public fields that must be set before pages bind, since image loading and
 * color lookups read context. Holders inflate from the parent's context, not from the context
 * field.
 */
package com.seldara.yedw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.bean.CustomBookBean;
import com.seldara.yedw.widget.NiceImageView;
import com.lapian.cleanphone.R;
import com.youth.banner.adapter.BannerAdapter;

import image.ImageLoader;

public class SexAdapter extends BannerAdapter<CustomBookBean, RecyclerView.ViewHolder> {
    protected SexAdapter() {
        super(null);
    }

    /**
     * Read in onBindView for the cover load and the color lookups, so it must be set before any
     * page binds.
     */
    public Context context;
    /**
     * 0 selects the male color; any other value, such as 1 or 2, selects the female color.
     */
    public int gender;

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, CustomBookBean data, int position, int size) {

        SexViewHolder viewHolder = (SexViewHolder) holder;
        ImageLoader.INSTANCE.load(context, data.getImg())
                .placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default)
                .centerCrop()
                .into(viewHolder.cover);
        viewHolder.title.setText(data.getTitle());
        viewHolder.reason.setText(data.getReason());
        viewHolder.author.setText(data.getAuthor());
        viewHolder.desc.setText(data.getDesc());
        // Title, author and recommend tag get the same color; the reason and description keep
        // their layout colors.
        if (gender == 0) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_male));
            viewHolder.author.setTextColor(context.getResources().getColor(R.color.color_male));
            viewHolder.recommendTag.setTextColor(context.getResources().getColor(R.color.color_male));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_female));
            viewHolder.author.setTextColor(context.getResources().getColor(R.color.color_female));
            viewHolder.recommendTag.setTextColor(context.getResources().getColor(R.color.color_female));

        }
        // Unlike the list adapters, the tap reports the position and bean this bind received,
        // captured when the listener was set.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position, data);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new SexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sex, parent, false));
    }

    public SexClickListener clickListener;

    public void setOnClick(SexClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SexClickListener {
        void onItemClick(View v, int pos, CustomBookBean bean);
    }

    /**
     * Holds the page's views found by id in item_sex; container is the tap target.
     */
    public class SexViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public NiceImageView cover;
        public TextView reason;
        public TextView author;
        public TextView desc;
        public TextView recommendTag;
        public LinearLayout container;

        public SexViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_good_title);
            recommendTag = itemView.findViewById(R.id.tv_tuijian);
            reason = itemView.findViewById(R.id.tv_liyou);
            cover = itemView.findViewById(R.id.iv_good_cover);
            author = itemView.findViewById(R.id.tv_good_author);
            desc = itemView.findViewById(R.id.tv_good_desc);
            container = itemView.findViewById(R.id.ll_parent);
        }
    }
}
