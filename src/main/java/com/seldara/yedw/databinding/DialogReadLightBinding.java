/*
 * Binds dialog_read_light to typed fields through the usual path. inflate builds the tree, bind
 * resolves nine child ids in a fixed order, and the private constructor stores them. Any absent id
 * makes bind throw a NullPointerException naming it, and a view of the wrong class throws
 * ClassCastException on assignment. A binding therefore only exists for a tree that matches every
 * id and class below.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for dialog_read_light: the brightness bar with its end labels (and their greyed forms), the tap area under the disabled bar, the follow-system toggle and the night mask.
 */
public final class DialogReadLightBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvAn;

    @NonNull
    public final TextView tvAnForbidden;

    /**
     * This is the only child typed as plain View, so bind accepts any view class under
     * seek_bar_forbidden. The other fields need their declared class or a subclass.
     */
    @NonNull
    public final View seekBarForbidden;

    /**
     * IndicatorSeekBar is a project widget. Its id must map to that class or a subclass for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final IndicatorSeekBar seekBrightness;

    @NonNull
    public final TextView tvLiang;

    @NonNull
    public final TextView tvLiangForbidden;

    /**
     * llFollowSystem and ivFollowSystem are both searched from the root, not from each other. bind
     * therefore succeeds whether or not the image sits inside the linear layout.
     */
    @NonNull
    public final LinearLayout llFollowSystem;

    @NonNull
    public final ImageView ivFollowSystem;

    /**
     * fl_mask_light also appears in dialog_read_progress. Each binding resolves it only inside its
     * own inflated tree, so the two fields refer to different views.
     */
    @NonNull
    public final FrameLayout flMaskLight;

    /**
     * The four TextView parameters must stay in the order bind passes them, since swapping two of
     * them still compiles but binds the wrong views.
     */
    private DialogReadLightBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAn, @NonNull TextView tvAnForbidden, @NonNull View seekBarForbidden, @NonNull IndicatorSeekBar seekBrightness, @NonNull TextView tvLiang, @NonNull TextView tvLiangForbidden, @NonNull LinearLayout llFollowSystem, @NonNull ImageView ivFollowSystem, @NonNull FrameLayout flMaskLight) {
        this.rootView = rootView;
        this.tvAn = tvAn;
        this.tvAnForbidden = tvAnForbidden;
        this.seekBarForbidden = seekBarForbidden;
        this.seekBrightness = seekBrightness;
        this.tvLiang = tvLiang;
        this.tvLiangForbidden = tvLiangForbidden;
        this.llFollowSystem = llFollowSystem;
        this.ivFollowSystem = ivFollowSystem;
        this.flMaskLight = flMaskLight;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReadLightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReadLightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params without attaching, so the returned view is the
        // layout root. The addView afterwards requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_read_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReadLightBinding bind(@NonNull View rootView) {
        int id;
        // On a break, id holds the first lookup that failed. For example, with tv_an and
        // tv_an_forbidden present but seek_bar_forbidden absent, the exception names
        // seek_bar_forbidden, and seek_brightness is never searched.
        missingId: {
            id = R.id.tv_an;
            TextView tvAn = ViewBindings.findChildViewById(rootView, id);
            if (tvAn == null) {
                break missingId;
            }

            id = R.id.tv_an_forbidden;
            TextView tvAnForbidden = ViewBindings.findChildViewById(rootView, id);
            if (tvAnForbidden == null) {
                break missingId;
            }

            id = R.id.seek_bar_forbidden;
            View seekBarForbidden = ViewBindings.findChildViewById(rootView, id);
            if (seekBarForbidden == null) {
                break missingId;
            }

            id = R.id.seek_brightness;
            IndicatorSeekBar seekBrightness = ViewBindings.findChildViewById(rootView, id);
            if (seekBrightness == null) {
                break missingId;
            }

            id = R.id.tv_liang;
            TextView tvLiang = ViewBindings.findChildViewById(rootView, id);
            if (tvLiang == null) {
                break missingId;
            }

            id = R.id.tv_liang_forbidden;
            TextView tvLiangForbidden = ViewBindings.findChildViewById(rootView, id);
            if (tvLiangForbidden == null) {
                break missingId;
            }

            id = R.id.ll_follow_system;
            LinearLayout llFollowSystem = ViewBindings.findChildViewById(rootView, id);
            if (llFollowSystem == null) {
                break missingId;
            }

            id = R.id.iv_follow_system;
            ImageView ivFollowSystem = ViewBindings.findChildViewById(rootView, id);
            if (ivFollowSystem == null) {
                break missingId;
            }

            id = R.id.fl_mask_light;
            FrameLayout flMaskLight = ViewBindings.findChildViewById(rootView, id);
            if (flMaskLight == null) {
                break missingId;
            }

            return new DialogReadLightBinding((FrameLayout) rootView, tvAn, tvAnForbidden, seekBarForbidden, seekBrightness, tvLiang, tvLiangForbidden, llFollowSystem, ivFollowSystem, flMaskLight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
