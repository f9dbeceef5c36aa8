package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

/**
 * A view binding for the "trevi_banner_image_view" layout resource.
 */
public final class TreviBannerImageViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The image view for the banner.
     */
    @NonNull
    public final AppCompatImageView bannerImageView;

    /**
     * The bottom info view for the banner.
     */
    @NonNull
    public final TreviBannerBottomInfoBinding bottomInfo;

    private TreviBannerImageViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView bannerImageView,
            @NonNull TreviBannerBottomInfoBinding bottomInfo) {
        this.rootView = rootView;
        this.bannerImageView = bannerImageView;
        this.bottomInfo = bottomInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the TreviBannerImageView.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A TreviBannerImageViewBinding instance representing the inflated layout.
     */
    @NonNull
    public static TreviBannerImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the TreviBannerImageView.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent ViewGroup to which the inflated layout will be attached.
     * @param attachToParent Whether the inflated layout should be attached to the parent ViewGroup.
     * @return A TreviBannerImageViewBinding instance representing the inflated layout.
     */
    @NonNull
    public static TreviBannerImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params, and attaching is done by addView.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.trevi_banner_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the root view of the layout to a TreviBannerImageViewBinding instance.
     *
     * @param rootView The root view of the layout to bind to the TreviBannerImageViewBinding instance.
     * @return A TreviBannerImageViewBinding instance bound to the given root view.
     * @throws NullPointerException if any required view is missing.
     */
    @NonNull
    public static TreviBannerImageViewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the thrown message names the first absent view,
        // checking banner_image_view before bottom_info.
        missingId: {
            id = R.id.banner_image_view;
            AppCompatImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
            if (bannerImageView == null) {
                break missingId;
            }

            id = R.id.bottom_info;
            // Fetched as a plain View because it is the root of the included bottom info layout,
            // which is bound separately below.
            View bottomInfo = ViewBindings.findChildViewById(rootView, id);
            if (bottomInfo == null) {
                break missingId;
            }
            // The nested bind throws its own NullPointerException naming a missing
            // player_description or player_link_button. It also requires bottom_info itself to be
            // a ConstraintLayout.
            TreviBannerBottomInfoBinding binderbottomInfo = TreviBannerBottomInfoBinding.bind(bottomInfo);

            // The root is cast only after every lookup passes. A root of another type throws
            // ClassCastException rather than the missing-view exception.
            return new TreviBannerImageViewBinding((ConstraintLayout) rootView, bannerImageView,
                    binderbottomInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
