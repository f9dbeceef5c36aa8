/*
 * Wraps the views of the raffle_fragment layout in typed, non-null fields, reached through inflate
 * or bind. bind looks up each child id in a fixed order and breaks out at the first missing one to
 * report its name. lotteryReceivedLayout is not looked up because it is the ConstraintLayout root
 * itself. Only after every lookup succeeds is the root cast and the binding built, so callers
 * never see a partly filled instance.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;

/**
 * Construction goes only through bind, so every public field refers to a view that existed under
 * the root at bind time.
 */
public final class RaffleFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * A ConstraintLayout Barrier is a helper positioned at an edge of the views it references. It is
   * exposed so that its reference list or direction can be adjusted in code.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final AppCompatImageView bottomGradient;

  @NonNull
  public final AppCompatTextView description1;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final AppCompatTextView descriptionText1;

  @NonNull
  public final AppCompatTextView descriptionText2;

  @NonNull
  public final View dividerView;

  /**
   * Holds the same object as rootView and getRoot, so changing it changes the root.
   */
  @NonNull
  public final ConstraintLayout lotteryReceivedLayout;

  @NonNull
  public final View receivedBackgroundView;

  /**
   * Typed as the project's FitHeightImageView. The layout must use that class for this id, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FitHeightImageView receivedImageView;

  /**
   * A nested ConstraintLayout distinct from the root. It is found by id under the root, while
   * lotteryReceivedLayout is the root itself.
   */
  @NonNull
  public final ConstraintLayout receivedLayout;

  @NonNull
  public final AppCompatTextView receivedTextView;

  @NonNull
  public final AppCompatButton startButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  private RaffleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull Barrier barrierTop,
      @NonNull AppCompatImageView bottomGradient, @NonNull AppCompatTextView description1,
      @NonNull AppCompatTextView description2, @NonNull AppCompatTextView descriptionText1,
      @NonNull AppCompatTextView descriptionText2, @NonNull View dividerView,
      @NonNull ConstraintLayout lotteryReceivedLayout, @NonNull View receivedBackgroundView,
      @NonNull FitHeightImageView receivedImageView, @NonNull ConstraintLayout receivedLayout,
      @NonNull AppCompatTextView receivedTextView, @NonNull AppCompatButton startButton,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.barrierTop = barrierTop;
    this.bottomGradient = bottomGradient;
    this.description1 = description1;
    this.description2 = description2;
    this.descriptionText1 = descriptionText1;
    this.descriptionText2 = descriptionText2;
    this.dividerView = dividerView;
    this.lotteryReceivedLayout = lotteryReceivedLayout;
    this.receivedBackgroundView = receivedBackgroundView;
    this.receivedImageView = receivedImageView;
    this.receivedLayout = receivedLayout;
    this.receivedTextView = receivedTextView;
    this.startButton = startButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaffleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static RaffleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive layout params for the
    // root without attaching it. The explicit addView below then keeps the returned view as the
    // inflated root.
    View root = inflater.inflate(R.layout.raffle_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only if the root is a ConstraintLayout and every looked-up id exists among its
   * descendants. Otherwise it throws NullPointerException naming the first missing id, or
   * ClassCastException for a mismatched type.
   */
  @NonNull
  public static RaffleFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error can name the missing view.
    int id;
    // Control leaves this block only through break. The return at its end exits the method, so the
    // code after it runs only for a missing view.
    missingId: {
      // id is updated before every lookup so that a break carries the failing id. For example, a
      // layout lacking dividerView leaves id equal to R.id.dividerView.
      id = R.id.backButton;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no match exists.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.bottomGradient;
      AppCompatImageView bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.description1;
      AppCompatTextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      AppCompatTextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.descriptionText1;
      AppCompatTextView descriptionText1 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText1 == null) {
        break missingId;
      }

      id = R.id.descriptionText2;
      AppCompatTextView descriptionText2 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText2 == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because child lookups skip the root itself. A
      // root that is not a ConstraintLayout throws ClassCastException before the remaining lookups
      // run.
      ConstraintLayout lotteryReceivedLayout = (ConstraintLayout) rootView;

      // Lookups continue after the root cast in the same id-then-check pattern. Any missing view
      // from here on still reports its own id.
      id = R.id.receivedBackgroundView;
      View receivedBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (receivedBackgroundView == null) {
        break missingId;
      }

      id = R.id.receivedImageView;
      FitHeightImageView receivedImageView = ViewBindings.findChildViewById(rootView, id);
      if (receivedImageView == null) {
        break missingId;
      }

      id = R.id.receivedLayout;
      ConstraintLayout receivedLayout = ViewBindings.findChildViewById(rootView, id);
      if (receivedLayout == null) {
        break missingId;
      }

      id = R.id.receivedTextView;
      AppCompatTextView receivedTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedTextView == null) {
        break missingId;
      }

      id = R.id.startButton;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast again for rootView, and this succeeds because the same cast already
      // passed for lotteryReceivedLayout.
      return new RaffleFragmentBinding((ConstraintLayout) rootView, backButton, barrierTop,
          bottomGradient, description1, description2, descriptionText1, descriptionText2, dividerView,
          lotteryReceivedLayout, receivedBackgroundView, receivedImageView, receivedLayout,
          receivedTextView, startButton, titleTextView);
    }
    // getResourceName turns the failed id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
