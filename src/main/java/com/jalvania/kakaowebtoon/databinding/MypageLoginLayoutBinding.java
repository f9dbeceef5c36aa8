/*
 * Binds the login layout by looking up a login button text view and an info text view under a
 * ConstraintLayout root. If either view is absent, it stops with an error that names the view.
 * inflate builds the hierarchy and bind does the lookups, so any binding returned holds both
 * views.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MypageLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView loginBtnTextView;

  @NonNull
  public final AppCompatTextView loginInfoTextView;

  private MypageLoginLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView loginBtnTextView, @NonNull AppCompatTextView loginInfoTextView) {
    this.rootView = rootView;
    this.loginBtnTextView = loginBtnTextView;
    this.loginInfoTextView = loginInfoTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MypageLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MypageLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params. Attaching is
    // done by hand below so that bind always receives the layout's own root. With attachToParent
    // true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.mypage_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MypageLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view that was not found.
    missingId: {
      id = R.id.loginBtnTextView;
      AppCompatTextView loginBtnTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnTextView == null) {
        break missingId;
      }

      id = R.id.loginInfoTextView;
      AppCompatTextView loginInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoTextView == null) {
        break missingId;
      }

      return new MypageLoginLayoutBinding((ConstraintLayout) rootView, loginBtnTextView,
          loginInfoTextView);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
