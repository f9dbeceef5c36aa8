/*
 * Binds the home info keyword item layout: a keywords text view and a RoundRectTextListView under
 * a ConstraintLayout root. Creation goes through inflate and then bind, or through bind alone on
 * an inflated view. bind finds keywords before keywordsLayout and throws naming the first absent
 * id. It calls the private constructor only when both exist.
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
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView;

public final class HomeInfoKeywordItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView keywords;

  @NonNull
  public final RoundRectTextListView keywordsLayout;

  private HomeInfoKeywordItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView keywords, @NonNull RoundRectTextListView keywordsLayout) {
    this.rootView = rootView;
    this.keywords = keywords;
    this.keywordsLayout = keywordsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoKeywordItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoKeywordItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate keeps the returned view as the layout root; the parent, if any, only
    // supplies layout params until addView.
    View root = inflater.inflate(R.layout.home_info_keyword_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoKeywordItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.keywords;
      // Checked first, so when both children are missing the message names keywords.
      AppCompatTextView keywords = ViewBindings.findChildViewById(rootView, id);
      if (keywords == null) {
        break missingId;
      }

      id = R.id.keywordsLayout;
      RoundRectTextListView keywordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordsLayout == null) {
        break missingId;
      }

      return new HomeInfoKeywordItemViewHolderBinding((ConstraintLayout) rootView, keywords,
          keywordsLayout);
    }
    // With keywords found and keywordsLayout missing, id is keywordsLayout when the block is left,
    // so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
