/*
 * Holds the views of a news item row: the root ConstraintLayout plus eight descendants found by
 * id, including two plain View references and a CircleImageView. Inflation always goes through
 * bind, which checks every lookup before the private constructor runs, so no field is null on a
 * built instance. A missing view stops construction with an exception naming it, and the root must
 * be a ConstraintLayout for the final cast.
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

public final class MenuMyNewsViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bigThumbnailImageView;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final AppCompatTextView expireDateTextView;

  /**
   * Typed as a plain View, so callers get no view-specific methods; the lookup only requires that
   * some descendant has this id.
   */
  @NonNull
  public final View multiResDummyView;

  @NonNull
  public final View redDotView;

  /**
   * Typed as CircleImageView, so the layout must declare that class for this id. The generic
   * result of findChildViewById is cast on assignment.
   */
  @NonNull
  public final CircleImageView smallThumbnailImageView;

  @NonNull
  public final AppCompatTextView timeTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Private; only bind calls it, after each reference has passed its null check.
   */
  private MenuMyNewsViewHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static MenuMyNewsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuMyNewsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attachToParent is honoured by hand below.
    View root = inflater.inflate(R.layout.menu_my_news_view_holder, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in field order. For example, with redDotView missing, the four earlier lookups
   * succeed, the fifth breaks out, and the message names redDotView.
   */
  @NonNull
  public static MenuMyNewsViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bigThumbnailImageView;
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
      // A descendant with this id that is not a CircleImageView throws ClassCastException on this
      // assignment, before the null check is reached.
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

      return new MenuMyNewsViewHolderBinding((ConstraintLayout) rootView, bigThumbnailImageView,
          descTextView, expireDateTextView, multiResDummyView, redDotView, smallThumbnailImageView,
          timeTextView, titleTextView);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
