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

/**
 * Binds the account info fragment: a FrameLayout root and fifteen required child views, mostly
 * label and value text view pairs.
 */
public final class MyInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatTextView copyButton;

  @NonNull
  public final AppCompatTextView deleteAccountTextView;

  @NonNull
  public final AppCompatTextView logoutTextView;

  @NonNull
  public final ConstraintLayout myInfoConstraintLayout;

  @NonNull
  public final AppCompatTextView nickNameLabelTextView;

  @NonNull
  public final AppCompatTextView nickNameTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final View underLineView1;

  @NonNull
  public final View underLineView2;

  @NonNull
  public final AppCompatTextView userAccountLabelTextView;

  @NonNull
  public final AppCompatTextView userAccountTextView;

  @NonNull
  public final AppCompatTextView userIdLabelTextView;

  @NonNull
  public final AppCompatTextView userIdTextView;

  @NonNull
  public final ConstraintLayout userInfoConstraintLayout;

  private MyInfoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatTextView copyButton,
      @NonNull AppCompatTextView deleteAccountTextView, @NonNull AppCompatTextView logoutTextView,
      @NonNull ConstraintLayout myInfoConstraintLayout,
      @NonNull AppCompatTextView nickNameLabelTextView,
      @NonNull AppCompatTextView nickNameTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull View underLineView1, @NonNull View underLineView2,
      @NonNull AppCompatTextView userAccountLabelTextView,
      @NonNull AppCompatTextView userAccountTextView,
      @NonNull AppCompatTextView userIdLabelTextView, @NonNull AppCompatTextView userIdTextView,
      @NonNull ConstraintLayout userInfoConstraintLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.copyButton = copyButton;
    this.deleteAccountTextView = deleteAccountTextView;
    this.logoutTextView = logoutTextView;
    this.myInfoConstraintLayout = myInfoConstraintLayout;
    this.nickNameLabelTextView = nickNameLabelTextView;
    this.nickNameTextView = nickNameTextView;
    this.titleTextView = titleTextView;
    this.underLineView1 = underLineView1;
    this.underLineView2 = underLineView2;
    this.userAccountLabelTextView = userAccountLabelTextView;
    this.userAccountTextView = userAccountTextView;
    this.userIdLabelTextView = userIdLabelTextView;
    this.userIdTextView = userIdTextView;
    this.userInfoConstraintLayout = userInfoConstraintLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added afterwards. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.my_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is reassigned before each of the fifteen lookups. The first null breaks out with id still
    // naming that view, and every later view goes unsearched. A new field needs a lookup here and
    // a constructor argument in the matching position.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.copyButton;
      AppCompatTextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.deleteAccountTextView;
      AppCompatTextView deleteAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTextView == null) {
        break missingId;
      }

      id = R.id.logoutTextView;
      AppCompatTextView logoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (logoutTextView == null) {
        break missingId;
      }

      id = R.id.myInfoConstraintLayout;
      ConstraintLayout myInfoConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (myInfoConstraintLayout == null) {
        break missingId;
      }

      id = R.id.nickNameLabelTextView;
      AppCompatTextView nickNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (nickNameLabelTextView == null) {
        break missingId;
      }

      id = R.id.nickNameTextView;
      AppCompatTextView nickNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // underLineView1 and underLineView2 are typed as plain View, so any element type with these
      // ids passes. The text fields need AppCompatTextView or a subclass.
      id = R.id.underLineView1;
      View underLineView1 = ViewBindings.findChildViewById(rootView, id);
      if (underLineView1 == null) {
        break missingId;
      }

      id = R.id.underLineView2;
      View underLineView2 = ViewBindings.findChildViewById(rootView, id);
      if (underLineView2 == null) {
        break missingId;
      }

      id = R.id.userAccountLabelTextView;
      AppCompatTextView userAccountLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (userAccountLabelTextView == null) {
        break missingId;
      }

      id = R.id.userAccountTextView;
      AppCompatTextView userAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (userAccountTextView == null) {
        break missingId;
      }

      id = R.id.userIdLabelTextView;
      AppCompatTextView userIdLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdLabelTextView == null) {
        break missingId;
      }

      id = R.id.userIdTextView;
      AppCompatTextView userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      id = R.id.userInfoConstraintLayout;
      ConstraintLayout userInfoConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoConstraintLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Eleven share the type
      // AppCompatTextView, so a swapped pair still compiles and silently binds the wrong views.
      return new MyInfoFragmentBinding((FrameLayout) rootView, backButton, copyButton,
          deleteAccountTextView, logoutTextView, myInfoConstraintLayout, nickNameLabelTextView,
          nickNameTextView, titleTextView, underLineView1, underLineView2, userAccountLabelTextView,
          userAccountTextView, userIdLabelTextView, userIdTextView, userInfoConstraintLayout);
    }
    // For example, if nickNameTextView is absent, the message ends with id/nickNameTextView. It is
    // thrown as NullPointerException, not as a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
