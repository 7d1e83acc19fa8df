/*
 * Displays book-source groups as a two-level list: each group is one row, and an expanded group is
 * followed by one row per source in it. getItemCount flattens beans into displayNames, and
 * getItemViewType and onBindViewHolder read that list by position, so row labels are only as
 * current as the last count. Tapping a group's check icon makes it the selected group, redraws and
 * reports the group to the listener. Tapping the row layout flips the group's expansion, and the
 * redraw recounts the rows. Expand and select state live in the beans themselves, which the
 * adapter changes in place.
 */
package com.seldara.yedw.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldara.yedw.data.bean.TreeSourceBean;
import com.seldara.yedw.data.entities.BookSource;
import com.lapian.cleanphone.R;

import java.util.ArrayList;
import java.util.List;

import util.DimenUtil;

public class SourceGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, kept by reference, so
     * expand and select flags changed here are visible to the caller.
     */
    public List<TreeSourceBean> beans=new ArrayList<>();
    /**
     * Row labels in display order, with group names and source names mixed; cleared and refilled
     * on every getItemCount call.
     */
    public List<String> displayNames=new ArrayList<>();
    public final int viewTypeGroup = 0;
    public final int viewTypeContent = 1;
    /**
     * Null (no group chosen yet) checks no group. The literal "全部" shows every group as checked.
     */
    public String selectedGroup;

    public SourceGroupAdapter(Activity activity, List<TreeSourceBean> beans, String selectedGroup) {
        this.activity = activity;
        this.beans = beans;
        this.selectedGroup=selectedGroup;
    }

    // Rebuilds the flat list of group names and, for expanded groups, their source names.
    @Override
    public int getItemCount() {
        // Cleared first because this runs on every count request; without it, labels would pile up
        // and stop matching positions.
        displayNames.clear();
        int size=0;
        for (TreeSourceBean bean:beans){
            // A group with a null or empty source list is one row whatever its expand flag, the
            // same as a collapsed group.
            if (bean.getBookSourceList()!=null&&(bean.getBookSourceList().size()>0)){
                if (bean.isExpand()){
                    // Example: an expanded group with 3 sources adds 4 rows, its name followed by
                    // the 3 source names in list order.
                    size=size+1+bean.getBookSourceList().size();
                    displayNames.add(bean.getGroups());
                    for (BookSource bookSource: bean.getBookSourceList()){
                        displayNames.add(bookSource.getBookSourceName());
                    }
                }else {
                    size=size+1;
                    displayNames.add(bean.getGroups());
                }
            }else {
                size=size+1;
                displayNames.add(bean.getGroups());
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(final int position) {
        // The type comes from the label text alone: a label equal to any group's name gets the
        // group layout, and anything else gets the source layout.
        for (TreeSourceBean bean:beans){
            if (bean.getGroups().equals(displayNames.get(position))) {
                return viewTypeGroup;
            }
        }
        return viewTypeContent;
    }

    /**
     * Replaces the selection and redraws all rows so each check icon is compared against the new
     * value.
     */
    public void setSelectedGroup(String selectedGroup) {
        this.selectedGroup = selectedGroup;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupViewHolder){
            final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Group rows keep 27dp side padding. The first row gets 38dp at the top, the last row
            // 38dp at the bottom, and the rest 10dp above and below. A single row at position 0
            // takes only the first-row padding.
            if (position == 0) {
                groupViewHolder.itemView.setPadding(DimenUtil.dpToPx(activity, 27.0), DimenUtil.dpToPx(activity, 38.0), DimenUtil.dpToPx(activity, 27.0), DimenUtil.dpToPx(activity, 10.0));
            } else if (position == displayNames.size() - 1) {
                groupViewHolder.itemView.setPadding(DimenUtil.dpToPx(activity, 27.0), DimenUtil.dpToPx(activity, 10.0), DimenUtil.dpToPx(activity, 27.0), DimenUtil.dpToPx(activity, 38.0));
            } else {
                groupViewHolder.itemView.setPadding(DimenUtil.dpToPx(activity, 27.0), DimenUtil.dpToPx(activity, 10.0), DimenUtil.dpToPx(activity, 27.0), DimenUtil.dpToPx(activity, 10.0));
            }
            groupViewHolder.titleView.setText(displayNames.get(groupViewHolder.getAdapterPosition()));

            // Finds the bean behind this row by name to pick the check icon and the arrow (up when
            // expanded, down when collapsed); the break stops at the first group with that name.
            for (TreeSourceBean bean:beans){
                if (bean.getGroups().equals(displayNames.get(position))) {
                    if (bean.getGroups().equals(selectedGroup)||"全部".equals(selectedGroup)){
                        groupViewHolder.checkView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_check_r));
                    }else {
                        groupViewHolder.checkView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_uncheck_r));
                    }
                    if (bean.isExpand()){
                        groupViewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_up));
                    }else {
                        groupViewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_down));
                    }
                    break;
                }
            }

            // The listener gets the position captured at bind time, while the bean is looked up
            // from the holder's current position.
            groupViewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (TreeSourceBean bean:beans){
                        if (bean.getGroups().equals(displayNames.get(groupViewHolder.getAdapterPosition()))) {
                            bean.setSelect(!bean.isSelect());
                            // The check icon follows selectedGroup, not the select flag: a second
                            // tap on the same group flips the flag back, but the icon stays
                            // checked.
                            selectedGroup=bean.getGroups();
                            notifyDataSetChanged();
                            if (listener!=null){
                                listener.onItemClick(view, position,bean);
                            }
                            break;
                        }
                    }
                }
            });
            // Flipping expansion changes the row count; notifyDataSetChanged makes RecyclerView
            // ask for the count again, which rebuilds displayNames with the source rows added or
            // removed.
            groupViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (TreeSourceBean bean:beans){
                        if (bean.getGroups().equals(displayNames.get(groupViewHolder.getAdapterPosition()))) {
                            bean.setExpand(!bean.isExpand());
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }else {
            // Source rows are indented with 52dp left and 37dp right padding, and use the same
            // 38dp/10dp top and bottom rule as group rows.
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            if (position == 0) {
                contentViewHolder.itemView.setPadding(DimenUtil.dpToPx(activity,52.0), DimenUtil.dpToPx(activity, 38.0), DimenUtil.dpToPx(activity,37.0), DimenUtil.dpToPx(activity, 10.0));
            } else if (position == displayNames.size() - 1) {
                contentViewHolder.itemView.setPadding(DimenUtil.dpToPx(activity,52.0), DimenUtil.dpToPx(activity, 10.0), DimenUtil.dpToPx(activity,37.0), DimenUtil.dpToPx(activity, 38.0));
            } else {
                contentViewHolder.itemView.setPadding(DimenUtil.dpToPx(activity,52.0), DimenUtil.dpToPx(activity, 10.0), DimenUtil.dpToPx(activity,37.0), DimenUtil.dpToPx(activity, 10.0));
            }
            contentViewHolder.titleView.setText(displayNames.get(contentViewHolder.getAdapterPosition()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewTypeGroup) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_source_group, parent, false);
            holder = new GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_source_group_content, parent, false);
            holder = new ContentViewHolder(view);
        }
        return holder;
    }

    /**
     * Optional; while null, check taps still change the selection and redraw.
     */
    public OnGroupClickListener listener;

    public interface OnGroupClickListener {
        void onItemClick(View view , final int position, final TreeSourceBean group);
    }

    public void setOnClick(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the title, check icon, arrow and the row layout that takes expand taps, looked up once
     * per inflated view.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkView;
        public LinearLayout rowLayout;
        public ImageView arrowView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            checkView = itemView.findViewById(R.id.iv_check);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            rowLayout = itemView.findViewById(R.id.ll_rank_item);
        }
    }
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(itemView) returns, so itemView is already set when
         * these lookups happen.
         */
        public TextView titleView = itemView.findViewById(R.id.tv_title);
        public LinearLayout rowLayout = itemView.findViewById(R.id.ll_rank_item);

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
