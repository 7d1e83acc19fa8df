/*
 * Gives typed access to the four views of the item_fenlei_child layout: a LinearLayout root
 * holding a cover image and name, author and intro texts. Both inflate overloads end in bind. bind
 * looks up each child by id and fails on the first one it cannot find. Only when all four are
 * found does it call the private constructor, so a binding never holds a missing view.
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
 * Typed references for item_fenlei_child: a category book's cover, name, author and intro.
 */
public final class ItemFenleiChildBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView intro;

    /**
     * Private, so a binding can only come from bind, after every reference has been checked for
     * null. The fields are final and never change after this point.
     */
    private ItemFenleiChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover, @NonNull TextView name, @NonNull TextView author, @NonNull TextView intro) {
        this.rootView = rootView;
        this.cover = cover;
        this.name = name;
        this.author = author;
        this.intro = intro;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFenleiChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFenleiChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params that suit that
        // parent, while the returned view is still the item root. Attachment happens only through
        // the explicit addView below, which dereferences parent, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_fenlei_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFenleiChildBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so after a break it names the view that was missing.
        // For example, if cover is found but name is absent, id is R.id.name when control reaches
        // the throw. The message then carries that entry in the package:type/entry form that
        // getResourceName returns.
        int id;
        missingId: {
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

            id = R.id.intro;
            TextView intro = ViewBindings.findChildViewById(rootView, id);
            if (intro == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a LinearLayout fails
            // here with ClassCastException.
            return new ItemFenleiChildBinding((LinearLayout) rootView, cover, name, author, intro);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
