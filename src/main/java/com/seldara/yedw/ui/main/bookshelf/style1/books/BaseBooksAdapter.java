/*
 * Holds the shelf's book list and routes RecyclerView calls to a subclass's row binding.
 * onCreateViewHolder asks the subclass for a binding, wraps it in an ItemViewHolder and lets the
 * subclass attach its click listeners once per holder. onBindViewHolder looks the book up by
 * position and hands it to bindItem with the cast binding and any payloads. setItems replaces the
 * list without notifying. upBookToc sends each matching row a Bundle payload with "refresh" set to
 * true.
 */
package com.seldara.yedw.ui.main.bookshelf.style1.books;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldara.yedw.base.adapter.ItemViewHolder;
import com.seldara.yedw.data.entities.Book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The shelf's books as rows of VB (a list or a grid). A subclass keeps the select mode, the selected
 * urls and the urls being cached, makes and fills the row bindings.
 */
public abstract class BaseBooksAdapter<VB extends ViewBinding> extends RecyclerView.Adapter<ItemViewHolder> {

    /** What a row reports: a tap, a long press, and whether its book is on the shelf. */
    public interface CallBack {
        void onItemClick(@NonNull Book book);

        void onItemLongClick(@NonNull Book book);

        boolean isInBookshelf(@NonNull String bookUrl);
    }

    @NonNull
    protected final Activity activity;
    @NonNull
    protected final LayoutInflater inflater;
    /**
     * The only copy of the rows. getItems exposes it read-only, and it changes only through
     * setItems.
     */
    private final List<Book> books = new ArrayList<>();

    @Nullable
    private Function2<ItemViewHolder, Book, Unit> clickHandler;
    @Nullable
    private Function2<ItemViewHolder, Book, Unit> longClickHandler;

    public BaseBooksAdapter(@NonNull Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    public abstract HashSet<String> getSelectedUrls();

    @NonNull
    public abstract HashSet<String> getDownloadUrls();

    public abstract boolean isSelectMode();

    public abstract void setSelectMode(boolean selectMode);

    /**
     * A read-only view over the live list, not a copy, so it reflects later setItems calls.
     */
    @NonNull
    public List<Book> getItems() {
        return Collections.unmodifiableList(books);
    }

    /** The book at position, or null outside the list. */
    @Nullable
    public Book getItem(int position) {
        return position >= 0 && position < books.size() ? books.get(position) : null;
    }

    /** Replaces the books; the caller redraws. */
    public void setItems(@Nullable List<Book> items) {
        // A null list leaves the shelf empty. The books are added one by one, so later changes to
        // the caller's list do not reach the adapter.
        books.clear();
        if (items != null) {
            books.addAll(items);
        }
    }

    /** Redraws the reading state of the row of bookUrl (its chapters were checked). */
    public void upBookToc(@NonNull String bookUrl) {
        // Every row with that url is notified, not just the first. A url that is not on the shelf
        // does nothing.
        for (int i = 0; i < books.size(); i++) {
            if (bookUrl.equals(books.get(i).bookUrl)) {
                // The payload travels to bindItem in its payloads list, so a subclass can tell
                // this partial redraw from a full bind.
                Bundle payload = new Bundle();
                payload.putBoolean("refresh", true);
                notifyItemChanged(i, payload);
            }
        }
    }

    @Nullable
    public Function2<ItemViewHolder, Book, Unit> getClickHandler() {
        return clickHandler;
    }

    public void setClickHandler(@Nullable Function2<ItemViewHolder, Book, Unit> handler) {
        clickHandler = handler;
    }

    @Nullable
    public Function2<ItemViewHolder, Book, Unit> getLongClickHandler() {
        return longClickHandler;
    }

    public void setLongClickHandler(@Nullable Function2<ItemViewHolder, Book, Unit> handler) {
        longClickHandler = handler;
    }

    @NonNull
    protected abstract VB createItemBinding(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindItem(@NonNull ItemViewHolder holder, @NonNull VB binding, @NonNull Book item,
            @NonNull List<Object> payloads);

    protected abstract void bindClickListeners(@NonNull ItemViewHolder holder, @NonNull VB binding);

    @Override
    public int getItemCount() {
        return books.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are set once per holder here, not on each bind, so they must read the holder's
        // position at click time rather than capture a book.
        VB binding = createItemBinding(parent, viewType);
        ItemViewHolder holder = new ItemViewHolder(binding);
        bindClickListeners(holder, binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The two-argument bind goes through the payload version with an empty list, so bindItem
        // sees a full bind as an empty payload list.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // getItem returns null for a position outside the list; that row is then left unbound
        // instead of throwing.
        Book item = getItem(position);
        if (item != null) {
            // The holder's binding was made by this adapter's createItemBinding, which is why the
            // unchecked cast to VB holds.
            bindItem(holder, (VB) holder.getBinding(), item, payloads);
        }
    }
}
