/*
 * Holds typed references to the views of the coupon_fragment layout so callers reach them without
 * repeated lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or hands an already inflated root to bind directly. bind resolves all
 * twelve child views by ID in a fixed order and only then runs the private constructor, so an
 * instance exists only when every view was found. The first absent ID aborts with a
 * NullPointerException naming that resource, and the root must be a FrameLayout because bind casts
 * it.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class CouponFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and reached only through getRoot, which returns it
   * already narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout couponConstraintLayout;

  @NonNull
  public final AppCompatEditText couponEditText;

  @NonNull
  public final AppCompatImageButton customerButton;

  /**
   * Typed only as View, so bind accepts any view class that carries this ID.
   */
  @NonNull
  public final View gradientView;

  /**
   * The three notice texts have their own IDs and are looked up independently; a missing
   * noticeText2 fails bind even if the other two exist.
   */
  @NonNull
  public final DrawableLeftTopTextView noticeText;

  @NonNull
  public final DrawableLeftTopTextView noticeText2;

  @NonNull
  public final DrawableLeftTopTextView noticeText3;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Space widthGuide;

  /**
   * Only bind calls this, after every lookup succeeded, so each public field is assigned once and
   * is never null.
   */
  private CouponFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout couponConstraintLayout, @NonNull AppCompatEditText couponEditText,
      @NonNull AppCompatImageButton customerButton, @NonNull View gradientView,
      @NonNull DrawableLeftTopTextView noticeText, @NonNull DrawableLeftTopTextView noticeText2,
      @NonNull DrawableLeftTopTextView noticeText3, @NonNull AppCompatButton okButton,
      @NonNull AppCompatTextView titleTextView, @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.couponConstraintLayout = couponConstraintLayout;
    this.couponEditText = couponEditText;
    this.customerButton = customerButton;
    this.gradientView = gradientView;
    this.noticeText = noticeText;
    this.noticeText2 = noticeText2;
    this.noticeText3 = noticeText3;
    this.okButton = okButton;
    this.titleTextView = titleTextView;
    this.widthGuide = widthGuide;
  }

  /**
   * Returns the view that was passed to bind, not a fresh lookup, so repeated calls give the same
   * instance.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent is available to build layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the parent is passed only so the inflater can create layout
    // params that suit it, and attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.coupon_fragment, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of coupon_fragment; a root of another class passes every
   * lookup and then fails the cast at the end with a ClassCastException.
   */
  @NonNull
  public static CouponFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before the lookup, so when a lookup returns null the break
    // leaves id holding exactly the missing ID; with two views absent, only the one checked first
    // is reported.
    missingId: {
      id = R.id.backButton;
      // If a view exists under this ID but has a different class, the assignment from the generic
      // lookup throws ClassCastException instead of breaking out.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.couponConstraintLayout;
      ConstraintLayout couponConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponConstraintLayout == null) {
        break missingId;
      }

      id = R.id.couponEditText;
      AppCompatEditText couponEditText = ViewBindings.findChildViewById(rootView, id);
      if (couponEditText == null) {
        break missingId;
      }

      id = R.id.customerButton;
      AppCompatImageButton customerButton = ViewBindings.findChildViewById(rootView, id);
      if (customerButton == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.noticeText;
      DrawableLeftTopTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.noticeText2;
      DrawableLeftTopTextView noticeText2 = ViewBindings.findChildViewById(rootView, id);
      if (noticeText2 == null) {
        break missingId;
      }

      id = R.id.noticeText3;
      DrawableLeftTopTextView noticeText3 = ViewBindings.findChildViewById(rootView, id);
      if (noticeText3 == null) {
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

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views.
      return new CouponFragmentBinding((FrameLayout) rootView, backButton, containerLayout,
          couponConstraintLayout, couponEditText, customerButton, gradientView, noticeText,
          noticeText2, noticeText3, okButton, titleTextView, widthGuide);
    }
    // Turns the numeric ID into its resource name for the message, so a missing okButton is
    // reported as a name of the form package:id/okButton rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
