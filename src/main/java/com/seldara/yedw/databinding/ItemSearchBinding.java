/*
 * Gives typed access to item_search, one search result: a LinearLayout root holding name, author
 * and intro texts. The inflate methods create the view tree and defer to bind. bind resolves the
 * three texts in order and stops at the first missing one with a NullPointerException naming its
 * id. Only a complete set reaches the private constructor.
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
 * Typed references for item_search, one found book: tvName, tvAuthor, tvIntro.
 */
public final class ItemSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvAuthor;

    @NonNull
    public final TextView tvIntro;

    private ItemSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
            @NonNull TextView tvAuthor, @NonNull TextView tvIntro) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvAuthor = tvAuthor;
        this.tvIntro = tvIntro;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but false means the inflater returns the item itself with parent-fitted
        // layout params. The optional addView below then attaches it and relies on parent being
        // non-null.
        View root = inflater.inflate(R.layout.item_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchBinding bind(@NonNull View rootView) {
        // The labeled block jumps to the throw as soon as a lookup returns null. id still holds
        // the id just tried, so if tv_author is missing, the message reports tv_author and the
        // tv_intro lookup is never made.
        int id;
        missingId: {
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_author;
            TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthor == null) {
                break missingId;
            }

            id = R.id.tv_intro;
            TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
            if (tvIntro == null) {
                break missingId;
            }

            // The cast is not guarded, so a root of another type fails here with
            // ClassCastException rather than a missing-view error.
            return new ItemSearchBinding((LinearLayout) rootView, tvName, tvAuthor, tvIntro);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
