package com.seldara.yedw.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldara.yedw.data.bean.BannerBean;
import com.seldara.yedw.ui.holder.AdViewHolder;
import com.seldara.yedw.ui.holder.ImageHolder;
import com.lapian.cleanphone.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

/**
 * Banner with two kinds of page. Item type 0 shows a cover image. Any other type hosts a View
 * carried inside the BannerBean.
 */
public class ImageAdapter extends BannerAdapter<BannerBean, RecyclerView.ViewHolder> {
    protected ImageAdapter() {
        super(null);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerBean data, int position, int size) {
        if (holder.getItemViewType() == 0) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // The remote cover wins. The local cover is used only when getCover() returns null.
            Glide.with(holder.itemView).load(data.getCover() == null ? data.getLocalCover() : data.getCover()).into(imageHolder.imageView);
        }else {  //把广告view加进去
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // A View can have only one parent. The container keeps only this page's ad view: an ad
            // of an earlier bind is removed, and a view still on another page (a looped duplicate)
            // moves here. Rebinding the same page leaves it as it is.
            View adView = data.getView();
            if (adView.getParent() != adViewHolder.container) {
                if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                adViewHolder.container.removeAllViews();
                adViewHolder.container.addView(adView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType==0){
            View imgView = BannerUtils.getView(parent, R.layout.banner_image);
            return new ImageHolder(imgView);
        }else {
            View adView = BannerUtils.getView(parent, R.layout.banner_ad);
            return new AdViewHolder(adView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The banner position is mapped to the data index first, so the view type matches the bean
        // that onBindView receives.
        return getData(getRealPosition(position)).getItemType();
    }

}
