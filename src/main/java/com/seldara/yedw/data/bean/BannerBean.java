package com.seldara.yedw.data.bean;

import android.view.View;

/** One banner page: item type 0 shows the cover (or the local cover when there is none), any other type hosts view. */
public class BannerBean {
    private String cover;
    private Integer localCover;
    private View view;
    private int itemType;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getLocalCover() {
        return localCover;
    }

    public void setLocalCover(Integer localCover) {
        this.localCover = localCover;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
