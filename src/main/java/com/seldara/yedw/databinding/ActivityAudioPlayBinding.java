/*
 * Binds the audio player layout to typed fields. inflate builds the view tree and hands it to
 * bind, which looks up each required child by id in a fixed order. The first one missing ends the
 * search and throws a NullPointerException naming that id, so a layout that drops or renames one
 * of these ids fails at bind time.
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
 * Typed references for activity_audio_play: the book's name, the chapter playing, the play/pause
 * button.
 */
public final class ActivityAudioPlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvChapter;

    @NonNull
    public final TextView tvPlay;

    private ActivityAudioPlayBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
            @NonNull TextView tvChapter, @NonNull TextView tvPlay) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvChapter = tvChapter;
        this.tvPlay = tvPlay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAudioPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view itself; when attachToParent is true, parent must
        // not be null or addView throws.
        View root = inflater.inflate(R.layout.activity_audio_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAudioPlayBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so after a break it names the missing view.
        missingId: {
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_chapter;
            TextView tvChapter = ViewBindings.findChildViewById(rootView, id);
            if (tvChapter == null) {
                break missingId;
            }

            id = R.id.tv_play;
            TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
            if (tvPlay == null) {
                break missingId;
            }

            // Casts the root, so a layout whose root is not a LinearLayout throws
            // ClassCastException.
            return new ActivityAudioPlayBinding((LinearLayout) rootView, tvName, tvChapter, tvPlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
