/*
 * Binds the viewer_manager_fragment layout, whose CoordinatorLayout root holds 26 required
 * children: buttons, text views, image views, containers, a seek bar, a Flow helper and a
 * ViewStub. Both inflate overloads create the tree and hand it to bind. Bind looks up each child
 * by id in a fixed order, assigning id before every lookup, and leaves a labelled block on the
 * first null so the shared exception path can name that id. Only when all 26 lookups succeed does
 * it cast the root and call the private constructor, so every public field of a returned binding
 * refers to a view found in that tree.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.TextSeekBar;
import com.obnevik.kakaowebtoon.customview.widget.ViewerRunModeButton;

@SuppressWarnings("checkstyle:JavadocType")
public final class ViewerManagerFragmentBinding implements ViewBinding {
  /**
   * The CoordinatorLayout root is kept apart from the 26 children and is returned by getRoot. Bind
   * never looks it up by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatTextView ageGradeView;

  @NonNull
  public final AppCompatImageButton backButtonImageView;

  /**
   * Typed as plain View, so any view class under this id satisfies the binding.
   */
  @NonNull
  public final View brightMaskView;

  @NonNull
  public final ConstraintLayout idTopTitle;

  @NonNull
  public final ImageView leftScreenShotImageView;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final ConstraintLayout pageViewerSeekBarContainerLayout;

  @NonNull
  public final AppCompatTextView progressTextView;

  @NonNull
  public final ImageView rightScreenShotImageView;

  @NonNull
  public final AppCompatImageButton settingImageButton;

  @NonNull
  public final AppCompatImageButton soundImageButton;

  @NonNull
  public final StatusBarConstraintLayout statusBarContainerLayout;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it is replaced in its parent, so this
   * field keeps pointing at the detached stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub stupTipLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final RelativeLayout topContainerLayout;

  @NonNull
  public final AppCompatImageButton viewerAliveSoundButton;

  @NonNull
  public final AppCompatImageButton viewerAutoScrollButton;

  @NonNull
  public final AppCompatImageButton viewerCommentButton;

  @NonNull
  public final AppCompatImageView viewerLoadingImageView;

  @NonNull
  public final FrameLayout viewerManagerContainerLayout;

  /**
   * Flow is a ConstraintLayout helper that arranges other views it references. It is still a View,
   * so bind finds it by id like any child.
   */
  @NonNull
  public final Flow viewerMenuFlow;

  @NonNull
  public final AppCompatImageButton viewerNextButton;

  @NonNull
  public final TextSeekBar viewerPageSeekBar;

  @NonNull
  public final AppCompatImageButton viewerPrevButton;

  @NonNull
  public final ViewerRunModeButton viewerRunButton;

  @NonNull
  public final FrameLayout viewerSettingContainerLayout;

  /**
   * Private, so bind is the way to obtain an instance. The 26 child arguments follow the same
   * order as the lookups there, and each has already passed its null check.
   */
  private ViewerManagerFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView ageGradeView,
      @NonNull AppCompatImageButton backButtonImageView, @NonNull View brightMaskView,
      @NonNull ConstraintLayout idTopTitle, @NonNull ImageView leftScreenShotImageView,
      @NonNull Space leftSpace, @NonNull ConstraintLayout pageViewerSeekBarContainerLayout,
      @NonNull AppCompatTextView progressTextView, @NonNull ImageView rightScreenShotImageView,
      @NonNull AppCompatImageButton settingImageButton,
      @NonNull AppCompatImageButton soundImageButton,
      @NonNull StatusBarConstraintLayout statusBarContainerLayout, @NonNull ViewStub stupTipLayout,
      @NonNull AppCompatTextView titleTextView, @NonNull RelativeLayout topContainerLayout,
      @NonNull AppCompatImageButton viewerAliveSoundButton,
      @NonNull AppCompatImageButton viewerAutoScrollButton,
      @NonNull AppCompatImageButton viewerCommentButton,
      @NonNull AppCompatImageView viewerLoadingImageView,
      @NonNull FrameLayout viewerManagerContainerLayout, @NonNull Flow viewerMenuFlow,
      @NonNull AppCompatImageButton viewerNextButton, @NonNull TextSeekBar viewerPageSeekBar,
      @NonNull AppCompatImageButton viewerPrevButton, @NonNull ViewerRunModeButton viewerRunButton,
      @NonNull FrameLayout viewerSettingContainerLayout) {
    this.rootView = rootView;
    this.ageGradeView = ageGradeView;
    this.backButtonImageView = backButtonImageView;
    this.brightMaskView = brightMaskView;
    this.idTopTitle = idTopTitle;
    this.leftScreenShotImageView = leftScreenShotImageView;
    this.leftSpace = leftSpace;
    this.pageViewerSeekBarContainerLayout = pageViewerSeekBarContainerLayout;
    this.progressTextView = progressTextView;
    this.rightScreenShotImageView = rightScreenShotImageView;
    this.settingImageButton = settingImageButton;
    this.soundImageButton = soundImageButton;
    this.statusBarContainerLayout = statusBarContainerLayout;
    this.stupTipLayout = stupTipLayout;
    this.titleTextView = titleTextView;
    this.topContainerLayout = topContainerLayout;
    this.viewerAliveSoundButton = viewerAliveSoundButton;
    this.viewerAutoScrollButton = viewerAutoScrollButton;
    this.viewerCommentButton = viewerCommentButton;
    this.viewerLoadingImageView = viewerLoadingImageView;
    this.viewerManagerContainerLayout = viewerManagerContainerLayout;
    this.viewerMenuFlow = viewerMenuFlow;
    this.viewerNextButton = viewerNextButton;
    this.viewerPageSeekBar = viewerPageSeekBar;
    this.viewerPrevButton = viewerPrevButton;
    this.viewerRunButton = viewerRunButton;
    this.viewerSettingContainerLayout = viewerSettingContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerManagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerManagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off lets the inflater build CoordinatorLayout-compatible params
    // without adding the view. addView below runs only on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.viewer_manager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerManagerFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // Lookups run in alphabetical field order, not layout order. If both viewerNextButton and
    // ageGradeView were absent, the message would name ageGradeView, because that lookup runs
    // first and stops the rest.
    missingId: {
      id = R.id.ageGradeView;
      // findChildViewById returns a generic type, so a view found under this id but of another
      // class fails this assignment with ClassCastException instead of producing the missing-id
      // message.
      AppCompatTextView ageGradeView = ViewBindings.findChildViewById(rootView, id);
      if (ageGradeView == null) {
        break missingId;
      }

      id = R.id.backButtonImageView;
      AppCompatImageButton backButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (backButtonImageView == null) {
        break missingId;
      }

      id = R.id.brightMaskView;
      // With a plain View type this assignment cannot fail a cast; only absence of the id stops
      // binding here.
      View brightMaskView = ViewBindings.findChildViewById(rootView, id);
      if (brightMaskView == null) {
        break missingId;
      }

      // The resource entry is id_top_title, the only lookup here whose entry name differs in
      // spelling from its field name.
      id = R.id.id_top_title;
      ConstraintLayout idTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (idTopTitle == null) {
        break missingId;
      }

      id = R.id.leftScreenShotImageView;
      ImageView leftScreenShotImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftScreenShotImageView == null) {
        break missingId;
      }

      id = R.id.leftSpace;
      Space leftSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.pageViewerSeekBarContainerLayout;
      ConstraintLayout pageViewerSeekBarContainerLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (pageViewerSeekBarContainerLayout == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      AppCompatTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.rightScreenShotImageView;
      ImageView rightScreenShotImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightScreenShotImageView == null) {
        break missingId;
      }

      id = R.id.settingImageButton;
      AppCompatImageButton settingImageButton = ViewBindings.findChildViewById(rootView, id);
      if (settingImageButton == null) {
        break missingId;
      }

      id = R.id.soundImageButton;
      AppCompatImageButton soundImageButton = ViewBindings.findChildViewById(rootView, id);
      if (soundImageButton == null) {
        break missingId;
      }

      // StatusBarConstraintLayout is a custom class from another package, so the view under this
      // id must be that exact class or a subclass for the assignment to succeed.
      id = R.id.statusBarContainerLayout;
      StatusBarConstraintLayout statusBarContainerLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (statusBarContainerLayout == null) {
        break missingId;
      }

      id = R.id.stupTipLayout;
      // Inflating a ViewStub removes it from its parent, so binding a tree whose stub was already
      // inflated cannot return the stub from this lookup.
      ViewStub stupTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (stupTipLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topContainerLayout;
      RelativeLayout topContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (topContainerLayout == null) {
        break missingId;
      }

      id = R.id.viewerAliveSoundButton;
      AppCompatImageButton viewerAliveSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerAliveSoundButton == null) {
        break missingId;
      }

      id = R.id.viewerAutoScrollButton;
      AppCompatImageButton viewerAutoScrollButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerAutoScrollButton == null) {
        break missingId;
      }

      id = R.id.viewerCommentButton;
      AppCompatImageButton viewerCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerCommentButton == null) {
        break missingId;
      }

      id = R.id.viewerLoadingImageView;
      AppCompatImageView viewerLoadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewerLoadingImageView == null) {
        break missingId;
      }

      id = R.id.viewerManagerContainerLayout;
      FrameLayout viewerManagerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerManagerContainerLayout == null) {
        break missingId;
      }

      id = R.id.viewerMenuFlow;
      // The Flow helper must carry its own id in the layout, or binding stops here even though the
      // views it references are present.
      Flow viewerMenuFlow = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuFlow == null) {
        break missingId;
      }

      id = R.id.viewerNextButton;
      AppCompatImageButton viewerNextButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerNextButton == null) {
        break missingId;
      }

      id = R.id.viewerPageSeekBar;
      // TextSeekBar is a custom widget, so a plain seek bar left under this id would fail the
      // assignment rather than the null check.
      TextSeekBar viewerPageSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (viewerPageSeekBar == null) {
        break missingId;
      }

      id = R.id.viewerPrevButton;
      AppCompatImageButton viewerPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerPrevButton == null) {
        break missingId;
      }

      id = R.id.viewerRunButton;
      ViewerRunModeButton viewerRunButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerRunButton == null) {
        break missingId;
      }

      id = R.id.viewerSettingContainerLayout;
      // This last lookup must succeed before the root is cast, so any missing child is always
      // reported before a wrong root type could be.
      FrameLayout viewerSettingContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerSettingContainerLayout == null) {
        break missingId;
      }

      // The root cast comes only after all 26 children are found, so a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new ViewerManagerFragmentBinding((CoordinatorLayout) rootView, ageGradeView,
          backButtonImageView, brightMaskView, idTopTitle, leftScreenShotImageView, leftSpace,
          pageViewerSeekBarContainerLayout, progressTextView, rightScreenShotImageView,
          settingImageButton, soundImageButton, statusBarContainerLayout, stupTipLayout,
          titleTextView, topContainerLayout, viewerAliveSoundButton, viewerAutoScrollButton,
          viewerCommentButton, viewerLoadingImageView, viewerManagerContainerLayout,
          viewerMenuFlow, viewerNextButton, viewerPageSeekBar, viewerPrevButton, viewerRunButton,
          viewerSettingContainerLayout);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into a
    // package:type/entry string such as one ending in viewerMenuFlow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
