/*
 * Gives typed access to the eight child views of the vertical viewer's novel page item, several of
 * them custom widget types. inflate builds the layout and passes its root to bind. bind finds each
 * child by id in a fixed order and constructs the binding only when every one is present;
 * otherwise it throws, naming the first absent id. The root must be a StatusBarConstraintLayout,
 * and the fields never change after construction.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.AlphabetBadgeTextView;
import com.obnevik.kakaowebtoon.customview.widget.EllipsizeTextView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;

public final class ViewerVerticalPageNovelViewHolderBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is cast from the view given to bind, and that cast runs only
   * after all eight children are found.
   */
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout badgeLayout;

  @NonNull
  public final AlphabetBadgeTextView connectBadgeView;

  @NonNull
  public final View gradientView;

  @NonNull
  public final EllipsizeTextView originalProductText;

  @NonNull
  public final ConstraintLayout productContentLayout;

  @NonNull
  public final AppCompatImageView serviceImageView;

  /**
   * thumbnailImageView and titleImageView share a type but come from separate ids, so each must be
   * present on its own for bind to succeed.
   */
  @NonNull
  public final FitWidthImageView thumbnailImageView;

  @NonNull
  public final FitWidthImageView titleImageView;

  /**
   * Reached only from bind, once every view is non-null, which keeps the NonNull marks on the
   * fields true.
   */
  private ViewerVerticalPageNovelViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull ConstraintLayout badgeLayout, @NonNull AlphabetBadgeTextView connectBadgeView,
      @NonNull View gradientView, @NonNull EllipsizeTextView originalProductText,
      @NonNull ConstraintLayout productContentLayout, @NonNull AppCompatImageView serviceImageView,
      @NonNull FitWidthImageView thumbnailImageView, @NonNull FitWidthImageView titleImageView) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.connectBadgeView = connectBadgeView;
    this.gradientView = gradientView;
    this.originalProductText = originalProductText;
    this.productContentLayout = productContentLayout;
    this.serviceImageView = serviceImageView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleImageView = titleImageView;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalPageNovelViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalPageNovelViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its LayoutParams to the root without attaching it. The branch below
    // attaches the root only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.viewer_vertical_page_novel_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched below rootView in field order, and id tracks the current lookup.
   * Example: if only serviceImageView is missing, five lookups succeed, the sixth returns null,
   * and the thumbnail and title lookups are skipped. The exception then names serviceImageView.
   */
  @NonNull
  public static ViewerVerticalPageNovelViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badgeLayout;
      ConstraintLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.connectBadgeView;
      // findChildViewById is generic, so the cast to AlphabetBadgeTextView happens at this
      // assignment. A view of another class under this id throws ClassCastException here rather
      // than yielding null.
      AlphabetBadgeTextView connectBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (connectBadgeView == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.originalProductText;
      EllipsizeTextView originalProductText = ViewBindings.findChildViewById(rootView, id);
      if (originalProductText == null) {
        break missingId;
      }

      id = R.id.productContentLayout;
      ConstraintLayout productContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (productContentLayout == null) {
        break missingId;
      }

      id = R.id.serviceImageView;
      AppCompatImageView serviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (serviceImageView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root class is reported only when no child is missing.
      return new ViewerVerticalPageNovelViewHolderBinding((StatusBarConstraintLayout) rootView,
          badgeLayout, connectBadgeView, gradientView, originalProductText, productContentLayout,
          serviceImageView, thumbnailImageView, titleImageView);
    }
    // Produces a name such as package:id/gradientView from the int left in id.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is reported as a NullPointerException carrying that name, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
