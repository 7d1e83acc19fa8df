/*
 * Binds fragment_fenlei_female, a LinearLayout root with a RecyclerView at rank_recycler_view and
 * a RefreshRecyclerView at book_refresh_view. bind finds both in that order and fails on the first
 * one missing; inflate builds the tree and then calls bind.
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
 * Typed references for fragment_fenlei_female: the category strip and the chosen category's books.
 */
public final class FragmentFenleiFemaleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rankRecyclerView;

    /**
     * Typed as the project's RefreshRecyclerView, so the view at book_refresh_view must be that
     * class or a subclass or bind throws ClassCastException on assignment.
     */
    @NonNull
    public final RefreshRecyclerView bookRefreshView;

    private FragmentFenleiFemaleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rankRecyclerView, @NonNull RefreshRecyclerView bookRefreshView) {
        this.rootView = rootView;
        this.rankRecyclerView = rankRecyclerView;
        this.bookRefreshView = bookRefreshView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFenleiFemaleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFenleiFemaleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the layout root comes back; a true attachToParent
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_fenlei_female, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFenleiFemaleBinding bind(@NonNull View rootView) {
        int id;
        // A null from either lookup breaks here with id still set to that lookup's id, e.g.
        // book_refresh_view when only rank_recycler_view is present, and the throw names it.
        missingId: {
            id = R.id.rank_recycler_view;
            RecyclerView rankRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (rankRecyclerView == null) {
                break missingId;
            }

            id = R.id.book_refresh_view;
            RefreshRecyclerView bookRefreshView = ViewBindings.findChildViewById(rootView, id);
            if (bookRefreshView == null) {
                break missingId;
            }

            // Both children are non-null at this point; the LinearLayout cast is the last check.
            return new FragmentFenleiFemaleBinding((LinearLayout) rootView, rankRecyclerView, bookRefreshView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
