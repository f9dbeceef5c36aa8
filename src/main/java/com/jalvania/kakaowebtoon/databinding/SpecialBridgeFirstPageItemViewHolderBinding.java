/*
 * Exposes one first-page item's views: a FitWidthImageView background, a FitHeightImageView front
 * image, two front video views (a SideBySideView and a ShaderMovieView) and a FitHeightImageView
 * title. It also carries the data variable, a MainSpecialBridgeFirstPageViewData. setData is left
 * to the subclass, while getData returns the protected mData field. Instances come from inflate,
 * which ends in inflateInternal with R.layout.special_bridge_first_page_item_view_holder, or from
 * bind, which DataBinderMapperImpl serves with SpecialBridgeFirstPageItemViewHolderBindingImpl.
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
 * Base type for the first page of a special bridge: background, front image or video, and title.
 * A generated subclass binds the data item to these views.
 */
public abstract class SpecialBridgeFirstPageItemViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView backgroundImageView;

  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.SideBySideView frontAlphaVideoView;

  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView frontImageView;

  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView frontVideoView;

  @NonNull
  public final com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView titleImageView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeFirstPageViewData mData;

  protected SpecialBridgeFirstPageItemViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView backgroundImageView,
      com.obnevik.kakaowebtoon.customview.widget.SideBySideView frontAlphaVideoView,
      com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView frontImageView,
      com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView frontVideoView,
      com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView titleImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImageView = backgroundImageView;
    this.frontAlphaVideoView = frontAlphaVideoView;
    this.frontImageView = frontImageView;
    this.frontVideoView = frontVideoView;
    this.titleImageView = titleImageView;
  }

  /**
   * The subclass implements this; BR.data is this variable's id. null is accepted.
   */
  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeFirstPageViewData data);

  /**
   * Returns mData as it stands, which starts out null in this class, so callers must handle null.
   */
  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeFirstPageViewData getData() {
    return mData;
  }

  /**
   * Fills in the default component; with attachToRoot false, root only supplies layout params.
   */
  @NonNull
  public static SpecialBridgeFirstPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpecialBridgeFirstPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SpecialBridgeFirstPageItemViewHolderBinding>inflateInternal(inflater, R.layout.special_bridge_first_page_item_view_holder, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the item view gets no container layout params and stays
   * detached.
   */
  @NonNull
  public static SpecialBridgeFirstPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpecialBridgeFirstPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpecialBridgeFirstPageItemViewHolderBinding>inflateInternal(inflater, R.layout.special_bridge_first_page_item_view_holder, null, false, component);
  }

  /**
   * Binds an already inflated item view, using the default component.
   */
  public static SpecialBridgeFirstPageItemViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpecialBridgeFirstPageItemViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on DataBinderMapperImpl returning
    // SpecialBridgeFirstPageItemViewHolderBindingImpl for this layout id. That id is used whatever
    // view is passed, so view should be this layout's root.
    return (SpecialBridgeFirstPageItemViewHolderBinding)bind(component, view, R.layout.special_bridge_first_page_item_view_holder);
  }
}
