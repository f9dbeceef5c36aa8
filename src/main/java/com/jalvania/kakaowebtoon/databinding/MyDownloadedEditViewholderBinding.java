/*
 * Declares the view references and bindable variables for an item view that shows a downloaded
 * content entry with a selection state, while a concrete subclass implements the setters, dirty
 * tracking and redraw. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * my_downloaded_edit_viewholder layout. The bind overloads wrap a view already inflated from that
 * layout. Overloads without a component argument fill in DataBindingUtil's default component and
 * delegate to the deprecated forms.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedContentClickHolder;
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData;

public abstract class MyDownloadedEditViewholderBinding extends ViewDataBinding {
  /**
   * Views from the layout, assigned once in the constructor and final afterwards.
   */
  @NonNull
  public final AdultBadgeView adultBadgeView;

  @NonNull
  public final ConstraintLayout badgeLayout;

  @NonNull
  public final FitWidthImageView contentImageView;

  @NonNull
  public final AppCompatImageView contentTitleImageView;

  /**
   * Variable backing fields, read directly by the getters below. Each stays null until its setter
   * runs, so callers of the getters must expect null.
   */
  protected MyDownloadedContentViewData mData;

  protected MyDownloadedContentClickHolder mClickHolder;

  protected Boolean mIsAdult;

  protected Boolean mIsSelected;

  protected Integer mPosition;

  /**
   * Subclasses pass the views they found in the inflated layout. _localFieldCount sizes the base
   * class's table of observed fields, and the subclass in this document passes 0.
   */
  protected MyDownloadedEditViewholderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AdultBadgeView adultBadgeView, ConstraintLayout badgeLayout,
      FitWidthImageView contentImageView, AppCompatImageView contentTitleImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adultBadgeView = adultBadgeView;
    this.badgeLayout = badgeLayout;
    this.contentImageView = contentImageView;
    this.contentTitleImageView = contentTitleImageView;
  }

  @Nullable
  public MyDownloadedContentClickHolder getClickHolder() {
    return mClickHolder;
  }

  public abstract void setClickHolder(@Nullable MyDownloadedContentClickHolder clickHolder);

  @Nullable
  public MyDownloadedContentViewData getData() {
    return mData;
  }

  public abstract void setData(@Nullable MyDownloadedContentViewData data);

  @Nullable
  public Boolean getIsAdult() {
    return mIsAdult;
  }

  public abstract void setIsAdult(@Nullable Boolean isAdult);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setPosition(@Nullable Integer position);

  @NonNull
  public static MyDownloadedEditViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so one installed through
    // DataBindingUtil.setDefaultComponent also applies here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyDownloadedEditViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, through the overload that passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyDownloadedEditViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates my_downloaded_edit_viewholder through the base class and returns its binding typed
    // as this class.
    return ViewDataBinding.<MyDownloadedEditViewholderBinding>inflateInternal(inflater, R.layout.my_downloaded_edit_viewholder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MyDownloadedEditViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyDownloadedEditViewholderBinding>inflateInternal(inflater, R.layout.my_downloaded_edit_viewholder, null, false, component);
  }

  public static MyDownloadedEditViewholderBinding bind(@NonNull View view) {
    // For a view that was already inflated from this layout, such as one a recycler adapter
    // reuses.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyDownloadedEditViewholderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding from this layout id, and the result is cast to this type.
    return (MyDownloadedEditViewholderBinding)bind(component, view, R.layout.my_downloaded_edit_viewholder);
  }
}
