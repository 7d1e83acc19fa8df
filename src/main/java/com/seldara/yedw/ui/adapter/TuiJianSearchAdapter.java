/*
 * Binds books to rows of cover image and title from the item_tuijian_search layout, and reports
 * row taps to an optional listener along with the tapped book. The list is kept by reference, and
 * setBooks swaps it for a new one and redraws every row.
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

import java.util.List;

import image.ImageLoader;

public class TuiJianSearchAdapter extends RecyclerView.Adapter<TuiJianSearchAdapter.SearchBookViewHolder> {
    public List<CustomBookBean> books;
    public Context context;

    public TuiJianSearchAdapter(Context context, List<CustomBookBean> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchBookViewHolder holder, final int position) {
        // The book and cover are read at the holder's current position; the default cover shows
        // while loading and when loading fails.
        ImageLoader.load(context, books.get(holder.getAdapterPosition()).getImg())
                .placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default)
                .centerCrop()
                .into(holder.coverView);
        holder.titleView.setText(books.get(holder.getAdapterPosition()).getTitle());

        // The position and book handed to the listener are resolved when the click happens. No
        // listener, or a row without a position (the list was replaced and not yet laid out), no action.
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
    public SearchBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tuijian_search, parent, false);

        return new SearchBookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reflects the list passed last; direct edits to that list need a notify call from the
        // caller before they appear.
        return books.size();
    }

    /**
     * Takes the new list by reference and redraws all rows, with no per-item change tracking.
     */
    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Null by default, which makes row taps do nothing.
     */
    public OnSearchBookClickListener listener;

    public interface OnSearchBookClickListener {
        void onItemClick(View view, int position, CustomBookBean book);
    }

    public void setOnClick(OnSearchBookClickListener listener) {
        this.listener = listener;
    }

    /**
     * The title, cover and clickable container are found once per inflated view and reused on each
     * bind.
     */
    public class SearchBookViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public NiceImageView coverView;
        public LinearLayout containerLayout;

        public SearchBookViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_like_title);
            coverView = itemView.findViewById(R.id.iv_like_cover);
            containerLayout = itemView.findViewById(R.id.ll_rank_item);
        }
    }
}
