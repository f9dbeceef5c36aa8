/*
 * Binds the download bottom sheet layout: a ConstraintLayout root holding three TextViews and two
 * AppCompatButtons. inflate builds the tree from its layout resource and passes it to bind. bind
 * finds the five children by id in order, then stores the root twice, as rootView and rootLayout.
 * If a child is not found, bind throws a NullPointerException naming that id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeAliveDownloadBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aliveDownloadDescTextView;

  @NonNull
  public final TextView aliveDownloadTitleTextView;

  @NonNull
  public final TextView aliveGuideFileSizeTextView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton downloadButton;

  /**
   * Same object as rootView, because bind fills both from its argument.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private HomeAliveDownloadBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aliveDownloadDescTextView, @NonNull TextView aliveDownloadTitleTextView,
      @NonNull TextView aliveGuideFileSizeTextView, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton downloadButton, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.aliveDownloadDescTextView = aliveDownloadDescTextView;
    this.aliveDownloadTitleTextView = aliveDownloadTitleTextView;
    this.aliveGuideFileSizeTextView = aliveGuideFileSizeTextView;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAliveDownloadBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until the sheet's view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAliveDownloadBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and handled by addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_alive_download_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAliveDownloadBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run from the description text to the download button. A break leaves id naming the
    // child that failed.
    missingId: {
      id = R.id.aliveDownloadDescTextView;
      TextView aliveDownloadDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aliveDownloadDescTextView == null) {
        break missingId;
      }

      id = R.id.aliveDownloadTitleTextView;
      TextView aliveDownloadTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aliveDownloadTitleTextView == null) {
        break missingId;
      }

      id = R.id.aliveGuideFileSizeTextView;
      TextView aliveGuideFileSizeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aliveGuideFileSizeTextView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      // A view under this id that is not an AppCompatButton, such as a plain Button, throws
      // ClassCastException here.
      AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      AppCompatButton downloadButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps R.id.downloadButton; no break follows, so that value
      // is never reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // If the root is not a ConstraintLayout, this cast throws ClassCastException, even though
      // the same cast just succeeded for rootLayout.
      return new HomeAliveDownloadBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          aliveDownloadDescTextView, aliveDownloadTitleTextView, aliveGuideFileSizeTextView,
          cancelButton, downloadButton, rootLayout);
    }
    // Example: if cancelButton is absent, the three text views are found, id is R.id.cancelButton
    // at the break, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
