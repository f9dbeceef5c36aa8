/*
 * Binds the gidamoo_news_view_holder layout, rooted in a ScrollableConstraintLayout, to seven
 * required child views. Both inflate overloads inflate the layout and pass it to bind, which looks
 * up each child by id in a fixed order and builds the binding only when all seven exist. The first
 * missing child ends the search and is reported by name in a NullPointerException, so no partly
 * filled binding is ever returned.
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

public final class GidamooNewsViewHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot and held privately, so callers reach the root through the ViewBinding
   * interface.
   */
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  @NonNull
  public final View blackMaskView;

  @NonNull
  public final AppCompatTextView contentTitleTextView;

  @NonNull
  public final BadgeListView gidamooStatusBadgeView;

  @NonNull
  public final View multiResDummyView;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView waitForFreeTextView;

  private GidamooNewsViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableImageView backgroundImageView, @NonNull View blackMaskView,
      @NonNull AppCompatTextView contentTitleTextView,
      @NonNull BadgeListView gidamooStatusBadgeView, @NonNull View multiResDummyView,
      @NonNull AppCompatImageView thumbnailImageView, @NonNull AppCompatTextView waitForFreeTextView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.blackMaskView = blackMaskView;
    this.contentTitleTextView = contentTitleTextView;
    this.gidamooStatusBadgeView = gidamooStatusBadgeView;
    this.multiResDummyView = multiResDummyView;
    this.thumbnailImageView = thumbnailImageView;
    this.waitForFreeTextView = waitForFreeTextView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GidamooNewsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so XML layout parameters on the root are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GidamooNewsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. Attaching happens in the branch below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gidamoo_news_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GidamooNewsViewHolderBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still in `id`.
    int id;
    missingId: {
      // Order matters only for reporting. If blackMaskView and waitForFreeTextView are both
      // missing, id still holds blackMaskView when the break runs, so that name appears in the
      // message.
      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.blackMaskView;
      View blackMaskView = ViewBindings.findChildViewById(rootView, id);
      if (blackMaskView == null) {
        break missingId;
      }

      id = R.id.contentTitleTextView;
      AppCompatTextView contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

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

      // The root is cast without a check, so a root of another type throws ClassCastException even
      // though every child was found.
      return new GidamooNewsViewHolderBinding((ScrollableConstraintLayout) rootView,
          backgroundImageView, blackMaskView, contentTitleTextView, gidamooStatusBadgeView,
          multiResDummyView, thumbnailImageView, waitForFreeTextView);
    }
    // getResourceName expands the id to its full form, for example package:id/thumbnailImageView,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
