/*
 * Binds books to rows of cover image and title, and hands taps to an optional listener. There is
 * no constructor, so callers must assign context and books through the public fields before the
 * adapter is attached, because counting and binding read both.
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

public class TuiJianTopAdapter extends RecyclerView.Adapter<TuiJianTopAdapter.TopBookViewHolder> {
    public List<CustomBookBean> books;
    public Context context;

    @Override
    public void onBindViewHolder(@NonNull final TopBookViewHolder holder, final int position) {
        // The default cover shows during loading and remains if loading fails; centerCrop fills
        // the cover view.
        ImageLoader.load(context, books.get(holder.getAdapterPosition()).getImg())
                .placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default)
                .centerCrop()
                .into(holder.coverView);
        holder.titleView.setText(books.get(holder.getAdapterPosition()).getTitle());

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and book are read from the holder at tap time; only a null listener
                // stops the call.
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition(),books.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @NonNull
    @Override
    public TopBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tuijian_top, parent, false);

        return new TopBookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads books on every count request, so books must be assigned before the list is first
        // laid out.
        return books.size();
    }

    public OnTopBookClickListener listener;

    public interface OnTopBookClickListener {
        void onItemClick(View view, int position, CustomBookBean book);
    }

    public void setOnClick(OnTopBookClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the title, cover and clickable container, found once per inflated view.
     */
    public class TopBookViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public NiceImageView coverView;
        public LinearLayout containerLayout;

        public TopBookViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_like_title);
            coverView = itemView.findViewById(R.id.iv_like_cover);
            containerLayout = itemView.findViewById(R.id.ll_rank_item);
        }
    }
}
