/*
 * RecyclerView adapter over its own copy of a book list. It inflates item_bangdan rows, binds each
 * title and a cover through ImageLoader, and reports taps to the OnClick listener set after
 * construction. setItems swaps the copy and redraws every row.
 */
package com.seldara.yedw.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.bean.CustomBookBean;
import com.lapian.cleanphone.R;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * The featured pages' ranked picks (a grid of covers and titles). A tap hands the book to the
 * listener.
 */
public class BangDanAdapter extends RecyclerView.Adapter<BangDanAdapter.BangDanHolder> {
    public Activity activity;
    public List<CustomBookBean> books;
    /** Which list the picks come from (0 = the featured pages). */
    public int type;
    private OnClick<CustomBookBean> listener;

    public BangDanAdapter(Activity activity, List<CustomBookBean> books, int type) {
        this.activity = activity;
        // Copied, so later changes to the caller's list don't reach the adapter behind its back;
        // changes go through setItems.
        this.books = new ArrayList<>(books);
        this.type = type;
    }

    public interface OnClick<T> {
        void onClick(View view, int position, T t);
    }

    public void setOnClick(OnClick<CustomBookBean> listener) {
        this.listener = listener;
    }

    /** Shows [books] instead of the current picks. */
    public void setItems(List<CustomBookBean> books) {
        this.books = new ArrayList<>(books);
        // No per-item diff is worked out, so every row is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BangDanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BangDanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bangdan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BangDanHolder holder, int position) {
        CustomBookBean book = books.get(position);
        holder.titleView.setText(book.getTitle());
        // Covers are requested only while the activity exists and isn't finishing.
        if (activity != null && !activity.isFinishing()) {
            ImageLoader.load(activity, book.getImg())
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .centerCrop()
                    .into(holder.coverView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the row was bound, so a
                // row that has moved since binding reports its current book. NO_POSITION, a row on
                // its way out, is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onClick(view, pos, books.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Finds the cover and title views once per inflated row, so binding doesn't search the view
     * tree again.
     */
    public static class BangDanHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView titleView;

        public BangDanHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_bangdan_cover);
            titleView = itemView.findViewById(R.id.tv_bangdan_title);
        }
    }
}
