/*
 * Wraps the TextView root of the viewer_next_episode_text_view layout, so callers reach it through
 * a typed getRoot. There are no child lookups: inflate builds the view and passes it to bind, and
 * bind can also wrap a view inflated elsewhere.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

@SuppressWarnings("checkstyle:JavadocType")
public final class ViewerNextEpisodeTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewerNextEpisodeTextViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerNextEpisodeTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerNextEpisodeTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here, since attaching is left to the branch below.
    // That branch requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewer_next_episode_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerNextEpisodeTextViewBinding bind(@NonNull View rootView) {
    // A null root throws with the message rootView, and a view that is not a TextView fails the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewerNextEpisodeTextViewBinding((TextView) rootView);
  }
}
