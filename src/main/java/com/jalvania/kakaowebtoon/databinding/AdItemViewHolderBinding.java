/*
 * Binds the ad_item_view_holder layout. inflate builds it and calls bind, which checks nine child
 * IDs in order. bind keeps the root ConstraintLayout twice: once as the private root and once as
 * adViewLayout. Every child is required, including the two ad view types, the default image and
 * the text views. If any lookup returns null, bind throws with that view's resource name instead
 * of returning a partial binding.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.adfit.ads.media.MediaAdView;
import com.jalvania.kakaowebtoon.R;
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView;

public final class AdItemViewHolderBinding implements ViewBinding {
    /**
     * The same object as adViewLayout. Both come from the single rootView argument that bind
     * casts.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adContentLayout;

    @NonNull
    public final ConstraintLayout adDefaultContentLayout;

    @NonNull
    public final AppCompatImageView adDefaultImageView;

    @NonNull
    public final AppCompatImageView adInfoIconView;

    /**
     * Not looked up by ID. bind sets it to the root itself, so it can never be the view named by
     * the missing-view exception.
     */
    @NonNull
    public final ConstraintLayout adViewLayout;

    @NonNull
    public final MediaAdView adfitMediaView;

    @NonNull
    public final View bgColorView;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final TreviBannerAdView treviAdLayout;

    private AdItemViewHolderBinding(
            @NonNull ConstraintLayout rootView, @NonNull FrameLayout adContentLayout,
            @NonNull ConstraintLayout adDefaultContentLayout,
            @NonNull AppCompatImageView adDefaultImageView,
            @NonNull AppCompatImageView adInfoIconView, @NonNull ConstraintLayout adViewLayout,
            @NonNull MediaAdView adfitMediaView, @NonNull View bgColorView,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull AppCompatTextView titleTextView,
            @NonNull TreviBannerAdView treviAdLayout
    ) {
        this.rootView = rootView;
        this.adContentLayout = adContentLayout;
        this.adDefaultContentLayout = adDefaultContentLayout;
        this.adDefaultImageView = adDefaultImageView;
        this.adInfoIconView = adInfoIconView;
        this.adViewLayout = adViewLayout;
        this.adfitMediaView = adfitMediaView;
        this.bgColorView = bgColorView;
        this.descriptionTextView = descriptionTextView;
        this.titleTextView = titleTextView;
        this.treviAdLayout = treviAdLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdItemViewHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // attachToRoot is fixed at false so that root is the inflated view and not the parent. The
        // parent only supplies layout params, and the optional attach happens next.
        View root = inflater.inflate(R.layout.ad_item_view_holder, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdItemViewHolderBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block exits to the throw at its end on the first null lookup. At that point
        // id holds the ID of that lookup.
        missingId:
        {
            id = R.id.adContentLayout;
            FrameLayout adContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (adContentLayout == null) {
                break missingId;
            }

            id = R.id.adDefaultContentLayout;
            ConstraintLayout adDefaultContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (adDefaultContentLayout == null) {
                break missingId;
            }

            id = R.id.adDefaultImageView;
            AppCompatImageView adDefaultImageView = ViewBindings.findChildViewById(rootView, id);
            if (adDefaultImageView == null) {
                break missingId;
            }

            id = R.id.adInfoIconView;
            AppCompatImageView adInfoIconView = ViewBindings.findChildViewById(rootView, id);
            if (adInfoIconView == null) {
                break missingId;
            }

            // The root is cast directly rather than searched for, and no id assignment comes
            // before it. A wrong root type therefore fails here with ClassCastException. A later
            // missing view still reports its own ID, because each lookup reassigns id first.
            ConstraintLayout adViewLayout = (ConstraintLayout) rootView;

            id = R.id.adfitMediaView;
            // MediaAdView, the variable's type, is the cast target for the generic lookup. A
            // different view class under this ID gives ClassCastException rather than taking the
            // null path.
            MediaAdView adfitMediaView = ViewBindings.findChildViewById(rootView, id);
            if (adfitMediaView == null) {
                break missingId;
            }

            id = R.id.bgColorView;
            View bgColorView = ViewBindings.findChildViewById(rootView, id);
            if (bgColorView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.treviAdLayout;
            TreviBannerAdView treviAdLayout = ViewBindings.findChildViewById(rootView, id);
            if (treviAdLayout == null) {
                break missingId;
            }

            // The first argument and adViewLayout are the same root, so the binding exposes it
            // under two names.
            return new AdItemViewHolderBinding(
                    (ConstraintLayout) rootView, adContentLayout, adDefaultContentLayout,
                    adDefaultImageView, adInfoIconView, adViewLayout, adfitMediaView, bgColorView,
                    descriptionTextView, titleTextView, treviAdLayout
            );
        }
        // Reached only through a break. id holds the last ID assigned, which is the first missing
        // view in lookup order. For example, it holds R.id.bgColorView when that child is absent
        // but every earlier lookup succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
