/*
 * Abstract binding for the layout main_schedule_long_image_item_view_holder. It exposes five of
 * the layout's views as final fields and two bindable variables, a position and a ScheduleData
 * item. The variables live in protected fields that a subclass writes through the abstract
 * setters, and the getters here only read those fields back. All static bind and inflate overloads
 * route to the ViewDataBinding helpers with that layout and cast the result. The overloads without
 * a component use DataBindingUtil's default component.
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
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.FlipView;
import com.obnevik.kakaowebtoon.customview.widget.StaggeredScrollableImageView;
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData;

/**
 * Abstract so that callers use these fields, getters and factories while a subclass supplies the
 * views and decides what setting a variable does.
 */
public abstract class MainScheduleLongImageItemViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final StaggeredScrollableImageView backgroundImageView;

  @NonNull
  public final BadgeListView badgeListView;

  @NonNull
  public final FlipView flipView;

  @NonNull
  public final FitWidthImageView thumbnailImageView;

  @NonNull
  public final FitWidthImageView titleImageView;

  /**
   * Null until setPosition is called; a boxed Integer, so an unset position is distinct from 0.
   */
  protected Integer mPosition;

  /**
   * Null until setData is called; getData returns whatever the subclass last stored.
   */
  protected MainScheduleViewData.ScheduleData mData;

  protected MainScheduleLongImageItemViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StaggeredScrollableImageView backgroundImageView,
      BadgeListView badgeListView, FlipView flipView, FitWidthImageView thumbnailImageView,
      FitWidthImageView titleImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImageView = backgroundImageView;
    this.badgeListView = badgeListView;
    this.flipView = flipView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleImageView = titleImageView;
  }

  /**
   * Implementations decide whether storing a value also schedules a rebind.
   */
  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setData(@Nullable MainScheduleViewData.ScheduleData data);

  @Nullable
  public MainScheduleViewData.ScheduleData getData() {
    return mData;
  }

  public static MainScheduleLongImageItemViewHolderBinding bind(@NonNull View root) {
    // Uses the default component; the view is expected to be the root of this layout.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static MainScheduleLongImageItemViewHolderBinding bind(@NonNull View root,
      @Nullable Object component) {
    // ViewDataBinding.bind creates the concrete binding for this layout id; the cast relies on
    // that binding extending this class.
    return (MainScheduleLongImageItemViewHolderBinding)bind(component, root, R.layout.main_schedule_long_image_item_view_holder);
  }

  @NonNull
  public static MainScheduleLongImageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainScheduleLongImageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static MainScheduleLongImageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; with a null root nothing is attached.
    return (MainScheduleLongImageItemViewHolderBinding)inflateInternal(inflater, R.layout.main_schedule_long_image_item_view_holder, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static MainScheduleLongImageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean no parent layout params are applied, and the caller adds
    // getRoot() to a view tree itself.
    return (MainScheduleLongImageItemViewHolderBinding)inflateInternal(inflater, R.layout.main_schedule_long_image_item_view_holder, null, false, component);
  }
}
