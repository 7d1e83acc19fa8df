/*
 * Binds the root of the SMS screen to its two TextViews, o and r. The inflate overloads build the
 * tree and call bind, which throws with the missing ID's name if either view is absent.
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
 * Typed references for activity_sms: o is the notice text, r the button that opens the page.
 */
public final class ActivitySmsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView o;

    @NonNull
    public final TextView r;

    /**
     * Private, so instances exist only after bind has found both views.
     */
    private ActivitySmsBinding(@NonNull LinearLayout rootView, @NonNull TextView o,
            @NonNull TextView r) {
        this.rootView = rootView;
        this.o = o;
        this.r = r;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmsBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only affects layout parameters; a true attachToParent needs a non-null parent
        // for addView.
        View root = inflater.inflate(R.layout.activity_sms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // o is searched first, so if both IDs are missing, the message names o.
            id = R.id.o;
            TextView o = ViewBindings.findChildViewById(rootView, id);
            if (o == null) {
                break missingId;
            }

            id = R.id.r;
            TextView r = ViewBindings.findChildViewById(rootView, id);
            if (r == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws a ClassCastException.
            return new ActivitySmsBinding((LinearLayout) rootView, o, r);
        }
        // id holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
