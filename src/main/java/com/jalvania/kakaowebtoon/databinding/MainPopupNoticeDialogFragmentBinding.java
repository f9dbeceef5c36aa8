/*
 * Binds the views of a notice dialog layout: title and subtitle text, a description, two image
 * views, and confirm and cancel buttons. Both inflate overloads create the layout and defer to
 * bind. bind looks up seven children by id in a fixed order and takes the root itself as
 * rootLayout. If any child is missing, it throws an exception that names that id rather than
 * returning a binding with null fields.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainPopupNoticeDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView kakaoWebtoonImage;

  @NonNull
  public final AppCompatImageView originalImage;

  /**
   * Refers to the root view itself, not to a separate child, so it shares every state change made
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MainPopupNoticeDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton confirmButton,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView kakaoWebtoonImage,
      @NonNull AppCompatImageView originalImage, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView subTitleTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.description = description;
    this.kakaoWebtoonImage = kakaoWebtoonImage;
    this.originalImage = originalImage;
    this.rootLayout = rootLayout;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPopupNoticeDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPopupNoticeDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout params; the false flag
    // keeps attachment under the caller's control.
    View root = inflater.inflate(R.layout.main_popup_notice_dialog_fragment, parent, false);
    // The parent must be non-null whenever this is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPopupNoticeDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Checks stop at the first miss; e.g. if both images are absent, the break happens at
    // kakaoWebtoonImage and id names that view.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.kakaoWebtoonImage;
      AppCompatImageView kakaoWebtoonImage = ViewBindings.findChildViewById(rootView, id);
      if (kakaoWebtoonImage == null) {
        break missingId;
      }

      id = R.id.originalImage;
      AppCompatImageView originalImage = ViewBindings.findChildViewById(rootView, id);
      if (originalImage == null) {
        break missingId;
      }

      // The root is cast before the last two lookups, so a root of the wrong type throws
      // ClassCastException even if subtitle or title would also be missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.subTitleTextView;
      AppCompatTextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point, so all nine constructor arguments are non-null,
      // matching the fields' annotations.
      return new MainPopupNoticeDialogFragmentBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, description, kakaoWebtoonImage, originalImage, rootLayout, subTitleTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
