/*
 * Wraps the inflated recommend screen layout, whose root is a CoordinatorLayout, and exposes its
 * eight child views as typed non-null fields. Inflation from the layout resource always ends in
 * bind, which finds each view by id under the root and throws if any is absent. The private
 * constructor is reached only from bind, and every field is set once. The fields hold four
 * CoverImageView instances, two ConstraintLayout containers, a ScrollHelperRecyclerView and a
 * TickerButton.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.main.recommend.TickerButton;
import com.obnevik.kakaowebtoon.customview.widget.CoverImageView;

public final class MainRecommendFragmentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Required like every other field here; a layout without this id makes bind throw rather than
   * leave the field null.
   */
  @NonNull
  public final CoverImageView bottomForTabletImageView;

  @NonNull
  public final CoverImageView bottomImageView;

  @NonNull
  public final CoverImageView centerImageView;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final ScrollHelperRecyclerView recommendRecyclerView;

  @NonNull
  public final TickerButton recommendTickerButton;

  @NonNull
  public final ConstraintLayout recommendTickerLayout;

  @NonNull
  public final CoverImageView topImageView;

  /**
   * Only assigns; the non-null guarantee comes from the checks bind makes before calling it.
   */
  private MainRecommendFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoverImageView bottomForTabletImageView, @NonNull CoverImageView bottomImageView,
      @NonNull CoverImageView centerImageView, @NonNull ConstraintLayout loadingContainer,
      @NonNull ScrollHelperRecyclerView recommendRecyclerView,
      @NonNull TickerButton recommendTickerButton,
      @NonNull ConstraintLayout recommendTickerLayout, @NonNull CoverImageView topImageView) {
    this.rootView = rootView;
    this.bottomForTabletImageView = bottomForTabletImageView;
    this.bottomImageView = bottomImageView;
    this.centerImageView = centerImageView;
    this.loadingContainer = loadingContainer;
    this.recommendRecyclerView = recommendRecyclerView;
    this.recommendTickerButton = recommendTickerButton;
    this.recommendTickerLayout = recommendTickerLayout;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied as layout params until some
   * container adds the view.
   */
  @NonNull
  public static MainRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since it is added to by hand. The
   * inflater is always told not to attach so that it returns the new root rather than the parent.
   */
  @NonNull
  public static MainRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_recommend_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight ids in declaration order and needs rootView to be a CoordinatorLayout for
   * the final cast to succeed.
   */
  @NonNull
  public static MainRecommendFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out with id left at that view's id, so only the first missing view is
    // reported even if several are absent.
    missingId: {
      id = R.id.bottomForTabletImageView;
      CoverImageView bottomForTabletImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomForTabletImageView == null) {
        break missingId;
      }

      id = R.id.bottomImageView;
      CoverImageView bottomImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageView == null) {
        break missingId;
      }

      id = R.id.centerImageView;
      CoverImageView centerImageView = ViewBindings.findChildViewById(rootView, id);
      if (centerImageView == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.recommendRecyclerView;
      ScrollHelperRecyclerView recommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommendTickerButton;
      TickerButton recommendTickerButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendTickerButton == null) {
        break missingId;
      }

      id = R.id.recommendTickerLayout;
      ConstraintLayout recommendTickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendTickerLayout == null) {
        break missingId;
      }

      id = R.id.topImageView;
      CoverImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // All eight lookups succeeded by this point, so the binding is built with no null fields.
      return new MainRecommendFragmentBinding((CoordinatorLayout) rootView,
          bottomForTabletImageView, bottomImageView, centerImageView, loadingContainer,
          recommendRecyclerView, recommendTickerButton, recommendTickerLayout, topImageView);
    }
    // Turns the numeric id into its resource name for the message; for example, a missing
    // topImageView reports a name ending in id/topImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
