/*
 * Binds dialog_read_aloud to typed fields. The two inflate overloads inflate the layout and
 * delegate to bind, which resolves tv_play_pause and then tv_stop. The binding is constructed only
 * when both resolve.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for dialog_read_aloud: pause/resume and stop of read-aloud.
 */
public final class DialogReadAloudBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both buttons are assigned from a generic lookup, so the views under these ids must be Button
     * instances or subclasses, or the assignment throws ClassCastException.
     */
    @NonNull
    public final Button tvPlayPause;

    @NonNull
    public final Button tvStop;

    private DialogReadAloudBinding(@NonNull LinearLayout rootView, @NonNull Button tvPlayPause,
            @NonNull Button tvStop) {
        this.rootView = rootView;
        this.tvPlayPause = tvPlayPause;
        this.tvStop = tvStop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReadAloudBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReadAloudBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params. attachToRoot false keeps the returned view as
        // the layout root, and the manual addView attaches it when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_read_aloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReadAloudBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_play_pause;
            Button tvPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayPause == null) {
                break missingId;
            }

            // Reached only when tv_play_pause was found. If tv_stop is then absent, id now holds
            // tv_stop, and that name ends up in the exception.
            id = R.id.tv_stop;
            Button tvStop = ViewBindings.findChildViewById(rootView, id);
            if (tvStop == null) {
                break missingId;
            }

            return new DialogReadAloudBinding((LinearLayout) rootView, tvPlayPause, tvStop);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
