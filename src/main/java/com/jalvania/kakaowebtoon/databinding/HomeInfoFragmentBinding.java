/*
 * Binds the home info fragment layout, whose ConstraintLayout root holds one
 * ScrollHelperRecyclerView. inflate inflates the layout detached, optionally adds it to the
 * parent, and hands it to bind. bind requires the recycler view to be present before the private
 * constructor runs.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollHelperRecyclerView homeInfoRecyclerView;

  private HomeInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollHelperRecyclerView homeInfoRecyclerView) {
    this.rootView = rootView;
    this.homeInfoRecyclerView = homeInfoRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the root, not the parent, comes back; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.home_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeInfoRecyclerView;
      // The single required child; a missing one ends the block.
      ScrollHelperRecyclerView homeInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeInfoRecyclerView == null) {
        break missingId;
      }

      return new HomeInfoFragmentBinding((ConstraintLayout) rootView, homeInfoRecyclerView);
    }
    // Only one lookup exists, so a failure always names the homeInfoRecyclerView resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
