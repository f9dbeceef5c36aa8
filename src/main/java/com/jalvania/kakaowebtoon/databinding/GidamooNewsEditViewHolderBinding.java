/*
 * Binds the gidamoo_news_edit_view_holder layout, whose root is a ScrollableConstraintLayout, to
 * ten typed public view fields. Both inflate overloads inflate the layout and call bind, which
 * checks nine children by id in a fixed order. The remaining field, gidamooEditConstraintLayout,
 * is taken from the root itself rather than looked up. A binding is returned only when every
 * lookup succeeds; the first missing child stops the search and its name is reported in a
 * NullPointerException.
 */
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
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

public final class GidamooNewsEditViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  @NonNull
  public final AppCompatTextView contentTitleTextView;

  @NonNull
  public final View defaultBlackMaskView;

  /**
   * Refers to the same object as rootView, not to a child; bind assigns it by casting the root.
   */
  @NonNull
  public final ScrollableConstraintLayout gidamooEditConstraintLayout;

  @NonNull
  public final BadgeListView gidamooStatusBadgeView;

  @NonNull
  public final View multiResDummyView;

  @NonNull
  public final AppCompatImageView selectImageView;

  @NonNull
  public final View selectedBlackMaskView;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView waitForFreeTextView;

  private GidamooNewsEditViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableImageView backgroundImageView,
      @NonNull AppCompatTextView contentTitleTextView, @NonNull View defaultBlackMaskView,
      @NonNull ScrollableConstraintLayout gidamooEditConstraintLayout,
      @NonNull BadgeListView gidamooStatusBadgeView, @NonNull View multiResDummyView,
      @NonNull AppCompatImageView selectImageView, @NonNull View selectedBlackMaskView,
      @NonNull AppCompatImageView thumbnailImageView, @NonNull AppCompatTextView waitForFreeTextView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.contentTitleTextView = contentTitleTextView;
    this.defaultBlackMaskView = defaultBlackMaskView;
    this.gidamooEditConstraintLayout = gidamooEditConstraintLayout;
    this.gidamooStatusBadgeView = gidamooStatusBadgeView;
    this.multiResDummyView = multiResDummyView;
    this.selectImageView = selectImageView;
    this.selectedBlackMaskView = selectedBlackMaskView;
    this.thumbnailImageView = thumbnailImageView;
    this.waitForFreeTextView = waitForFreeTextView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes on the root that depend on a container are not applied. The
   * three-argument overload with attachToParent false gets those without adding the view.
   */
  @NonNull
  public static GidamooNewsEditViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GidamooNewsEditViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root. When attachToParent is true it is added below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.gidamoo_news_edit_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GidamooNewsEditViewHolderBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still in `id`.
    int id;
    missingId: {
      // If defaultBlackMaskView and thumbnailImageView are both absent, the search stops at
      // defaultBlackMaskView, the earlier of the two, and that is the id reported.
      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.contentTitleTextView;
      AppCompatTextView contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      id = R.id.defaultBlackMaskView;
      View defaultBlackMaskView = ViewBindings.findChildViewById(rootView, id);
      if (defaultBlackMaskView == null) {
        break missingId;
      }

      // This field is the root itself, so it needs no lookup and can never be the view reported
      // missing. The cast throws ClassCastException if the root has another type.
      ScrollableConstraintLayout gidamooEditConstraintLayout = (ScrollableConstraintLayout) rootView;

      id = R.id.gidamooStatusBadgeView;
      BadgeListView gidamooStatusBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooStatusBadgeView == null) {
        break missingId;
      }

      id = R.id.multiResDummyView;
      View multiResDummyView = ViewBindings.findChildViewById(rootView, id);
      if (multiResDummyView == null) {
        break missingId;
      }

      id = R.id.selectImageView;
      AppCompatImageView selectImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageView == null) {
        break missingId;
      }

      id = R.id.selectedBlackMaskView;
      View selectedBlackMaskView = ViewBindings.findChildViewById(rootView, id);
      if (selectedBlackMaskView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      AppCompatImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.waitForFreeTextView;
      AppCompatTextView waitForFreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (waitForFreeTextView == null) {
        break missingId;
      }

      // The same cast root fills both the rootView and gidamooEditConstraintLayout slots.
      return new GidamooNewsEditViewHolderBinding((ScrollableConstraintLayout) rootView,
          backgroundImageView, contentTitleTextView, defaultBlackMaskView,
          gidamooEditConstraintLayout, gidamooStatusBadgeView, multiResDummyView, selectImageView,
          selectedBlackMaskView, thumbnailImageView, waitForFreeTextView);
    }
    // The message carries the full resource name, for example package:id/selectImageView when that
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
