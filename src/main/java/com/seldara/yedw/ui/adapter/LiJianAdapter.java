/*
 * Lists CustomBookBean entries as rows with a cover, title and author, and passes row taps to an
 * optional LiJianClickListener. The public books and context fields must be set before the
 * RecyclerView binds, because inflation, padding conversion, image loading and the item count all
 * read them. clickListener is read only at tap time.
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

import util.DimenUtil;

public class LiJianAdapter extends RecyclerView.Adapter<LiJianAdapter.LiJianViewHolder> {
    public List<CustomBookBean> books;
    public Context context;

    @NonNull
    @Override
    public LiJianViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_lijian, parent, false);
        return new LiJianViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LiJianViewHolder holder, int position) {
        // Both branches give the row 15dp left and right and 8dp top and bottom padding, converted
        // from dp to pixels for the screen density, so the first row is padded like the rest.
        if (position == 0) {
            holder.itemView.setPadding(DimenUtil.dpToPx(context, 15.0), DimenUtil.dpToPx(context, 8.0), DimenUtil.dpToPx(context, 15.0), DimenUtil.dpToPx(context, 8.0));

        } else {
            holder.itemView.setPadding(DimenUtil.dpToPx(context, 15.0), DimenUtil.dpToPx(context, 8.0),DimenUtil.dpToPx(context, 15.0), DimenUtil.dpToPx(context, 8.0));
        }
        // The holder's adapter position selects the bean; the placeholder shows while the cover
        // loads, and the same drawable stays if the load fails.
        ImageLoader.INSTANCE.load(context, books.get(holder.getAdapterPosition()).getImg())
                .placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default)
                .centerCrop()
                .into(holder.cover);
        holder.title.setText(books.get(holder.getAdapterPosition()).getTitle());
        holder.author.setText(books.get(holder.getAdapterPosition()).getAuthor());
        // A fresh listener is set on every bind; it reads the position and bean when tapped, so it
        // follows the row the recycled holder currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition(), books.get(holder.getAdapterPosition()));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Null until setOnClick is called; taps do nothing while it is null.
     */
    public LiJianClickListener clickListener;

    public void setOnClick(LiJianClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface LiJianClickListener {
        void onItemClick(View v, int pos, CustomBookBean bean);
    }

    public class LiJianViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView author;
        public LinearLayout container;
        public NiceImageView cover;

        public LiJianViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            author = itemView.findViewById(R.id.tv_author);
            cover = itemView.findViewById(R.id.iv_like_cover);
            container = itemView.findViewById(R.id.ll_rank_item);

        }
    }
}
