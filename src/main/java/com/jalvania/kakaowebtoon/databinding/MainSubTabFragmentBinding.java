/*
 * Binds the main_sub_tab_fragment layout: a tab layout, a linear layer, left and right buttons, a
 * menu container and a ViewPager, plus the root itself. inflate builds the tree and passes the
 * root to bind, which resolves six children by id and reuses the root for the container field. A
 * binding is returned only when all lookups succeed; otherwise bind throws with the missing view's
 * resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;
import com.obnevik.kakaowebtoon.customview.widget.subtab.SubTabLayout;

public final class MainSubTabFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SubTabLayout mainSubTabLayout;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final CoordinatorLayout subTabContainer;

  @NonNull
  public final LinearLayout subTabLayer;

  @NonNull
  public final DrawableCenterButton subTabLeftButton;

  @NonNull
  public final ConstraintLayout subTabMenuContainer;

  @NonNull
  public final DrawableCenterButton subTabRightButton;

  @NonNull
  public final ViewPager subTabViewPager;

  private MainSubTabFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SubTabLayout mainSubTabLayout, @NonNull CoordinatorLayout subTabContainer,
      @NonNull LinearLayout subTabLayer, @NonNull DrawableCenterButton subTabLeftButton,
      @NonNull ConstraintLayout subTabMenuContainer,
      @NonNull DrawableCenterButton subTabRightButton, @NonNull ViewPager subTabViewPager) {
    this.rootView = rootView;
    this.mainSubTabLayout = mainSubTabLayout;
    this.subTabContainer = subTabContainer;
    this.subTabLayer = subTabLayer;
    this.subTabLeftButton = subTabLeftButton;
    this.subTabMenuContainer = subTabMenuContainer;
    this.subTabRightButton = subTabRightButton;
    this.subTabViewPager = subTabViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSubTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSubTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, reaches bind. attachToParent then
    // adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.main_sub_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSubTabFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id naming that view; lookups follow the order of the
    // fields.
    missingId: {
      id = R.id.mainSubTabLayout;
      SubTabLayout mainSubTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSubTabLayout == null) {
        break missingId;
      }

      // The root itself fills subTabContainer with no id lookup, so this field is never the one
      // reported missing. A root that is not a CoordinatorLayout fails here with
      // ClassCastException instead.
      CoordinatorLayout subTabContainer = (CoordinatorLayout) rootView;

      id = R.id.subTabLayer;
      LinearLayout subTabLayer = ViewBindings.findChildViewById(rootView, id);
      if (subTabLayer == null) {
        break missingId;
      }

      id = R.id.subTabLeftButton;
      DrawableCenterButton subTabLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (subTabLeftButton == null) {
        break missingId;
      }

      id = R.id.subTabMenuContainer;
      ConstraintLayout subTabMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (subTabMenuContainer == null) {
        break missingId;
      }

      id = R.id.subTabRightButton;
      DrawableCenterButton subTabRightButton = ViewBindings.findChildViewById(rootView, id);
      if (subTabRightButton == null) {
        break missingId;
      }

      id = R.id.subTabViewPager;
      // If only the ViewPager were missing, the five earlier lookups succeed and id holds
      // R.id.subTabViewPager when the block is left.
      ViewPager subTabViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subTabViewPager == null) {
        break missingId;
      }

      return new MainSubTabFragmentBinding((CoordinatorLayout) rootView, mainSubTabLayout,
          subTabContainer, subTabLayer, subTabLeftButton, subTabMenuContainer, subTabRightButton,
          subTabViewPager);
    }
    // getResourceName yields the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
