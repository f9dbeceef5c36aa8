/*
 * Data-binding holder for one downloaded episode row in my_downloaded_episode_viewholder. Its
 * final fields hold the thumbnail, a dimming mask, info and title text, two badge views and the
 * selection views. It declares four layout variables (click holder, selected flag, edit-mode flag
 * and view data), each with an abstract setter and a getter that returns the protected field, null
 * until assigned. Unlike the alive-row binding, it has no position or expired variable. Instances
 * come from inflate() or bind(), which delegate to ViewDataBinding and cast the result.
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
import com.obnevik.kakaowebtoon.customview.widget.AlphabetBadgeTextView;

/**
 * Holds the views of my_downloaded_episode_viewholder.
 */
public abstract class MyDownloadedEpisodeViewholderBinding extends ViewDataBinding {
  @NonNull
  public final View blackMask;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final AppCompatTextView infoTextView;

  @NonNull
  public final ImageView selectImageView;

  @NonNull
  public final View selectView;

  @NonNull
  public final AlphabetBadgeTextView tagFreeView;

  @NonNull
  public final AppCompatTextView tagLicenseBadgeView;

  @NonNull
  public final AppCompatTextView titleTextView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder mClickHolder;
  /**
   * Selection and edit mode are kept as boxed Booleans, so null is possible and must not be
   * unboxed directly.
   */
  @Nullable
  protected java.lang.Boolean mIsSelected;
  @Nullable
  protected java.lang.Boolean mIsEditMode;
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData mData;

  /**
   * The data-binding runtime passes in seven views; selectImageView is the only view field not
   * among them.
   */
  protected MyDownloadedEpisodeViewholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View blackMask,
      ImageView contentImageView,
      AppCompatTextView infoTextView,
      View selectView,
      AlphabetBadgeTextView tagFreeView,
      AppCompatTextView tagLicenseBadgeView,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blackMask = blackMask;
    this.contentImageView = contentImageView;
    this.infoTextView = infoTextView;
    this.selectView = selectView;
    this.tagFreeView = tagFreeView;
    this.tagLicenseBadgeView = tagLicenseBadgeView;
    this.titleTextView = titleTextView;
    // Views that no expression binds; found by id for the code that uses them.
    this.selectImageView = _root.findViewById(R.id.selectImageView);
  }

  /**
   * The click holder type is the same MyDownloadedEpisodeClickHolder used by the alive-row
   * binding, so one handler type can serve both row kinds.
   */
  public abstract void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder clickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder getClickHolder() {
    return mClickHolder;
  }

  /**
   * As with every variable here, setting isSelected schedules a rebind rather than updating views
   * at once; executePendingBindings() applies it immediately.
   */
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
   * The data type is MyDownloadedEpisodeViewData, not the alive-row data type, so rows of the two
   * kinds cannot share a data instance.
   */
  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData getData() {
    return mData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The layout root must be a ConstraintLayout for this cast to succeed.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static MyDownloadedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates my_downloaded_episode_viewholder under root. With attachToRoot false, the parent
    // only supplies layout parameters.
    return ViewDataBinding.<MyDownloadedEpisodeViewholderBinding>inflateInternal(inflater, R.layout.my_downloaded_episode_viewholder, root, attachToRoot, component);
  }

  @NonNull
  public static MyDownloadedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyDownloadedEpisodeViewholderBinding>inflateInternal(inflater, R.layout.my_downloaded_episode_viewholder, null, false, component);
  }

  public static MyDownloadedEpisodeViewholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyDownloadedEpisodeViewholderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from my_downloaded_episode_viewholder, since that layout id
    // decides which binding is built.
    return (MyDownloadedEpisodeViewholderBinding)bind(component, view, R.layout.my_downloaded_episode_viewholder);
  }
}
