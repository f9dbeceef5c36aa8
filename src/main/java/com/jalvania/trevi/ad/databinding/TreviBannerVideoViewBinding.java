/*
 * Maps the views of the video banner layout onto final fields, so callers reach each one without
 * looking it up by ID again. Both inflate methods inflate without attaching, add the root to the
 * parent themselves when asked, and pass the root to bind. bind looks up each required child by ID
 * in a fixed order and stops at the first one missing. The nested bottom-info block is handed to
 * TreviBannerBottomInfoBinding.bind. The root must be a ConstraintLayout, because bind casts it.
 */
package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

public final class TreviBannerVideoViewBinding implements ViewBinding {
    /**
     * Holds the exact view given to bind, which getRoot returns; when inflate attaches it, this is
     * the inflated layout and not the parent.
     */
    @NonNull private final ConstraintLayout rootView;

    private TreviBannerVideoViewBinding(
            @NonNull ConstraintLayout rootView,
            // Bottom information for the video view.
            @NonNull TreviBannerBottomInfoBinding bottomInfo,
            // View for the video player button.
            @NonNull AppCompatImageView playerButton, @NonNull View playerDimView,
            // Progress seek bar for the video player.
            @NonNull SeekBar playerProgress,
            // View for the video thumbnail image.
            @NonNull AppCompatImageView playerThumbnailImageView,
            // View for the video player.
            @NonNull PlayerView playerView,
            // Container view for the video player.
            @NonNull FrameLayout playerViewContainer,
            // View for enabling or disabling sound of the video.
            @NonNull AppCompatImageView soundOnOff) {
        this.rootView = rootView;
        this.bottomInfo = bottomInfo;
        this.playerButton = playerButton;
        this.playerDimView = playerDimView;
        this.playerProgress = playerProgress;
        this.playerThumbnailImageView = playerThumbnailImageView;
        this.playerView = playerView;
        this.playerViewContainer = playerViewContainer;
        this.soundOnOff = soundOnOff;
    }

    public static TreviBannerVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TreviBannerVideoViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets its layout params apply while still returning the
        // inflated root; passing true would return the parent instead, and bind would then cast
        // and search the wrong view.
        View root = inflater.inflate(R.layout.trevi_banner_video_view, parent, false);
        if (attachToParent) {
            // Callers that pass attachToParent as true must also pass a non-null parent, since it
            // is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TreviBannerVideoViewBinding bind(@NonNull View rootView) {
        // Always holds the ID of the view being looked up, so after a break it names the view that
        // was missing.
        int id;
        missingId:
        {
            id = R.id.bottom_info;
            View bottomInfo = ViewBindings.findChildViewById(rootView, id);
            if (bottomInfo == null) {
                break missingId;
            }
            // The nested bind throws its own NullPointerException when player_description or
            // player_link_button is absent inside bottom_info, and it also casts bottom_info to
            // ConstraintLayout.
            TreviBannerBottomInfoBinding binderbottomInfo =
                    TreviBannerBottomInfoBinding.bind(bottomInfo);

            id = R.id.player_button;
            AppCompatImageView playerButton = ViewBindings.findChildViewById(rootView, id);
            if (playerButton == null) {
                break missingId;
            }

            id = R.id.player_dim_view;
            View playerDimView = ViewBindings.findChildViewById(rootView, id);
            if (playerDimView == null) {
                break missingId;
            }

            id = R.id.player_progress;
            SeekBar playerProgress = ViewBindings.findChildViewById(rootView, id);
            if (playerProgress == null) {
                break missingId;
            }

            id = R.id.player_thumbnail_image_view;
            AppCompatImageView playerThumbnailImageView = ViewBindings.findChildViewById(rootView, id);
            if (playerThumbnailImageView == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.player_view_container;
            FrameLayout playerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerViewContainer == null) {
                break missingId;
            }

            id = R.id.sound_on_off;
            AppCompatImageView soundOnOff = ViewBindings.findChildViewById(rootView, id);
            if (soundOnOff == null) {
                break missingId;
            }

            // Only reached when all eight lookups succeeded; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new TreviBannerVideoViewBinding((ConstraintLayout) rootView,
                    binderbottomInfo, playerButton, playerDimView, playerProgress,
                    playerThumbnailImageView, playerView, playerViewContainer, soundOnOff);
        }
        // Turns the numeric ID into its full resource name, so the message reads, for example,
        // "Missing required view with ID: <package>:id/sound_on_off".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root view of the inflated layout.
     *
     * @return The root view of the inflated layout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Set once in the constructor from values bind has already checked for null, so none of these
     * fields is ever null.
     */
    public final AppCompatImageView playerButton;
    public final View playerDimView;
    public final SeekBar playerProgress;
    public final AppCompatImageView playerThumbnailImageView;
    public final PlayerView playerView;
    public final FrameLayout playerViewContainer;
    public final AppCompatImageView soundOnOff;
    // Bottom information for the video view.
    @NonNull public final TreviBannerBottomInfoBinding bottomInfo;
}
