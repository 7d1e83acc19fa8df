/*
 * Binds fragment_jingxuan: a LinearLayout root with three LinearLayouts at ll_male, ll_female and
 * ll_search and a ViewPager at tab_vp_main. inflate produces the tree and bind resolves the four
 * children, returning a binding whose fields are all non-null or throwing with the first missing
 * id.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lapian.cleanphone.R;

/**
 * Typed references for fragment_jingxuan: the gender toggle, the search bar and the male/female pager.
 */
public final class FragmentJingxuanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llMale;

    @NonNull
    public final LinearLayout llFemale;

    @NonNull
    public final LinearLayout llSearch;

    /**
     * Must be a ViewPager or subclass at tab_vp_main; the ll_male and ll_female ids match the ones
     * FragmentFenleiBinding looks up, but each binding searches only the tree it is given.
     */
    @NonNull
    public final ViewPager tabVpMain;

    private FragmentJingxuanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMale, @NonNull LinearLayout llFemale, @NonNull LinearLayout llSearch, @NonNull ViewPager tabVpMain) {
        this.rootView = rootView;
        this.llMale = llMale;
        this.llFemale = llFemale;
        this.llSearch = llSearch;
        this.tabVpMain = tabVpMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJingxuanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJingxuanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the layout root; with attachToParent
        // true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_jingxuan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJingxuanBinding bind(@NonNull View rootView) {
        // Holds the id under lookup so the throw after the block can name it.
        int id;
        missingId: {
            id = R.id.ll_male;
            LinearLayout llMale = ViewBindings.findChildViewById(rootView, id);
            if (llMale == null) {
                break missingId;
            }

            id = R.id.ll_female;
            LinearLayout llFemale = ViewBindings.findChildViewById(rootView, id);
            if (llFemale == null) {
                break missingId;
            }

            // Example: with ll_male and ll_female found but ll_search absent, the break leaves id
            // at ll_search and tab_vp_main is never looked up.
            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.tab_vp_main;
            ViewPager tabVpMain = ViewBindings.findChildViewById(rootView, id);
            if (tabVpMain == null) {
                break missingId;
            }

            return new FragmentJingxuanBinding((LinearLayout) rootView, llMale, llFemale, llSearch, tabVpMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
