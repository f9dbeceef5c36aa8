/*
 * Turns the menu_content_notification_view_holder layout into a typed holder for a
 * ConstraintLayout root and eight child views: two ConstraintLayouts, two image views and four
 * text views. inflate creates the tree and hands it to bind, which resolves every child by id
 * before any holder is built. A binding that is returned therefore has every field set. The fields
 * are final and public, so callers read views straight from them with no repeated findViewById
 * work.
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

public final class MenuContentNotificationViewHolderBinding implements ViewBinding {
  /**
   * This field is private and reached only through getRoot, whose return type is narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentNotificationContainer;

  @NonNull
  public final AppCompatImageView contentNotificationImageView;

  @NonNull
  public final AppCompatTextView contentNotificationNeedLoginTextView;

  @NonNull
  public final AppCompatTextView contentNotificationTextView;

  @NonNull
  public final AppCompatTextView contentNotificationTitleTextView;

  @NonNull
  public final ConstraintLayout gidamooNotificationContainer;

  @NonNull
  public final AppCompatImageView gidamooNotificationImageView;

  @NonNull
  public final AppCompatTextView gidamooNotificationTextView;

  /**
   * The constructor is private, so instances come only from bind, after each argument has been
   * checked for null.
   */
  private MenuContentNotificationViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentNotificationContainer,
      @NonNull AppCompatImageView contentNotificationImageView,
      @NonNull AppCompatTextView contentNotificationNeedLoginTextView,
      @NonNull AppCompatTextView contentNotificationTextView,
      @NonNull AppCompatTextView contentNotificationTitleTextView,
      @NonNull ConstraintLayout gidamooNotificationContainer,
      @NonNull AppCompatImageView gidamooNotificationImageView,
      @NonNull AppCompatTextView gidamooNotificationTextView) {
    this.rootView = rootView;
    this.contentNotificationContainer = contentNotificationContainer;
    this.contentNotificationImageView = contentNotificationImageView;
    this.contentNotificationNeedLoginTextView = contentNotificationNeedLoginTextView;
    this.contentNotificationTextView = contentNotificationTextView;
    this.contentNotificationTitleTextView = contentNotificationTitleTextView;
    this.gidamooNotificationContainer = gidamooNotificationContainer;
    this.gidamooNotificationImageView = gidamooNotificationImageView;
    this.gidamooNotificationTextView = gidamooNotificationTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params are not resolved against any container, and nothing
   * is attached.
   */
  @NonNull
  public static MenuContentNotificationViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. The root
   * is added before bind runs, so if a child is missing the exception is thrown after the root has
   * already joined parent.
   */
  @NonNull
  public static MenuContentNotificationViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the inflated root rather than parent,
    // which bind needs as its search root.
    View root = inflater.inflate(R.layout.menu_content_notification_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuContentNotificationViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order of the fields and stop at the first null; views after the
    // missing one are never searched.
    missingId: {
      id = R.id.contentNotificationContainer;
      ConstraintLayout contentNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentNotificationContainer == null) {
        break missingId;
      }

      id = R.id.contentNotificationImageView;
      AppCompatImageView contentNotificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentNotificationImageView == null) {
        break missingId;
      }

      id = R.id.contentNotificationNeedLoginTextView;
      AppCompatTextView contentNotificationNeedLoginTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentNotificationNeedLoginTextView == null) {
        break missingId;
      }

      id = R.id.contentNotificationTextView;
      AppCompatTextView contentNotificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentNotificationTextView == null) {
        break missingId;
      }

      id = R.id.contentNotificationTitleTextView;
      AppCompatTextView contentNotificationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentNotificationTitleTextView == null) {
        break missingId;
      }

      id = R.id.gidamooNotificationContainer;
      ConstraintLayout gidamooNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (gidamooNotificationContainer == null) {
        break missingId;
      }

      id = R.id.gidamooNotificationImageView;
      AppCompatImageView gidamooNotificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooNotificationImageView == null) {
        break missingId;
      }

      id = R.id.gidamooNotificationTextView;
      AppCompatTextView gidamooNotificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooNotificationTextView == null) {
        break missingId;
      }

      // This point is reached only when all eight lookups succeeded. The cast throws
      // ClassCastException unless the layout root is a ConstraintLayout.
      return new MenuContentNotificationViewHolderBinding((ConstraintLayout) rootView,
          contentNotificationContainer, contentNotificationImageView,
          contentNotificationNeedLoginTextView, contentNotificationTextView,
          contentNotificationTitleTextView, gidamooNotificationContainer,
          gidamooNotificationImageView, gidamooNotificationTextView);
    }
    // getResourceName turns the int id into a full resource name, so the message stays readable.
    // For example, if only the last lookup fails, it reads like
    // <package>:id/gidamooNotificationTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
