/*
 * Banner adapter that shows one picture per CustomBookBean, loaded by Glide from a bundled asset
 * named after the item's title. Every view type gets the same banner_image layout wrapped in an
 * ImageHolder.
 */
package com.seldara.yedw.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldara.yedw.data.bean.CustomBookBean;
import com.seldara.yedw.ui.holder.ImageHolder;
import com.lapian.cleanphone.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import assets.AssetUri;

import java.util.List;

public class ImageCustomAdapter extends BannerAdapter<CustomBookBean, RecyclerView.ViewHolder> {
    public Context context;

    public ImageCustomAdapter(List<CustomBookBean> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, CustomBookBean data, int position, int size) {
        ImageHolder imageHolder= (ImageHolder) holder;
        // The asset path is img/ plus the title plus .webp, so a title of Alpha loads
        // img/Alpha.webp; each title needs a file of exactly that name.
        Glide.with(holder.itemView).load(AssetUri.fromAsset("img/"+data.getTitle()+".webp",context)).into(imageHolder.imageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View imgView= BannerUtils.getView(parent, R.layout.banner_image);
        return new ImageHolder(imgView);
    }
}
