/*
 * Binds the main_special_fragment layout: inflate builds the tree, and bind resolves its recycler
 * view, ticker button and ticker layout into final fields. bind throws instead of returning a
 * partial binding, so every field of an instance is non-null.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.main.recommend.TickerButton;

public final class MainSpecialFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollHelperRecyclerView specialRecyclerView;

  @NonNull
  public final TickerButton specialTickerButton;

  @NonNull
  public final ConstraintLayout specialTickerLayout;

  private MainSpecialFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollHelperRecyclerView specialRecyclerView,
      @NonNull TickerButton specialTickerButton,
      @NonNull ConstraintLayout specialTickerLayout) {
    this.rootView = rootView;
    this.specialRecyclerView = specialRecyclerView;
    this.specialTickerButton = specialTickerButton;
    this.specialTickerLayout = specialTickerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSpecialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSpecialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, so bind receives the layout's own
    // root rather than the parent that inflate would return with attach set. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.main_special_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSpecialFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order specialRecyclerView, specialTickerButton, specialTickerLayout, and
    // the first null breaks out with id still holding that view's id. For example, a missing
    // ticker button leaves R.id.specialTickerButton for the error message.
    missingId: {
      id = R.id.specialRecyclerView;
      ScrollHelperRecyclerView specialRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (specialRecyclerView == null) {
        break missingId;
      }

      id = R.id.specialTickerButton;
      TickerButton specialTickerButton = ViewBindings.findChildViewById(rootView, id);
      if (specialTickerButton == null) {
        break missingId;
      }

      id = R.id.specialTickerLayout;
      ConstraintLayout specialTickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialTickerLayout == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a different root type fails with
      // ClassCastException.
      return new MainSpecialFragmentBinding((CoordinatorLayout) rootView, specialRecyclerView,
          specialTickerButton, specialTickerLayout);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
