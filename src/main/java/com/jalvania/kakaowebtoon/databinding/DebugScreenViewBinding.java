/*
 * Binds the debug_screen_view layout, a LinearLayout root holding four text views and a further
 * LinearLayout, to typed fields. Field names are the snake_case resource IDs in camel case, so
 * id_traffic_after_boot becomes idTrafficAfterBoot. Both inflate methods lead to bind, which looks
 * up each child in order and either builds the binding or throws a NullPointerException naming the
 * first missing ID.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class DebugScreenViewBinding implements ViewBinding {
  /**
   * Private root, handed out by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView idTextAppInfo;

  @NonNull
  public final AppCompatTextView idTrafficAfterBoot;

  @NonNull
  public final AppCompatTextView idTrafficAfterLaunch;

  /**
   * A LinearLayout found by ID under the root, separate from rootView itself.
   */
  @NonNull
  public final LinearLayout idTrafficContainer;

  @NonNull
  public final AppCompatTextView idTrafficCurrent;

  /**
   * Reached only through bind after all five views were found, so none of these fields is null.
   */
  private DebugScreenViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView idTextAppInfo, @NonNull AppCompatTextView idTrafficAfterBoot,
      @NonNull AppCompatTextView idTrafficAfterLaunch, @NonNull LinearLayout idTrafficContainer,
      @NonNull AppCompatTextView idTrafficCurrent) {
    this.rootView = rootView;
    this.idTextAppInfo = idTextAppInfo;
    this.idTrafficAfterBoot = idTrafficAfterBoot;
    this.idTrafficAfterLaunch = idTrafficAfterLaunch;
    this.idTrafficContainer = idTrafficContainer;
    this.idTrafficCurrent = idTrafficCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugScreenViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching; the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugScreenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a given parent is used only to build layout params for the
    // root.
    View root = inflater.inflate(R.layout.debug_screen_view, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static DebugScreenViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that a null result leaves it on the missing ID when control
    // jumps past the block.
    missingId: {
      id = R.id.id_text_app_info;
      AppCompatTextView idTextAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (idTextAppInfo == null) {
        break missingId;
      }

      id = R.id.id_traffic_after_boot;
      AppCompatTextView idTrafficAfterBoot = ViewBindings.findChildViewById(rootView, id);
      if (idTrafficAfterBoot == null) {
        break missingId;
      }

      id = R.id.id_traffic_after_launch;
      AppCompatTextView idTrafficAfterLaunch = ViewBindings.findChildViewById(rootView, id);
      if (idTrafficAfterLaunch == null) {
        break missingId;
      }

      id = R.id.id_traffic_container;
      LinearLayout idTrafficContainer = ViewBindings.findChildViewById(rootView, id);
      if (idTrafficContainer == null) {
        break missingId;
      }

      id = R.id.id_traffic_current;
      AppCompatTextView idTrafficCurrent = ViewBindings.findChildViewById(rootView, id);
      if (idTrafficCurrent == null) {
        break missingId;
      }

      // Runs only when all five lookups returned views.
      return new DebugScreenViewBinding((LinearLayout) rootView, idTextAppInfo, idTrafficAfterBoot,
          idTrafficAfterLaunch, idTrafficContainer, idTrafficCurrent);
    }
    // The resource name rather than the number goes into the message, so the missing view can be
    // found in the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
