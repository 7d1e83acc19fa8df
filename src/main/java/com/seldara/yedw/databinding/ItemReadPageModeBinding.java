/*
 * Binds the item_read_page_mode layout, a lone TextView that serves as both the root and
 * tvPageMode. bind checks for null, casts once and hands the same view to both fields.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lapian.cleanphone.R;

/**
 * Typed references for item_read_page_mode, one page animation: tvPageMode, which is also the root.
 */
public final class ItemReadPageModeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvPageMode;

    private ItemReadPageModeBinding(@NonNull TextView rootView, @NonNull TextView tvPageMode) {
        this.rootView = rootView;
        this.tvPageMode = tvPageMode;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReadPageModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReadPageModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build fitting layout params; the view joins parent solely
        // through addView when attachToParent is true, and that call needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_read_page_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReadPageModeBinding bind(@NonNull View rootView) {
        // The annotation does not stop a null at run time, so this check gives a named
        // NullPointerException. A view of another type fails at the TextView cast with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemReadPageModeBinding((TextView) rootView, (TextView) rootView);
    }
}
