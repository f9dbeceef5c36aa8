/*
 * Gives typed, final references to the named views of the viewer_setting_fragment layout, so
 * callers do not look each one up by id. Both inflate overloads inflate the layout and hand its
 * root to bind. bind looks up each id in a fixed order and stops at the first one it cannot find,
 * throwing with that id's resource name. When every lookup succeeds, bind passes all the views to
 * the private constructor, which stores them. The root must be a FrameLayout, and it is exposed
 * both as getRoot() and as settingLayout.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ImageSeekBar;
import com.obnevik.kakaowebtoon.customview.widget.TintedSwitch;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding always points at the same view objects for its whole life.
 */
public final class ViewerSettingFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot(). bind stores the same object in settingLayout,
   * so the two fields are always identical.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Group is a helper that shows or hides the views it references together.
   * Toggling this one hides or shows a whole setting row, not just one widget.
   */
  @NonNull
  public final Group autoScrollSpeedGroup;

  @NonNull
  public final View autoScrollUnderLineView;

  @NonNull
  public final TintedSwitch bgmSwitchWidget;

  @NonNull
  public final Group changeViewerTypeGroup;

  @NonNull
  public final AppCompatTextView changeViewerTypeTextview;

  @NonNull
  public final View changeViewerTypeUnderLineView;

  @NonNull
  public final Group episodeShareGroup;

  @NonNull
  public final AppCompatTextView episodeShareTextView;

  @NonNull
  public final View episodeShareUnderLineView;

  @NonNull
  public final AppCompatTextView fourSpeedTextView;

  @NonNull
  public final AppCompatTextView oneSpeedTextView;

  @NonNull
  public final View previewCommentDividerView;

  @NonNull
  public final Group previewCommentGroup;

  @NonNull
  public final TintedSwitch previewCommentSwitchWidget;

  /**
   * The four speed radio buttons are kept as separate fields, so a caller can check or read each
   * one directly instead of searching the RadioGroup's children.
   */
  @NonNull
  public final AppCompatRadioButton radioButton1X;

  @NonNull
  public final AppCompatRadioButton radioButton2X;

  @NonNull
  public final AppCompatRadioButton radioButton3X;

  @NonNull
  public final AppCompatRadioButton radioButton4X;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView screenShotTextView;

  @NonNull
  public final ConstraintLayout secondSettingsLayout;

  @NonNull
  public final TintedSwitch seenPositionSwitchWidget;

  /**
   * Not found by id: bind fills it with a cast of the root view itself, so it is the same object
   * as rootView.
   */
  @NonNull
  public final FrameLayout settingLayout;

  @NonNull
  public final AppCompatTextView settingsAutoScrollSpeedTextView;

  @NonNull
  public final FrameLayout settingsBgmLayout;

  @NonNull
  public final View settingsBgmLayoutUnderLineView;

  @NonNull
  public final AppCompatTextView settingsBrightnessTextView;

  @NonNull
  public final FrameLayout settingsPreviewCommentLayout;

  @NonNull
  public final FrameLayout settingsSeenPositionLayout;

  @NonNull
  public final View settingsSeenPositionUnderLineView;

  @NonNull
  public final FrameLayout settingsZoomLayout;

  @NonNull
  public final View settingsZoomUnderLineView;

  /**
   * A ConstraintLayout Flow helper that positions the views it references as a chain. Its field
   * lets callers reach that helper, for example to change its visibility or referenced ids.
   */
  @NonNull
  public final Flow speedTextViewFlow;

  @NonNull
  public final AppCompatTextView threeSpeedTextView;

  @NonNull
  public final AppCompatTextView twoSpeedTextView;

  @NonNull
  public final AppCompatImageButton viewerSettingCloseButton;

  @NonNull
  public final ScrollView viewerSettingScrollView;

  @NonNull
  public final View viewerSettingsBgView;

  @NonNull
  public final ImageSeekBar viewerSettingsBrightSeekBar;

  @NonNull
  public final ConstraintLayout viewerSettingsButtonLayout;

  @NonNull
  public final TintedSwitch zoomSwitchWidget;

  /**
   * Arguments are positional, and many share a type (View, Group, AppCompatTextView, FrameLayout).
   * Their order must match the call in bind exactly: swapping two of the same type still compiles
   * but silently binds the wrong views.
   */
  private ViewerSettingFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Group autoScrollSpeedGroup, @NonNull View autoScrollUnderLineView,
      @NonNull TintedSwitch bgmSwitchWidget, @NonNull Group changeViewerTypeGroup,
      @NonNull AppCompatTextView changeViewerTypeTextview,
      @NonNull View changeViewerTypeUnderLineView, @NonNull Group episodeShareGroup,
      @NonNull AppCompatTextView episodeShareTextView, @NonNull View episodeShareUnderLineView,
      @NonNull AppCompatTextView fourSpeedTextView, @NonNull AppCompatTextView oneSpeedTextView,
      @NonNull View previewCommentDividerView, @NonNull Group previewCommentGroup,
      @NonNull TintedSwitch previewCommentSwitchWidget,
      @NonNull AppCompatRadioButton radioButton1X, @NonNull AppCompatRadioButton radioButton2X,
      @NonNull AppCompatRadioButton radioButton3X, @NonNull AppCompatRadioButton radioButton4X,
      @NonNull RadioGroup radioGroup, @NonNull AppCompatTextView screenShotTextView,
      @NonNull ConstraintLayout secondSettingsLayout,
      @NonNull TintedSwitch seenPositionSwitchWidget, @NonNull FrameLayout settingLayout,
      @NonNull AppCompatTextView settingsAutoScrollSpeedTextView,
      @NonNull FrameLayout settingsBgmLayout, @NonNull View settingsBgmLayoutUnderLineView,
      @NonNull AppCompatTextView settingsBrightnessTextView,
      @NonNull FrameLayout settingsPreviewCommentLayout,
      @NonNull FrameLayout settingsSeenPositionLayout,
      @NonNull View settingsSeenPositionUnderLineView, @NonNull FrameLayout settingsZoomLayout,
      @NonNull View settingsZoomUnderLineView, @NonNull Flow speedTextViewFlow,
      @NonNull AppCompatTextView threeSpeedTextView, @NonNull AppCompatTextView twoSpeedTextView,
      @NonNull AppCompatImageButton viewerSettingCloseButton,
      @NonNull ScrollView viewerSettingScrollView, @NonNull View viewerSettingsBgView,
      @NonNull ImageSeekBar viewerSettingsBrightSeekBar,
      @NonNull ConstraintLayout viewerSettingsButtonLayout,
      @NonNull TintedSwitch zoomSwitchWidget) {
    // Plain field stores with no checks. Non-null values are guaranteed only because bind rejects
    // every null lookup before calling this constructor.
    this.rootView = rootView;
    this.autoScrollSpeedGroup = autoScrollSpeedGroup;
    this.autoScrollUnderLineView = autoScrollUnderLineView;
    this.bgmSwitchWidget = bgmSwitchWidget;
    this.changeViewerTypeGroup = changeViewerTypeGroup;
    this.changeViewerTypeTextview = changeViewerTypeTextview;
    this.changeViewerTypeUnderLineView = changeViewerTypeUnderLineView;
    this.episodeShareGroup = episodeShareGroup;
    this.episodeShareTextView = episodeShareTextView;
    this.episodeShareUnderLineView = episodeShareUnderLineView;
    this.fourSpeedTextView = fourSpeedTextView;
    this.oneSpeedTextView = oneSpeedTextView;
    this.previewCommentDividerView = previewCommentDividerView;
    this.previewCommentGroup = previewCommentGroup;
    this.previewCommentSwitchWidget = previewCommentSwitchWidget;
    this.radioButton1X = radioButton1X;
    this.radioButton2X = radioButton2X;
    this.radioButton3X = radioButton3X;
    this.radioButton4X = radioButton4X;
    this.radioGroup = radioGroup;
    this.screenShotTextView = screenShotTextView;
    this.secondSettingsLayout = secondSettingsLayout;
    this.seenPositionSwitchWidget = seenPositionSwitchWidget;
    this.settingLayout = settingLayout;
    this.settingsAutoScrollSpeedTextView = settingsAutoScrollSpeedTextView;
    this.settingsBgmLayout = settingsBgmLayout;
    this.settingsBgmLayoutUnderLineView = settingsBgmLayoutUnderLineView;
    this.settingsBrightnessTextView = settingsBrightnessTextView;
    this.settingsPreviewCommentLayout = settingsPreviewCommentLayout;
    this.settingsSeenPositionLayout = settingsSeenPositionLayout;
    this.settingsSeenPositionUnderLineView = settingsSeenPositionUnderLineView;
    this.settingsZoomLayout = settingsZoomLayout;
    this.settingsZoomUnderLineView = settingsZoomUnderLineView;
    this.speedTextViewFlow = speedTextViewFlow;
    this.threeSpeedTextView = threeSpeedTextView;
    this.twoSpeedTextView = twoSpeedTextView;
    this.viewerSettingCloseButton = viewerSettingCloseButton;
    this.viewerSettingScrollView = viewerSettingScrollView;
    this.viewerSettingsBgView = viewerSettingsBgView;
    this.viewerSettingsBrightSeekBar = viewerSettingsBrightSeekBar;
    this.viewerSettingsButtonLayout = viewerSettingsButtonLayout;
    this.zoomSwitchWidget = zoomSwitchWidget;
  }

  /**
   * Satisfies the ViewBinding contract. A fragment or activity returns this view as its content,
   * and its type is narrowed to FrameLayout because bind casts the root to that type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach. With no parent, LayoutInflater cannot build layout
   * params for the root, so the root's own layout_ attributes are not applied until some container
   * adds it.
   */
  @NonNull
  public static ViewerSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. With a null parent and true,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ViewerSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so inflate returns the layout root rather than the
    // parent. The parent still supplies layout params for that root, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.viewer_setting_fragment, parent, false);
    // Attaches only after inflation, with the root's layout params already set. A single addView
    // adds exactly this root to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached. If an id is missing, the exception is thrown while the
    // root is already in the parent's hierarchy.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, for example one a fragment inflated itself. It succeeds
   * only if the view is a FrameLayout and every id below exists among its descendants. The lookups
   * run in a fixed order, and the first absent id ends the search, so only one missing id is
   * reported even if several are absent.
   */
  @NonNull
  public static ViewerSettingFragmentBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up. If the lookup fails, the code after the labeled block
    // uses this value to name the missing view in the exception.
    int id;
    // Labeled block: each break jumps straight past the return to the throw. So the only ways out
    // are the normal return at the end of the block and the exception after it.
    missingId: {
      id = R.id.autoScrollSpeedGroup;
      // findChildViewById searches rootView's descendants and returns null when no view carries
      // the id. Its generic result is cast to the declared type on assignment, so a view of the
      // wrong type with this id throws a ClassCastException instead of the missing-id error below.
      Group autoScrollSpeedGroup = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollSpeedGroup == null) {
        break missingId;
      }

      id = R.id.autoScrollUnderLineView;
      View autoScrollUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollUnderLineView == null) {
        break missingId;
      }

      id = R.id.bgm_switch_widget;
      TintedSwitch bgmSwitchWidget = ViewBindings.findChildViewById(rootView, id);
      if (bgmSwitchWidget == null) {
        break missingId;
      }

      id = R.id.changeViewerTypeGroup;
      Group changeViewerTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (changeViewerTypeGroup == null) {
        break missingId;
      }

      id = R.id.changeViewerTypeTextview;
      AppCompatTextView changeViewerTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (changeViewerTypeTextview == null) {
        break missingId;
      }

      id = R.id.changeViewerTypeUnderLineView;
      View changeViewerTypeUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (changeViewerTypeUnderLineView == null) {
        break missingId;
      }

      id = R.id.episodeShareGroup;
      Group episodeShareGroup = ViewBindings.findChildViewById(rootView, id);
      if (episodeShareGroup == null) {
        break missingId;
      }

      id = R.id.episodeShareTextView;
      AppCompatTextView episodeShareTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeShareTextView == null) {
        break missingId;
      }

      id = R.id.episodeShareUnderLineView;
      View episodeShareUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (episodeShareUnderLineView == null) {
        break missingId;
      }

      id = R.id.fourSpeedTextView;
      AppCompatTextView fourSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourSpeedTextView == null) {
        break missingId;
      }

      id = R.id.oneSpeedTextView;
      AppCompatTextView oneSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (oneSpeedTextView == null) {
        break missingId;
      }

      id = R.id.previewCommentDividerView;
      View previewCommentDividerView = ViewBindings.findChildViewById(rootView, id);
      if (previewCommentDividerView == null) {
        break missingId;
      }

      id = R.id.previewCommentGroup;
      Group previewCommentGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewCommentGroup == null) {
        break missingId;
      }

      id = R.id.preview_comment_switch_widget;
      TintedSwitch previewCommentSwitchWidget = ViewBindings.findChildViewById(rootView, id);
      if (previewCommentSwitchWidget == null) {
        break missingId;
      }

      // The radio buttons are looked up from rootView, not from radioGroup. They only need to be
      // somewhere under the root, whichever parent they have.
      id = R.id.radio_button_1X;
      AppCompatRadioButton radioButton1X = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1X == null) {
        break missingId;
      }

      id = R.id.radio_button_2X;
      AppCompatRadioButton radioButton2X = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2X == null) {
        break missingId;
      }

      id = R.id.radio_button_3X;
      AppCompatRadioButton radioButton3X = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3X == null) {
        break missingId;
      }

      id = R.id.radio_button_4X;
      AppCompatRadioButton radioButton4X = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4X == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.screenShotTextView;
      AppCompatTextView screenShotTextView = ViewBindings.findChildViewById(rootView, id);
      if (screenShotTextView == null) {
        break missingId;
      }

      id = R.id.secondSettingsLayout;
      ConstraintLayout secondSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondSettingsLayout == null) {
        break missingId;
      }

      id = R.id.seen_position_switch_widget;
      TintedSwitch seenPositionSwitchWidget = ViewBindings.findChildViewById(rootView, id);
      if (seenPositionSwitchWidget == null) {
        break missingId;
      }

      // No id lookup here: the root itself is cast. A root that is not a FrameLayout throws a
      // ClassCastException at this point, after all the lookups above have already succeeded.
      FrameLayout settingLayout = (FrameLayout) rootView;

      // The lookups continue unchanged after the cast. A failure here still reports the id
      // currently held in id, because each lookup sets id first.
      id = R.id.settingsAutoScrollSpeedTextView;
      AppCompatTextView settingsAutoScrollSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsAutoScrollSpeedTextView == null) {
        break missingId;
      }

      id = R.id.settingsBgmLayout;
      FrameLayout settingsBgmLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsBgmLayout == null) {
        break missingId;
      }

      id = R.id.settingsBgmLayoutUnderLineView;
      View settingsBgmLayoutUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (settingsBgmLayoutUnderLineView == null) {
        break missingId;
      }

      id = R.id.settingsBrightnessTextView;
      AppCompatTextView settingsBrightnessTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsBrightnessTextView == null) {
        break missingId;
      }

      id = R.id.settingsPreviewCommentLayout;
      FrameLayout settingsPreviewCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreviewCommentLayout == null) {
        break missingId;
      }

      id = R.id.settingsSeenPositionLayout;
      FrameLayout settingsSeenPositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeenPositionLayout == null) {
        break missingId;
      }

      id = R.id.settingsSeenPositionUnderLineView;
      View settingsSeenPositionUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeenPositionUnderLineView == null) {
        break missingId;
      }

      id = R.id.settingsZoomLayout;
      FrameLayout settingsZoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsZoomLayout == null) {
        break missingId;
      }

      id = R.id.settingsZoomUnderLineView;
      View settingsZoomUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (settingsZoomUnderLineView == null) {
        break missingId;
      }

      id = R.id.speedTextViewFlow;
      Flow speedTextViewFlow = ViewBindings.findChildViewById(rootView, id);
      if (speedTextViewFlow == null) {
        break missingId;
      }

      id = R.id.threeSpeedTextView;
      AppCompatTextView threeSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (threeSpeedTextView == null) {
        break missingId;
      }

      id = R.id.twoSpeedTextView;
      AppCompatTextView twoSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (twoSpeedTextView == null) {
        break missingId;
      }

      id = R.id.viewerSettingCloseButton;
      AppCompatImageButton viewerSettingCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (viewerSettingCloseButton == null) {
        break missingId;
      }

      id = R.id.viewerSettingScrollView;
      ScrollView viewerSettingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (viewerSettingScrollView == null) {
        break missingId;
      }

      id = R.id.viewerSettingsBgView;
      View viewerSettingsBgView = ViewBindings.findChildViewById(rootView, id);
      if (viewerSettingsBgView == null) {
        break missingId;
      }

      id = R.id.viewerSettingsBrightSeekBar;
      ImageSeekBar viewerSettingsBrightSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (viewerSettingsBrightSeekBar == null) {
        break missingId;
      }

      id = R.id.viewerSettingsButtonLayout;
      ConstraintLayout viewerSettingsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerSettingsButtonLayout == null) {
        break missingId;
      }

      // The last lookup. When it succeeds, the constructor call is the only remaining step, and
      // the labeled block returns without reaching the throw.
      id = R.id.zoom_switch_widget;
      TintedSwitch zoomSwitchWidget = ViewBindings.findChildViewById(rootView, id);
      if (zoomSwitchWidget == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, while the earlier cast fills settingLayout.
      // That is why both fields always refer to the same FrameLayout.
      return new ViewerSettingFragmentBinding((FrameLayout) rootView, autoScrollSpeedGroup,
          autoScrollUnderLineView, bgmSwitchWidget, changeViewerTypeGroup,
          changeViewerTypeTextview, changeViewerTypeUnderLineView, episodeShareGroup,
          episodeShareTextView, episodeShareUnderLineView, fourSpeedTextView, oneSpeedTextView,
          previewCommentDividerView, previewCommentGroup, previewCommentSwitchWidget,
          radioButton1X, radioButton2X, radioButton3X, radioButton4X, radioGroup,
          screenShotTextView, secondSettingsLayout, seenPositionSwitchWidget, settingLayout,
          settingsAutoScrollSpeedTextView, settingsBgmLayout, settingsBgmLayoutUnderLineView,
          settingsBrightnessTextView, settingsPreviewCommentLayout, settingsSeenPositionLayout,
          settingsSeenPositionUnderLineView, settingsZoomLayout, settingsZoomUnderLineView,
          speedTextViewFlow, threeSpeedTextView, twoSpeedTextView, viewerSettingCloseButton,
          viewerSettingScrollView, viewerSettingsBgView, viewerSettingsBrightSeekBar,
          viewerSettingsButtonLayout, zoomSwitchWidget);
    }
    // Reached only through a break, so id is the first id whose lookup returned null.
    // getResourceName formats it as package:type/entry, so a missing zoom switch gives a message
    // ending in id/zoom_switch_widget.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a checked exception, so callers
    // of bind and inflate need no throws clause. The binding must match the layout's ids, or any
    // call will fail here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
