/*
 * Gives typed access to the views of one list row layout with a LinearLayout root. inflate builds
 * the row, optionally under a parent, and hands it to bind. bind looks up six required children by
 * id in order and returns an instance holding them. It throws NullPointerException naming the
 * first id that is absent. The references never change after construction.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for item_book_new_source: cbSource selects the source (its name), swEnabled
 * turns it on or off, ivTop/ivBottom move it, tvGroup is its group, tvMsg its latest check result.
 */
public final class ItemBookNewSourceBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type ends
     * in ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbSource;

    @NonNull
    public final SwitchCompat swEnabled;

    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final ImageView ivBottom;

    @NonNull
    public final TextView tvGroup;

    @NonNull
    public final TextView tvMsg;

    /**
     * Private, so only bind creates instances, and only after all six lookups succeeded.
     */
    private ItemBookNewSourceBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSource, @NonNull SwitchCompat swEnabled, @NonNull ImageView ivTop, @NonNull ImageView ivBottom, @NonNull TextView tvGroup, @NonNull TextView tvMsg) {
        this.rootView = rootView;
        this.cbSource = cbSource;
        this.swEnabled = swEnabled;
        this.ivTop = ivTop;
        this.ivBottom = ivBottom;
        this.tvGroup = tvGroup;
        this.tvMsg = tvMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookNewSourceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the row is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookNewSourceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false builds layout params from parent without attaching. With
        // attachToParent true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_book_new_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookNewSourceBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that after a break it holds the id of the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.cb_source;
            CheckBox cbSource = ViewBindings.findChildViewById(rootView, id);
            if (cbSource == null) {
                break missingId;
            }

            id = R.id.sw_enabled;
            // The result is cast to the androidx SwitchCompat on assignment; a plain framework
            // Switch under this id would throw ClassCastException here.
            SwitchCompat swEnabled = ViewBindings.findChildViewById(rootView, id);
            if (swEnabled == null) {
                break missingId;
            }

            id = R.id.iv_top;
            ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.iv_bottom;
            ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivBottom == null) {
                break missingId;
            }

            id = R.id.tv_group;
            TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvGroup == null) {
                break missingId;
            }

            id = R.id.tv_msg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view.
            return new ItemBookNewSourceBinding((LinearLayout) rootView, cbSource, swEnabled, ivTop, ivBottom, tvGroup, tvMsg);
        }
        // Example: with tv_group absent, the first four lookups succeed, id is R.id.tv_group, and
        // the message ends in ":id/tv_group".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
