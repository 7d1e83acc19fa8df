/*
 * Binds the six child views of the activity_read_record layout to typed fields. Inflating through
 * one of the overloads or calling bind directly on an existing root both build the instance in
 * bind. bind checks each id in order, and the first one that is missing throws a
 * NullPointerException naming it, so every field of an instance that exists is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_read_record: the last seven days' list (recyclerView) and the
 * older grid (rvGengzao), each with its no-data text.
 */
public final class ActivityReadRecordBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot; bind casts the passed view to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView btnClear;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * recyclerView and rvGengzao are both RecyclerViews, so each lookup checks only that a view
     * with the id exists and can be cast to that class.
     */
    @NonNull
    public final RecyclerView rvGengzao;

    @NonNull
    public final TextView tvNoData;

    @NonNull
    public final TextView tvSevenNoData;

    /**
     * Called only by bind, after all six views have been found.
     */
    private ActivityReadRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
            @NonNull TextView btnClear, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView rvGengzao, @NonNull TextView tvNoData,
            @NonNull TextView tvSevenNoData) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
        this.recyclerView = recyclerView;
        this.rvGengzao = rvGengzao;
        this.tvNoData = tvNoData;
        this.tvSevenNoData = tvSevenNoData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a container at inflation time.
     */
    @NonNull
    public static ActivityReadRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReadRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached here, so the returned view is this layout's root; attachToParent true with
        // a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_read_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReadRecordBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup, so that it is available for the error message after
        // a break.
        int id;
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_clear;
            TextView btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            // R.id.recycler_view is the same constant that activity_change_source uses; the search
            // is limited to views under rootView, so it finds this layout's list.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rv_gengzao;
            RecyclerView rvGengzao = ViewBindings.findChildViewById(rootView, id);
            if (rvGengzao == null) {
                break missingId;
            }

            id = R.id.tv_no_data;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            id = R.id.tv_seven_no_data;
            TextView tvSevenNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvSevenNoData == null) {
                break missingId;
            }

            // Reached once all six lookups succeed; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new ActivityReadRecordBinding((LinearLayout) rootView, btnBack, btnClear,
                    recyclerView, rvGengzao, tvNoData, tvSevenNoData);
        }
        // Example: if btn_clear is missing, only btn_back has been found, the four later lookups
        // are skipped, and the message names btn_clear.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
