package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

/**
 * A view binding for the "trevi_banner_bottom_info" layout resource.
 */
public final class TreviBannerBottomInfoBinding implements ViewBinding {
    /**
     * Same object as playerInfo, because bind passes the root view for both fields. The two never
     * refer to different views.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The description of the player.
     */
    @NonNull
    public final AppCompatTextView playerDescription;

    /**
     * The information of the player.
     */
    @NonNull
    public final ConstraintLayout playerInfo;

    /**
     * The link button of the player.
     */
    @NonNull
    public final AppCompatTextView playerLinkButton;

    /**
     * Private, so instances come only from bind, which has already checked that every required
     * view exists.
     */
    private TreviBannerBottomInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView playerDescription,
            @NonNull ConstraintLayout playerInfo, @NonNull AppCompatTextView playerLinkButton) {
        this.rootView = rootView;
        this.playerDescription = playerDescription;
        this.playerInfo = playerInfo;
        this.playerLinkButton = playerLinkButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a layout from the specified LayoutInflater.
     *
     * @param inflater The LayoutInflater to use to inflate the layout.
     * @return An instance of TreviBannerBottomInfoBinding.
     */
    @NonNull
    public static TreviBannerBottomInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a layout from the specified LayoutInflater.
     *
     * @param inflater The LayoutInflater to use to inflate the layout.
     * @param parent The parent ViewGroup to attach the layout to (may be null).
     * @param attachToParent Whether the layout should be attached to the parent ViewGroup.
     * @return An instance of TreviBannerBottomInfoBinding.
     */
    @NonNull
    public static TreviBannerBottomInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so it can build layout params for the root, and attaching is
        // left to addView below. If attachToParent is true and parent is null, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.trevi_banner_bottom_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given view to a TreviBannerBottomInfoBinding instance.
     *
     * @param rootView The view to be bound.
     * @return A TreviBannerBottomInfoBinding instance.
     * @throws NullPointerException If any required view is missing.
     */
    @NonNull
    public static TreviBannerBottomInfoBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the first missing view in this
        // order. Later views are not checked.
        missingId: {
            id = R.id.player_description;
            AppCompatTextView playerDescription = ViewBindings.findChildViewById(rootView, id);
            if (playerDescription == null) {
                break missingId;
            }

            // playerInfo is the root itself, so there is no lookup. A root that is not a
            // ConstraintLayout throws ClassCastException here, not the missing-view exception.
            ConstraintLayout playerInfo = (ConstraintLayout) rootView;

            id = R.id.player_link_button;
            AppCompatTextView playerLinkButton = ViewBindings.findChildViewById(rootView, id);
            if (playerLinkButton == null) {
                break missingId;
            }

            return new TreviBannerBottomInfoBinding((ConstraintLayout) rootView, playerDescription, playerInfo,
                    playerLinkButton);
        }
        // getResourceName turns the id into its full name for the message. It throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
