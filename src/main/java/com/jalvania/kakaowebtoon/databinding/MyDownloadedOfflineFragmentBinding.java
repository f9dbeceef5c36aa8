/*
 * Gives the offline-downloads fragment typed fields for views in the
 * my_downloaded_offline_fragment layout, built on the data binding base class rather than plain
 * view binding. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and every bind overload ends in the base bind call with the same id. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent(). The class is abstract, so
 * instances come only through these factory methods or a subclass constructor, and each view field
 * is final and set once.
 */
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;

/**
 * Binds the offline downloads fragment layout and its twelve child views.
 */
public abstract class MyDownloadedOfflineFragmentBinding extends ViewDataBinding {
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

  /**
   * Receives each view already looked up; _bindingComponent, _root and _localFieldCount go
   * unchanged to ViewDataBinding, which must be constructed before any field is assigned.
   */
  protected MyDownloadedOfflineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton closeEditImageButton,
      View deleteBtnBackgroundView,
      AppCompatTextView deleteBtnTextView,
      DrawableCenterButton editButton,
      AppCompatTextView emptyTextView,
      ConstraintLayout gnbContainerLayout,
      View gnbView,
      Guideline guideEmpty,
      ScrollHelperRecyclerView myPageRecyclerView,
      DrawableCenterButton onlineModeButton,
      ConstraintLayout subTabMenuContainer,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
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
    // The layout root is a ConstraintLayout, so the cast narrows the base result; a different root
    // type would throw ClassCastException.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MyDownloadedOfflineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide component set through DataBindingUtil.setDefaultComponent, which is
    // null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedOfflineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight through, so layout params are taken from root when one
    // is given.
    return ViewDataBinding.<MyDownloadedOfflineFragmentBinding>inflateInternal(inflater, R.layout.my_downloaded_offline_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyDownloadedOfflineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form called with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedOfflineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root carries no layout params from a container and is attached
    // to nothing.
    return ViewDataBinding.<MyDownloadedOfflineFragmentBinding>inflateInternal(inflater, R.layout.my_downloaded_offline_fragment, null, false, component);
  }

  public static MyDownloadedOfflineFragmentBinding bind(@NonNull View view) {
    // The view must have been inflated from my_downloaded_offline_fragment, because that layout id
    // is what the base class matches against.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyDownloadedOfflineFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type.
    return (MyDownloadedOfflineFragmentBinding)bind(component, view, R.layout.my_downloaded_offline_fragment);
  }
}
