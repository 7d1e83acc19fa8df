/*
 * RecyclerView adapter over a private copy of a search-result list. Each item_fenlei row shows a
 * name, an author and a cover loaded through ImageLoader. Taps go to the OnClick listener set
 * after construction, and setItems replaces the copy and redraws all rows.
 */
package com.seldara.yedw.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.entities.SearchBook;
import com.lapian.cleanphone.R;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/** Books of the chosen category (cover, name, author). A tap hands the book to the listener. */
public class FenLeiAdapter extends RecyclerView.Adapter<FenLeiAdapter.FenLeiHolder> {
    public FragmentActivity activity;
    public List<SearchBook> books;
    private OnClick<SearchBook> listener;

    public FenLeiAdapter(FragmentActivity activity, List<SearchBook> books) {
        this.activity = activity;
        // Copied, so changes to the caller's list reach the rows only through setItems.
        this.books = new ArrayList<>(books);
    }

    public interface OnClick<T> {
        void onClick(View view, int position, T t);
    }

    public void setOnClick(OnClick<SearchBook> listener) {
        this.listener = listener;
    }

    /** Shows a copy of [books] (callers pass the whole list each time). */
    public void setItems(List<SearchBook> books) {
        this.books = new ArrayList<>(books);
        // No per-item diff is worked out, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FenLeiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FenLeiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenlei, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FenLeiHolder holder, int position) {
        SearchBook book = books.get(position);
        holder.nameView.setText(book.getName());
        holder.authorView.setText(book.getAuthor());
        // The cover is requested only while the activity isn't finishing.
        if (!activity.isFinishing()) {
            ImageLoader.load(activity, book.getCoverUrl())
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .centerCrop()
                    .into(holder.coverView);
        }
        // A fresh click listener is set at each bind; it reads nothing from this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at click time so a row that shifted since binding still reports its own
                // book; NO_POSITION, for a row being removed, sends nothing.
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
     * Finds the three views once per inflated row, so binding doesn't search the view tree again.
     */
    public static class FenLeiHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView authorView;

        public FenLeiHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_fenlei_cover);
            nameView = itemView.findViewById(R.id.tv_fenlei_name);
            authorView = itemView.findViewById(R.id.tv_fenlei_author);
        }
    }
}
