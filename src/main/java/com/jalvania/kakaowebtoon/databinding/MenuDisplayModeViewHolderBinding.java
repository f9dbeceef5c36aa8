/*
 * Turns the menu_display_mode_view_holder layout into a typed holder for a ConstraintLayout root
 * and ten child views: three ConstraintLayouts, three image views and four text views. inflate
 * builds the tree and calls bind, and bind finds each child by id before constructing the holder.
 * A missing child stops binding with an exception that names its id, so no partly filled instance
 * is ever produced. After that, callers reach every view through the final public fields.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MenuDisplayModeViewHolderBinding implements ViewBinding {
  /**
   * This field is exposed through getRoot, which overrides ViewBinding's method with the narrower
   * ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout darkModeContainer;

  @NonNull
  public final AppCompatImageView darkModeImageView;

  @NonNull
  public final AppCompatTextView darkModeTextView;

  @NonNull
  public final AppCompatTextView displayModeTextView;

  @NonNull
  public final ConstraintLayout lightModeContainer;

  @NonNull
  public final AppCompatImageView lightModeImageView;

  @NonNull
  public final AppCompatTextView lightModeTextView;

  @NonNull
  public final ConstraintLayout systemSettingModeContainer;

  @NonNull
  public final AppCompatImageView systemSettingModeImageView;

  @NonNull
  public final AppCompatTextView systemSettingModeTextView;

  /**
   * The constructor only stores the arguments; all null checks happen in bind, the sole caller.
   */
  private MenuDisplayModeViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout darkModeContainer,
      @NonNull AppCompatImageView darkModeImageView, @NonNull AppCompatTextView darkModeTextView,
      @NonNull AppCompatTextView displayModeTextView,
      @NonNull ConstraintLayout lightModeContainer,
      @NonNull AppCompatImageView lightModeImageView, @NonNull AppCompatTextView lightModeTextView,
      @NonNull ConstraintLayout systemSettingModeContainer,
      @NonNull AppCompatImageView systemSettingModeImageView,
      @NonNull AppCompatTextView systemSettingModeTextView) {
    this.rootView = rootView;
    this.darkModeContainer = darkModeContainer;
    this.darkModeImageView = darkModeImageView;
    this.darkModeTextView = darkModeTextView;
    this.displayModeTextView = displayModeTextView;
    this.lightModeContainer = lightModeContainer;
    this.lightModeImageView = lightModeImageView;
    this.lightModeTextView = lightModeTextView;
    this.systemSettingModeContainer = systemSettingModeContainer;
    this.systemSettingModeImageView = systemSettingModeImageView;
    this.systemSettingModeTextView = systemSettingModeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This calls the three-argument form with a null parent and no attaching, so the caller is left
   * to add the root to a container.
   */
  @NonNull
  public static MenuDisplayModeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so pass a real container whenever
   * attaching is requested.
   */
  @NonNull
  public static MenuDisplayModeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's own root, which
    // bind casts and searches.
    View root = inflater.inflate(R.layout.menu_display_mode_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDisplayModeViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id, searches rootView's descendants and breaks out on null. The id of
    // the first missing view is therefore the one left in id when the block exits early.
    missingId: {
      id = R.id.darkModeContainer;
      ConstraintLayout darkModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (darkModeContainer == null) {
        break missingId;
      }

      id = R.id.darkModeImageView;
      AppCompatImageView darkModeImageView = ViewBindings.findChildViewById(rootView, id);
      if (darkModeImageView == null) {
        break missingId;
      }

      id = R.id.darkModeTextView;
      AppCompatTextView darkModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (darkModeTextView == null) {
        break missingId;
      }

      // displayModeTextView sits between the dark-mode and light-mode lookups because the checks
      // follow the field order, not any grouping of views.
      id = R.id.displayModeTextView;
      AppCompatTextView displayModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (displayModeTextView == null) {
        break missingId;
      }

      id = R.id.lightModeContainer;
      ConstraintLayout lightModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (lightModeContainer == null) {
        break missingId;
      }

      id = R.id.lightModeImageView;
      AppCompatImageView lightModeImageView = ViewBindings.findChildViewById(rootView, id);
      if (lightModeImageView == null) {
        break missingId;
      }

      id = R.id.lightModeTextView;
      AppCompatTextView lightModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (lightModeTextView == null) {
        break missingId;
      }

      id = R.id.systemSettingModeContainer;
      ConstraintLayout systemSettingModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingModeContainer == null) {
        break missingId;
      }

      id = R.id.systemSettingModeImageView;
      AppCompatImageView systemSettingModeImageView = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingModeImageView == null) {
        break missingId;
      }

      id = R.id.systemSettingModeTextView;
      AppCompatTextView systemSettingModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingModeTextView == null) {
        break missingId;
      }

      // This line runs only after all ten views were found. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new MenuDisplayModeViewHolderBinding((ConstraintLayout) rootView, darkModeContainer,
          darkModeImageView, darkModeTextView, displayModeTextView, lightModeContainer,
          lightModeImageView, lightModeTextView, systemSettingModeContainer,
          systemSettingModeImageView, systemSettingModeTextView);
    }
    // The int id is converted to its resource name for the message. For example, a missing
    // systemSettingModeContainer is reported after the seven earlier lookups have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
