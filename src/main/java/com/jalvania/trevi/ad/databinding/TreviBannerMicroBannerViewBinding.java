package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvania.trevi.ad.R;

/**
 * A [ViewBinding] implementation for the "trevi_banner_micro_banner_view" layout.
 */
public final class TreviBannerMicroBannerViewBinding implements ViewBinding {
    /**
     * Only the root is private. The eleven child views are public and final, fixed once by bind
     * and never reassigned.
     */
    @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cash sponsor coin view.
   */
  @NonNull
  public final AppCompatImageView cashSponsorCoin;

  /**
   * The cash sponsor CPC AF view background.
   */
  @NonNull
  public final FrameLayout cashSponsorCpcAfViewBg;

  /**
   * The cash sponsor post image view.
   */
  @NonNull
  public final AppCompatImageView cashSponsorPostImage;

  /**
   * The cash sponsor pre image view.
   */
  @NonNull
  public final AppCompatImageView cashSponsorPreImage;

  /**
   * The cash sponsor result thumbnail view.
   */
  @NonNull
  public final AppCompatImageView cashSponsorResultThumbnail;

  /**
   * The cash sponsor thumbnail view.
   */
  @NonNull
  public final AppCompatImageView cashSponsorThumbnail;

  /**
   * The cash sponsor thumbnail background view.
   */
  @NonNull
  public final FrameLayout cashSponsorThumbnailBg;

  /**
   * The entire layout background view.
   */
  @NonNull
  public final FrameLayout entireLayoutBg;

  /**
   * The lottie view.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * The micro banner close view.
   */
  @NonNull
  public final ImageView microBannerClose;

  /**
   * The micro banner close layout view.
   */
  @NonNull
  public final FrameLayout microBannerCloseLayout;

  /**
   * Private: bind has checked every argument for null, in the same order as the parameters, before
   * calling this.
   */
  private TreviBannerMicroBannerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cashSponsorCoin, @NonNull FrameLayout cashSponsorCpcAfViewBg,
      @NonNull AppCompatImageView cashSponsorPostImage,
      @NonNull AppCompatImageView cashSponsorPreImage,
      @NonNull AppCompatImageView cashSponsorResultThumbnail,
      @NonNull AppCompatImageView cashSponsorThumbnail,
      @NonNull FrameLayout cashSponsorThumbnailBg, @NonNull FrameLayout entireLayoutBg,
      @NonNull LottieAnimationView lottieView, @NonNull ImageView microBannerClose,
      @NonNull FrameLayout microBannerCloseLayout) {
    this.rootView = rootView;
    this.cashSponsorCoin = cashSponsorCoin;
    this.cashSponsorCpcAfViewBg = cashSponsorCpcAfViewBg;
    this.cashSponsorPostImage = cashSponsorPostImage;
    this.cashSponsorPreImage = cashSponsorPreImage;
    this.cashSponsorResultThumbnail = cashSponsorResultThumbnail;
    this.cashSponsorThumbnail = cashSponsorThumbnail;
    this.cashSponsorThumbnailBg = cashSponsorThumbnailBg;
    this.entireLayoutBg = entireLayoutBg;
    this.lottieView = lottieView;
    this.microBannerClose = microBannerClose;
    this.microBannerCloseLayout = microBannerCloseLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a TreviBannerMicroBannerViewBinding instance from the given LayoutInflater.
   *
   * @param inflater The LayoutInflater to use to inflate the layout.
   * @return An instance of TreviBannerMicroBannerViewBinding.
   */
  @NonNull
  public static TreviBannerMicroBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root keeps the layout params that inflation without a
    // parent gives it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a TreviBannerMicroBannerViewBinding instance from the given LayoutInflater and parent
   * ViewGroup.
   *
   * @param inflater The LayoutInflater to use to inflate the layout.
   * @param parent The parent ViewGroup to attach the inflated layout to.
   * @param attachToParent Whether to attach the inflated layout to the parent ViewGroup.
   * @return An instance of TreviBannerMicroBannerViewBinding.
   */
  @NonNull
  public static TreviBannerMicroBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can build layout params, and addView does the attaching.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.trevi_banner_micro_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given view to a TreviBannerMicroBannerViewBinding instance.
   *
   * @param rootView The view to bind to the TreviBannerMicroBannerViewBinding instance.
   * @return An instance of TreviBannerMicroBannerViewBinding.
   * @throws NullPointerException If any required view is missing.
   */
  @NonNull
  public static TreviBannerMicroBannerViewBinding bind(@NonNull View rootView) {
    int id;
    // Every one of the eleven lookups is required. id is set before each, so after a break it
    // holds the first missing id in this order. A later missing view stays unreported until all
    // earlier ones exist.
    missingId: {
      id = R.id.cash_sponsor_coin;
      AppCompatImageView cashSponsorCoin = ViewBindings.findChildViewById(rootView, id);
      if (cashSponsorCoin == null) {
        break missingId;
      }

      id = R.id.cash_sponsor_cpc_af_view_bg;
      FrameLayout cashSponsorCpcAfViewBg = ViewBindings.findChildViewById(rootView, id);
      if (cashSponsorCpcAfViewBg == null) {
        break missingId;
      }

      id = R.id.cash_sponsor_post_image;
      AppCompatImageView cashSponsorPostImage = ViewBindings.findChildViewById(rootView, id);
      if (cashSponsorPostImage == null) {
        break missingId;
      }

      id = R.id.cash_sponsor_pre_image;
      AppCompatImageView cashSponsorPreImage = ViewBindings.findChildViewById(rootView, id);
      if (cashSponsorPreImage == null) {
        break missingId;
      }

      id = R.id.cash_sponsor_result_thumbnail;
      AppCompatImageView cashSponsorResultThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cashSponsorResultThumbnail == null) {
        break missingId;
      }

      id = R.id.cash_sponsor_thumbnail;
      AppCompatImageView cashSponsorThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cashSponsorThumbnail == null) {
        break missingId;
      }

      id = R.id.cash_sponsor_thumbnail_bg;
      FrameLayout cashSponsorThumbnailBg = ViewBindings.findChildViewById(rootView, id);
      if (cashSponsorThumbnailBg == null) {
        break missingId;
      }

      id = R.id.entire_layout_bg;
      FrameLayout entireLayoutBg = ViewBindings.findChildViewById(rootView, id);
      if (entireLayoutBg == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      // The lottie_view in the layout must be a LottieAnimationView or a subclass, or this
      // assignment throws ClassCastException.
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.micro_banner_close;
      // The close icon is read as a plain ImageView, unlike the other images. An
      // AppCompatImageView still matches here because it extends ImageView.
      ImageView microBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (microBannerClose == null) {
        break missingId;
      }

      id = R.id.micro_banner_close_layout;
      FrameLayout microBannerCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (microBannerCloseLayout == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException, not the missing-view exception.
      return new TreviBannerMicroBannerViewBinding((ConstraintLayout) rootView, cashSponsorCoin,
          cashSponsorCpcAfViewBg, cashSponsorPostImage, cashSponsorPreImage,
          cashSponsorResultThumbnail, cashSponsorThumbnail, cashSponsorThumbnailBg, entireLayoutBg,
          lottieView, microBannerClose, microBannerCloseLayout);
    }
    // getResourceName turns the id into its full name for the message. It throws
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
