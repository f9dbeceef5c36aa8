/*
 * Binds the my_news_normal_view_holder layout. Its ConstraintLayout root carries two thumbnails
 * (one of them a CircleImageView), title, description, time and expiry text, a view named
 * redDotView and a view named multiResDummyView. The inflate overloads build the tree and pass the
 * root to bind. bind finds all eight children by id in a fixed order and builds the binding, or
 * throws on the first child it cannot find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.CircleImageView;

public final class MyNewsNormalViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bigThumbnailImageView;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final AppCompatTextView expireDateTextView;

  @NonNull
  public final View multiResDummyView;

  @NonNull
  public final View redDotView;

  @NonNull
  public final CircleImageView smallThumbnailImageView;

  @NonNull
  public final AppCompatTextView timeTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyNewsNormalViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bigThumbnailImageView, @NonNull AppCompatTextView descTextView,
      @NonNull AppCompatTextView expireDateTextView, @NonNull View multiResDummyView,
      @NonNull View redDotView, @NonNull CircleImageView smallThumbnailImageView,
      @NonNull AppCompatTextView timeTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.bigThumbnailImageView = bigThumbnailImageView;
    this.descTextView = descTextView;
    this.expireDateTextView = expireDateTextView;
    this.multiResDummyView = multiResDummyView;
    this.redDotView = redDotView;
    this.smallThumbnailImageView = smallThumbnailImageView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNewsNormalViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNewsNormalViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false. This way root is always the
    // layout's own root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.my_news_normal_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNewsNormalViewHolderBinding bind(@NonNull View rootView) {
    // Tracks which lookup is running, so the code after the labeled block can report the one that
    // failed.
    int id;
    missingId: {
      id = R.id.bigThumbnailImageView;
      // Each lookup returns null when no view has the id, and any such null ends the block at
      // once. Later views are not searched.
      AppCompatImageView bigThumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigThumbnailImageView == null) {
        break missingId;
      }

      id = R.id.descTextView;
      AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.expireDateTextView;
      AppCompatTextView expireDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (expireDateTextView == null) {
        break missingId;
      }

      id = R.id.multiResDummyView;
      View multiResDummyView = ViewBindings.findChildViewById(rootView, id);
      if (multiResDummyView == null) {
        break missingId;
      }

      id = R.id.redDotView;
      View redDotView = ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.smallThumbnailImageView;
      CircleImageView smallThumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (smallThumbnailImageView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      AppCompatTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // even when every child was found.
      return new MyNewsNormalViewHolderBinding((ConstraintLayout) rootView, bigThumbnailImageView,
          descTextView, expireDateTextView, multiResDummyView, redDotView, smallThumbnailImageView,
          timeTextView, titleTextView);
    }
    // Example: if every view is present except redDotView, id equals R.id.redDotView. The
    // NullPointerException message is then the fixed prefix followed by that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
