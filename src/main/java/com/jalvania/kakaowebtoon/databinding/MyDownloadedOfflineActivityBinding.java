/*
 * Gives typed access to the offline-downloads activity layout, whose root FrameLayout is also
 * stored as the container field. Callers either inflate the layout, which ends in bind, or call
 * bind on a root that is already inflated.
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

public final class MyDownloadedOfflineActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout myDownloadedOfflineContainerLayout;

  private MyDownloadedOfflineActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout myDownloadedOfflineContainerLayout) {
    this.rootView = rootView;
    this.myDownloadedOfflineContainerLayout = myDownloadedOfflineContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDownloadedOfflineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, and the
    // root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDownloadedOfflineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root itself afterwards, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.my_downloaded_offline_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDownloadedOfflineActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container itself, so both fields hold one view; a root that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout myDownloadedOfflineContainerLayout = (FrameLayout) rootView;

    return new MyDownloadedOfflineActivityBinding((FrameLayout) rootView,
        myDownloadedOfflineContainerLayout);
  }
}
