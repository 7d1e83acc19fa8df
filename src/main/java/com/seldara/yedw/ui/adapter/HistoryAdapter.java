/*
 * Shows ReadRecord entries as rows with a cover image and the book name, and passes row taps to an
 * optional HistoryClickListener. The caller must fill the public records and activity fields
 * before the list is laid out, because the item count, inflation and image loading all read them.
 * clickListener is read only when a row is tapped, so it can be set or replaced at any time.
 */
package com.seldara.yedw.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.entities.ReadRecord;
import com.seldara.yedw.widget.NiceImageView;
import com.lapian.cleanphone.R;

import java.util.List;

import image.ImageLoader;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    public List<ReadRecord> records;
    public Activity activity;

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_history_my, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        // The cover load is skipped while the activity is finishing, so no image request starts
        // for a closing screen; the title and tap handler are still bound.
        if (!activity.isFinishing()) {
            ImageLoader.INSTANCE.load(activity, records.get(holder.getAdapterPosition()).getCoverUrl())
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .centerCrop()
                    .into(holder.cover);
        }
        holder.title.setText(records.get(holder.getAdapterPosition()).getBookName());
        // Each bind replaces the container's listener, and the position and record are read when
        // the tap happens, so a recycled holder reports the row it shows at that moment.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition(), records.get(holder.getAdapterPosition()));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Null until setOnClick is called; taps are ignored while it is null.
     */
    public HistoryClickListener clickListener;

    public void setOnClick(HistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface HistoryClickListener {
        void onItemClick(View v, int pos, ReadRecord record);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public NiceImageView cover;
        public LinearLayout container;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_like_title);
            cover = itemView.findViewById(R.id.iv_like_cover);
            container = itemView.findViewById(R.id.ll_rank_item);
        }
    }
}
