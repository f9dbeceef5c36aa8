/*
 * Wraps the views of the ranking_info_popup_dialog_fragment layout in typed, non-null fields,
 * reached through inflate or bind. bind looks up eight child ids in a fixed order under the
 * ConstraintLayout root and breaks out at the first missing one so the thrown message names it.
 * Only after all are found is the root cast and the binding built, so every field holds a view
 * present at bind time.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

/**
 * The constructor is private, so bind is the only way to get an instance. No field can be null.
 */
public final class RankingInfoPopupDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space takes part in layout but draws nothing. It is still a required view, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Space buttonLayer;

  /**
   * Typed as the project's DrawableLeftTopTextView. The view under this id must be of that class,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DrawableLeftTopTextView contentTextView;

  @NonNull
  public final AppCompatTextView leftButtonTextView;

  @NonNull
  public final AppCompatTextView rightButtonTextView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Also a Space, so it only affects measurement and constraints. bind requires it like any
   * visible view.
   */
  @NonNull
  public final Space widthGuide;

  private RankingInfoPopupDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space buttonLayer, @NonNull DrawableLeftTopTextView contentTextView,
      @NonNull AppCompatTextView leftButtonTextView, @NonNull AppCompatTextView rightButtonTextView,
      @NonNull AppCompatTextView subtitleTextView, @NonNull LinearLayout titleLayout,
      @NonNull AppCompatTextView titleTextView, @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.buttonLayer = buttonLayer;
    this.contentTextView = contentTextView;
    this.leftButtonTextView = leftButtonTextView;
    this.rightButtonTextView = rightButtonTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleLayout = titleLayout;
    this.titleTextView = titleTextView;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingInfoPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static RankingInfoPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the root itself while still using the parent
    // to build its layout params. Attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.ranking_info_popup_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every one of the eight ids to exist among the descendants of rootView and the root
   * itself to be a ConstraintLayout.
   */
  @NonNull
  public static RankingInfoPopupDialogFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error can name the missing view.
    int id;
    // The block ends only by break or by the return inside it, so the lines after it run only when
    // a lookup failed.
    missingId: {
      // id is set before each lookup so that, if buttonLayer is missing, id is R.id.buttonLayer
      // when the block is left.
      id = R.id.buttonLayer;
      // findChildViewById looks among the descendants of rootView, not at rootView itself, and
      // returns null when nothing matches.
      Space buttonLayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayer == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      DrawableLeftTopTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.leftButtonTextView;
      AppCompatTextView leftButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonTextView == null) {
        break missingId;
      }

      id = R.id.rightButtonTextView;
      AppCompatTextView rightButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      AppCompatTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all lookups succeed. A root of another type
      // therefore throws ClassCastException instead of the missing-view message.
      return new RankingInfoPopupDialogFragmentBinding((ConstraintLayout) rootView, buttonLayer,
          contentTextView, leftButtonTextView, rightButtonTextView, subtitleTextView, titleLayout,
          titleTextView, widthGuide);
    }
    // getResourceName gives the package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so a layout missing any required view stops binding at
    // once.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
