/*
 * Gives typed access to the favorite-edit item layout: the badge view, cover image and title image
 * are kept as final fields, and the bound data item and click holder sit in protected fields that
 * MyFavoriteEditViewholderBindingImpl writes through setData and setClickHolder. Every static
 * inflate and bind factory ends in the data binding library with the same layout resource. The
 * forms without a component argument pass the library's default component on to the deprecated
 * forms that take one.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteContentClickHolder;
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData;

public abstract class MyFavoriteEditViewholderBinding extends ViewDataBinding {
  @NonNull
  public final AdultBadgeView adultBadgeView;

  @NonNull
  public final FitWidthImageView contentImageView;

  @NonNull
  public final AppCompatImageView contentTitleImageView;

  /**
   * Written only by the subclass setter, and null until setData runs; with null here,
   * executeBindings binds color 0 and an unselected state.
   */
  protected MyFavoriteContentViewData mData;

  /**
   * Not bound to any view: it is read when a click happens, so replacing it needs no view update.
   */
  protected MyFavoriteContentClickHolder mClickHolder;

  protected MyFavoriteEditViewholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdultBadgeView adultBadgeView, FitWidthImageView contentImageView,
      AppCompatImageView contentTitleImageView) {
    // The local field count is how many observable fields the subclass watches;
    // MyFavoriteEditViewholderBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.adultBadgeView = adultBadgeView;
    this.contentImageView = contentImageView;
    this.contentTitleImageView = contentTitleImageView;
  }

  public abstract void setClickHolder(
      @Nullable MyFavoriteContentClickHolder clickHolder);

  @Nullable
  public MyFavoriteContentClickHolder getClickHolder() {
    return mClickHolder;
  }

  public abstract void setData(@Nullable MyFavoriteContentViewData data);

  @Nullable
  public MyFavoriteContentViewData getData() {
    return mData;
  }

  @NonNull
  public static MyFavoriteEditViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters, and the caller must add
    // the returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFavoriteEditViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyFavoriteEditViewholderBinding>inflateInternal(inflater, R.layout.my_favorite_edit_viewholder, root, attachToRoot, component);
  }

  @NonNull
  public static MyFavoriteEditViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFavoriteEditViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyFavoriteEditViewholderBinding>inflateInternal(inflater, R.layout.my_favorite_edit_viewholder, null, false, component);
  }

  public static MyFavoriteEditViewholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyFavoriteEditViewholderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view being the root of this layout; bind(view) only fills in the
    // default component.
    return (MyFavoriteEditViewholderBinding)bind(component, view, R.layout.my_favorite_edit_viewholder);
  }
}
