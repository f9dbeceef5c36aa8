package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

/**
 * Holds the views of my_downloaded_item_content_view. The root is a ScrollableConstraintLayout.
 */
public final class MyDownloadedItemContentViewBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final AdultBadgeView adultBadgeView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final AppCompatImageView selectButton;

  @NonNull
  public final FitWidthImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyDownloadedItemContentViewBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull AdultBadgeView adultBadgeView, @NonNull ScrollableImageView backgroundImageView,
      @NonNull AppCompatTextView descTextView, @NonNull AppCompatImageView selectButton,
      @NonNull FitWidthImageView thumbnailImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.adultBadgeView = adultBadgeView;
    this.backgroundImageView = backgroundImageView;
    this.descTextView = descTextView;
    this.selectButton = selectButton;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
  }

  /**
   * The return type is narrowed, so callers get ScrollableConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDownloadedItemContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDownloadedItemContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the root keeps no layout params until it is added to a container.
    View root = inflater.inflate(R.layout.my_downloaded_item_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollableConstraintLayout, or the final cast throws ClassCastException
   * after all lookups succeed.
   */
  @NonNull
  public static MyDownloadedItemContentViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Each typed lookup throws ClassCastException if the view with this ID has a different
      // class.
      id = R.id.adultBadgeView;
      AdultBadgeView adultBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (adultBadgeView == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.descTextView;
      AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      // The lookup is typed as AppCompatImageView, so the layout must use that class or a subclass
      // here.
      id = R.id.selectButton;
      AppCompatImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field is non-null.
      return new MyDownloadedItemContentViewBinding((ScrollableConstraintLayout) rootView,
          adultBadgeView, backgroundImageView, descTextView, selectButton, thumbnailImageView,
          titleTextView);
    }
    // Reached only by a break. id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
