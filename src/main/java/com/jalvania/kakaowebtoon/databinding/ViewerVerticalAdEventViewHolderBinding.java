/*
 * Binds the viewer_vertical_ad_event_view_holder layout, whose top view is a
 * StatusBarConstraintLayout, to typed fields for an ad content area, a thumbnail, and title and
 * description text. Both inflate overloads pass the new tree to bind. bind resolves four child IDs
 * in a fixed order and fails fast with a NullPointerException naming the first missing one.
 * adLayout is not looked up as a child: it is the root itself, so adLayout and getRoot() return
 * the same view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

public final class ViewerVerticalAdEventViewHolderBinding implements ViewBinding {
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adContentLayout;

  /**
   * Refers to the same view as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final StatusBarConstraintLayout adLayout;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ViewerVerticalAdEventViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull ConstraintLayout adContentLayout, @NonNull StatusBarConstraintLayout adLayout,
      @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatImageView thumbnailImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.adContentLayout = adContentLayout;
    this.adLayout = adLayout;
    this.descriptionTextView = descriptionTextView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalAdEventViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalAdEventViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root rather than the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.viewer_vertical_ad_event_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalAdEventViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the failing view. For example,
    // a missing thumbnailImageView ends the checks after descriptionTextView has passed, and
    // titleTextView is never looked up.
    missingId: {
      id = R.id.adContentLayout;
      ConstraintLayout adContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (adContentLayout == null) {
        break missingId;
      }

      // The root is cast directly rather than searched for, and the cast throws ClassCastException
      // if the root is not a StatusBarConstraintLayout.
      StatusBarConstraintLayout adLayout = (StatusBarConstraintLayout) rootView;

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      AppCompatImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewerVerticalAdEventViewHolderBinding((StatusBarConstraintLayout) rootView,
          adContentLayout, adLayout, descriptionTextView, thumbnailImageView, titleTextView);
    }
    // Only reached via a break; the resource name of the failing id makes the message identify the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
