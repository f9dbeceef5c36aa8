/*
 * Binds the coupon_success_fragment layout, whose root is a ConstraintLayout, to six typed fields:
 * two image buttons, an icon, two texts and an OK button. Both inflate variants funnel into bind,
 * which finds each child by ID in declaration order and constructs the binding only if all six
 * were found. Otherwise it throws a NullPointerException naming the first absent ID. Callers read
 * the views through the public final fields and the root through getRoot.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CouponSuccessFragmentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageView completeIcon;

  @NonNull
  public final AppCompatTextView completeText;

  @NonNull
  public final AppCompatImageButton customerButton;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Reached only from bind once every view is known to exist, which keeps all fields non-null for
   * the life of the binding.
   */
  private CouponSuccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageView completeIcon,
      @NonNull AppCompatTextView completeText, @NonNull AppCompatImageButton customerButton,
      @NonNull AppCompatButton okButton, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.completeIcon = completeIcon;
    this.completeText = completeText;
    this.customerButton = customerButton;
    this.okButton = okButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller is left to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose so the parent only shapes the layout params; attaching
    // happens below when requested.
    View root = inflater.inflate(R.layout.coupon_success_fragment, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; the cast in the return statement throws
   * ClassCastException for any other class.
   */
  @NonNull
  public static CouponSuccessFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that after a break it names the first view that was not
    // found; later lookups are skipped.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.completeIcon;
      AppCompatImageView completeIcon = ViewBindings.findChildViewById(rootView, id);
      if (completeIcon == null) {
        break missingId;
      }

      id = R.id.completeText;
      AppCompatTextView completeText = ViewBindings.findChildViewById(rootView, id);
      if (completeText == null) {
        break missingId;
      }

      id = R.id.customerButton;
      AppCompatImageButton customerButton = ViewBindings.findChildViewById(rootView, id);
      if (customerButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Runs only after all six lookups succeeded.
      return new CouponSuccessFragmentBinding((ConstraintLayout) rootView, backButton, completeIcon,
          completeText, customerButton, okButton, titleTextView);
    }
    // Resolves the failing ID to its resource name so the message shows which layout entry is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
