/*
 * Turns the menu_fragment layout into a typed holder for a CoordinatorLayout root and six child
 * views: three buttons, two ConstraintLayouts and a ScrollHelperRecyclerView. inflate creates the
 * tree and bind resolves each child by id, throwing with the missing id's name if any child is
 * absent. Callers then reach the views only through the final fields.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MenuFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The declared type is plain ImageButton, so any ImageButton subclass with this id satisfies the
   * lookup.
   */
  @NonNull
  public final ImageButton TestButton;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final ScrollHelperRecyclerView newsRecyclerView;

  @NonNull
  public final AppCompatImageButton settingButton;

  @NonNull
  public final ConstraintLayout sideMenuContainerLayout;

  /**
   * The constructor is private and called only from bind, once all six views have been found.
   */
  private MenuFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton TestButton,
      @NonNull AppCompatImageButton backButton, @NonNull ConstraintLayout gnbContainerLayout,
      @NonNull ScrollHelperRecyclerView newsRecyclerView,
      @NonNull AppCompatImageButton settingButton,
      @NonNull ConstraintLayout sideMenuContainerLayout) {
    this.rootView = rootView;
    this.TestButton = TestButton;
    this.backButton = backButton;
    this.gnbContainerLayout = gnbContainerLayout;
    this.newsRecyclerView = newsRecyclerView;
    this.settingButton = settingButton;
    this.sideMenuContainerLayout = sideMenuContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, layout params from the XML root are not applied against
   * any container.
   */
  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; the root is added to it before bind checks
   * the children.
   */
  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order, from TestButton down to sideMenuContainerLayout. id always
    // holds the id of the lookup in progress, so a break leaves the failing id for the message
    // below.
    missingId: {
      id = R.id.TestButton;
      ImageButton TestButton = ViewBindings.findChildViewById(rootView, id);
      if (TestButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.gnbContainerLayout;
      ConstraintLayout gnbContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnbContainerLayout == null) {
        break missingId;
      }

      id = R.id.newsRecyclerView;
      // This lookup uses a generic call, so the result is cast to ScrollHelperRecyclerView; a view
      // of another type under this id would fail with ClassCastException.
      ScrollHelperRecyclerView newsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newsRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingButton;
      AppCompatImageButton settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.sideMenuContainerLayout;
      ConstraintLayout sideMenuContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuContainerLayout == null) {
        break missingId;
      }

      // This cast requires the layout root to be a CoordinatorLayout, the same type getRoot
      // returns.
      return new MenuFragmentBinding((CoordinatorLayout) rootView, TestButton, backButton,
          gnbContainerLayout, newsRecyclerView, settingButton, sideMenuContainerLayout);
    }
    // The resource name gives a readable id in the message, such as <package>:id/settingButton
    // when only the last two lookups would fail and settingButton comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
