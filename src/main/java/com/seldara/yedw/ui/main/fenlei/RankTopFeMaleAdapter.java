package com.seldara.yedw.ui.main.fenlei;

import android.app.Activity;

import com.seldara.yedw.data.bean.CategoryListBean;

import java.util.ArrayList;

/** The female page's category strip: the same chips as the male one. */
public class RankTopFeMaleAdapter extends RankTopMaleAdapter {
    public RankTopFeMaleAdapter(Activity activity, ArrayList<CategoryListBean.MaleBean> categories, boolean selectFirst) {
        super(activity, categories, selectFirst);
    }
}
