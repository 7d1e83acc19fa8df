/*
 * Gives typed access to a list row layout with a LinearLayout root, two TextViews and an
 * ImageView. inflate builds the row and passes it to bind, and bind can also be applied to a row
 * inflated elsewhere. bind looks the three children up by id in order and returns an instance
 * holding them. It throws NullPointerException naming the first missing id.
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

import com.lapian.cleanphone.R;

/**
 * Typed references for item_change_source: the source's name, the book's latest chapter there and
 * the mark of the current source.
 */
public final class ItemChangeSourceBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind's cast to LinearLayout throws ClassCastException for any other
     * root type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOrigin;

    @NonNull
    public final TextView tvLast;

    @NonNull
    public final ImageView ivChecked;

    /**
     * Private, so only bind creates instances, and only with all three views found.
     */
    private ItemChangeSourceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOrigin, @NonNull TextView tvLast, @NonNull ImageView ivChecked) {
        this.rootView = rootView;
        this.tvOrigin = tvOrigin;
        this.tvLast = tvLast;
        this.ivChecked = ivChecked;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChangeSourceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the row is not attached and has no container layout params until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChangeSourceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; the optional attach below needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_change_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChangeSourceBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the id that was not found.
        int id;
        missingId: {
            // With both tv_origin and iv_checked absent, the break happens at tv_origin, so only
            // that id appears in the message.
            id = R.id.tv_origin;
            TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
            if (tvOrigin == null) {
                break missingId;
            }

            id = R.id.tv_last;
            TextView tvLast = ViewBindings.findChildViewById(rootView, id);
            if (tvLast == null) {
                break missingId;
            }

            id = R.id.iv_checked;
            ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
            if (ivChecked == null) {
                break missingId;
            }

            // Reached only when all three views were found.
            return new ItemChangeSourceBinding((LinearLayout) rootView, tvOrigin, tvLast, ivChecked);
        }
        // Converts the id to package:type/name text for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
