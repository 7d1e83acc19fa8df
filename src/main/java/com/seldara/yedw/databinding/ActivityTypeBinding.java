/*
 * Binds the category screen's root to its eight child views: the header with back and title, four
 * TextViews (hot, tvXinshu, over, reputation) and a RefreshRecyclerView list. The inflate
 * overloads inflate the layout and delegate to bind, and bind also accepts a tree inflated
 * elsewhere. bind searches the IDs in field order and builds the binding only when all are found;
 * the first miss stops the search and throws an exception naming that ID.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldara.yedw.widget.recycler.refresh.RefreshRecyclerView;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_type: one category's header (back, title) with its four sort tabs, and its books.
 */
public final class ActivityTypeBinding implements ViewBinding {
    /**
     * Returned by getRoot; since bind casts to LinearLayout, the layout root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView title;

    /**
     * The four TextViews from here to reputation are looked up one after another, right after
     * title and before the list.
     */
    @NonNull
    public final TextView hot;

    @NonNull
    public final TextView tvXinshu;

    @NonNull
    public final TextView over;

    @NonNull
    public final TextView reputation;

    /**
     * Held as the custom RefreshRecyclerView type, so recycler_view must be that class or a
     * subclass of it, or bind throws a ClassCastException.
     */
    @NonNull
    public final RefreshRecyclerView recyclerView;

    /**
     * Private and reached only from bind, with arguments in the same order as the fields.
     */
    private ActivityTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header, @NonNull ImageView back, @NonNull TextView title, @NonNull TextView hot, @NonNull TextView tvXinshu, @NonNull TextView over, @NonNull TextView reputation, @NonNull RefreshRecyclerView recyclerView) {
        this.rootView = rootView;
        this.header = header;
        this.back = back;
        this.title = title;
        this.hot = hot;
        this.tvXinshu = tvXinshu;
        this.over = over;
        this.reputation = reputation;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: a null parent and false, so addView is never called.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; attaching is left to addView, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTypeBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search so that a break leaves it naming the failed view. Example:
        // if over is missing, header, back, title, hot and tv_xinshu are found, the sixth lookup
        // breaks, and the message names over even if recycler_view is also missing.
        missingId: {
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.hot;
            TextView hot = ViewBindings.findChildViewById(rootView, id);
            if (hot == null) {
                break missingId;
            }

            id = R.id.tv_xinshu;
            TextView tvXinshu = ViewBindings.findChildViewById(rootView, id);
            if (tvXinshu == null) {
                break missingId;
            }

            id = R.id.over;
            TextView over = ViewBindings.findChildViewById(rootView, id);
            if (over == null) {
                break missingId;
            }

            id = R.id.reputation;
            TextView reputation = ViewBindings.findChildViewById(rootView, id);
            if (reputation == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast runs after all eight lookups, so a non-LinearLayout root fails here, not in
            // the missing-view path.
            return new ActivityTypeBinding((LinearLayout) rootView, header, back, title, hot, tvXinshu, over, reputation, recyclerView);
        }
        // Reached only when a lookup returned null; converts that ID to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
