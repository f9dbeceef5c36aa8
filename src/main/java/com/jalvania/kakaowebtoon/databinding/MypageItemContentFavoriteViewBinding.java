package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

/**
 * Holds the views of mypage_item_content_favorite_view. Its root is a ScrollableConstraintLayout,
 * and the shared content item is exposed through a nested binding.
 */
public final class MypageItemContentFavoriteViewBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton alarmButton;

  @NonNull
  public final CommonContentItemViewBinding contentContainerLayout;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final View selectAlphaView;

  @NonNull
  public final AppCompatImageView selectImageView;

  private MypageItemContentFavoriteViewBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull AppCompatImageButton alarmButton,
      @NonNull CommonContentItemViewBinding contentContainerLayout,
      @NonNull Guideline guideLineBottom, @NonNull View selectAlphaView,
      @NonNull AppCompatImageView selectImageView) {
    this.rootView = rootView;
    this.alarmButton = alarmButton;
    this.contentContainerLayout = contentContainerLayout;
    this.guideLineBottom = guideLineBottom;
    this.selectAlphaView = selectAlphaView;
    this.selectImageView = selectImageView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MypageItemContentFavoriteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws at addView. The inflate call never attaches, so
   * the root is added only once.
   */
  @NonNull
  public static MypageItemContentFavoriteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mypage_item_content_favorite_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order, and the first one missing is named in a
   * NullPointerException. A root of any type other than ScrollableConstraintLayout fails the cast.
   */
  @NonNull
  public static MypageItemContentFavoriteViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.alarmButton;
      AppCompatImageButton alarmButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmButton == null) {
        break missingId;
      }

      id = R.id.contentContainerLayout;
      View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }
      // The included content layout is validated by its own binding, which can throw for its
      // children before the ids below are reached.
      CommonContentItemViewBinding binding_contentContainerLayout = CommonContentItemViewBinding.bind(contentContainerLayout);

      // A Guideline is looked up like any other view, so it must keep its id in the layout.
      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.selectAlphaView;
      View selectAlphaView = ViewBindings.findChildViewById(rootView, id);
      if (selectAlphaView == null) {
        break missingId;
      }

      id = R.id.selectImageView;
      AppCompatImageView selectImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageView == null) {
        break missingId;
      }

      // The nested binding is stored in place of the raw included view, so callers reach its
      // children through it.
      return new MypageItemContentFavoriteViewBinding((ScrollableConstraintLayout) rootView,
          alarmButton, binding_contentContainerLayout, guideLineBottom, selectAlphaView,
          selectImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
