/*
 * Gives typed access to the nine views of R.layout.cash_add_fragment, among them a RecyclerView, a
 * close button, a loading FrameLayout, login views and a title. The inflate overloads inflate the
 * layout and pass its root to bind. bind checks each child id in a fixed order and throws a
 * NullPointerException naming the first one that is missing. contentContainerLayout is the root
 * itself, so the same object is reachable through that field and through getRoot. The root must be
 * a ConstraintLayout, since bind casts it twice.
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

public final class CashAddFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView CashAddRecyclerView;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final FrameLayout consumeLoadingLayout;

  /**
   * Same object as rootView; it is taken from the root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final AppCompatTextView loginBtnTextView;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references in the
   * layout.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final AppCompatTextView loginInfoTextView;

  @NonNull
  public final View statusBarLayer;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private CashAddFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView CashAddRecyclerView, @NonNull AppCompatImageButton closeImageButton,
      @NonNull FrameLayout consumeLoadingLayout, @NonNull ConstraintLayout contentContainerLayout,
      @NonNull AppCompatTextView loginBtnTextView, @NonNull Group loginGroup,
      @NonNull AppCompatTextView loginInfoTextView, @NonNull View statusBarLayer,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.CashAddRecyclerView = CashAddRecyclerView;
    this.closeImageButton = closeImageButton;
    this.consumeLoadingLayout = consumeLoadingLayout;
    this.contentContainerLayout = contentContainerLayout;
    this.loginBtnTextView = loginBtnTextView;
    this.loginGroup = loginGroup;
    this.loginInfoTextView = loginInfoTextView;
    this.statusBarLayer = statusBarLayer;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashAddFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is not attached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. attachToParent true then adds the root through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cash_add_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashAddFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id holding the failing value, so only a missing view reaches
    // the exception code after this block.
    missingId: {
      // The first of eight lookups. Their order decides which id is reported when several are
      // missing.
      id = R.id.CashAddRecyclerView;
      RecyclerView CashAddRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (CashAddRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      AppCompatImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.consumeLoadingLayout;
      FrameLayout consumeLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (consumeLoadingLayout == null) {
        break missingId;
      }

      // Not looked up: findChildViewById only searches below the root, and this field is the root.
      // The cast runs after the first three lookups, so a non-ConstraintLayout root only fails
      // here if those three succeed.
      ConstraintLayout contentContainerLayout = (ConstraintLayout) rootView;

      id = R.id.loginBtnTextView;
      AppCompatTextView loginBtnTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnTextView == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.loginInfoTextView;
      AppCompatTextView loginInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoTextView == null) {
        break missingId;
      }

      id = R.id.statusBarLayer;
      View statusBarLayer = ViewBindings.findChildViewById(rootView, id);
      if (statusBarLayer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casts rootView again for the private root field, so rootView and contentContainerLayout
      // are the same instance.
      return new CashAddFragmentBinding((ConstraintLayout) rootView, CashAddRecyclerView,
          closeImageButton, consumeLoadingLayout, contentContainerLayout, loginBtnTextView,
          loginGroup, loginInfoTextView, statusBarLayer, titleTextView);
    }
    // Turns the failing int id into its package:type/entry name for the message, for example one
    // ending in id/loginGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
