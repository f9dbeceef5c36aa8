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

public final class TreviBannerViewBinding implements ViewBinding {
    /**
     * Held as the concrete ConstraintLayout so getRoot returns that type without a cast.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * Private, so only bind creates instances, after both children were found.
     */
    private TreviBannerViewBinding(
            @NonNull ConstraintLayout rootView,
            // Image view of the background.
            @NonNull AppCompatImageView treviBannerAdBackgroundImageView,
            // Text view of the title.
            @NonNull TextView treviBannerAdTitleTextView) {
        this.rootView = rootView;
        this.treviBannerAdBackgroundImageView = treviBannerAdBackgroundImageView;
        this.treviBannerAdTitleTextView = treviBannerAdTitleTextView;
    }

    /**
     * Inflates the layout of this view.
     *
     * @param inflater a {@link LayoutInflater} used to inflate the layout.
     * @return an instance of this view.
     */
    public static TreviBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a custom layout for the trevi banner view.
     *
     * @param inflater    The layout inflater used to inflate the view.
     * @param parent      The parent ViewGroup to attach the view to.
     * @param attachToParent Whether or not the view should be attached to the parent ViewGroup.
     * @return The inflated view.
     */
    public static TreviBannerViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params for the root, and addView attaches it.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.trevi_banner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the view with the given rootView.
     *
     * @param rootView The root view of the layout.
     * @return The bound TreviBannerViewBinding instance.
     *
     * @throws NullPointerException if there are any required views missing.
     */
    public static TreviBannerViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the first missing view. The
        // background is checked before the title.
        missingId:
        {
            id = R.id.treviBannerAdBackgroundImageView;
            // Must be an AppCompatImageView or a subclass, or the assignment throws
            // ClassCastException.
            AppCompatImageView treviBannerAdBackgroundImageView =
                    ViewBindings.findChildViewById(rootView, id);
            if (treviBannerAdBackgroundImageView == null) {
                break missingId;
            }

            id = R.id.treviBannerAdTitleTextView;
            TextView treviBannerAdTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (treviBannerAdTitleTextView == null) {
                break missingId;
            }

            // The root is cast only after both lookups pass. A root of another type throws
            // ClassCastException, not the missing-view exception.
            return new TreviBannerViewBinding((ConstraintLayout) rootView, treviBannerAdBackgroundImageView, treviBannerAdTitleTextView);
        }
        // getResourceName throws Resources.NotFoundException if the id is not known to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root view of the inflated layout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Image view of the background.
     */
    public final AppCompatImageView treviBannerAdBackgroundImageView;
    /**
     * Text view of the title.
     */
    public final TextView treviBannerAdTitleTextView;
}
