/*
 * Declares typed handles and binding variables for the mypage_item_content_favorite_view
 * data-binding layout. The item has an alarm button, a nested common content item binding and a
 * bottom guideline. Each of the four variables (a click holder, an edit-mode flag, a position and
 * the item data) has an abstract setter and a getter that returns the stored field, so storing
 * them is left to a subclass. Two selection views are not passed in but are looked up from the
 * root in the constructor. The static inflate and bind overloads delegate to ViewDataBinding with
 * this layout's id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public abstract class MypageItemContentFavoriteViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton alarmButton;

  /**
   * A nested binding for an included layout rather than a plain view.
   */
  @NonNull
  public final CommonContentItemViewBinding contentContainerLayout;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final View selectAlphaView;

  @NonNull
  public final AppCompatImageView selectImageView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder mClickHolder;
  /**
   * The boxed Boolean and Integer below can be null, so readers must handle null as well as true,
   * false or a number.
   */
  @Nullable
  protected java.lang.Boolean mIsEditMode;
  @Nullable
  protected java.lang.Integer mPosition;
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData mData;

  /**
   * Only three views are passed in; the other two are taken from _root, so _root must be the
   * inflated item's top view.
   */
  protected MypageItemContentFavoriteViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton alarmButton,
      CommonContentItemViewBinding contentContainerLayout,
      Guideline guideLineBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButton = alarmButton;
    this.contentContainerLayout = contentContainerLayout;
    this.guideLineBottom = guideLineBottom;
    // Views that no expression binds; found by id for the code that uses them.
    this.selectAlphaView = _root.findViewById(R.id.selectAlphaView);
    this.selectImageView = _root.findViewById(R.id.selectImageView);
  }

  public abstract void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder clickHolder);

  /**
   * Returns the last value held in mClickHolder, which is null until one is stored.
   */
  @Nullable
  public com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder getClickHolder() {
    return mClickHolder;
  }

  public abstract void setIsEditMode(@Nullable java.lang.Boolean isEditMode);

  @Nullable
  public java.lang.Boolean getIsEditMode() {
    return mIsEditMode;
  }

  public abstract void setPosition(@Nullable java.lang.Integer position);

  @Nullable
  public java.lang.Integer getPosition() {
    return mPosition;
  }

  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData getData() {
    return mData;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    // The item's top view must be a ScrollableConstraintLayout, or this cast throws
    // ClassCastException.
    return (ScrollableConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MypageItemContentFavoriteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the deprecated form takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MypageItemContentFavoriteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MypageItemContentFavoriteViewBinding>inflateInternal(inflater, R.layout.mypage_item_content_favorite_view, root, attachToRoot, component);
  }

  @NonNull
  public static MypageItemContentFavoriteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MypageItemContentFavoriteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must place the returned root.
    return ViewDataBinding.<MypageItemContentFavoriteViewBinding>inflateInternal(inflater, R.layout.mypage_item_content_favorite_view, null, false, component);
  }

  public static MypageItemContentFavoriteViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MypageItemContentFavoriteViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing item view instead of inflating one; the layout id tells the base class
    // which binding to create.
    return (MypageItemContentFavoriteViewBinding)bind(component, view, R.layout.mypage_item_content_favorite_view);
  }
}
