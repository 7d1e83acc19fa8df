/*
 * Gives typed access to a grid cell layout with a LinearLayout root and four required children.
 * inflate builds the cell and passes it to bind, and callers can also bind an existing cell. bind
 * looks the children up by id in order and returns an instance holding them. It throws
 * NullPointerException naming the first absent id.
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
 * Typed references for item_bookshelf_grid: a shelf cell (cover, name, select and download marks).
 */
public final class ItemBookshelfGridBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayout, throwing ClassCastException
     * for another root type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvDownloading;

    /**
     * Private, so only bind creates instances, after all four lookups succeeded.
     */
    private ItemBookshelfGridBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCover,
            @NonNull TextView tvName,
            @NonNull ImageView ivSelect,
            @NonNull TextView tvDownloading) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvName = tvName;
        this.ivSelect = ivSelect;
        this.tvDownloading = tvDownloading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookshelfGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no container layout params are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookshelfGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the root is added below by hand if asked, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_bookshelf_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookshelfGridBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after a break id is the view that was not found.
        int id;
        missingId: {
            // The four lookups run in declaration order: with only tv_downloading absent, three
            // succeed and id ends as R.id.tv_downloading.
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tv_downloading;
            TextView tvDownloading = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloading == null) {
                break missingId;
            }

            // Reached only when all four views were found.
            return new ItemBookshelfGridBinding((LinearLayout) rootView, ivCover, tvName, ivSelect, tvDownloading);
        }
        // Turns the numeric id into its package:type/name text so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
