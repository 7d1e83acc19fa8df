package com.seldara.yedw.ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A banner page hosting an ad view: its view is the container (layout banner_ad). */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;

    public AdViewHolder(@NonNull View view) {
        super(view);
        this.container = (FrameLayout) view;
    }
}
