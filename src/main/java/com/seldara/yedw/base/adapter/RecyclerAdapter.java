/*
 * Keeps its own ArrayList of rows: setItems copies a given list into it and redraws everything,
 * while getItems exposes a read-only view of it. RecyclerView calls onCreateViewHolder, which asks
 * the subclass for a binding and its listeners. It then calls onBindViewHolder, which looks up the
 * row with getItem and passes it to bindItem.
 */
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
 * A list of ITEM rows, each on a VB binding. A subclass makes the binding (createBinding), fills
 * it (bindItem) and sets its listeners once per holder (bindClickListeners).
 */
public abstract class RecyclerAdapter<ITEM, VB extends ViewBinding>
        extends RecyclerView.Adapter<ItemViewHolder> {

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Filled by copying rather than replaced, so later changes to the caller's list reach the
     * adapter only through another setItems.
     */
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
        // Rebinds every visible row without change animations, however small the change.
        notifyDataSetChanged();
    }

    @NonNull
    public List<ITEM> getItems() {
        // A view, not a copy: it follows later setItems calls and throws on any attempt to modify
        // it.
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

    protected VB createBinding(@NonNull ViewGroup parent) {
        // Thrown on the first row creation when a subclass does not override this. Unlike
        // DiffRecyclerAdapter's hook, it gets no viewType.
        throw new IllegalStateException(getClass().getName() + " makes no binding");
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull VB binding, ITEM item,
            @NonNull List<Object> payloads) {
    }

    protected void bindClickListeners(@NonNull ItemViewHolder holder, @NonNull VB binding) {
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VB binding = createBinding(parent);
        ItemViewHolder holder = new ItemViewHolder(binding);
        bindClickListeners(holder, binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Empty payloads mean a full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position,
            @NonNull List<Object> payloads) {
        ITEM item = getItem(position);
        // A position outside the list gives null, so bindItem is skipped and the holder keeps its
        // old content.
        if (item != null) {
            bindItem(holder, (VB) holder.getBinding(), item, payloads);
        }
    }
}
