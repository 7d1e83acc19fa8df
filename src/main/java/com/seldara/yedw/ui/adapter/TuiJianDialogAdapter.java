/*
 * Binds books to rows of cover image and title, and forwards row taps to an optional listener.
 * Cover loading is skipped once the Activity is finishing, while the title is always set. setBooks
 * replaces the held list and redraws all rows.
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

import com.seldara.yedw.data.bean.CustomBookBean;
import com.seldara.yedw.widget.NiceImageView;
import com.lapian.cleanphone.R;

import java.util.List;

import image.ImageLoader;

public class TuiJianDialogAdapter extends RecyclerView.Adapter<TuiJianDialogAdapter.DialogBookViewHolder> {
    public List<CustomBookBean> books;
    public Activity activity;

    public TuiJianDialogAdapter(Activity activity, List<CustomBookBean> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public void onBindViewHolder(@NonNull final DialogBookViewHolder holder, final int position) {
        // A finishing Activity skips the image request, so a recycled view keeps whatever cover it
        // showed before.
        if (!activity.isFinishing()) {
            // The placeholder shows during loading and again on failure; the image is cropped to
            // fill the cover view.
            ImageLoader.load(activity, books.get(holder.getAdapterPosition()).getImg())
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .centerCrop()
                    .into(holder.coverView);
        }
        holder.titleView.setText(books.get(holder.getAdapterPosition()).getTitle());

        // Position and book are looked up at click time. Nothing happens without a listener, or
        // while the row has no position (the list changed and is not laid out yet).
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, pos, books.get(pos));
                }
            }
        });
    }

    @NonNull
    @Override
    public DialogBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tuijian_dialog, parent, false);

        return new DialogBookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed last, read fresh on each call.
        return books.size();
    }

    /**
     * Replaces the reference, not the contents, then rebinds every row.
     */
    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Public, so it can be set directly or through setOnClick; while it is null, row taps do
     * nothing.
     */
    public OnDialogBookClickListener listener;

    public interface OnDialogBookClickListener {
        void onItemClick(View view, int position, CustomBookBean book);
    }

    public void setOnClick(OnDialogBookClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the title, cover and clickable container once, when the row view is inflated.
     */
    public class DialogBookViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public NiceImageView coverView;
        public LinearLayout containerLayout;

        public DialogBookViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_like_title);
            coverView = itemView.findViewById(R.id.iv_like_cover);
            containerLayout = itemView.findViewById(R.id.ll_rank_item);
        }
    }
}
