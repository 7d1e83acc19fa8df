/*
 * Gives checked, typed access to the views of the activity_change_source layout, so callers need
 * no findViewById lookups. Callers can inflate the layout with one of the two inflate methods, or
 * pass an already inflated root to bind. Both paths end in bind, which looks up the twelve child
 * views by id in a fixed order. An instance is built only when every lookup succeeds, so each
 * public field is non-null once construction is done. The first id that is not found ends the
 * lookups and is reported by its resource name in a NullPointerException.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_change_source: the top bar (back, search, refresh with its
 * searching/done states, exit), the filter bar (key, clear, cancel) and the list of results.
 */
public final class ActivityChangeSourceBinding implements ViewBinding {
    /**
     * The layout's own root, which is private and reachable only through getRoot; bind requires it
     * to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnSearch;

    @NonNull
    public final FrameLayout btnRefresh;

    @NonNull
    public final ImageView ivContinue;

    @NonNull
    public final ImageView ivStop;

    @NonNull
    public final TextView btnExit;

    @NonNull
    public final LinearLayout llSearchBook;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView btnCancelSearch;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null;
     * the constructor stores the references with no checks of its own.
     */
    private ActivityChangeSourceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTop, @NonNull ImageView btnBack, @NonNull ImageView btnSearch, @NonNull FrameLayout btnRefresh, @NonNull ImageView ivContinue, @NonNull ImageView ivStop, @NonNull TextView btnExit, @NonNull LinearLayout llSearchBook, @NonNull EditText etSearch, @NonNull ImageView ivClose, @NonNull TextView btnCancelSearch, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.llTop = llTop;
        this.btnBack = btnBack;
        this.btnSearch = btnSearch;
        this.btnRefresh = btnRefresh;
        this.ivContinue = ivContinue;
        this.ivStop = ivStop;
        this.btnExit = btnExit;
        this.llSearchBook = llSearchBook;
        this.etSearch = etSearch;
        this.ivClose = ivClose;
        this.btnCancelSearch = btnCancelSearch;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing a null parent means the root's layout_ attributes produce no layout params until
     * some caller adds the view to a container.
     */
    @NonNull
    public static ActivityChangeSourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangeSourceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the layout's own root and not parent, and
        // bind needs that root to cast. A non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.activity_change_source, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangeSourceBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // A null lookup breaks out of this labeled block and falls through to the throw below; a
        // full run returns from inside the block.
        missingId: {
            id = R.id.ll_top;
            // findChildViewById returns null when no view with this id is found under rootView.
            // The assignment casts the match, so a view of a different class with this id causes a
            // ClassCastException.
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_search;
            ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btn_refresh;
            FrameLayout btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.iv_continue;
            ImageView ivContinue = ViewBindings.findChildViewById(rootView, id);
            if (ivContinue == null) {
                break missingId;
            }

            id = R.id.iv_stop;
            ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
            if (ivStop == null) {
                break missingId;
            }

            id = R.id.btn_exit;
            TextView btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.ll_search_book;
            LinearLayout llSearchBook = ViewBindings.findChildViewById(rootView, id);
            if (llSearchBook == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.btn_cancel_search;
            TextView btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelSearch == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only after all twelve lookups return non-null views; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityChangeSourceBinding((LinearLayout) rootView, llTop, btnBack, btnSearch, btnRefresh, ivContinue, ivStop, btnExit, llSearchBook, etSearch, ivClose, btnCancelSearch, recyclerView);
        }
        // Example: if every view up to ll_search_book is found but et_search is not, id still
        // holds R.id.et_search, and the message ends with that full resource name, of the form
        // package:id/et_search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
