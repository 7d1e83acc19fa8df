/*
 * Shows a list of integers as text rows, drawing the one equal to selected in the highlight color
 * and the rest in the title color, and passes taps to an optional NumClickListener. The
 * constructor takes the activity, the list and the selected value. Rows already bound keep their
 * color until they are bound again, so a change to selected shows only after the rows rebind.
 */
package com.seldara.yedw.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lapian.cleanphone.R;

import java.util.List;

public class NumAdapter extends RecyclerView.Adapter<NumAdapter.NumViewHolder> {
    public List<Integer> numbers;
    public Activity activity;

    public NumAdapter(Activity activity, List<Integer> numbers,int selected) {
        this.activity = activity;
        this.numbers = numbers;
        this.selected = selected;
    }
    /**
     * Value, not index, of the highlighted number; if no element equals it, no row is highlighted.
     */
    public int selected;
    @NonNull
    @Override
    public NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_num_text, parent, false);
        return new NumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NumViewHolder holder, int position) {
        holder.title.setText(numbers.get(holder.getAdapterPosition()).toString());
        // The Integer is unboxed and compared by value with selected; with numbers [5, 10, 15] and
        // selected 10, only the middle row gets the highlight color.
        if (numbers.get(holder.getAdapterPosition())==selected){
            holder.title.setTextColor(ContextCompat.getColor(activity,R.color.color_main_bottom_select));
        }else {
            holder.title.setTextColor(ContextCompat.getColor(activity,R.color.text_title));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition(), numbers.get(holder.getAdapterPosition()));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    /**
     * Null until setOnClick is called; taps are ignored while it is null.
     */
    public NumClickListener clickListener;

    public void setOnClick(NumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface NumClickListener {
        void onItemClick(View v, int pos, Integer number);
    }

    public class NumViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;

        public NumViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_like_title);
            container = itemView.findViewById(R.id.ll_rank_item);
        }
    }
}
