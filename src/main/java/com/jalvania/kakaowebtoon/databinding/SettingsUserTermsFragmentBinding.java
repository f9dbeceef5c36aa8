/*
 * Exposes the user terms settings screen as final fields: a back button, the RecyclerView of
 * terms, three DrawableLeftTopTextView detail lines and the ConstraintLayout around them. A caller
 * gets an instance from inflate, which ends in inflateInternal with
 * R.layout.settings_user_terms_fragment, or from bind on an existing root. bind goes through
 * DataBinderMapperImpl, which returns SettingsUserTermsFragmentBindingImpl for this id. This type
 * declares no data variable, so the binding carries views only, and callers set their content
 * through these fields.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

/**
 * Base type for the user terms settings screen: the terms list and the three detail texts under it.
 * A generated subclass binds the layout.
 */
public abstract class SettingsUserTermsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton backButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView contentRecyclerView;

  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView detailText1;

  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView detailText2;

  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView detailText3;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout userTermLayout;

  protected SettingsUserTermsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageButton backButton,
      androidx.recyclerview.widget.RecyclerView contentRecyclerView,
      com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView detailText1,
      com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView detailText2,
      com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView detailText3,
      androidx.constraintlayout.widget.ConstraintLayout userTermLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.contentRecyclerView = contentRecyclerView;
    this.detailText1 = detailText1;
    this.detailText2 = detailText2;
    this.detailText3 = detailText3;
    this.userTermLayout = userTermLayout;
  }

  /**
   * Fills in the default component. With attachToRoot false, root only supplies layout params and
   * the view is not added to it.
   */
  @NonNull
  public static SettingsUserTermsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsUserTermsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsUserTermsFragmentBinding>inflateInternal(inflater, R.layout.settings_user_terms_fragment, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the root view gets no container layout params and stays
   * detached.
   */
  @NonNull
  public static SettingsUserTermsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated, along with the other overload that takes a component; it differs from
   * inflate(inflater) only in the component used.
   */
  @Deprecated
  @NonNull
  public static SettingsUserTermsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsUserTermsFragmentBinding>inflateInternal(inflater, R.layout.settings_user_terms_fragment, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static SettingsUserTermsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsUserTermsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on DataBinderMapperImpl returning SettingsUserTermsFragmentBindingImpl for
    // R.layout.settings_user_terms_fragment. That id is used whatever view is passed, so view
    // should be this layout's root.
    return (SettingsUserTermsFragmentBinding)bind(component, view, R.layout.settings_user_terms_fragment);
  }
}
