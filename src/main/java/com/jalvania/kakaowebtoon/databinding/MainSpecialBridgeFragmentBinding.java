/*
 * Holds direct references to the views of the main_special_bridge_fragment layout so callers avoid
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind finds each required child by id, and a binding is only returned when all eight children
 * were found. Fields are final and set once in the private constructor, so a binding stays tied to
 * the tree it was bound from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ScrollHelperViewPager2;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

/**
 * Immutable holder; callers obtain one only through inflate or bind.
 */
public final class MainSpecialBridgeFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a CoordinatorLayout rather
   * than a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ConstraintLayout bottomButtonLayout;

  @NonNull
  public final ScrollHelperViewPager2 bridgeViewPager2;

  @NonNull
  public final AppCompatImageView decorationImage;

  @NonNull
  public final AppCompatTextView gotoEventButton;

  @NonNull
  public final AppCompatButton gotoWebtoonButton;

  @NonNull
  public final StatusBarConstraintLayout mainSpecialBridgeContainerLayout;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View topContainerLayout;

  private MainSpecialBridgeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull ConstraintLayout bottomButtonLayout,
      @NonNull ScrollHelperViewPager2 bridgeViewPager2,
      @NonNull AppCompatImageView decorationImage, @NonNull AppCompatTextView gotoEventButton,
      @NonNull AppCompatButton gotoWebtoonButton,
      @NonNull StatusBarConstraintLayout mainSpecialBridgeContainerLayout,
      @NonNull View topContainerLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomButtonLayout = bottomButtonLayout;
    this.bridgeViewPager2 = bridgeViewPager2;
    this.decorationImage = decorationImage;
    this.gotoEventButton = gotoEventButton;
    this.gotoWebtoonButton = gotoWebtoonButton;
    this.mainSpecialBridgeContainerLayout = mainSpecialBridgeContainerLayout;
    this.topContainerLayout = topContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSpecialBridgeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters come from no container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSpecialBridgeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached because passing true would make inflate return the
    // parent instead of the layout's root, and bind needs that root. A given parent still shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.main_special_bridge_fragment, parent, false);
    // When attachToParent is true the parent is dereferenced, so a parent must be supplied in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSpecialBridgeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, and a null result breaks out of the labelled
    // block past the constructor, so id names the first missing view in lookup order. For example,
    // if backButton, bottomButtonLayout and bridgeViewPager2 are found but decorationImage is not,
    // id holds R.id.decorationImage when control reaches the throw.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonLayout;
      ConstraintLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.bridgeViewPager2;
      ScrollHelperViewPager2 bridgeViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (bridgeViewPager2 == null) {
        break missingId;
      }

      id = R.id.decorationImage;
      AppCompatImageView decorationImage = ViewBindings.findChildViewById(rootView, id);
      if (decorationImage == null) {
        break missingId;
      }

      id = R.id.gotoEventButton;
      AppCompatTextView gotoEventButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoEventButton == null) {
        break missingId;
      }

      id = R.id.gotoWebtoonButton;
      AppCompatButton gotoWebtoonButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoWebtoonButton == null) {
        break missingId;
      }

      id = R.id.mainSpecialBridgeContainerLayout;
      StatusBarConstraintLayout mainSpecialBridgeContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSpecialBridgeContainerLayout == null) {
        break missingId;
      }

      id = R.id.topContainerLayout;
      View topContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (topContainerLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast assumes the layout's root is a
      // CoordinatorLayout and throws ClassCastException otherwise.
      return new MainSpecialBridgeFragmentBinding((CoordinatorLayout) rootView, backButton,
          bottomButtonLayout, bridgeViewPager2, decorationImage, gotoEventButton, gotoWebtoonButton,
          mainSpecialBridgeContainerLayout, topContainerLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in
    // id/decorationImage in the example above, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
