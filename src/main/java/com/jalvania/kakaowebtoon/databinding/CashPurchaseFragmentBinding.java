/*
 * Binds the cash_purchase_fragment layout, a ConstraintLayout root holding an image button, a
 * FrameLayout, a Group, a RecyclerView, a plain View and several text views. inflate builds the
 * tree and passes its root to bind. bind looks up eight children by id and uses the root itself as
 * contentContainerLayout. A missing id ends in a NullPointerException naming it; otherwise all
 * nine public fields are set.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CashPurchaseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final FrameLayout consumeLoadingLayout;

  /**
   * The same object as the root returned by getRoot(), not a separate child: both references point
   * at one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final AppCompatTextView loginBtnTextView;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to the views it references, so those
   * views are shown or hidden together through this one field.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final AppCompatTextView loginInfoTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Kept as a plain View with no cast, so the layout may use any view class for this element.
   */
  @NonNull
  public final View statusBarLayer;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CashPurchaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeImageButton, @NonNull FrameLayout consumeLoadingLayout,
      @NonNull ConstraintLayout contentContainerLayout, @NonNull AppCompatTextView loginBtnTextView,
      @NonNull Group loginGroup, @NonNull AppCompatTextView loginInfoTextView,
      @NonNull RecyclerView recyclerView, @NonNull View statusBarLayer,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeImageButton = closeImageButton;
    this.consumeLoadingLayout = consumeLoadingLayout;
    this.contentContainerLayout = contentContainerLayout;
    this.loginBtnTextView = loginBtnTextView;
    this.loginGroup = loginGroup;
    this.loginInfoTextView = loginInfoTextView;
    this.recyclerView = recyclerView;
    this.statusBarLayer = statusBarLayer;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, which bind needs.
    // Attaching to parent, when requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.cash_purchase_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashPurchaseFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.closeImageButton;
      AppCompatImageButton closeImageButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.consumeLoadingLayout;
      FrameLayout consumeLoadingLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (consumeLoadingLayout == null) {
        break missingId;
      }

      // Taken from rootView directly instead of looked up, so it has no id check and cannot
      // trigger the missing-id path. This cast fails first if the root is not a ConstraintLayout.
      ConstraintLayout contentContainerLayout = (ConstraintLayout) rootView;

      id = R.id.loginBtnTextView;
      AppCompatTextView loginBtnTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginBtnTextView == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      Group loginGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.loginInfoTextView;
      AppCompatTextView loginInfoTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginInfoTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusBarLayer;
      View statusBarLayer = ViewBindings.findChildViewById(rootView, id);
      if (statusBarLayer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is cast a second time here for the private root field, so rootView and
      // contentContainerLayout receive the same instance.
      return new CashPurchaseFragmentBinding((ConstraintLayout) rootView, closeImageButton,
          consumeLoadingLayout, contentContainerLayout, loginBtnTextView, loginGroup,
          loginInfoTextView, recyclerView, statusBarLayer, titleTextView);
    }
    // id holds whichever of the eight looked-up ids was assigned last before the break. For
    // example, a missing titleTextView puts its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
