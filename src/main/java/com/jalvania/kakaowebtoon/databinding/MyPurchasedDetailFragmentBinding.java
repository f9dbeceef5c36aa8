/*
 * Binds the my_purchased_detail_fragment layout. Its ConstraintLayout root holds a close button,
 * title text, a main RecyclerView, a ConstraintLayout named gnbContainerLayout, and an empty-state
 * group with its text and a text view named gotoWebtoonHomeTextView. inflate builds the tree and
 * passes the root to bind. bind looks up seven children by id in order and returns a binding that
 * holds them plus the root, or throws naming the first child it cannot find.
 * contentContainerLayout is never looked up, because it is the root itself.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MyPurchasedDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  /**
   * Same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final AppCompatTextView emptyTextView;

  @NonNull
  public final Group emptyViewGroup;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final AppCompatTextView gotoWebtoonHomeTextView;

  @NonNull
  public final RecyclerView mainRecyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyPurchasedDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeImageButton,
      @NonNull ConstraintLayout contentContainerLayout,
      @NonNull AppCompatTextView emptyTextView, @NonNull Group emptyViewGroup,
      @NonNull ConstraintLayout gnbContainerLayout,
      @NonNull AppCompatTextView gotoWebtoonHomeTextView,
      @NonNull RecyclerView mainRecyclerView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeImageButton = closeImageButton;
    this.contentContainerLayout = contentContainerLayout;
    this.emptyTextView = emptyTextView;
    this.emptyViewGroup = emptyViewGroup;
    this.gnbContainerLayout = gnbContainerLayout;
    this.gotoWebtoonHomeTextView = gotoWebtoonHomeTextView;
    this.mainRecyclerView = mainRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPurchasedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPurchasedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false this call returns the layout's own root. Attaching by hand
    // afterwards keeps bind working on that root instead of on parent.
    View root = inflater.inflate(R.layout.my_purchased_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPurchasedDetailFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the message names the view that failed.
    int id;
    missingId: {
      id = R.id.closeImageButton;
      AppCompatImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      // The root doubles as the content container, so this step needs no id and cannot break out.
      // It throws ClassCastException if the root is not a ConstraintLayout, before any later
      // lookup runs.
      ConstraintLayout contentContainerLayout = (ConstraintLayout) rootView;

      id = R.id.emptyTextView;
      // From here on, each lookup that returns null ends the block, and id still holds the id just
      // tried.
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.emptyViewGroup;
      Group emptyViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewGroup == null) {
        break missingId;
      }

      id = R.id.gnbContainerLayout;
      ConstraintLayout gnbContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnbContainerLayout == null) {
        break missingId;
      }

      id = R.id.gotoWebtoonHomeTextView;
      AppCompatTextView gotoWebtoonHomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (gotoWebtoonHomeTextView == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      RecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new MyPurchasedDetailFragmentBinding((ConstraintLayout) rootView,
          closeImageButton, contentContainerLayout, emptyTextView, emptyViewGroup,
          gnbContainerLayout, gotoWebtoonHomeTextView, mainRecyclerView, titleTextView);
    }
    // Example: if closeImageButton and emptyTextView are found but emptyViewGroup is not, id is
    // R.id.emptyViewGroup. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
