/*
 * Binds the terms-agreement popup layout, whose root is a CoordinatorLayout holding a
 * RecyclerView, a title, a close button, a join button and three other views. Inflation and
 * binding are split: inflate creates the view tree and bind finds all seven children by ID, so
 * bind can also wrap a tree inflated elsewhere. The resulting object only holds references: it
 * sets no listeners and no adapter, and the caller wires the RecyclerView and buttons afterwards.
 * A missing child ends bind with a NullPointerException naming that ID.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class AgreeTermsPopupDialogFragmentBinding implements ViewBinding {
  /**
   * The layout root, of a different type than the children; it is exposed as CoordinatorLayout
   * through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Space buttonWidthGuide;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final View gnbView;

  @NonNull
  public final AppCompatTextView joinButtonTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Space widthGuide;

  /**
   * All seven views must already be resolved; bind guarantees this before calling.
   */
  private AgreeTermsPopupDialogFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Space buttonWidthGuide, @NonNull AppCompatImageButton closeImageButton,
      @NonNull View gnbView, @NonNull AppCompatTextView joinButtonTextView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleTextView,
      @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.buttonWidthGuide = buttonWidthGuide;
    this.closeImageButton = closeImageButton;
    this.gnbView = gnbView;
    this.joinButtonTextView = joinButtonTextView;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreeTermsPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreeTermsPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is present, so that the returned view
    // is the CoordinatorLayout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.agree_terms_popup_dialog_fragment, parent, false);
    // When true, parent must be non-null; addView is called on it with no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreeTermsPopupDialogFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups go in declaration order starting with buttonWidthGuide. The first null breaks out
    // with id set to that view's ID, and later views are not searched. For example, if gnbView is
    // missing, joinButtonTextView, recyclerView, titleTextView and widthGuide are never looked up.
    missingId: {
      id = R.id.buttonWidthGuide;
      Space buttonWidthGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonWidthGuide == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      AppCompatImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.gnbView;
      View gnbView = ViewBindings.findChildViewById(rootView, id);
      if (gnbView == null) {
        break missingId;
      }

      id = R.id.joinButtonTextView;
      AppCompatTextView joinButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinButtonTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The cast throws ClassCastException if the
      // inflated root is not a CoordinatorLayout.
      return new AgreeTermsPopupDialogFragmentBinding((CoordinatorLayout) rootView, buttonWidthGuide,
          closeImageButton, gnbView, joinButtonTextView, recyclerView, titleTextView, widthGuide);
    }
    // Resolves the ID left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
