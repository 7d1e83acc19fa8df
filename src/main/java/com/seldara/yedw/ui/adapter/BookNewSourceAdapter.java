/*
 * Adapter for the book-source list, built on RecyclerAdapter. It keeps the selection as a set of
 * bookSourceUrl values rather than positions, so a selection survives reordering and list
 * replacement. It forwards the switch and the move buttons to OnClickListener, which does the
 * saving. A full bind takes the check message from SourceCheckManager; a payload bind updates only
 * that line.
 */
package com.seldara.yedw.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.seldara.yedw.base.adapter.ItemViewHolder;
import com.seldara.yedw.base.adapter.RecyclerAdapter;
import com.seldara.yedw.data.entities.BookSource;
import com.seldara.yedw.databinding.ItemBookNewSourceBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import check.SourceCheckManager;

/**
 * The book-source rows: a box to select the source (with its name), its group, an on/off switch,
 * buttons that move it to the top or bottom, and the latest check result. A payload Bundle with
 * "checkSourceMessage" sets only the result line (null hides it).
 */
public class BookNewSourceAdapter extends RecyclerAdapter<BookSource, ItemBookNewSourceBinding> {

    public interface OnClickListener {
        void onSelectionChanged();

        void toTop(BookSource bookSource);

        void toBottom(BookSource bookSource);

        void update(BookSource bookSource);
    }

    /**
     * Selected sources by address, so two sources with the same address select and deselect
     * together.
     */
    private final Set<String> selected = new HashSet<>();
    private OnClickListener listener;

    public BookNewSourceAdapter(@NonNull Context context, List<BookSource> items) {
        super(context);
        setItems(items);
    }

    public void setOnClick(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Walks the items in list order, so the result follows display order, not the order in which
     * boxes were ticked.
     */
    public List<BookSource> selectedItems() {
        List<BookSource> list = new ArrayList<>();
        for (BookSource source : getItems()) {
            if (selected.contains(source.getBookSourceUrl())) list.add(source);
        }
        return list;
    }

    /** Shows {@code items}; selected sources that are still listed stay selected. */
    public void updateItems(List<BookSource> items) {
        setItems(items);
        Set<String> urls = new HashSet<>();
        for (BookSource source : getItems()) urls.add(source.getBookSourceUrl());
        // Selecting A and B and then showing only B leaves {B}, so a removed source can't linger
        // in selectedItems.
        selected.retainAll(urls);
        // The listener hears about it even when nothing was dropped.
        selectionChanged();
    }

    public void selectAll() {
        for (BookSource source : getItems()) selected.add(source.getBookSourceUrl());
        // Rebinds every row without a payload, so each check box reads the new selection.
        notifyItemRangeChanged(0, getItemCount());
        selectionChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyItemRangeChanged(0, getItemCount());
        selectionChanged();
    }

    private void selectionChanged() {
        if (listener != null) listener.onSelectionChanged();
    }

    @Override
    protected ItemBookNewSourceBinding createBinding(@NonNull ViewGroup parent) {
        return ItemBookNewSourceBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull ItemBookNewSourceBinding binding,
            BookSource item, @NonNull List<Object> payloads) {
        // With payloads only the message line is touched and the rest of the row stays as it is; a
        // payload that isn't a Bundle with that key changes nothing.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Bundle && ((Bundle) payload).containsKey("checkSourceMessage")) {
                    showMessage(binding, ((Bundle) payload).getString("checkSourceMessage"));
                }
            }
            return;
        }
        binding.cbSource.setText(item.getBookSourceName());
        // Rows are recycled, so the box is always set from the set, never left from the previous
        // item.
        binding.cbSource.setChecked(selected.contains(item.getBookSourceUrl()));
        binding.swEnabled.setChecked(item.getEnabled());
        binding.tvGroup.setText(item.getBookSourceGroup());
        showMessage(binding, SourceCheckManager.INSTANCE.message(item.getBookSourceUrl()));
    }

    private void showMessage(ItemBookNewSourceBinding binding, String message) {
        binding.tvMsg.setText(message);
        // TextUtils.isEmpty treats null and "" alike, so either hides the line.
        binding.tvMsg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void bindClickListeners(@NonNull ItemViewHolder holder, @NonNull ItemBookNewSourceBinding binding) {
        // Listeners are attached once per holder, so each click looks up the item at the holder's
        // current position; a null item ends the click.
        binding.cbSource.setOnClickListener(v -> {
            BookSource item = getItem(holder.getBindingAdapterPosition());
            if (item == null) return;
            // The box has already toggled when onClick runs, so isChecked gives the new state.
            if (binding.cbSource.isChecked()) selected.add(item.getBookSourceUrl());
            else selected.remove(item.getBookSourceUrl());
            selectionChanged();
        });
        binding.swEnabled.setOnClickListener(v -> {
            BookSource item = getItem(holder.getBindingAdapterPosition());
            if (item == null || listener == null) return;
            // The flag is written into the item before the listener saves it; with no listener the
            // click changes nothing.
            item.setEnabled(binding.swEnabled.isChecked());
            listener.update(item);
        });
        binding.ivTop.setOnClickListener(v -> {
            BookSource item = getItem(holder.getBindingAdapterPosition());
            // Reordering is left to the listener; the adapter shows the new order only when given
            // the new list.
            if (item != null && listener != null) listener.toTop(item);
        });
        binding.ivBottom.setOnClickListener(v -> {
            BookSource item = getItem(holder.getBindingAdapterPosition());
            if (item != null && listener != null) listener.toBottom(item);
        });
    }
}
