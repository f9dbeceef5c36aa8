/*
 * Binds the service_info_fragment layout. Its root FrameLayout contains a back button, a title,
 * three dividers, text entries named business, openlicense, terms and version, an inner
 * ConstraintLayout, and a FrameLayout called containerLayout. inflate builds the views and passes
 * the root to bind, which looks up eleven children in a fixed order and returns a binding only if
 * all are present. The first absent child ends the search and is reported by resource name in a
 * NullPointerException. Here containerLayout is a child found by ID, not the root itself.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ServiceInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatTextView business;

  /**
   * Found by ID among the root's descendants, so it is a different object from rootView even
   * though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout containerLayout;

  /**
   * The divider fields are typed as plain View, so they accept any widget class placed at their
   * IDs.
   */
  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final AppCompatTextView openlicense;

  @NonNull
  public final ConstraintLayout serviceInfoLayout;

  @NonNull
  public final AppCompatTextView terms;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView version;

  private ServiceInfoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatTextView business,
      @NonNull FrameLayout containerLayout, @NonNull View dividerView1,
      @NonNull View dividerView2, @NonNull View dividerView3,
      @NonNull AppCompatTextView openlicense, @NonNull ConstraintLayout serviceInfoLayout,
      @NonNull AppCompatTextView terms, @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatTextView version) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.business = business;
    this.containerLayout = containerLayout;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.openlicense = openlicense;
    this.serviceInfoLayout = serviceInfoLayout;
    this.terms = terms;
    this.titleTextView = titleTextView;
    this.version = version;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from parent, but attaching waits for addView. That runs
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.service_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceInfoFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the eleven lookups, so after a break it still holds the one
    // that failed. If terms and version were both absent, only terms would be named, since the
    // search stops there.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.business;
      AppCompatTextView business = ViewBindings.findChildViewById(rootView, id);
      if (business == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.dividerView1;
      View dividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView1 == null) {
        break missingId;
      }

      id = R.id.dividerView2;
      View dividerView2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView2 == null) {
        break missingId;
      }

      id = R.id.dividerView3;
      View dividerView3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView3 == null) {
        break missingId;
      }

      id = R.id.openlicense;
      AppCompatTextView openlicense = ViewBindings.findChildViewById(rootView, id);
      if (openlicense == null) {
        break missingId;
      }

      id = R.id.serviceInfoLayout;
      ConstraintLayout serviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.terms;
      AppCompatTextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root cast happens only after all eleven children are found, so a wrongly typed root is
      // reported as ClassCastException rather than as a missing ID.
      return new ServiceInfoFragmentBinding((FrameLayout) rootView, backButton, business,
          containerLayout, dividerView1, dividerView2, dividerView3, openlicense, serviceInfoLayout,
          terms, titleTextView, version);
    }
    // getResourceName gives the ID's full name, for example one ending in id/version, which
    // becomes the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
