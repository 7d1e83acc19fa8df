/*
 * Binds dialog_read_progress to typed fields. inflate builds the tree, and bind resolves tv_pre,
 * seek_read_page, tv_next and fl_mask_light in that order. bind throws at the first absent id and
 * otherwise builds a holder of final references to the root and its four children.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for dialog_read_progress: previous/next chapter, the chapter bar and the night mask.
 */
public final class DialogReadProgressBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvPre;

    /**
     * Needs the project IndicatorSeekBar class or a subclass under seek_read_page. Another view
     * class there throws ClassCastException in bind rather than the absent-view exception.
     */
    @NonNull
    public final IndicatorSeekBar seekReadPage;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final FrameLayout flMaskLight;

    private DialogReadProgressBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPre, @NonNull IndicatorSeekBar seekReadPage, @NonNull TextView tvNext, @NonNull FrameLayout flMaskLight) {
        this.rootView = rootView;
        this.tvPre = tvPre;
        this.seekReadPage = seekReadPage;
        this.tvNext = tvNext;
        this.flMaskLight = flMaskLight;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReadProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the root's layout_ attributes, so the
        // caller's container decides the root's size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReadProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_read_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReadProgressBinding bind(@NonNull View rootView) {
        int id;
        // Because id is updated before each search, breaking out leaves it on the failed id. If
        // only fl_mask_light is absent, three lookups succeed and the message names fl_mask_light.
        missingId: {
            id = R.id.tv_pre;
            TextView tvPre = ViewBindings.findChildViewById(rootView, id);
            if (tvPre == null) {
                break missingId;
            }

            id = R.id.seek_read_page;
            IndicatorSeekBar seekReadPage = ViewBindings.findChildViewById(rootView, id);
            if (seekReadPage == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.fl_mask_light;
            FrameLayout flMaskLight = ViewBindings.findChildViewById(rootView, id);
            if (flMaskLight == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout. It runs only after all four
            // children are found.
            return new DialogReadProgressBinding((FrameLayout) rootView, tvPre, seekReadPage, tvNext, flMaskLight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
