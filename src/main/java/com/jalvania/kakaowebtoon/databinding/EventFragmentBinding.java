/*
 * Binds the event_fragment layout, whose root is a CoordinatorLayout, to one field per required
 * child view. The inflate overloads create the view tree and pass its root to bind. bind looks up
 * the back button, background view, event background layout, recycler view and top gradient view
 * in turn, and reuses the root as eventContainerLayout. It constructs the binding only when every
 * lookup succeeds.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.event.EventBackgroundLayout;

public final class EventFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final EventBackgroundLayout eventBackgroundLayout;

  @NonNull
  public final CoordinatorLayout eventContainerLayout;

  @NonNull
  public final ScrollHelperRecyclerView eventRecyclerview;

  @NonNull
  public final View topGradientView;

  private EventFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull View backgroundView,
      @NonNull EventBackgroundLayout eventBackgroundLayout,
      @NonNull CoordinatorLayout eventContainerLayout,
      @NonNull ScrollHelperRecyclerView eventRecyclerview, @NonNull View topGradientView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundView = backgroundView;
    this.eventBackgroundLayout = eventBackgroundLayout;
    this.eventContainerLayout = eventContainerLayout;
    this.eventRecyclerview = eventRecyclerview;
    this.topGradientView = topGradientView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no layout params generated by
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. When attachToParent is true the root is
    // added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.event_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so id holds that miss; if both
      // backButton and topGradientView are absent, the exception names only backButton.
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.eventBackgroundLayout;
      EventBackgroundLayout eventBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventBackgroundLayout == null) {
        break missingId;
      }

      // No lookup here: the root is cast and stored as eventContainerLayout, so it equals
      // getRoot(), and a root of another type throws a ClassCastException.
      CoordinatorLayout eventContainerLayout = (CoordinatorLayout) rootView;

      id = R.id.eventRecyclerview;
      ScrollHelperRecyclerView eventRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (eventRecyclerview == null) {
        break missingId;
      }

      id = R.id.topGradientView;
      View topGradientView = ViewBindings.findChildViewById(rootView, id);
      if (topGradientView == null) {
        break missingId;
      }

      return new EventFragmentBinding((CoordinatorLayout) rootView, backButton, backgroundView,
          eventBackgroundLayout, eventContainerLayout, eventRecyclerview, topGradientView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so a
    // missing eventRecyclerview is reported by its full resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
