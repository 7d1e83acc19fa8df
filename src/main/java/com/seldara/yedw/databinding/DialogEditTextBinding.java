/*
 * Wraps dialog_edit_text in a typed binding that holds its root and its single edit_text child.
 * inflate builds the tree, and bind checks that the child exists before constructing.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for dialog_edit_text: one text box under a dialog's title.
 */
public final class DialogEditTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EditText editText;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * its child view argument is non-null.
     */
    private DialogEditTextBinding(@NonNull FrameLayout rootView, @NonNull EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one lookup, so any failure reports edit_text. getResourceName below
            // turns the int id into its package:id/edit_text name for the message.
            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            // The cast needs the layout root to be a FrameLayout. A view from another layout whose
            // children include edit_text but whose root is not a FrameLayout would fail here.
            return new DialogEditTextBinding((FrameLayout) rootView, editText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
