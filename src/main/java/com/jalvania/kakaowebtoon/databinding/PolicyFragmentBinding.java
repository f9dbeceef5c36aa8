/*
 * Wraps the views of the policy_fragment layout in typed, non-null fields so callers can reach
 * each one without repeated lookups. A binding comes from inflate, which inflates the layout and
 * passes its root to bind, or from bind called directly on a root that is already inflated. bind
 * looks up twenty-one ids under the root in a fixed order. It stops at the first id it cannot find
 * and reports that id by name. Only when every lookup succeeds does it cast the root to
 * FrameLayout and build the binding, whose final fields then mirror the hierarchy as it was at
 * bind time.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * The constructor is private, so instances can only come from bind. Every field therefore points
 * at a view that was present when bind ran.
 */
public final class PolicyFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the ViewBinding contract returns it with its
   * concrete FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final FrameLayout containerLayout;

  /**
   * The five dividers are plain View instances located by id like the other fields. bind fails if
   * any one of them is absent, even though none has a more specific type.
   */
  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final View dividerView4;

  @NonNull
  public final View dividerView5;

  /**
   * A ConstraintLayout Group is a helper, not a drawn widget. Changing its visibility applies to
   * every view it references, so those views can be shown or hidden together through this one
   * field.
   */
  @NonNull
  public final Group koreaTerms;

  @NonNull
  public final ConstraintLayout policyLayout;

  /**
   * Each terms entry is split into a text field and a matching icon field. Both halves are looked
   * up separately, so removing either one from the layout makes bind throw.
   */
  @NonNull
  public final AppCompatTextView termsCustomized;

  @NonNull
  public final AppCompatImageView termsCustomizedIcon;

  @NonNull
  public final AppCompatTextView termsOperational;

  @NonNull
  public final AppCompatImageView termsOperationalIcon;

  @NonNull
  public final AppCompatTextView termsPayment;

  @NonNull
  public final AppCompatImageView termsPaymentIcon;

  @NonNull
  public final AppCompatTextView termsPersonal;

  @NonNull
  public final AppCompatImageView termsPersonalIcon;

  @NonNull
  public final AppCompatTextView termsUse;

  @NonNull
  public final AppCompatImageView termsUseIcon;

  @NonNull
  public final AppCompatTextView termsYouth;

  @NonNull
  public final AppCompatImageView termsYouthIcon;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Only stores references. All checking happens in bind before this call, so none of these
   * arguments can be null here.
   */
  private PolicyFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageButton backButton,
      @NonNull FrameLayout containerLayout, @NonNull View dividerView1,
      @NonNull View dividerView2, @NonNull View dividerView3, @NonNull View dividerView4,
      @NonNull View dividerView5, @NonNull Group koreaTerms, @NonNull ConstraintLayout policyLayout,
      @NonNull AppCompatTextView termsCustomized, @NonNull AppCompatImageView termsCustomizedIcon,
      @NonNull AppCompatTextView termsOperational,
      @NonNull AppCompatImageView termsOperationalIcon, @NonNull AppCompatTextView termsPayment,
      @NonNull AppCompatImageView termsPaymentIcon, @NonNull AppCompatTextView termsPersonal,
      @NonNull AppCompatImageView termsPersonalIcon, @NonNull AppCompatTextView termsUse,
      @NonNull AppCompatImageView termsUseIcon, @NonNull AppCompatTextView termsYouth,
      @NonNull AppCompatImageView termsYouthIcon, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.dividerView5 = dividerView5;
    this.koreaTerms = koreaTerms;
    this.policyLayout = policyLayout;
    this.termsCustomized = termsCustomized;
    this.termsCustomizedIcon = termsCustomizedIcon;
    this.termsOperational = termsOperational;
    this.termsOperationalIcon = termsOperationalIcon;
    this.termsPayment = termsPayment;
    this.termsPaymentIcon = termsPaymentIcon;
    this.termsPersonal = termsPersonal;
    this.termsPersonalIcon = termsPersonalIcon;
    this.termsUse = termsUse;
    this.termsUseIcon = termsUseIcon;
    this.termsYouth = termsYouth;
    this.termsYouthIcon = termsYouthIcon;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the same FrameLayout that bind received, typed more narrowly than ViewBinding's View
   * so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is not attached anywhere. The caller must add it
   * to a hierarchy or set it as content.
   */
  @NonNull
  public static PolicyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static PolicyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false. This lets the inflater build layout params
    // suited to the parent from the root's layout attributes without attaching it. Attaching is
    // then done separately, so the value handed to bind is always the inflated root and never the
    // parent.
    View root = inflater.inflate(R.layout.policy_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root, so a layout that lacks any required id fails here with that id
    // named.
    return bind(root);
  }

  /**
   * Accepts any view, including one inflated elsewhere, but only succeeds if its descendants carry
   * every required id and the root itself is a FrameLayout.
   */
  @NonNull
  public static PolicyFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with its id so the error can name the missing view.
    int id;
    // The block is only ever left early through break. On success, the return inside it exits the
    // method, so the code after the block runs only when a view is missing.
    missingId: {
      // id is set before each lookup so that on break it still holds the id that failed. For
      // example, if backButton is found but containerLayout is not, id equals R.id.containerLayout
      // when the block is left.
      id = R.id.backButton;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when nothing matches. Assigning the result to a typed local means a view of the wrong
      // class throws ClassCastException here.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.dividerView4;
      View dividerView4 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView4 == null) {
        break missingId;
      }

      id = R.id.dividerView5;
      View dividerView5 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView5 == null) {
        break missingId;
      }

      id = R.id.koreaTerms;
      Group koreaTerms = ViewBindings.findChildViewById(rootView, id);
      if (koreaTerms == null) {
        break missingId;
      }

      id = R.id.policyLayout;
      ConstraintLayout policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.termsCustomized;
      AppCompatTextView termsCustomized = ViewBindings.findChildViewById(rootView, id);
      if (termsCustomized == null) {
        break missingId;
      }

      id = R.id.termsCustomizedIcon;
      AppCompatImageView termsCustomizedIcon = ViewBindings.findChildViewById(rootView, id);
      if (termsCustomizedIcon == null) {
        break missingId;
      }

      id = R.id.termsOperational;
      AppCompatTextView termsOperational = ViewBindings.findChildViewById(rootView, id);
      if (termsOperational == null) {
        break missingId;
      }

      id = R.id.termsOperationalIcon;
      AppCompatImageView termsOperationalIcon = ViewBindings.findChildViewById(rootView, id);
      if (termsOperationalIcon == null) {
        break missingId;
      }

      id = R.id.termsPayment;
      AppCompatTextView termsPayment = ViewBindings.findChildViewById(rootView, id);
      if (termsPayment == null) {
        break missingId;
      }

      id = R.id.termsPaymentIcon;
      AppCompatImageView termsPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (termsPaymentIcon == null) {
        break missingId;
      }

      id = R.id.termsPersonal;
      AppCompatTextView termsPersonal = ViewBindings.findChildViewById(rootView, id);
      if (termsPersonal == null) {
        break missingId;
      }

      id = R.id.termsPersonalIcon;
      AppCompatImageView termsPersonalIcon = ViewBindings.findChildViewById(rootView, id);
      if (termsPersonalIcon == null) {
        break missingId;
      }

      id = R.id.termsUse;
      AppCompatTextView termsUse = ViewBindings.findChildViewById(rootView, id);
      if (termsUse == null) {
        break missingId;
      }

      id = R.id.termsUseIcon;
      AppCompatImageView termsUseIcon = ViewBindings.findChildViewById(rootView, id);
      if (termsUseIcon == null) {
        break missingId;
      }

      id = R.id.termsYouth;
      AppCompatTextView termsYouth = ViewBindings.findChildViewById(rootView, id);
      if (termsYouth == null) {
        break missingId;
      }

      id = R.id.termsYouthIcon;
      AppCompatImageView termsYouthIcon = ViewBindings.findChildViewById(rootView, id);
      if (termsYouthIcon == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all twenty-one lookups succeed. A root of another
      // type therefore fails with ClassCastException rather than the missing-view message.
      return new PolicyFragmentBinding((FrameLayout) rootView, backButton, containerLayout,
          dividerView1, dividerView2, dividerView3, dividerView4, dividerView5, koreaTerms,
          policyLayout, termsCustomized, termsCustomizedIcon, termsOperational,
          termsOperationalIcon, termsPayment, termsPaymentIcon, termsPersonal, termsPersonalIcon,
          termsUse, termsUseIcon, termsYouth, termsYouthIcon, titleTextView);
    }
    // getResourceName returns the full package:type/entry form of the failed id, which is what
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this unchecked exception, so the caller gets no partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
