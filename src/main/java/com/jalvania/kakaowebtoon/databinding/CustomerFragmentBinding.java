/*
 * Gives typed access to the thirteen child views of the customer_fragment layout, whose root is a
 * FrameLayout. The inflate methods create the view tree and pass its root to bind, which looks up
 * every child by ID in a fixed order. It stops at the first absent one and throws a
 * NullPointerException carrying that resource's name. Only after all lookups succeed does it call
 * the private constructor, so a built instance never holds a null view. Here containerLayout is a
 * FrameLayout found by ID beneath the root, unlike the activity binding where the root itself
 * plays that part.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CustomerFragmentBinding implements ViewBinding {
  /**
   * The root, exposed through getRoot; distinct in role from containerLayout, which is found by
   * ID.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Found by ID beneath the root, whereas rootView is the root itself cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final AppCompatTextView customerInquiry;

  @NonNull
  public final ConstraintLayout customerLayout;

  /**
   * The four dividers are typed as plain View, so any view class under these IDs is accepted and
   * each must still be present.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final View dividerView4;

  @NonNull
  public final AppCompatTextView faq;

  @NonNull
  public final AppCompatTextView rightsReport;

  /**
   * An image view with its own ID, looked up separately from the rightsReport text.
   */
  @NonNull
  public final AppCompatImageView rightsReportImageView;

  @NonNull
  public final AppCompatTextView serviceInfo;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Called only from bind with thirteen views that were all found, so every public field is
   * non-null.
   */
  private CustomerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull FrameLayout containerLayout,
      @NonNull AppCompatTextView customerInquiry, @NonNull ConstraintLayout customerLayout,
      @NonNull View dividerView, @NonNull View dividerView2, @NonNull View dividerView3,
      @NonNull View dividerView4, @NonNull AppCompatTextView faq,
      @NonNull AppCompatTextView rightsReport, @NonNull AppCompatImageView rightsReportImageView,
      @NonNull AppCompatTextView serviceInfo, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.customerInquiry = customerInquiry;
    this.customerLayout = customerLayout;
    this.dividerView = dividerView;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.faq = faq;
    this.rightsReport = rightsReport;
    this.rightsReportImageView = rightsReportImageView;
    this.serviceInfo = serviceInfo;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the stored root; it is the same object that was given to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that attaching is controlled by the branch below, while a
    // non-null parent still lets the inflater size the root's layout params.
    View root = inflater.inflate(R.layout.customer_fragment, parent, false);
    // Requires a non-null parent when attaching; a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of customer_fragment, since the return statement casts
   * it.
   */
  @NonNull
  public static CustomerFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step writes its ID to id first, so the break leaves id on the failing lookup; for
    // example, a layout lacking faq breaks at that step and no later view is searched.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      // A view under this ID of another class throws ClassCastException on assignment instead of
      // taking the missing-view path.
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.customerInquiry;
      AppCompatTextView customerInquiry = ViewBindings.findChildViewById(rootView, id);
      if (customerInquiry == null) {
        break missingId;
      }

      id = R.id.customerLayout;
      ConstraintLayout customerLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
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

      id = R.id.dividerView4;
      View dividerView4 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView4 == null) {
        break missingId;
      }

      id = R.id.faq;
      AppCompatTextView faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.rightsReport;
      AppCompatTextView rightsReport = ViewBindings.findChildViewById(rootView, id);
      if (rightsReport == null) {
        break missingId;
      }

      id = R.id.rightsReportImageView;
      AppCompatImageView rightsReportImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightsReportImageView == null) {
        break missingId;
      }

      id = R.id.serviceInfo;
      AppCompatTextView serviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfo == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views.
      return new CustomerFragmentBinding((FrameLayout) rootView, backButton, containerLayout,
          customerInquiry, customerLayout, dividerView, dividerView2, dividerView3, dividerView4,
          faq, rightsReport, rightsReportImageView, serviceInfo, titleTextView);
    }
    // Converts the failing numeric ID to its resource name, which becomes the end of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
