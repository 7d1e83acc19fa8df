/*
 * Binds fragment_fenlei_male: the LinearLayout root plus a RecyclerView at rv_category and a
 * RefreshRecyclerView at rv_books, found by bind in that order. The shape matches the female
 * binding but the ids differ, so binding either class to the other's tree fails unless that tree
 * also carries its ids.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldara.yedw.widget.recycler.refresh.RefreshRecyclerView;

import com.lapian.cleanphone.R;

/**
 * Typed references for fragment_fenlei_male: the category strip and the chosen category's books.
 */
public final class FragmentFenleiMaleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvCategory;

    /**
     * The RefreshRecyclerView type means the view at rv_books must be of that class, checked by
     * the cast when bind assigns it.
     */
    @NonNull
    public final RefreshRecyclerView rvBooks;

    private FragmentFenleiMaleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCategory, @NonNull RefreshRecyclerView rvBooks) {
        this.rootView = rootView;
        this.rvCategory = rvCategory;
        this.rvBooks = rvBooks;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFenleiMaleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFenleiMaleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is applied after inflation by addView, so parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_fenlei_male, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFenleiMaleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If rv_category is missing the break leaves id at rv_category and rv_books is never
            // searched; the message then shows the full resource name.
            id = R.id.rv_category;
            RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
            if (rvCategory == null) {
                break missingId;
            }

            id = R.id.rv_books;
            RefreshRecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
            if (rvBooks == null) {
                break missingId;
            }

            // Only reached with both views found.
            return new FragmentFenleiMaleBinding((LinearLayout) rootView, rvCategory, rvBooks);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
