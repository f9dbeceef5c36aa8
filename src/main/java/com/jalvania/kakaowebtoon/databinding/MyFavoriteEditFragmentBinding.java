/*
 * Binds the favorites edit screen layout, my_favorite_edit_fragment, to five typed view fields
 * under a ConstraintLayout root. Inflate overloads go through ViewDataBinding.inflateInternal and
 * bind overloads through the base bind, both keyed by that layout id. Calls that omit a component
 * use DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvania.kakaowebtoon.R;

public abstract class MyFavoriteEditFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final AppCompatTextView deleteBtnTextView;

  @NonNull
  public final RecyclerView editRecyclerView;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Stores the five views exactly as handed in; the base constructor runs first and keeps the root
   * and component for the inherited methods.
   */
  protected MyFavoriteEditFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton closeImageButton,
      AppCompatTextView deleteBtnTextView,
      RecyclerView editRecyclerView,
      ConstraintLayout gnbContainerLayout,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImageButton = closeImageButton;
    this.deleteBtnTextView = deleteBtnTextView;
    this.editRecyclerView = editRecyclerView;
    this.gnbContainerLayout = gnbContainerLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the base root to ConstraintLayout; a layout with another root type would throw
    // ClassCastException.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MyFavoriteEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which may be null when none was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFavoriteEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight to the inflation, so layout params come from root when
    // it is non-null.
    return ViewDataBinding.<MyFavoriteEditFragmentBinding>inflateInternal(inflater, R.layout.my_favorite_edit_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyFavoriteEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFavoriteEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return ViewDataBinding.<MyFavoriteEditFragmentBinding>inflateInternal(inflater, R.layout.my_favorite_edit_fragment, null, false, component);
  }

  public static MyFavoriteEditFragmentBinding bind(@NonNull View view) {
    // The view has to come from my_favorite_edit_fragment, since that id decides which binding the
    // base class builds.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyFavoriteEditFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned by the base bind.
    return (MyFavoriteEditFragmentBinding)bind(component, view, R.layout.my_favorite_edit_fragment);
  }
}
