/*
 * Gives typed access to six views of one item layout, a back set and a front set each holding a
 * side-by-side alpha video view, a fit-height image view and a shader movie view, plus one
 * nullable data variable. Callers get an instance through the static inflate or bind methods,
 * which hand this layout's resource id to ViewDataBinding. A concrete subclass passes the found
 * views into the protected constructor. The data value is written through the abstract setData and
 * read back through getData.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

/**
 * Holds the six views of the special_bridge_last_page_item_view_holder layout.
 */
public abstract class SpecialBridgeLastPageItemViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final SideBySideView backAlphaVideoView;

  @NonNull
  public final FitHeightImageView backImageView;

  @NonNull
  public final ShaderMovieView backVideoView;

  @NonNull
  public final SideBySideView frontAlphaVideoView;

  @NonNull
  public final FitHeightImageView frontImageView;

  @NonNull
  public final ShaderMovieView frontVideoView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData mData;

  /**
   * Stores each view reference once; _bindingComponent, _root and _localFieldCount go to
   * ViewDataBinding unchanged.
   */
  protected SpecialBridgeLastPageItemViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SideBySideView backAlphaVideoView,
      FitHeightImageView backImageView,
      ShaderMovieView backVideoView,
      SideBySideView frontAlphaVideoView,
      FitHeightImageView frontImageView,
      ShaderMovieView frontVideoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backAlphaVideoView = backAlphaVideoView;
    this.backImageView = backImageView;
    this.backVideoView = backVideoView;
    this.frontAlphaVideoView = frontAlphaVideoView;
    this.frontImageView = frontImageView;
    this.frontVideoView = frontVideoView;
  }

  /**
   * Abstract: the concrete binding decides how a new value reaches mData and the views, and
   * getData returns null until something is assigned.
   */
  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData getData() {
    return mData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The cast holds only while the layout's top element is a ConstraintLayout; any other root
    // type throws ClassCastException here.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static SpecialBridgeLastPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null when none has been set
    // there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpecialBridgeLastPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands inflation and binding to ViewDataBinding for this layout id; the explicit type
    // argument fixes the returned binding type.
    return ViewDataBinding.<SpecialBridgeLastPageItemViewHolderBinding>inflateInternal(inflater, R.layout.special_bridge_last_page_item_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static SpecialBridgeLastPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpecialBridgeLastPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false, so the result is
    // detached and its root layout_ attributes are not applied.
    return ViewDataBinding.<SpecialBridgeLastPageItemViewHolderBinding>inflateInternal(inflater, R.layout.special_bridge_last_page_item_view_holder, null, false, component);
  }

  public static SpecialBridgeLastPageItemViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpecialBridgeLastPageItemViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout instead of inflating one; the cast is needed
    // because ViewDataBinding.bind returns a general type.
    return (SpecialBridgeLastPageItemViewHolderBinding)bind(component, view, R.layout.special_bridge_last_page_item_view_holder);
  }
}
