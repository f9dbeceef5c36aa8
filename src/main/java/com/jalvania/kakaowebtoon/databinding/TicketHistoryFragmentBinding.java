/*
 * Exposes the five child views of the ticket_history_fragment layout (a back button, a gradient
 * view, a custom tab view, a ViewPager and a title text view) along with its ConstraintLayout
 * root. inflate creates the tree and delegates to bind. bind resolves every child by id in a fixed
 * order and returns a binding only when all five are present.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView;

public final class TicketHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Typed only as View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View mainGradientView;

  @NonNull
  public final IndicatorTabView ticketHistoryTabLayout;

  @NonNull
  public final ViewPager ticketHistoryViewPager;

  @NonNull
  public final AppCompatTextView titleTextView;

  private TicketHistoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull View mainGradientView,
      @NonNull IndicatorTabView ticketHistoryTabLayout,
      @NonNull ViewPager ticketHistoryViewPager, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mainGradientView = mainGradientView;
    this.ticketHistoryTabLayout = ticketHistoryTabLayout;
    this.ticketHistoryViewPager = ticketHistoryViewPager;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout parameters. Attaching is done by
    // addView, so passing true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.ticket_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketHistoryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, and id keeps that failing id for the
    // message after the block. For example, if both ticketHistoryTabLayout and titleTextView are
    // absent, the break happens at ticketHistoryTabLayout and only that name is reported.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.mainGradientView;
      View mainGradientView = ViewBindings.findChildViewById(rootView, id);
      if (mainGradientView == null) {
        break missingId;
      }

      id = R.id.ticketHistoryTabLayout;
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

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // but has every child present fails here with ClassCastException.
      return new TicketHistoryFragmentBinding((ConstraintLayout) rootView, backButton, mainGradientView,
          ticketHistoryTabLayout, ticketHistoryViewPager, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
