package com.seldara.yedw.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of ITEM rows, each on a VB binding. A subclass makes the binding (getViewBinding or
 * createBinding), fills it (convert or bindItem) and sets its listeners once per holder
 * (registerListener or bindClickListeners); either name of each pair may be overridden.
 */
public abstract class RecyclerAdapter<ITEM, VB extends ViewBinding>
        extends RecyclerView.Adapter<ItemViewHolder> {

    protected final Context context;
    protected final LayoutInflater inflater;
    private final List<ITEM> items = new ArrayList<>();

    public RecyclerAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Replaces the rows (none for null) and redraws. */
    @SuppressWarnings("NotifyDataSetChanged")
    public void setItems(@Nullable List<ITEM> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public List<ITEM> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** The row at position, or null outside the list (e.g. NO_POSITION). */
    @Nullable
    public ITEM getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected VB getViewBinding(@NonNull ViewGroup parent) {
        return createBinding(parent);
    }

    protected VB createBinding(@NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " makes no binding");
    }

    protected void convert(@NonNull ItemViewHolder holder, @NonNull VB binding, ITEM item,
            @NonNull List<Object> payloads) {
        bindItem(holder, binding, item, payloads);
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull VB binding, ITEM item,
            @NonNull List<Object> payloads) {
    }

    protected void registerListener(@NonNull ItemViewHolder holder, @NonNull VB binding) {
        bindClickListeners(holder, binding);
    }

    protected void bindClickListeners(@NonNull ItemViewHolder holder, @NonNull VB binding) {
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VB binding = getViewBinding(parent);
        ItemViewHolder holder = new ItemViewHolder(binding);
        registerListener(holder, binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position,
            @NonNull List<Object> payloads) {
        ITEM item = getItem(position);
        if (item != null) {
            convert(holder, (VB) holder.getBinding(), item, payloads);
        }
    }
}
