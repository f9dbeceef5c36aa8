/*
 * Holds typed references to the views of the layout
 * common_radio_with_tip_bottom_sheet_dialog_fragment. Its static factories either inflate that
 * layout or bind to a view already inflated from it. Every factory ends in the ViewDataBinding
 * helper bind or inflateInternal with that same layout resource, then casts the result to this
 * type. Overloads without a component argument pass DataBindingUtil's default component. The view
 * fields are set once by the constructor and stay final, so a concrete subclass must supply every
 * view when it is built.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.CustomMaxHeightNestedScrollView;

/**
 * Abstract so that callers depend only on these fields and factories, while the concrete subclass
 * looks up the views and runs the rebinding.
 */
public abstract class CommonRadioWithTipBottomSheetDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBackground;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final CustomMaxHeightNestedScrollView radioScroll;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Wraps a ViewStub, so the tip content exists only after the stub has been inflated; until then
   * the proxy has no inflated view or binding to hand out.
   */
  @NonNull
  public final ViewStubProxy stubTipLayout;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * _localFieldCount is the number of observable fields the subclass watches and goes straight to
   * ViewDataBinding; each view argument is stored exactly as given.
   */
  protected CommonRadioWithTipBottomSheetDialogFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomBackground, AppCompatButton cancelButton,
      AppCompatButton confirmButton, ConstraintLayout parentLayout, RadioGroup radioGroup,
      CustomMaxHeightNestedScrollView radioScroll, ConstraintLayout rootLayout,
      ViewStubProxy stubTipLayout, AppCompatTextView subTitleTextView,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBackground = bottomBackground;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.parentLayout = parentLayout;
    this.radioGroup = radioGroup;
    this.radioScroll = radioScroll;
    this.rootLayout = rootLayout;
    this.stubTipLayout = stubTipLayout;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Shorthand for the two-argument form using the default component; the view is expected to be
   * the root of this layout.
   */
  public static CommonRadioWithTipBottomSheetDialogFragmentBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static CommonRadioWithTipBottomSheetDialogFragmentBinding bind(@NonNull View root,
      @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout's id, which creates the concrete binding
    // for it; the cast relies on that binding extending this class.
    return (CommonRadioWithTipBottomSheetDialogFragmentBinding)bind(component, root, R.layout.common_radio_with_tip_bottom_sheet_dialog_fragment);
  }

  @NonNull
  public static CommonRadioWithTipBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the overload that takes the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonRadioWithTipBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static CommonRadioWithTipBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and builds the binding for the inflated views.
    return (CommonRadioWithTipBottomSheetDialogFragmentBinding)inflateInternal(inflater, R.layout.common_radio_with_tip_bottom_sheet_dialog_fragment, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static CommonRadioWithTipBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean the returned root has no parent, so the caller must add
    // getRoot() to a view tree itself.
    return (CommonRadioWithTipBottomSheetDialogFragmentBinding)inflateInternal(inflater, R.layout.common_radio_with_tip_bottom_sheet_dialog_fragment, null, false, component);
  }
}
