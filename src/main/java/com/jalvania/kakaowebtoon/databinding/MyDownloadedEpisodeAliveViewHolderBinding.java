/*
 * Data-binding holder for one episode row in the my_downloaded_episode_alive_view_holder layout.
 * It exposes the thumbnail, selection views and title as final fields and declares six layout
 * variables. Each variable has an abstract setter and a getter that returns the protected field,
 * which stays null until something assigns it. Rows are built through inflate() or bind(), which
 * delegate to ViewDataBinding and cast the result.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public abstract class MyDownloadedEpisodeAliveViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final ImageView selectImageView;

  @NonNull
  public final View selectView;

  @NonNull
  public final AppCompatTextView titleTextView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder mClickHolder;
  /**
   * Variables use boxed types, so null is a possible state distinct from false, and code reading
   * them must handle it.
   */
  @Nullable
  protected java.lang.Boolean mIsSelected;
  @Nullable
  protected java.lang.Boolean mIsEditMode;
  /**
   * mPosition is a boxed Integer, so unboxing it while it is still null throws
   * NullPointerException.
   */
  @Nullable
  protected java.lang.Integer mPosition;
  @Nullable
  protected java.lang.Boolean mIsExpired;
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData mData;

  protected MyDownloadedEpisodeAliveViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView contentImageView,
      View selectView,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentImageView = contentImageView;
    this.selectView = selectView;
    this.titleTextView = titleTextView;
    // Views that no expression binds; found by id for the code that uses them.
    this.selectImageView = _root.findViewById(R.id.selectImageView);
  }

  /**
   * Setters are abstract here. With data binding, setting a variable schedules a rebind rather
   * than updating views at once, so call executePendingBindings() when the row must show new
   * values immediately, as during list binding.
   */
  public abstract void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder clickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder getClickHolder() {
    return mClickHolder;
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

  public abstract void setPosition(@Nullable java.lang.Integer position);

  @Nullable
  public java.lang.Integer getPosition() {
    return mPosition;
  }

  public abstract void setIsExpired(@Nullable java.lang.Boolean isExpired);

  @Nullable
  public java.lang.Boolean getIsExpired() {
    return mIsExpired;
  }

  /**
   * getData() returns null until data has been assigned, so code that reads the row before binding
   * must handle null.
   */
  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData getData() {
    return mData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Casts to ConstraintLayout, so the layout root must be one.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MyDownloadedEpisodeAliveViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedEpisodeAliveViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the parent with attachToRoot false gives the row layout parameters from that parent
    // without adding it, which RecyclerView needs because it attaches rows itself.
    return ViewDataBinding.<MyDownloadedEpisodeAliveViewHolderBinding>inflateInternal(inflater, R.layout.my_downloaded_episode_alive_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static MyDownloadedEpisodeAliveViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedEpisodeAliveViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyDownloadedEpisodeAliveViewHolderBinding>inflateInternal(inflater, R.layout.my_downloaded_episode_alive_view_holder, null, false, component);
  }

  public static MyDownloadedEpisodeAliveViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyDownloadedEpisodeAliveViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from my_downloaded_episode_alive_view_holder, since that
    // layout id decides which binding is built before the cast.
    return (MyDownloadedEpisodeAliveViewHolderBinding)bind(component, view, R.layout.my_downloaded_episode_alive_view_holder);
  }
}
