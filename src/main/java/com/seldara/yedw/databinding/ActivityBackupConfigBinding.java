/*
 * Binds the backup settings layout to typed fields for the back icon, the backup row with its path
 * text, and the restore row. bind checks iv_back, ll_backup, tv_backup_path and ll_restore in that
 * order and stops at the first one absent, leaving later ids untried. Both inflate methods end in
 * bind, so a missing view surfaces as soon as the layout is inflated.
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
 * Typed references for activity_backup_config: the backup row with its folder, and the restore row.
 */
public final class ActivityBackupConfigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llBackup;

    @NonNull
    public final TextView tvBackupPath;

    @NonNull
    public final LinearLayout llRestore;

    private ActivityBackupConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull LinearLayout llBackup, @NonNull TextView tvBackupPath,
            @NonNull LinearLayout llRestore) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llBackup = llBackup;
        this.tvBackupPath = tvBackupPath;
        this.llRestore = llRestore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The root comes back as a LinearLayout, matching the cast in bind.
        return rootView;
    }

    @NonNull
    public static ActivityBackupConfigBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBackupConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView runs only when asked, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_backup_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBackupConfigBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_backup;
            // Each lookup searches beneath rootView and casts to the declared type.
            LinearLayout llBackup = ViewBindings.findChildViewById(rootView, id);
            if (llBackup == null) {
                break missingId;
            }

            id = R.id.tv_backup_path;
            TextView tvBackupPath = ViewBindings.findChildViewById(rootView, id);
            if (tvBackupPath == null) {
                break missingId;
            }

            id = R.id.ll_restore;
            LinearLayout llRestore = ViewBindings.findChildViewById(rootView, id);
            if (llRestore == null) {
                break missingId;
            }

            return new ActivityBackupConfigBinding((LinearLayout) rootView, ivBack, llBackup,
                    tvBackupPath, llRestore);
        }
        // Example: with tv_backup_path absent, id still equals R.id.tv_backup_path. The message
        // then reads "Missing required view with ID: " followed by that id's full resource name,
        // in the form package:id/tv_backup_path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
