/*
 * Holds the views of a purchased-content list item built from
 * R.layout.mypage_item_content_purchased_view, plus three variables the layout's expressions read:
 * a click holder, an edit-mode flag and the item's view data. The static inflate and bind methods
 * hand the layout id to ViewDataBinding, which returns the concrete subclass that implements the
 * abstract setters. The nested content binding, the title button and the guideline come in through
 * the constructor, while the mask view and switch are searched by id on the root. The getters only
 * return what the protected fields currently hold.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.TintedSwitch;

public abstract class MypageItemContentPurchasedViewBinding extends ViewDataBinding {
  @NonNull
  public final View blackMaskView;

  @NonNull
  public final CommonContentBigItemViewBinding contentContainerLayout;

  @NonNull
  public final DrawableCenterButton contentTitleTextView;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final TintedSwitch selectSwitch;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder mClickHolder;
  /**
   * Boxed Boolean, so besides true and false it can hold null, which is its default as a field.
   */
  @Nullable
  protected java.lang.Boolean mIsEditMode;
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData mData;

  /**
   * The library passes in views it has already located and typed. _localFieldCount goes straight
   * to ViewDataBinding for its own bookkeeping.
   */
  protected MypageItemContentPurchasedViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonContentBigItemViewBinding contentContainerLayout,
      DrawableCenterButton contentTitleTextView,
      Guideline guideLineBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainerLayout = contentContainerLayout;
    this.contentTitleTextView = contentTitleTextView;
    this.guideLineBottom = guideLineBottom;
    // Views that no expression binds; found by id for the code that uses them.
    this.blackMaskView = _root.findViewById(R.id.blackMaskView);
    this.selectSwitch = _root.findViewById(R.id.selectSwitch);
  }

  /**
   * The concrete binding class implements this. This class only declares it and reads mClickHolder
   * back through the getter.
   */
  public abstract void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder clickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder getClickHolder() {
    return mClickHolder;
  }

  public abstract void setIsEditMode(@Nullable java.lang.Boolean isEditMode);

  @Nullable
  public java.lang.Boolean getIsEditMode() {
    return mIsEditMode;
  }

  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData getData() {
    return mData;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    // The cast holds only while the layout's root element is a ScrollableConstraintLayout. Any
    // other root fails here with a ClassCastException.
    return (ScrollableConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MypageItemContentPurchasedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This supplies the app-wide default binding component, and the four-argument overload does
    // the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MypageItemContentPurchasedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching only when attachToRoot is true, and
    // returns the binding the component creates for this layout id.
    return ViewDataBinding.<MypageItemContentPurchasedViewBinding>inflateInternal(inflater, R.layout.mypage_item_content_purchased_view, root, attachToRoot, component);
  }

  @NonNull
  public static MypageItemContentPurchasedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MypageItemContentPurchasedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates with no parent and never attaches, so the caller has to add getRoot() to a
    // hierarchy.
    return ViewDataBinding.<MypageItemContentPurchasedViewBinding>inflateInternal(inflater, R.layout.mypage_item_content_purchased_view, null, false, component);
  }

  public static MypageItemContentPurchasedViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MypageItemContentPurchasedViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes the view came from this layout,
    // because the layout id picks which binding class is built.
    return (MypageItemContentPurchasedViewBinding)bind(component, view, R.layout.mypage_item_content_purchased_view);
  }
}
