/*
 * Wraps a row layout, exposing its ConstraintLayout root and one AppCompatTextView child,
 * episodeLinkButton. bind treats the root itself as episodeContainerView instead of searching for
 * it, so only the button is looked up by id. If the button is absent, bind throws
 * NullPointerException naming that id. The inflate overloads inflate the layout, optionally attach
 * it, and end in bind.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeEpisodeGoTopViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout episodeContainerView;

  @NonNull
  public final AppCompatTextView episodeLinkButton;

  private HomeEpisodeGoTopViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout episodeContainerView,
      @NonNull AppCompatTextView episodeLinkButton) {
    this.rootView = rootView;
    this.episodeContainerView = episodeContainerView;
    this.episodeLinkButton = episodeLinkButton;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEpisodeGoTopViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEpisodeGoTopViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent feeds layout params only; a true attachToParent with a null parent would fail at
    // addView below.
    View root = inflater.inflate(R.layout.home_episode_go_top_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEpisodeGoTopViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No lookup for this field: the root fills the episodeContainerView role. This cast runs
      // before any search, so a non-ConstraintLayout root throws ClassCastException before a
      // missing button is ever reported.
      ConstraintLayout episodeContainerView = (ConstraintLayout) rootView;

      id = R.id.episodeLinkButton;
      AppCompatTextView episodeLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (episodeLinkButton == null) {
        break missingId;
      }

      return new HomeEpisodeGoTopViewHolderBinding((ConstraintLayout) rootView, episodeContainerView,
          episodeLinkButton);
    }
    // Only reachable when episodeLinkButton was missing, so id is always that button's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
