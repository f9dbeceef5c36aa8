/*
 * Data-binding base for the user-info screen in my_info_fragment, rooted at a FrameLayout. It
 * holds fifteen views: fourteen arrive through the constructor and backButton is looked up from
 * the root afterwards. Four click-holder variables each have a protected field, a concrete getter
 * and an abstract setter, so a subclass decides how setting a holder updates the views. Instances
 * come from the inflate and bind overloads, which all use the same layout id and, when no
 * component is given, DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public abstract class MyInfoFragmentBinding extends ViewDataBinding {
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

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.MenuClickHolder mOnBackClickHolder;
  /**
   * Each click-holder field starts as null and is read back only by its matching getter.
   */
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.MenuClickHolder mOnAccountDeleteClickHolder;
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.MenuClickHolder mOnNickNameClickHolder;
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.MenuClickHolder mOnLogOutClickHolder;

  /**
   * Takes fourteen views in declaration order; backButton is left out of the parameters and
   * assigned from _root after the other fields.
   */
  protected MyInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView copyButton,
      AppCompatTextView deleteAccountTextView,
      AppCompatTextView logoutTextView,
      ConstraintLayout myInfoConstraintLayout,
      AppCompatTextView nickNameLabelTextView,
      AppCompatTextView nickNameTextView,
      AppCompatTextView titleTextView,
      View underLineView1,
      View underLineView2,
      AppCompatTextView userAccountLabelTextView,
      AppCompatTextView userAccountTextView,
      AppCompatTextView userIdLabelTextView,
      AppCompatTextView userIdTextView,
      ConstraintLayout userInfoConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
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
    // Views that no expression binds; found by id for the code that uses them.
    this.backButton = _root.findViewById(R.id.backButton);
  }

  /**
   * The getter below only returns mOnBackClickHolder, so an implementation of this setter must
   * store the value in that field for the getter to reflect it.
   */
  public abstract void setOnBackClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onBackClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.MenuClickHolder getOnBackClickHolder() {
    return mOnBackClickHolder;
  }

  /**
   * Same contract as setOnBackClickHolder, tied to mOnAccountDeleteClickHolder.
   */
  public abstract void setOnAccountDeleteClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onAccountDeleteClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.MenuClickHolder getOnAccountDeleteClickHolder() {
    return mOnAccountDeleteClickHolder;
  }

  /**
   * Same contract as setOnBackClickHolder, tied to mOnNickNameClickHolder.
   */
  public abstract void setOnNickNameClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onNickNameClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.MenuClickHolder getOnNickNameClickHolder() {
    return mOnNickNameClickHolder;
  }

  /**
   * Same contract as setOnBackClickHolder, tied to mOnLogOutClickHolder.
   */
  public abstract void setOnLogOutClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onLogOutClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.MenuClickHolder getOnLogOutClickHolder() {
    return mOnLogOutClickHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The root is a FrameLayout, while myInfoConstraintLayout and userInfoConstraintLayout are
    // inner views; another root type would make this cast throw ClassCastException.
    return (FrameLayout) super.getRoot();
  }

  @NonNull
  public static MyInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded unchanged, so layout params come from root when it is
    // non-null.
    return ViewDataBinding.<MyInfoFragmentBinding>inflateInternal(inflater, R.layout.my_info_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement of the root to the caller.
    return ViewDataBinding.<MyInfoFragmentBinding>inflateInternal(inflater, R.layout.my_info_fragment, null, false, component);
  }

  public static MyInfoFragmentBinding bind(@NonNull View view) {
    // The view must come from my_info_fragment, because that id selects the binding the base class
    // builds.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned by the base bind to this type.
    return (MyInfoFragmentBinding)bind(component, view, R.layout.my_info_fragment);
  }
}
