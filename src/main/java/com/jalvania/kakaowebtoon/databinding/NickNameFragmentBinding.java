/*
 * Data binding for the nickname screen in R.layout.nick_name_fragment. It exposes the back button,
 * the title, the nickname edit field and its label, the ban text, the modify button and two
 * containers. It also holds two variables of the same MenuClickHolder type, one for back and one
 * for OK, and each has its own abstract setter that the concrete subclass implements. The static
 * inflate and bind methods pass the layout id to ViewDataBinding to get that subclass. The back
 * image view is found by id on the root, while the other seven views arrive through the
 * constructor.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public abstract class NickNameFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButtonImageView;

  /**
   * Like the other view fields, this is final and set once in the constructor, so it keeps
   * pointing at the same view for the binding's lifetime.
   */
  @NonNull
  public final AppCompatTextView banText;

  @NonNull
  public final AppCompatButton modifyButton;

  @NonNull
  public final ConstraintLayout nickNameContainerConstraintLayout;

  @NonNull
  public final AppCompatEditText nickNameEditText;

  @NonNull
  public final AppCompatTextView nickNameLabelTextVIew;

  @NonNull
  public final ConstraintLayout nickNameTextConstraintLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.MenuClickHolder mOnBackClickHolder;
  /**
   * This has the same type as mOnBackClickHolder. Because they are kept as separate variables, the
   * back and OK actions can be given different holders.
   */
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.MenuClickHolder mOnOkClickHolder;

  /**
   * The seven views are assigned in the order the arguments are listed. backButtonImageView is the
   * only view field not passed in.
   */
  protected NickNameFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView banText,
      AppCompatButton modifyButton,
      ConstraintLayout nickNameContainerConstraintLayout,
      AppCompatEditText nickNameEditText,
      AppCompatTextView nickNameLabelTextVIew,
      ConstraintLayout nickNameTextConstraintLayout,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banText = banText;
    this.modifyButton = modifyButton;
    this.nickNameContainerConstraintLayout = nickNameContainerConstraintLayout;
    this.nickNameEditText = nickNameEditText;
    this.nickNameLabelTextVIew = nickNameLabelTextVIew;
    this.nickNameTextConstraintLayout = nickNameTextConstraintLayout;
    this.titleTextView = titleTextView;
    // Views that no expression binds; found by id for the code that uses them.
    this.backButtonImageView = _root.findViewById(R.id.backButtonImageView);
  }

  /**
   * The concrete binding class implements this, and the getter only returns mOnBackClickHolder as
   * stored.
   */
  public abstract void setOnBackClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onBackClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.MenuClickHolder getOnBackClickHolder() {
    return mOnBackClickHolder;
  }

  /**
   * The concrete binding class implements this, and the getter only returns mOnOkClickHolder as
   * stored.
   */
  public abstract void setOnOkClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onOkClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.MenuClickHolder getOnOkClickHolder() {
    return mOnOkClickHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This holds only while the layout's root element is a ConstraintLayout. Otherwise it throws a
    // ClassCastException.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static NickNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates with the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NickNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates into root, attaching only when attachToRoot is true, and returns
    // the binding the component creates for this layout id.
    return ViewDataBinding.<NickNameFragmentBinding>inflateInternal(inflater, R.layout.nick_name_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NickNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NickNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and nothing is attached, so the caller adds getRoot() to a hierarchy
    // itself.
    return ViewDataBinding.<NickNameFragmentBinding>inflateInternal(inflater, R.layout.nick_name_fragment, null, false, component);
  }

  public static NickNameFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NickNameFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from nick_name_fragment, because the layout id picks the
    // binding class.
    return (NickNameFragmentBinding)bind(component, view, R.layout.nick_name_fragment);
  }
}
