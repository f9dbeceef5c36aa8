/*
 * Declares the base binding for an offline downloaded-content item. It exposes six views and six
 * variables: click holder, data, adult, edit-mode and selected flags, and position. The variables
 * live in protected fields that getters return as they are. Subclasses implement the abstract
 * setters, and static inflate and bind factories create the binding for layout
 * my_downloaded_item_content_offline_view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.kakaowebtoon.R;

public abstract class MyDownloadedItemContentOfflineViewBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView adultBadgeView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout badgeLayout;
    @NonNull
    public final com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView contentImageView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView contentTitleImageView;
    @NonNull
    public final android.view.View contentTitleLayer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView contentTitleTextView;
    // variables
    @Nullable
    protected com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder mClickHolder;
    @Nullable
    protected com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData mData;
    @Nullable
    protected java.lang.Boolean mIsAdult;
    @Nullable
    protected java.lang.Boolean mIsEditMode;
    @Nullable
    protected java.lang.Boolean mIsSelected;
    @Nullable
    protected java.lang.Integer mPosition;

    /**
     * The views are already found by the subclass and only stored here; _localFieldCount tells the
     * base class how many observable fields to track.
     */
    protected MyDownloadedItemContentOfflineViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView adultBadgeView
        , androidx.constraintlayout.widget.ConstraintLayout badgeLayout
        , com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView contentImageView
        , androidx.appcompat.widget.AppCompatImageView contentTitleImageView
        , android.view.View contentTitleLayer
        , androidx.appcompat.widget.AppCompatTextView contentTitleTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adultBadgeView = adultBadgeView;
        this.badgeLayout = badgeLayout;
        this.contentImageView = contentImageView;
        this.contentTitleImageView = contentTitleImageView;
        this.contentTitleLayer = contentTitleLayer;
        this.contentTitleTextView = contentTitleTextView;
    }
    /**
     * The getter returns whatever the subclass setter stored, so it reflects a value only after
     * that setter writes mClickHolder.
     */
    public abstract void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder clickHolder);
    @Nullable
    public com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder getClickHolder() {
        return mClickHolder;
    }
    public abstract void setIsAdult(@Nullable java.lang.Boolean isAdult);
    @Nullable
    public java.lang.Boolean getIsAdult() {
        return mIsAdult;
    }
    public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data);
    @Nullable
    public com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData getData() {
        return mData;
    }
    public abstract void setIsSelected(@Nullable java.lang.Boolean isSelected);
    @Nullable
    public java.lang.Boolean getIsSelected() {
        return mIsSelected;
    }
    public abstract void setIsEditMode(@Nullable java.lang.Boolean isEditMode);
    @Nullable
    public java.lang.Boolean getIsEditMode() {
        return mIsEditMode;
    }
    /**
     * Position is kept as a nullable Integer, so a caller that reads it must handle null before
     * unboxing.
     */
    public abstract void setPosition(@Nullable java.lang.Integer position);
    @Nullable
    public java.lang.Integer getPosition() {
        return mPosition;
    }

    /**
     * With attachToRoot true, the inflated item is added to root, as with LayoutInflater.inflate;
     * the default binding component is used.
     */
    @NonNull
    public static MyDownloadedItemContentOfflineViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This overload has no parent, so the item is not attached and parent layout params are not
     * applied.
     */
    @NonNull
    public static MyDownloadedItemContentOfflineViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must already be inflated from this item's layout; the default binding component is
     * used.
     */
    @NonNull
    public static MyDownloadedItemContentOfflineViewBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The deprecated overloads take the component as a plain Object; the overloads above reach
     * them with the default component.
     */
    @NonNull
    @Deprecated
    public static MyDownloadedItemContentOfflineViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<MyDownloadedItemContentOfflineViewBinding>inflateInternal(inflater, R.layout.my_downloaded_item_content_offline_view, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static MyDownloadedItemContentOfflineViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passing null root with attach false inflates the item on its own, as LayoutInflater does
        // without a parent.
        return androidx.databinding.ViewDataBinding.<MyDownloadedItemContentOfflineViewBinding>inflateInternal(inflater, R.layout.my_downloaded_item_content_offline_view, null, false, component);
    }
    @NonNull
    @Deprecated
    public static MyDownloadedItemContentOfflineViewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The layout id is passed so the binding is made for this item's layout, and the result is
        // cast to this type.
        return (MyDownloadedItemContentOfflineViewBinding)bind(component, view, R.layout.my_downloaded_item_content_offline_view);
    }
}
