/*
 * Binds the login popup dialog layout, a ConstraintLayout root with close, direct and login text
 * views, a login button view, a title and a Space. inflate builds the tree from
 * login_kr_popup_dialog_fragment and passes its root to bind. bind finds the six children by id in
 * declaration order and throws a NullPointerException naming the first missing one. Otherwise it
 * returns a binding with every field filled.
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

public final class LoginKrPopupDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView closeTextView;

  @NonNull
  public final AppCompatTextView kakaoDirectTextView;

  /**
   * Typed only as View, so any view class under this id passes the lookup.
   */
  @NonNull
  public final View kakaoLoginBtn;

  @NonNull
  public final AppCompatTextView kakaoLoginTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Space takes part in layout measuring but draws nothing.
   */
  @NonNull
  public final Space widthGuide;

  private LoginKrPopupDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView closeTextView, @NonNull AppCompatTextView kakaoDirectTextView,
      @NonNull View kakaoLoginBtn, @NonNull AppCompatTextView kakaoLoginTextView,
      @NonNull AppCompatTextView titleTextView, @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.closeTextView = closeTextView;
    this.kakaoDirectTextView = kakaoDirectTextView;
    this.kakaoLoginBtn = kakaoLoginBtn;
    this.kakaoLoginTextView = kakaoLoginTextView;
    this.titleTextView = titleTextView;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginKrPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for the root's layout params; attachToParent true calls addView on it,
   * so it must be non-null then.
   */
  @NonNull
  public static LoginKrPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_kr_popup_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginKrPopupDialogFragmentBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id kept for the error message.
    int id;
    // closeTextView is checked first, so a layout lacking it and widthGuide reports closeTextView
    // and never reaches the later lookups.
    missingId: {
      id = R.id.closeTextView;
      AppCompatTextView closeTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeTextView == null) {
        break missingId;
      }

      id = R.id.kakaoDirectTextView;
      AppCompatTextView kakaoDirectTextView = ViewBindings.findChildViewById(rootView, id);
      if (kakaoDirectTextView == null) {
        break missingId;
      }

      id = R.id.kakaoLoginBtn;
      // Any view class satisfies this lookup, unlike the text views, whose results must be
      // AppCompatTextView or a ClassCastException is thrown.
      View kakaoLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (kakaoLoginBtn == null) {
        break missingId;
      }

      id = R.id.kakaoLoginTextView;
      AppCompatTextView kakaoLoginTextView = ViewBindings.findChildViewById(rootView, id);
      if (kakaoLoginTextView == null) {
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

      // All six lookups succeeded; the root cast requires the layout's top element to be a
      // ConstraintLayout.
      return new LoginKrPopupDialogFragmentBinding((ConstraintLayout) rootView, closeTextView,
          kakaoDirectTextView, kakaoLoginBtn, kakaoLoginTextView, titleTextView, widthGuide);
    }
    // id holds the lookup that returned null; for example, a missing kakaoLoginTextView leaves
    // R.id.kakaoLoginTextView here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
