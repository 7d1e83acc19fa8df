/*
 * Shows the categories as chips and tracks which one is highlighted. The adapter never moves the
 * highlight itself. A tap only calls the OnClick listener with the view, the position and the
 * category. The highlight moves when setSelectedPosition is called, which redraws every chip; -1
 * highlights none.
 */
package com.seldara.yedw.ui.main.fenlei;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.bean.CategoryListBean;
import com.lapian.cleanphone.R;

import java.util.List;

/**
 * The category strip: one chip per category, the chosen one highlighted. A tap hands the category
 * to the listener, which selects it (setSelectedPosition).
 */
public class RankTopMaleAdapter extends RecyclerView.Adapter<RankTopMaleAdapter.RankTopHolder> {
    public Activity activity;
    public List<CategoryListBean.MaleBean> categories;
    /**
     * Not bounds-checked: a value outside the list simply highlights no chip.
     */
    private int selectedPosition;
    private OnClick<CategoryListBean.MaleBean> listener;

    /** With [selectFirst] the first category starts chosen (the page opens on it), else none. */
    public RankTopMaleAdapter(Activity activity, List<CategoryListBean.MaleBean> categories, boolean selectFirst) {
        this.activity = activity;
        this.categories = categories;
        this.selectedPosition = selectFirst ? 0 : -1;
    }

    public interface OnClick<T> {
        void onClick(View view, int position, T t);
    }

    public void setOnClick(OnClick<CategoryListBean.MaleBean> listener) {
        this.listener = listener;
    }

    /**
     * Redraws all chips, because both the old and the new highlight change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public RankTopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RankTopHolder holder, int position) {
        holder.nameView.setText(categories.get(position).name);
        // Each bind sets both the background and the text colour, so a recycled chip never keeps
        // an old highlight.
        boolean selected = position == selectedPosition;
        holder.nameView.setBackgroundResource(selected ? R.drawable.ic_bg_checked : R.drawable.card_e3d7c9_25);
        holder.nameView.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so a shifted row reports its current index. A
                // listener set after binding is still used. The tap is ignored when there is no
                // listener or the position is NO_POSITION.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onClick(view, pos, categories.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class RankTopHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public RankTopHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_rank_top_name);
        }
    }
}
