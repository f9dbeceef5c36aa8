/*
 * Data-binding holder for one downloaded-title card in my_downloaded_item_content_view, rooted in
 * a ScrollableConstraintLayout. Its final fields hold the adult badge, background and thumbnail
 * images, description, title and select button. It declares four layout variables (click holder,
 * edit-mode flag, position and content view data). Each has an abstract setter and a getter that
 * returns the protected field, which is null until assigned. Instances come from inflate() or
 * bind(), which delegate to ViewDataBinding and cast the result.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

public abstract class MyDownloadedItemContentViewBinding extends ViewDataBinding {
  @NonNull
  public final AdultBadgeView adultBadgeView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final AppCompatImageView selectButton;

  @NonNull
  public final FitWidthImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder mClickHolder;
  /**
   * mIsEditMode and mPosition are boxed, so null is a possible value, and unboxing it throws
   * NullPointerException.
   */
  @Nullable
  protected java.lang.Boolean mIsEditMode;
  @Nullable
  protected java.lang.Integer mPosition;
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData mData;

  /**
   * All six views arrive from the data-binding runtime. Unlike the episode bindings, this
   * constructor looks up no view by id.
   */
  protected MyDownloadedItemContentViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdultBadgeView adultBadgeView,
      ScrollableImageView backgroundImageView,
      AppCompatTextView descTextView,
      AppCompatImageView selectButton,
      FitWidthImageView thumbnailImageView,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adultBadgeView = adultBadgeView;
    this.backgroundImageView = backgroundImageView;
    this.descTextView = descTextView;
    this.selectButton = selectButton;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
  }

  /**
   * This binding takes MyDownloadedClickHolder, not the episode click holder used by the episode
   * row bindings.
   */
  public abstract void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder clickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder getClickHolder() {
    return mClickHolder;
  }

  /**
   * Setters schedule a rebind; executePendingBindings() applies it at once, which a list adapter
   * needs when it binds a reused row.
   */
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

  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData getData() {
    return mData;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    // The root is a ScrollableConstraintLayout, so the cast gives callers that type. A layout with
    // any other root would throw ClassCastException.
    return (ScrollableConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MyDownloadedItemContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedItemContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates my_downloaded_item_content_view. Passing the parent with attachToRoot false gives
    // the view layout parameters without adding it.
    return ViewDataBinding.<MyDownloadedItemContentViewBinding>inflateInternal(inflater, R.layout.my_downloaded_item_content_view, root, attachToRoot, component);
  }

  @NonNull
  public static MyDownloadedItemContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedItemContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyDownloadedItemContentViewBinding>inflateInternal(inflater, R.layout.my_downloaded_item_content_view, null, false, component);
  }

  public static MyDownloadedItemContentViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyDownloadedItemContentViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from my_downloaded_item_content_view, since that layout id
    // decides which binding is built before the cast.
    return (MyDownloadedItemContentViewBinding)bind(component, view, R.layout.my_downloaded_item_content_view);
  }
}
