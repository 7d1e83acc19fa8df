/*
 * Binds item_read_style, one selectable page style. The root LinearLayout doubles as llSytle, with
 * a preview image and a check-mark image inside it. bind finds only the two images by id and
 * reuses the root for llSytle. As in the other bindings, a missing child ends in a
 * NullPointerException that names its id.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for item_read_style, one page style: llSytle is the root, ilvIcon its preview, ivDui its check mark.
 */
public final class ItemReadStyleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ilvIcon;

    @NonNull
    public final LinearLayout llSytle;

    @NonNull
    public final ImageView ivDui;

    /**
     * rootView and llSytle are the same object, so changes made through either field, such as a
     * new background, affect the same view.
     */
    private ItemReadStyleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ilvIcon, @NonNull LinearLayout llSytle, @NonNull ImageView ivDui) {
        this.rootView = rootView;
        this.ilvIcon = ilvIcon;
        this.llSytle = llSytle;
        this.ivDui = ivDui;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReadStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReadStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with parent only for its layout params. It is added by addView only
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_read_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReadStyleBinding bind(@NonNull View rootView) {
        // Two lookups, icon first and then check mark. id keeps whichever one was tried last, so
        // the thrown message names the first image the layout lacks.
        int id;
        missingId: {
            id = R.id.ilv_icon;
            ImageView ilvIcon = ViewBindings.findChildViewById(rootView, id);
            if (ilvIcon == null) {
                break missingId;
            }

            id = R.id.iv_dui;
            ImageView ivDui = ViewBindings.findChildViewById(rootView, id);
            if (ivDui == null) {
                break missingId;
            }

            // The root is cast twice, once for getRoot and once for llSytle, and both casts need
            // the root to be a LinearLayout.
            return new ItemReadStyleBinding((LinearLayout) rootView, ilvIcon, (LinearLayout) rootView, ivDui);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
