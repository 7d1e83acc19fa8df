/*
 * Gives typed access to the three child views of dialog_auto_read through the same
 * inflate-then-bind path. inflate builds the tree, and bind checks tv_speed, seek_auto_read and
 * tv_stop in that order. The binding is built only if all three exist.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for dialog_auto_read: the auto-page speed and its stop.
 */
public final class DialogAutoReadBinding implements ViewBinding {
    /**
     * This is the root of the tree. bind casts the view it is given to LinearLayout, so the
     * layout's root must be one; otherwise a ClassCastException follows once all lookups pass.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final SeekBar seekAutoRead;

    /**
     * The generic lookup result is cast to Button on assignment, so the view with id tv_stop must
     * be a Button or a subclass of it, else ClassCastException.
     */
    @NonNull
    public final Button tvStop;

    private DialogAutoReadBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSpeed,
            @NonNull SeekBar seekAutoRead, @NonNull Button tvStop) {
        this.rootView = rootView;
        this.tvSpeed = tvSpeed;
        this.seekAutoRead = seekAutoRead;
        this.tvStop = tvStop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAutoReadBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater ignores the root's layout_ attributes, and the caller
        // places getRoot() in a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAutoReadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_auto_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAutoReadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_speed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.seek_auto_read;
            SeekBar seekAutoRead = ViewBindings.findChildViewById(rootView, id);
            if (seekAutoRead == null) {
                break missingId;
            }

            id = R.id.tv_stop;
            Button tvStop = ViewBindings.findChildViewById(rootView, id);
            if (tvStop == null) {
                break missingId;
            }

            return new DialogAutoReadBinding((LinearLayout) rootView, tvSpeed, seekAutoRead, tvStop);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
