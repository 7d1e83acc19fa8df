/*
 * Binds a list of books to rows showing a cover image, a title and a badge, and passes row taps to
 * an optional listener. The list is held by reference; setBooks swaps in a new one and redraws
 * every row. The first row's badge differs from the others, and click handlers look the book up at
 * tap time rather than at bind time.
 */
package com.seldara.yedw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.bean.CustomBookBean;
import com.seldara.yedw.widget.NiceImageView;
import com.lapian.cleanphone.R;

import java.util.List;

import image.ImageLoader;

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.BookViewHolder> {
    public List<CustomBookBean> books;
    public Context context;

    public TuiJianAdapter(Context context, List<CustomBookBean> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public void onBindViewHolder(@NonNull final BookViewHolder holder, final int position) {
        // The default cover shows while loading and stays if loading fails; centerCrop fills the
        // view and trims the image's longer side.
        ImageLoader.load(context, books.get(holder.getAdapterPosition()).getImg())
                .placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default)
                .centerCrop()
                .into(holder.coverView);
        holder.titleView.setText(books.get(holder.getAdapterPosition()).getTitle());

        // Only position 0 gets ic_hot_new, and every other row gets ic_hot_rightyuan. Both
        // branches set a background because recycled holders keep the previous one.
        if (position==0){
            holder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_hot_new));
        }else {
            holder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_hot_rightyuan));
        }

        // Position and book are read when the click happens, so they follow later inserts and
        // removals. No listener, or no position (the rows are being replaced or removed), means
        // the click is ignored.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, adapterPosition, books.get(adapterPosition));
                }
            }
        });
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tuijian_find, parent, false);

        return new BookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts whatever list was passed last; edits made to that list directly show only after
        // the caller notifies the adapter.
        return books.size();
    }

    /**
     * Swaps the reference rather than copying, then rebinds all rows, since any position may have
     * changed.
     */
    public void setBooks(List<CustomBookBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public OnBookClickListener listener;

    public interface OnBookClickListener {
        void onItemClick(View view, int position, CustomBookBean book);
    }

    public void setOnClick(OnBookClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the title, badge, cover and clickable container once per inflated view.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView tagView;
        public NiceImageView coverView;
        public ConstraintLayout containerLayout;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_like_title);
            tagView = itemView.findViewById(R.id.iv_tj);
            coverView = itemView.findViewById(R.id.iv_like_cover);
            containerLayout = itemView.findViewById(R.id.ll_rank_item);
        }
    }
}
