/*
 * View binding for the notice screen, where the root FrameLayout is itself the container, so both
 * fields refer to the same view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class NoticeActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout noticeActivityContainer;

  private NoticeActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout noticeActivityContainer) {
    this.rootView = rootView;
    this.noticeActivityContainer = noticeActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still gives the view its layout params. It is
    // added by hand only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.notice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeActivityBinding bind(@NonNull View rootView) {
    // There are no child lookups here, so without this check a null root would pass the casts and
    // produce a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view cast to FrameLayout, not a child found by id.
    FrameLayout noticeActivityContainer = (FrameLayout) rootView;

    return new NoticeActivityBinding((FrameLayout) rootView, noticeActivityContainer);
  }
}
