/*
 * Binds the app-version screen layout. Its ConstraintLayout root holds a back button, a title, an
 * app icon on a background view, current and latest version labels and values inside a
 * LinearLayout, and an update button. inflate creates the tree and passes its root to bind. bind
 * finds all ten children by ID before building the object. Callers set texts and listeners through
 * the public fields after binding. A missing child stops bind with a NullPointerException naming
 * its ID.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class AppVersionFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reached through getRoot; bind casts it to ConstraintLayout when
   * building the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View appBackgroundView;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatTextView currentVersion;

  @NonNull
  public final AppCompatTextView currentVersionText;

  @NonNull
  public final AppCompatTextView latestVersion;

  @NonNull
  public final AppCompatTextView latestVersionText;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatButton updateButton;

  @NonNull
  public final LinearLayout versionLayout;

  /**
   * Takes the root plus ten children in the same order bind looks them up; it is private, so each
   * field is non-null by construction.
   */
  private AppVersionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View appBackgroundView, @NonNull AppCompatImageView appIcon,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatTextView currentVersion,
      @NonNull AppCompatTextView currentVersionText, @NonNull AppCompatTextView latestVersion,
      @NonNull AppCompatTextView latestVersionText, @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatButton updateButton, @NonNull LinearLayout versionLayout) {
    this.rootView = rootView;
    this.appBackgroundView = appBackgroundView;
    this.appIcon = appIcon;
    this.backButton = backButton;
    this.currentVersion = currentVersion;
    this.currentVersionText = currentVersionText;
    this.latestVersion = latestVersion;
    this.latestVersionText = latestVersionText;
    this.titleTextView = titleTextView;
    this.updateButton = updateButton;
    this.versionLayout = versionLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppVersionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the returned root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppVersionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the result is the layout root; attaching, if requested,
    // happens afterwards with addView.
    View root = inflater.inflate(R.layout.app_version_fragment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppVersionFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The ten lookups run in field order, and the first null exits the block with id still naming
    // that view. For example, if currentVersionText and updateButton are both absent, the exit
    // happens at currentVersionText, and updateButton is not searched.
    missingId: {
      id = R.id.appBackgroundView;
      View appBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (appBackgroundView == null) {
        break missingId;
      }

      id = R.id.appIcon;
      AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.currentVersion;
      AppCompatTextView currentVersion = ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.currentVersionText;
      AppCompatTextView currentVersionText = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionText == null) {
        break missingId;
      }

      id = R.id.latestVersion;
      AppCompatTextView latestVersion = ViewBindings.findChildViewById(rootView, id);
      if (latestVersion == null) {
        break missingId;
      }

      id = R.id.latestVersionText;
      AppCompatTextView latestVersionText = ViewBindings.findChildViewById(rootView, id);
      if (latestVersionText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.versionLayout;
      LinearLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionLayout == null) {
        break missingId;
      }

      // Reached only when all ten children were found; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new AppVersionFragmentBinding((ConstraintLayout) rootView, appBackgroundView, appIcon,
          backButton, currentVersion, currentVersionText, latestVersion, latestVersionText,
          titleTextView, updateButton, versionLayout);
    }
    // Resolves the ID left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
