/*
 * Gives typed access to the views of activity_welcome. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up every required child by id before it calls the private
 * constructor, so a binding exists only when all of those children are present. Code that already
 * holds an inflated tree can call bind itself.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_welcome: adContainer holds the splash ad, tvLog the ad log inside
 * scrollLog.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ScrollView scrollLog;

    @NonNull
    public final TextView tvLog;

    private ActivityWelcomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull ScrollView scrollLog, @NonNull TextView tvLog) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.scrollLog = scrollLog;
        this.tvLog = tvLog;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent supply layout params while the call
        // still returns the layout's own root, which bind needs. Passing attachToParent as true
        // requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first absent view. For
        // example, with ad_container and scroll_log found but tv_log absent, the exception names
        // tv_log.
        missingId: {
            id = R.id.ad_container;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.scroll_log;
            ScrollView scrollLog = ViewBindings.findChildViewById(rootView, id);
            if (scrollLog == null) {
                break missingId;
            }

            id = R.id.tv_log;
            TextView tvLog = ViewBindings.findChildViewById(rootView, id);
            if (tvLog == null) {
                break missingId;
            }

            return new ActivityWelcomeBinding((FrameLayout) rootView, adContainer, scrollLog, tvLog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
