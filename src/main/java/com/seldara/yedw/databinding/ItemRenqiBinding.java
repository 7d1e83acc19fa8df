/*
 * Gives typed access to item_renqi, one rank tab. Its LinearLayout root is also llBg and holds an
 * image and a name text. bind looks up the image and then the text. If both exist, it builds the
 * binding with the root passed twice, once as rootView and once as llBg. A missing one raises a
 * NullPointerException with its resource name.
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
 * Typed references for item_renqi, a rank tab: its background llBg (the root), icon ivPic and name tvName.
 */
public final class ItemRenqiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final LinearLayout llBg;

    /**
     * llBg receives the same object as rootView, so getRoot() and llBg always refer to a single
     * view.
     */
    private ItemRenqiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic, @NonNull TextView tvName, @NonNull LinearLayout llBg) {
        this.rootView = rootView;
        this.ivPic = ivPic;
        this.tvName = tvName;
        this.llBg = llBg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRenqiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRenqiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated but not attached, so it is still the value handed to bind. A true
        // attachToParent adds it to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_renqi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRenqiBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so a break leaves it on the failing view. For example,
        // a layout with iv_pic but without tv_name leads to an exception naming tv_name.
        int id;
        missingId: {
            id = R.id.iv_pic;
            ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
            if (ivPic == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // No lookup is done for llBg because it is the root itself. The root must be a
            // LinearLayout for both casts to succeed.
            return new ItemRenqiBinding((LinearLayout) rootView, ivPic, tvName, (LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
