/*
 * Declares the data-binding class for the settings_device_fragment layout, with a ConstraintLayout
 * root. Besides the view fields it carries three bindable variables: a SettingsDeviceViewData, a
 * DeviceClickHolder and a MenuClickHolder. Their setters are abstract, while the getters return
 * the protected fields. Instances come from ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind for this layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

/**
 * Binds settings_device_fragment and its nineteen children.
 */
public abstract class SettingsDeviceFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    /**
     * A ConstraintLayout Group sets visibility for all the views it references at once, so showing
     * or hiding it affects each of them.
     */
    @NonNull
    public final Group bottomGroup;
    @NonNull
    public final ConstraintLayout contentView;
    @NonNull
    public final DrawableLeftTopTextView detailText1;
    @NonNull
    public final DrawableLeftTopTextView detailText2;
    @NonNull
    public final DrawableLeftTopTextView detailText3;
    @NonNull
    public final DrawableLeftTopTextView detailText4;
    @NonNull
    public final ConstraintLayout deviceLayout;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final AppCompatTextView emptyDevice;
    @NonNull
    public final AppCompatTextView firstDeviceBtn;
    @NonNull
    public final AppCompatTextView firstDeviceDate;
    /**
     * firstDeviceGroup and secondDeviceGroup are also Groups, each toggling the views it
     * references together.
     */
    @NonNull
    public final Group firstDeviceGroup;
    @NonNull
    public final AppCompatTextView firstDeviceName;
    @NonNull
    public final AppCompatButton registerButton;
    @NonNull
    public final AppCompatTextView secondDeviceBtn;
    @NonNull
    public final AppCompatTextView secondDeviceDate;
    @NonNull
    public final Group secondDeviceGroup;
    @NonNull
    public final AppCompatTextView secondDeviceName;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceViewData mData;
  /**
   * These variable fields start as null and are written only from subclasses, since the setters
   * are abstract. Each getter can therefore return null until something has assigned its field.
   */
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.setting.DeviceClickHolder mDeviceClickHolder;
  @Nullable
  protected com.obnevik.kakaowebtoon.app.menu.MenuClickHolder mOnOkClickHolder;

  protected SettingsDeviceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton,
      Group bottomGroup,
      ConstraintLayout contentView,
      DrawableLeftTopTextView detailText1,
      DrawableLeftTopTextView detailText2,
      DrawableLeftTopTextView detailText3,
      DrawableLeftTopTextView detailText4,
      ConstraintLayout deviceLayout,
      View dividerView,
      AppCompatTextView emptyDevice,
      AppCompatTextView firstDeviceBtn,
      AppCompatTextView firstDeviceDate,
      Group firstDeviceGroup,
      AppCompatTextView firstDeviceName,
      AppCompatButton registerButton,
      AppCompatTextView secondDeviceBtn,
      AppCompatTextView secondDeviceDate,
      Group secondDeviceGroup,
      AppCompatTextView secondDeviceName) {
    // The superclass sizes its observer tracking from _localFieldCount and keeps the root returned
    // by getRoot.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomGroup = bottomGroup;
    this.contentView = contentView;
    this.detailText1 = detailText1;
    this.detailText2 = detailText2;
    this.detailText3 = detailText3;
    this.detailText4 = detailText4;
    this.deviceLayout = deviceLayout;
    this.dividerView = dividerView;
    this.emptyDevice = emptyDevice;
    this.firstDeviceBtn = firstDeviceBtn;
    this.firstDeviceDate = firstDeviceDate;
    this.firstDeviceGroup = firstDeviceGroup;
    this.firstDeviceName = firstDeviceName;
    this.registerButton = registerButton;
    this.secondDeviceBtn = secondDeviceBtn;
    this.secondDeviceDate = secondDeviceDate;
    this.secondDeviceGroup = secondDeviceGroup;
    this.secondDeviceName = secondDeviceName;
  }

  /**
   * Abstract: storing the value and any view updates are left to the concrete subclass.
   */
  public abstract void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceViewData data);

  @Nullable
  public com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceViewData getData() {
    // Returns the protected field directly, so it reflects whatever the subclass last stored, or
    // null.
    return mData;
  }

  public abstract void setDeviceClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.setting.DeviceClickHolder deviceClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.setting.DeviceClickHolder getDeviceClickHolder() {
    return mDeviceClickHolder;
  }

  public abstract void setOnOkClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onOkClickHolder);

  @Nullable
  public com.obnevik.kakaowebtoon.app.menu.MenuClickHolder getOnOkClickHolder() {
    return mOnOkClickHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the superclass root; a root of another type would throw ClassCastException.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil fills in the deprecated component argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight to inflateInternal, which both inflates the layout and, when
    // asked, attaches it to root.
    return ViewDataBinding.<SettingsDeviceFragmentBinding>inflateInternal(inflater, R.layout.settings_device_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root receives no parent layout params.
    return ViewDataBinding.<SettingsDeviceFragmentBinding>inflateInternal(inflater, R.layout.settings_device_fragment, null, false, component);
  }

  public static SettingsDeviceFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsDeviceFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind matches the view against the settings_device_fragment layout id, and
    // the result is cast to this type.
    return (SettingsDeviceFragmentBinding)bind(component, view, R.layout.settings_device_fragment);
  }
}
