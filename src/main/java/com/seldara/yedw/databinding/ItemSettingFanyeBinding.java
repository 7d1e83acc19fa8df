/*
 * Binds item_setting_fanye, one option row in the reading settings. The LinearLayout root doubles
 * as llMain and holds a title text. bind looks up a single child and passes the root twice to the
 * constructor. A missing title raises a NullPointerException that names its id.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for item_setting_fanye, one option of the reading settings: llMain is the root, btnTitle its title.
 */
public final class ItemSettingFanyeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llMain;

    @NonNull
    public final TextView btnTitle;

    /**
     * llMain and rootView are the same view, so either field can be used to style or handle the
     * whole row.
     */
    private ItemSettingFanyeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain, @NonNull TextView btnTitle) {
        this.rootView = rootView;
        this.llMain = llMain;
        this.btnTitle = btnTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingFanyeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingFanyeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated with parent for layout params but not attached. It joins parent only
        // through addView, and only when attachToParent is true with a non-null parent.
        View root = inflater.inflate(R.layout.item_setting_fanye, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingFanyeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The text is found by the id title_id but stored in the field btnTitle. A rename in
            // the layout therefore changes this id, not the field name.
            id = R.id.title_id;
            TextView titleId = ViewBindings.findChildViewById(rootView, id);
            if (titleId == null) {
                break missingId;
            }

            // Built only once the title has been found, with the root cast to LinearLayout for
            // both rootView and llMain.
            return new ItemSettingFanyeBinding((LinearLayout) rootView, (LinearLayout) rootView, titleId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
