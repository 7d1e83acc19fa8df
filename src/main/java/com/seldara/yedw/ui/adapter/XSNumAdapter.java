/*
 * Lists float values as text rows, colours the row equal to selectedNumber, and reports taps with
 * the value scaled to an int. Taps leave selectedNumber untouched, so the highlight moves only
 * when a caller changes the field and redraws.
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

public class XSNumAdapter extends RecyclerView.Adapter<XSNumAdapter.NumViewHolder> {
    public List<Float> numbers;
    public Activity activity;
    public float selectedNumber;

    public XSNumAdapter(Activity activity, List<Float> numbers, float selectedNumber) {
        this.activity = activity;
        this.numbers = numbers;
        this.selectedNumber=selectedNumber;
    }

    @Override
    public void onBindViewHolder(@NonNull final NumViewHolder holder, final int position) {
        // Float.toString shows whole numbers with one decimal place, so 2 appears as 2.0 and 1.5
        // as 1.5.
        holder.titleView.setText(numbers.get(holder.getAdapterPosition()).toString());
        // The Float is unboxed and compared exactly, so only a value exactly equal to
        // selectedNumber is highlighted; there is no tolerance.
        if (numbers.get(holder.getAdapterPosition())==selectedNumber){
            holder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.color_main_bottom_select));
        }else {
            holder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.text_title));
        }
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The value is multiplied by 10 and truncated toward zero, so 1.5 is sent as
                    // 15 and 0.75 as 7.
                    listener.onItemClick(view, holder.getAdapterPosition(),(int)(numbers.get(holder.getAdapterPosition())*10));
                }
            }
        });
    }

    @NonNull
    @Override
    public NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_num_text, parent, false);

        return new NumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public OnNumClickListener listener;

    /**
     * number is the scaled int sent by the click handler, not the float shown in the row.
     */
    public interface OnNumClickListener {
        void onItemClick(View view, int position, Integer number);
    }

    public void setOnClick(OnNumClickListener listener) {
        this.listener = listener;
    }

    /**
     * The title text and clickable container are found once per inflated view.
     */
    public class NumViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout containerLayout;

        public NumViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_like_title);
            containerLayout = itemView.findViewById(R.id.ll_rank_item);
        }
    }
}
