/*
 * Collects nine views of a ticket history screen under a CoordinatorLayout root: a back button, a
 * StatusBarConstraintLayout, the login prompt texts with their Group, a gradient view, an
 * IndicatorTabView, a ViewPager and a title text. inflate builds
 * R.layout.home_ticket_history_fragment and passes it to bind. bind looks up the ids in the order
 * the fields are declared and returns an instance only when all nine are found. At the first id it
 * cannot find, it stops and throws with that id's resource name, so views after it are not
 * checked.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView;

public final class HomeTicketHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final StatusBarConstraintLayout contentContainerLayout;

  @NonNull
  public final AppCompatTextView loginBtnTextView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, which lets one
   * call show or hide that set of views together.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final AppCompatTextView loginInfoTextView;

  @NonNull
  public final View mainGradientView;

  @NonNull
  public final IndicatorTabView ticketHistoryTabLayout;

  @NonNull
  public final ViewPager ticketHistoryViewPager;

  @NonNull
  public final AppCompatTextView titleTextView;

  private HomeTicketHistoryFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton backButton,
      @NonNull StatusBarConstraintLayout contentContainerLayout,
      @NonNull AppCompatTextView loginBtnTextView, @NonNull Group loginGroup,
      @NonNull AppCompatTextView loginInfoTextView, @NonNull View mainGradientView,
      @NonNull IndicatorTabView ticketHistoryTabLayout, @NonNull ViewPager ticketHistoryViewPager,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentContainerLayout = contentContainerLayout;
    this.loginBtnTextView = loginBtnTextView;
    this.loginGroup = loginGroup;
    this.loginInfoTextView = loginInfoTextView;
    this.mainGradientView = mainGradientView;
    this.ticketHistoryTabLayout = ticketHistoryTabLayout;
    this.ticketHistoryViewPager = ticketHistoryViewPager;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params suited to parent;
    // adding the view is a separate step, done only on request.
    View root = inflater.inflate(R.layout.home_ticket_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketHistoryFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backButton;
      // Each lookup searches below rootView and returns null when no view has this id; the local's
      // type must match the class of the found view.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentContainerLayout;
      StatusBarConstraintLayout contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }

      id = R.id.loginBtnTextView;
      AppCompatTextView loginBtnTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnTextView == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      // Group is itself a View in the hierarchy, so it is found by id like any other child even
      // though it draws nothing of its own.
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.loginInfoTextView;
      AppCompatTextView loginInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoTextView == null) {
        break missingId;
      }

      id = R.id.mainGradientView;
      View mainGradientView = ViewBindings.findChildViewById(rootView, id);
      if (mainGradientView == null) {
        break missingId;
      }

      id = R.id.ticketHistoryTabLayout;
      // IndicatorTabView and StatusBarConstraintLayout are project view classes; the lookup only
      // requires that the views under these ids be instances of them.
      IndicatorTabView ticketHistoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryTabLayout == null) {
        break missingId;
      }

      id = R.id.ticketHistoryViewPager;
      ViewPager ticketHistoryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryViewPager == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All nine lookups succeeded at this point, and the root must be a CoordinatorLayout for the
      // cast to pass.
      return new HomeTicketHistoryFragmentBinding((CoordinatorLayout) rootView, backButton,
          contentContainerLayout, loginBtnTextView, loginGroup, loginInfoTextView, mainGradientView,
          ticketHistoryTabLayout, ticketHistoryViewPager, titleTextView);
    }
    // Example: if loginGroup is absent, the three views before it were found, id holds
    // R.id.loginGroup, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
