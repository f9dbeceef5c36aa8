/*
 * Binds a list item layout: a ConstraintLayout root holding an icon, an image frame, a title, a
 * line view and an ImageView. inflate builds it from R.layout.home_alive_item_view_holder and
 * passes it to bind. bind resolves five children by id and takes aliveLayout from the root itself.
 * The first child not found ends bind with a NullPointerException naming its id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeAliveItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aliveIcoView;

  @NonNull
  public final FrameLayout aliveImageLayout;

  /**
   * Same object as rootView; bind casts its argument for both.
   */
  @NonNull
  public final ConstraintLayout aliveLayout;

  @NonNull
  public final AppCompatTextView aliveTitleTextView;

  @NonNull
  public final View episodeLine;

  @NonNull
  public final ImageView gifImageView;

  private HomeAliveItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aliveIcoView, @NonNull FrameLayout aliveImageLayout,
      @NonNull ConstraintLayout aliveLayout, @NonNull AppCompatTextView aliveTitleTextView,
      @NonNull View episodeLine, @NonNull ImageView gifImageView) {
    this.rootView = rootView;
    this.aliveIcoView = aliveIcoView;
    this.aliveImageLayout = aliveImageLayout;
    this.aliveLayout = aliveLayout;
    this.aliveTitleTextView = aliveTitleTextView;
    this.episodeLine = episodeLine;
    this.gifImageView = gifImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAliveItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the item root's layout_ attributes are not applied until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAliveItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.home_alive_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAliveItemViewHolderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run icon, image frame, title, line, then gif image. The first null breaks out with
    // id naming that child.
    missingId: {
      id = R.id.aliveIcoView;
      AppCompatImageView aliveIcoView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (aliveIcoView == null) {
        break missingId;
      }

      id = R.id.aliveImageLayout;
      FrameLayout aliveImageLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (aliveImageLayout == null) {
        break missingId;
      }

      // Taken from the root between lookups; this sets no id and has no break, so the error path
      // still reports only the five looked-up children. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the title lookup.
      ConstraintLayout aliveLayout = (ConstraintLayout) rootView;

      id = R.id.aliveTitleTextView;
      AppCompatTextView aliveTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (aliveTitleTextView == null) {
        break missingId;
      }

      id = R.id.episodeLine;
      // Kept as a plain View, so any view class is accepted under this id.
      View episodeLine = ViewBindings.findChildViewById(rootView, id);
      if (episodeLine == null) {
        break missingId;
      }

      id = R.id.gifImageView;
      // Cast to ImageView, so any ImageView subclass under this id passes, AppCompatImageView
      // included.
      ImageView gifImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      return new HomeAliveItemViewHolderBinding((ConstraintLayout) rootView, aliveIcoView,
          aliveImageLayout, aliveLayout, aliveTitleTextView, episodeLine, gifImageView);
    }
    // Example: if aliveIcoView and aliveImageLayout are found but aliveTitleTextView is not, id
    // holds R.id.aliveTitleTextView and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
