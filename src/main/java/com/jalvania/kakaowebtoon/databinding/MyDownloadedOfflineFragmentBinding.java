package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;

/**
 * Binds the offline downloads fragment layout. All twelve child fields are required, so bind
 * either fills every one or throws, never a partial binding.
 */
public final class MyDownloadedOfflineFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeEditImageButton;

  @NonNull
  public final View deleteBtnBackgroundView;

  @NonNull
  public final AppCompatTextView deleteBtnTextView;

  @NonNull
  public final DrawableCenterButton editButton;

  @NonNull
  public final AppCompatTextView emptyTextView;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final View gnbView;

  @NonNull
  public final Guideline guideEmpty;

  @NonNull
  public final ScrollHelperRecyclerView myPageRecyclerView;

  @NonNull
  public final DrawableCenterButton onlineModeButton;

  @NonNull
  public final ConstraintLayout subTabMenuContainer;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyDownloadedOfflineFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeEditImageButton,
      @NonNull View deleteBtnBackgroundView, @NonNull AppCompatTextView deleteBtnTextView,
      @NonNull DrawableCenterButton editButton, @NonNull AppCompatTextView emptyTextView,
      @NonNull ConstraintLayout gnbContainerLayout, @NonNull View gnbView,
      @NonNull Guideline guideEmpty, @NonNull ScrollHelperRecyclerView myPageRecyclerView,
      @NonNull DrawableCenterButton onlineModeButton,
      @NonNull ConstraintLayout subTabMenuContainer, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeEditImageButton = closeEditImageButton;
    this.deleteBtnBackgroundView = deleteBtnBackgroundView;
    this.deleteBtnTextView = deleteBtnTextView;
    this.editButton = editButton;
    this.emptyTextView = emptyTextView;
    this.gnbContainerLayout = gnbContainerLayout;
    this.gnbView = gnbView;
    this.guideEmpty = guideEmpty;
    this.myPageRecyclerView = myPageRecyclerView;
    this.onlineModeButton = onlineModeButton;
    this.subTabMenuContainer = subTabMenuContainer;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDownloadedOfflineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDownloadedOfflineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added afterwards. Passing parent still lets the
    // root's layout_ attributes resolve. With attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.my_downloaded_offline_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDownloadedOfflineFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step writes id before searching, so on break id names the view that was absent. Lookups
    // run in field order: if both editButton and titleTextView are missing, only editButton is
    // reported and the later lookups never run.
    missingId: {
      id = R.id.closeEditImageButton;
      AppCompatImageButton closeEditImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeEditImageButton == null) {
        break missingId;
      }

      id = R.id.deleteBtnBackgroundView;
      View deleteBtnBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnBackgroundView == null) {
        break missingId;
      }

      id = R.id.deleteBtnTextView;
      AppCompatTextView deleteBtnTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnTextView == null) {
        break missingId;
      }

      id = R.id.editButton;
      DrawableCenterButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.gnbContainerLayout;
      ConstraintLayout gnbContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnbContainerLayout == null) {
        break missingId;
      }

      id = R.id.gnbView;
      View gnbView = ViewBindings.findChildViewById(rootView, id);
      if (gnbView == null) {
        break missingId;
      }

      // The layout id is the underscore name guide_empty while the field is camelCase. Renaming
      // the id in the layout breaks this reference at compile time.
      id = R.id.guide_empty;
      Guideline guideEmpty = ViewBindings.findChildViewById(rootView, id);
      if (guideEmpty == null) {
        break missingId;
      }

      id = R.id.myPageRecyclerView;
      // The element in the layout must be a ScrollHelperRecyclerView or a subclass. A plain
      // RecyclerView with this id fails with ClassCastException on assignment.
      ScrollHelperRecyclerView myPageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myPageRecyclerView == null) {
        break missingId;
      }

      id = R.id.onlineModeButton;
      DrawableCenterButton onlineModeButton = ViewBindings.findChildViewById(rootView, id);
      if (onlineModeButton == null) {
        break missingId;
      }

      id = R.id.subTabMenuContainer;
      ConstraintLayout subTabMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (subTabMenuContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element stops being a ConstraintLayout.
      return new MyDownloadedOfflineFragmentBinding((ConstraintLayout) rootView,
          closeEditImageButton, deleteBtnBackgroundView, deleteBtnTextView, editButton,
          emptyTextView, gnbContainerLayout, gnbView, guideEmpty, myPageRecyclerView,
          onlineModeButton, subTabMenuContainer, titleTextView);
    }
    // getResourceName returns the form package:id/entry, so the message ends with a name such as
    // id/editButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
