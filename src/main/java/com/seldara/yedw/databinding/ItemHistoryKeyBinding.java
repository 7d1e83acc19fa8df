/*
 * Wraps the item_history_key layout, whose only view is a TextView that is both the root and
 * tvKey. bind therefore does no id lookup and passes the same view twice to the private
 * constructor.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lapian.cleanphone.R;

/**
 * Typed reference for item_history_key: the layout is one chip, tvKey, which is also the root.
 */
public final class ItemHistoryKeyBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvKey;

    private ItemHistoryKeyBinding(@NonNull TextView rootView, @NonNull TextView tvKey) {
        this.rootView = rootView;
        this.tvKey = tvKey;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryKeyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryKeyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so the root gets layout params suited to that
        // parent. addView attaches it only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_history_key, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryKeyBinding bind(@NonNull View rootView) {
        // @NonNull is not checked at run time, so a null view is rejected here by name. A root
        // that is not a TextView then fails on the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView tvKey = (TextView) rootView;
        return new ItemHistoryKeyBinding(tvKey, tvKey);
    }
}
