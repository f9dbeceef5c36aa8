package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

/**
 * Holds the views of mypage_item_content_recent_view. Selection here uses an image and a plain
 * view instead of a switch, and the content is wrapped in CommonContentItemViewBinding.
 */
public final class MypageItemContentRecentViewBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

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

  private MypageItemContentRecentViewBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull CommonContentItemViewBinding contentContainerLayout,
      @NonNull DrawableCenterButton contentTitleTextView, @NonNull Guideline guideLineBottom,
      @NonNull AppCompatImageView selectImageView, @NonNull View selectView) {
    this.rootView = rootView;
    this.contentContainerLayout = contentContainerLayout;
    this.contentTitleTextView = contentTitleTextView;
    this.guideLineBottom = guideLineBottom;
    this.selectImageView = selectImageView;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MypageItemContentRecentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MypageItemContentRecentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so it comes back detached unless the branch
    // below adds it.
    View root = inflater.inflate(R.layout.mypage_item_content_recent_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MypageItemContentRecentViewBinding bind(@NonNull View rootView) {
    // Lookups run in field order. The first null stops the block, and id still names that view for
    // the message.
    int id;
    missingId: {
      id = R.id.contentContainerLayout;
      View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }
      // Can throw for a missing view inside the nested layout, even if every view below is
      // present.
      CommonContentItemViewBinding binding_contentContainerLayout = CommonContentItemViewBinding.bind(contentContainerLayout);

      id = R.id.contentTitleTextView;
      DrawableCenterButton contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.selectImageView;
      AppCompatImageView selectImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageView == null) {
        break missingId;
      }

      id = R.id.selectView;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // The cast fails if the layout root changes to another class.
      return new MypageItemContentRecentViewBinding((ScrollableConstraintLayout) rootView,
          binding_contentContainerLayout, contentTitleTextView, guideLineBottom, selectImageView,
          selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
