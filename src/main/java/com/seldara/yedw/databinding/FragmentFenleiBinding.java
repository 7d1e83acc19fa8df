/*
 * Binds the fragment_fenlei layout: a LinearLayout root holding two LinearLayouts, two TextViews,
 * two plain Views and a ViewPager. inflate creates the tree and hands it to bind, which looks up
 * the seven children in order and either builds the binding through the private constructor or
 * throws naming the first one missing.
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
import androidx.viewpager.widget.ViewPager;

import com.lapian.cleanphone.R;

/**
 * Typed references for fragment_fenlei: the male/female toggle with its underlines and the pager of the two category pages.
 */
public final class FragmentFenleiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llMale;

    @NonNull
    public final LinearLayout llFemale;

    @NonNull
    public final TextView tvMale;

    @NonNull
    public final TextView tvFemale;

    /**
     * Typed only as View, so any widget class placed at v_neizhi is accepted without a cast
     * failure; the same holds for vDaoru.
     */
    @NonNull
    public final View vNeizhi;

    @NonNull
    public final View vDaoru;

    /**
     * Must be a ViewPager or subclass at view_pager, else the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ViewPager viewPager;

    private FragmentFenleiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMale, @NonNull LinearLayout llFemale, @NonNull TextView tvMale, @NonNull TextView tvFemale, @NonNull View vNeizhi, @NonNull View vDaoru, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.llMale = llMale;
        this.llFemale = llFemale;
        this.tvMale = tvMale;
        this.tvFemale = tvFemale;
        this.vNeizhi = vNeizhi;
        this.vDaoru = vDaoru;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFenleiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFenleiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so this returns the layout root; attachment, if asked for, follows
        // by addView and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_fenlei, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the root's descendants, not the root itself, for each id; the labeled block lets
     * every null check jump to one shared error path.
     */
    @NonNull
    public static FragmentFenleiBinding bind(@NonNull View rootView) {
        // Kept outside the block so the throw can report which id failed.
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

            id = R.id.tv_male;
            TextView tvMale = ViewBindings.findChildViewById(rootView, id);
            if (tvMale == null) {
                break missingId;
            }

            id = R.id.tv_female;
            TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
            if (tvFemale == null) {
                break missingId;
            }

            // Example: if the first four lookups succeed and v_neizhi is absent, id holds v_neizhi
            // at the break, so the message names it and v_daoru and view_pager are never searched.
            id = R.id.v_neizhi;
            View vNeizhi = ViewBindings.findChildViewById(rootView, id);
            if (vNeizhi == null) {
                break missingId;
            }

            id = R.id.v_daoru;
            View vDaoru = ViewBindings.findChildViewById(rootView, id);
            if (vDaoru == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only with all seven views found; the cast to LinearLayout can still fail if
            // the layout's root is another class.
            return new FragmentFenleiBinding((LinearLayout) rootView, llMale, llFemale, tvMale, tvFemale, vNeizhi, vDaoru, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
