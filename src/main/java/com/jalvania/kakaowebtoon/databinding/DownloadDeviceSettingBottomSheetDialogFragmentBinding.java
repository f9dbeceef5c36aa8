/*
 * Binds the download_device_setting_bottom_sheet_dialog_fragment layout, whose root is a
 * ConstraintLayout, to typed fields for its buttons, texts and layouts. bind finds five children
 * by ID and takes rootLayout from the root itself, so rootLayout and rootView refer to the same
 * object and that field can never be the missing one. As in the other bindings, both inflate
 * methods end in bind, and the first absent ID stops it with a NullPointerException naming that
 * resource.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class DownloadDeviceSettingBottomSheetDialogFragmentBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the same object is also published as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final DrawableLeftTopTextView contentTextView;

  /**
   * A ConstraintLayout found by ID beneath the root, unlike rootLayout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Set from the cast root rather than a lookup, so it is identical to getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Only bind calls this, with every argument already non-null.
   */
  private DownloadDeviceSettingBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton confirmButton,
      @NonNull DrawableLeftTopTextView contentTextView, @NonNull ConstraintLayout parentLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentTextView = contentTextView;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDeviceSettingBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDeviceSettingBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is handled by the
    // branch below.
    View root = inflater.inflate(R.layout.download_device_setting_bottom_sheet_dialog_fragment, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; otherwise the cast for rootLayout throws
   * ClassCastException before titleTextView is searched.
   */
  @NonNull
  public static DownloadDeviceSettingBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup so the break leaves it on the first missing view.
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

      id = R.id.contentTextView;
      DrawableLeftTopTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // No ID is looked up here, so id still holds parentLayout's ID until the next step
      // overwrites it; this step can only fail with a ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded.
      return new DownloadDeviceSettingBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, confirmButton, contentTextView, parentLayout, rootLayout, titleTextView);
    }
    // Resolves the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
