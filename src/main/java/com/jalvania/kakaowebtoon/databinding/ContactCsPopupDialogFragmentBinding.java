/*
 * Gives typed access to the views of the customer-contact popup layout: four text views and a
 * Space. inflate inflates the layout and passes the root to bind. bind looks up each child in
 * turn, then wraps them with the root, and it throws naming the first missing id. The root is
 * reachable only through getRoot(), since no public field holds it.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ContactCsPopupDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView contactUsTextView;

  @NonNull
  public final AppCompatTextView contentTextView;

  @NonNull
  public final AppCompatTextView okButtonTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * A Space, yet required like the others: bind fails if the layout has no view with this id.
   */
  @NonNull
  public final Space widthGuide;

  private ContactCsPopupDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView contactUsTextView, @NonNull AppCompatTextView contentTextView,
      @NonNull AppCompatTextView okButtonTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.contactUsTextView = contactUsTextView;
    this.contentTextView = contentTextView;
    this.okButtonTextView = okButtonTextView;
    this.titleTextView = titleTextView;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCsPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactCsPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still returns the popup's own root, and the
    // attach happens below.
    View root = inflater.inflate(R.layout.contact_cs_popup_dialog_fragment, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so parent must not be null when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactCsPopupDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run in the order written, so, for example, if both titleTextView and widthGuide are
    // missing, only titleTextView is reported.
    missingId: {
      id = R.id.contactUsTextView;
      AppCompatTextView contactUsTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTextView == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      AppCompatTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.okButtonTextView;
      AppCompatTextView okButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (okButtonTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ContactCsPopupDialogFragmentBinding((ConstraintLayout) rootView, contactUsTextView,
          contentTextView, okButtonTextView, titleTextView, widthGuide);
    }
    // getResourceName turns the int id left by the break into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
