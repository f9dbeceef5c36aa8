/*
 * Binds the download bottom sheet layout. Its ConstraintLayout root holds title and description
 * texts, a file-size text, cancel and download buttons, an ImageSeekBar with a progress text, and
 * a width guide. inflate builds the tree and calls bind. bind finds eight children by ID and also
 * stores the root itself a second time as rootLayout. Callers read the views from the public
 * fields. bind stops with a NullPointerException at the first absent child.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ImageSeekBar;

public final class AliveDownloadBottomSheetDialogFragmentBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it is the same object as rootLayout.
   */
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

  @NonNull
  public final ImageSeekBar downloadSeekBar;

  @NonNull
  public final AppCompatTextView progressTextView;

  /**
   * Not a child lookup: bind assigns it from the root view, so it always equals rootView and
   * exposes the root through a public field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Space widthGuide;

  /**
   * Receives all nine view references at once from bind; nothing else constructs this class.
   */
  private AliveDownloadBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aliveDownloadDescTextView, @NonNull TextView aliveDownloadTitleTextView,
      @NonNull TextView aliveGuideFileSizeTextView, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton downloadButton, @NonNull ImageSeekBar downloadSeekBar,
      @NonNull AppCompatTextView progressTextView, @NonNull ConstraintLayout rootLayout,
      @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.aliveDownloadDescTextView = aliveDownloadDescTextView;
    this.aliveDownloadTitleTextView = aliveDownloadTitleTextView;
    this.aliveGuideFileSizeTextView = aliveGuideFileSizeTextView;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.downloadSeekBar = downloadSeekBar;
    this.progressTextView = progressTextView;
    this.rootLayout = rootLayout;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AliveDownloadBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No container is given, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AliveDownloadBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root; with true it would return the
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.alive_download_bottom_sheet_dialog_fragment, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AliveDownloadBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each null result breaks out with id naming the view just searched. For example, if the first
    // six lookups succeed but progressTextView is absent, id is R.id.progressTextView and
    // widthGuide is never looked up.
    missingId: {
      id = R.id.aliveDownloadDescTextView;
      TextView aliveDownloadDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (aliveDownloadDescTextView == null) {
        break missingId;
      }

      id = R.id.aliveDownloadTitleTextView;
      TextView aliveDownloadTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (aliveDownloadTitleTextView == null) {
        break missingId;
      }

      id = R.id.aliveGuideFileSizeTextView;
      TextView aliveGuideFileSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (aliveGuideFileSizeTextView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      AppCompatButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadSeekBar;
      // The generic lookup returns whatever view has this ID. If that view is not an ImageSeekBar,
      // the assignment throws ClassCastException rather than the missing-view error.
      ImageSeekBar downloadSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadSeekBar == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      AppCompatTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      // This cast comes before the widthGuide lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException here even when widthGuide is also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the first two arguments after the list of texts
      // and buttons are the seek bar and progress text, and the root appears both as rootView and
      // as rootLayout.
      return new AliveDownloadBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          aliveDownloadDescTextView, aliveDownloadTitleTextView, aliveGuideFileSizeTextView,
          cancelButton, downloadButton, downloadSeekBar, progressTextView, rootLayout, widthGuide);
    }
    // Turns the ID left by the break into its resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
