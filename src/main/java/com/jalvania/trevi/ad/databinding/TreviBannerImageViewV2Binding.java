package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

/**
 * A view binding for the "trevi_banner_image_view_v2" layout resource.
 */
public final class TreviBannerImageViewV2Binding implements ViewBinding {
    /**
     * Kept as the concrete ConstraintLayout so getRoot can return that type without a cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The background image view for the banner.
     */
    @NonNull
    public final AppCompatImageView treviBannerAdBackgroundImageView;

    /**
     * The title text view for the banner.
     */
    @NonNull
    public final TextView treviBannerAdTitleTextView;

    private TreviBannerImageViewV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView treviBannerAdBackgroundImageView,
            @NonNull TextView treviBannerAdTitleTextView) {
        this.rootView = rootView;
        this.treviBannerAdBackgroundImageView = treviBannerAdBackgroundImageView;
        this.treviBannerAdTitleTextView = treviBannerAdTitleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a TreviBannerImageViewV2Binding instance from the given LayoutInflater.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A TreviBannerImageViewV2Binding instance.
     */
    @NonNull
    public static TreviBannerImageViewV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a TreviBannerImageViewV2Binding instance from the given LayoutInflater.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent ViewGroup to attach the layout to (may be null).
     * @param attachToParent Whether the layout should be attached to the parent ViewGroup.
     * @return A TreviBannerImageViewV2Binding instance.
     */
    @NonNull
    public static TreviBannerImageViewV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, and attaching happens through addView.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.trevi_banner_image_view_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a TreviBannerImageViewV2Binding instance to the given root view.
     *
     * @param rootView The root view to bind to.
     * @return A TreviBannerImageViewV2Binding instance.
     * @throws NullPointerException If any required view is missing.
     */
    @NonNull
    public static TreviBannerImageViewV2Binding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so after a break it names the first view that is
        // missing. The background is checked before the title.
        missingId: {
            id = R.id.treviBannerAdBackgroundImageView;
            AppCompatImageView treviBannerAdBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
            if (treviBannerAdBackgroundImageView == null) {
                break missingId;
            }

            id = R.id.treviBannerAdTitleTextView;
            // Typed as TextView, so any TextView subclass in the layout matches. The background
            // view must be an AppCompatImageView, or its assignment above throws
            // ClassCastException.
            TextView treviBannerAdTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (treviBannerAdTitleTextView == null) {
                break missingId;
            }

            // The root is cast last. A root of another type throws ClassCastException only after
            // both children were found.
            return new TreviBannerImageViewV2Binding((ConstraintLayout) rootView,
                    treviBannerAdBackgroundImageView, treviBannerAdTitleTextView);
        }
        // getResourceName throws Resources.NotFoundException if the id is not known to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
