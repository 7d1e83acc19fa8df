/*
 * Binds the search screen's root to its two child views, the text field and the result list. The
 * inflate overloads build the tree and pass it to bind, which fails with the missing ID's name if
 * either view is absent.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_search_content: the search key and the list of hits.
 */
public final class ActivitySearchContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ListView lvResult;

    /**
     * Private, so every instance comes from bind with both references already found.
     */
    private ActivitySearchContentBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull ListView lvResult) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.lvResult = lvResult;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached result: no parent, so no addView call and no parent-based layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout parameters; a true attachToParent with a null parent
        // cannot attach.
        View root = inflater.inflate(R.layout.activity_search_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchContentBinding bind(@NonNull View rootView) {
        int id;
        // et_search is checked first, so if both views are missing the exception names et_search.
        missingId: {
            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.lv_result;
            ListView lvResult = ViewBindings.findChildViewById(rootView, id);
            if (lvResult == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws after both lookups
            // succeed.
            return new ActivitySearchContentBinding((LinearLayout) rootView, etSearch, lvResult);
        }
        // id still holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
