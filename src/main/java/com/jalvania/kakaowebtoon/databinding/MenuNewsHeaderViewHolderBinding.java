/*
 * Binds the news header layout. bind finds the header text, the empty-or-not-login text and a
 * placeholder View beneath the root, then builds an instance holding all three plus the root. The
 * two inflate paths differ only in how they handle the parent, and any missing id aborts with a
 * NullPointerException naming it.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MenuNewsHeaderViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyOrNotLoginTextView;

  @NonNull
  public final AppCompatTextView newsHeaderTextView;

  /**
   * Held as a bare View; the code only needs a descendant with this id to exist.
   */
  @NonNull
  public final View placeHolder;

  private MenuNewsHeaderViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyOrNotLoginTextView,
      @NonNull AppCompatTextView newsHeaderTextView, @NonNull View placeHolder) {
    this.rootView = rootView;
    this.emptyOrNotLoginTextView = emptyOrNotLoginTextView;
    this.newsHeaderTextView = newsHeaderTextView;
    this.placeHolder = placeHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNewsHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNewsHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching needs attachToParent true and a non-null
    // parent.
    View root = inflater.inflate(R.layout.menu_news_header_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNewsHeaderViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Three lookups run in field order and the first null breaks to the throw. A layout missing
    // both later views therefore reports newsHeaderTextView.
    missingId: {
      id = R.id.emptyOrNotLoginTextView;
      AppCompatTextView emptyOrNotLoginTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrNotLoginTextView == null) {
        break missingId;
      }

      id = R.id.newsHeaderTextView;
      AppCompatTextView newsHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (newsHeaderTextView == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      return new MenuNewsHeaderViewHolderBinding((ConstraintLayout) rootView,
          emptyOrNotLoginTextView, newsHeaderTextView, placeHolder);
    }
    // When control reaches here, id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
