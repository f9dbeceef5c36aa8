/*
 * Binds a preference screen layout: a back button, a title text, and two views found by the
 * Android framework ids empty and list_container rather than by app ids. The root must be a
 * LinearLayout. inflate inflates the layout and passes the root to bind. bind looks up the four
 * children in order and builds the binding only if all exist; otherwise it throws, naming the
 * first absent id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class WebtoonPreferenceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Found by android.R.id.empty, so the layout must declare the framework id for this view, not an
   * app id of the same name.
   */
  @NonNull
  public final TextView empty;

  /**
   * Likewise found by the framework id android.R.id.list_container rather than an app id.
   */
  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final AppCompatTextView titleTextView;

  private WebtoonPreferenceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull TextView empty,
      @NonNull FrameLayout listContainer, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.empty = empty;
    this.listContainer = listContainer;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebtoonPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebtoonPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends LayoutParams to the root; attaching is done below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.webtoon_preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebtoonPreferenceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, backButton first, and each one stops the block on the first
      // null.
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Framework and app ids are both plain ints to the lookup. If this view is missing,
      // getResourceName yields a name in the android package, such as android:id/empty.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list_container;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, and only after all
      // four children are found.
      return new WebtoonPreferenceLayoutBinding((LinearLayout) rootView, backButton, empty,
          listContainer, titleTextView);
    }
    // Turns whichever id was current when the block ended into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
