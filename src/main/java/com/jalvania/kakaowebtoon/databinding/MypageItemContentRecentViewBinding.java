/*
 * Holds the views of a recent-content list item built from
 * R.layout.mypage_item_content_recent_view, plus four layout variables: a click holder, an
 * edit-mode flag, an item position and the item's view data. Instances come from the static
 * inflate and bind methods, which pass the layout id to ViewDataBinding and get back the concrete
 * subclass that implements the abstract setters. Three views arrive through the constructor, while
 * the selection image and selection view are found by id on the root. Each getter returns its
 * protected field as currently held.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public abstract class MypageItemContentRecentViewBinding extends ViewDataBinding {
  @NonNull
  public final CommonContentItemViewBinding contentContainerLayout;

  @NonNull
  public final DrawableCenterButton contentTitleTextView;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final AppCompatImageView selectImageView;

  @NonNull
  public final View selectView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder mClickHolder;
  /**
   * Boxed Boolean, so null is possible besides true and false. Null is the field's default.
   */
  @Nullable
  protected java.lang.Boolean mIsEditMode;
  /**
   * Boxed Integer, so a null position stays distinct from position 0.
   */
  @Nullable
  protected java.lang.Integer mPosition;
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData mData;

  /**
   * The library passes in views it has already located and typed. _localFieldCount goes straight
   * to ViewDataBinding for its own tracking.
   */
  protected MypageItemContentRecentViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonContentItemViewBinding contentContainerLayout,
      DrawableCenterButton contentTitleTextView,
      Guideline guideLineBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainerLayout = contentContainerLayout;
    this.contentTitleTextView = contentTitleTextView;
    this.guideLineBottom = guideLineBottom;
    // Views that no expression binds; found by id for the code that uses them.
    this.selectImageView = _root.findViewById(R.id.selectImageView);
    this.selectView = _root.findViewById(R.id.selectView);
  }

  /**
   * The concrete binding class implements this, and the getter below only reads back mClickHolder.
   */
  public abstract void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder clickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder getClickHolder() {
    return mClickHolder;
  }

  public abstract void setIsEditMode(@Nullable java.lang.Boolean isEditMode);

  @Nullable
  public java.lang.Boolean getIsEditMode() {
    return mIsEditMode;
  }

  /**
   * This is a variable separate from setData, with its own abstract setter. getPosition simply
   * returns mPosition as stored.
   */
  public abstract void setPosition(@Nullable java.lang.Integer position);

  @Nullable
  public java.lang.Integer getPosition() {
    return mPosition;
  }

  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData getData() {
    return mData;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    // The cast is valid only while the layout's root element is a ScrollableConstraintLayout.
    // Otherwise it throws a ClassCastException.
    return (ScrollableConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MypageItemContentRecentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates with the default binding component to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MypageItemContentRecentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates into root, attaching only when attachToRoot is true, and returns
    // the binding the component maps to this layout id.
    return ViewDataBinding.<MypageItemContentRecentViewBinding>inflateInternal(inflater, R.layout.mypage_item_content_recent_view, root, attachToRoot, component);
  }

  @NonNull
  public static MypageItemContentRecentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MypageItemContentRecentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attach step, so the caller places getRoot() in a hierarchy.
    return ViewDataBinding.<MypageItemContentRecentViewBinding>inflateInternal(inflater, R.layout.mypage_item_content_recent_view, null, false, component);
  }

  public static MypageItemContentRecentViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MypageItemContentRecentViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, since the layout id decides which
    // binding class is created.
    return (MypageItemContentRecentViewBinding)bind(component, view, R.layout.mypage_item_content_recent_view);
  }
}
