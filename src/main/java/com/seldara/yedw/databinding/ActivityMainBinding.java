/*
 * Binds the FrameLayout root of activity_main, a LinearLayout found by id, and an included layout
 * that gets its own nested binding. bind finds ll_import, then passes the root of the included
 * layout to ActivityMainContentBinding.bind. Callers reach the views inside the included layout
 * through that nested binding. A missing view at either level ends in a NullPointerException that
 * names it.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_main: the included main content (pager, tab bar, manage bar) and
 * the panel shown while the bundled book sources are imported.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llImport;

    /**
     * Nested binding for the included layout; its nineteen views are reached through this field
     * and not as direct fields of this class.
     */
    @NonNull
    public final ActivityMainContentBinding mainContentView;

    private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llImport, @NonNull ActivityMainContentBinding mainContentView) {
        this.rootView = rootView;
        this.llImport = llImport;
        this.mainContentView = mainContentView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_import;
            LinearLayout llImport = ViewBindings.findChildViewById(rootView, id);
            if (llImport == null) {
                break missingId;
            }

            id = R.id.main_content_view;
            // Looked up as a plain View because all that is needed here is the included root,
            // which is then passed to the nested bind.
            View mainContentViewRoot = ViewBindings.findChildViewById(rootView, id);
            if (mainContentViewRoot == null) {
                break missingId;
            }
            // The nested bind does its own lookups and throws its own exception, so a failure here
            // names an id inside the included layout, not main_content_view.
            ActivityMainContentBinding mainContentView = ActivityMainContentBinding.bind(mainContentViewRoot);

            // Unlike most of the layouts, this one has a FrameLayout root; any other root type
            // fails this cast.
            return new ActivityMainBinding((FrameLayout) rootView, llImport, mainContentView);
        }
        // Reached only when ll_import or main_content_view is missing; id holds whichever of the
        // two was being searched for.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
