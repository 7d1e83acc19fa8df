/*
 * Renders a ranked list of CustomBookBean titles, each row showing its rank number and title, and
 * passes row taps to an optional RemenClickListener. The public books and context fields must be
 * set before binding. Padding and rank color are chosen from the bind position, while the rank
 * text and the tapped item come from the holder's adapter position.
 */
package com.seldara.yedw.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.bean.CustomBookBean;
import com.lapian.cleanphone.R;

import java.util.List;

import util.DimenUtil;

public class RemenAdapter extends RecyclerView.Adapter<RemenAdapter.RemenViewHolder> {
    public List<CustomBookBean> books;
    public Context context;

    @NonNull
    @Override
    public RemenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_remen, parent, false);
        return new RemenViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RemenViewHolder holder, int position) {
        // Right padding depends on position modulo 3: positions 0, 3 and 6 get 8dp and the others
        // 21dp, while every row gets 30dp on the left and no vertical padding.
        if (position%3==0){
            holder.itemView.setPadding(DimenUtil.dpToPx(context, 30.0), 0, DimenUtil.dpToPx(context, 8.0), 0);

        }else {
            holder.itemView.setPadding(DimenUtil.dpToPx(context, 30.0), 0, DimenUtil.dpToPx(context, 21.0), 0);
        }
        holder.title.setText(books.get(holder.getAdapterPosition()).getTitle());
        // Ranks count from one, so adapter position 0 shows 1 and position 4 shows 5.
        holder.rankNum.setText((holder.getAdapterPosition() + 1) + "");

        // Positions 0, 1 and 2 each get their own rank color; every later position shares one
        // fourth color.
        switch (position){
            case 0:
                holder.rankNum.setTextColor(Color.parseColor("#FF3673"));
                break;
            case 1:
                holder.rankNum.setTextColor(Color.parseColor("#FF572A"));
                break;
            case 2:
                holder.rankNum.setTextColor(Color.parseColor("#FFAA00"));
                break;
            default:
                holder.rankNum.setTextColor(Color.parseColor("#BBBBBB"));
                break;
        }
        // The listener is replaced on every bind and looks up the position and bean when tapped.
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

    public RemenClickListener clickListener;

    public void setOnClick(RemenClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RemenClickListener {
        void onItemClick(View v, int pos, CustomBookBean bean);
    }

    public class RemenViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView rankNum;
        public LinearLayout container;

        public RemenViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            rankNum = itemView.findViewById(R.id.tv_num);
            container = itemView.findViewById(R.id.ll_rank_item);

        }
    }
}
