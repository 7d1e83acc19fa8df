/*
 * Wraps the views of the rule-editing screen so callers use typed fields instead of searching the
 * tree themselves. Each inflate overload builds the tree from the layout and passes its root to
 * bind, and bind can also be called on a tree inflated elsewhere. bind looks up the six child
 * views in a fixed order and builds the object only when all of them are found; otherwise it
 * throws, naming the first missing ID. The fields are final and set once in the private
 * constructor, so a binding always points into one view tree.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_replace_edit: the rule's name, pattern, replacement, scope, regex switch and OK.
 */
public final class ActivityReplaceEditBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; because bind casts to LinearLayout, the layout's root
     * must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etName;

    @NonNull
    public final EditText etPattern;

    @NonNull
    public final EditText etReplacement;

    @NonNull
    public final EditText etScope;

    @NonNull
    public final CheckBox cbRegex;

    @NonNull
    public final Button btnOk;

    /**
     * Private, so instances come only from bind, after each reference has been checked for null.
     */
    private ActivityReplaceEditBinding(@NonNull LinearLayout rootView, @NonNull EditText etName, @NonNull EditText etPattern, @NonNull EditText etReplacement, @NonNull EditText etScope, @NonNull CheckBox cbRegex, @NonNull Button btnOk) {
        this.rootView = rootView;
        this.etName = etName;
        this.etPattern = etPattern;
        this.etReplacement = etReplacement;
        this.etScope = etScope;
        this.cbRegex = cbRegex;
        this.btnOk = btnOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReplaceEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the addView branch in the three-argument overload is
        // never reached from here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReplaceEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is wanted, so the parent only
        // supplies layout parameters here and the explicit addView below does the attaching; a
        // true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_replace_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReplaceEditBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before the search, so after a break id still holds the ID
        // that failed. For example, if et_scope is absent, the first three lookups succeed, id
        // equals R.id.et_scope when the block is left, and the exception names et_scope; any later
        // missing view goes unreported.
        missingId: {
            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.et_pattern;
            EditText etPattern = ViewBindings.findChildViewById(rootView, id);
            if (etPattern == null) {
                break missingId;
            }

            id = R.id.et_replacement;
            EditText etReplacement = ViewBindings.findChildViewById(rootView, id);
            if (etReplacement == null) {
                break missingId;
            }

            id = R.id.et_scope;
            EditText etScope = ViewBindings.findChildViewById(rootView, id);
            if (etScope == null) {
                break missingId;
            }

            id = R.id.cb_regex;
            CheckBox cbRegex = ViewBindings.findChildViewById(rootView, id);
            if (cbRegex == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            // A root that is not a LinearLayout gets through every lookup and then fails here with
            // a ClassCastException, not the missing-view exception.
            return new ActivityReplaceEditBinding((LinearLayout) rootView, etName, etPattern, etReplacement, etScope, cbRegex, btnOk);
        }
        // Reached only through a break; turns the failing numeric ID into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
