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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

/**
 * Binds settings_device_fragment with nineteen required children. bind accepts nothing short of
 * all of them, and there is no optional view.
 */
public final class SettingsDeviceFragmentBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    /**
     * Group is a ConstraintLayout helper. Setting its visibility changes the views it references,
     * not a container.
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
     * Kept as a plain View with no cast in bind, so the layout may use any view type under this
     * id.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final AppCompatTextView emptyDevice;
    /**
     * Typed as AppCompatTextView, not a button. The layout element must be a text view or bind
     * throws ClassCastException. The same holds for secondDeviceBtn.
     */
    @NonNull
    public final AppCompatTextView firstDeviceBtn;
    @NonNull
    public final AppCompatTextView firstDeviceDate;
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
    /**
     * Declared last but assigned first. It is the root passed into bind, not a child.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Several neighbouring parameters share a type, such as four DrawableLeftTopTextViews and many
     * AppCompatTextViews. Swapping two of them in the call from bind still compiles but binds the
     * wrong views.
     */
    private SettingsDeviceFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton backButton, @NonNull Group bottomGroup, @NonNull ConstraintLayout contentView, @NonNull DrawableLeftTopTextView detailText1, @NonNull DrawableLeftTopTextView detailText2, @NonNull DrawableLeftTopTextView detailText3, @NonNull DrawableLeftTopTextView detailText4, @NonNull ConstraintLayout deviceLayout, @NonNull View dividerView, @NonNull AppCompatTextView emptyDevice, @NonNull AppCompatTextView firstDeviceBtn, @NonNull AppCompatTextView firstDeviceDate, @NonNull Group firstDeviceGroup, @NonNull AppCompatTextView firstDeviceName, @NonNull AppCompatButton registerButton, @NonNull AppCompatTextView secondDeviceBtn, @NonNull AppCompatTextView secondDeviceDate, @NonNull Group secondDeviceGroup, @NonNull AppCompatTextView secondDeviceName) {
        this.rootView = rootView;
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

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null. With attachToParent true it must not be, since addView is then
        // called on it.
        View root = inflater.inflate(R.layout.settings_device_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsDeviceFragmentBinding bind(@NonNull View rootView) {
        // id is moved forward before each lookup. After a failure it names the view that was
        // missing, and lookups stop at the first miss.
        int id = R.id.backButton;
        AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, R.id.backButton);
        if (backButton != null) {
            id = R.id.bottomGroup;
            Group bottomGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.bottomGroup);
            if (bottomGroup != null) {
                id = R.id.contentView;
                ConstraintLayout contentView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.contentView);
                if (contentView != null) {
                    id = R.id.detailText1;
                    DrawableLeftTopTextView detailText1 = (DrawableLeftTopTextView) ViewBindings.findChildViewById(rootView, R.id.detailText1);
                    if (detailText1 != null) {
                        id = R.id.detailText2;
                        DrawableLeftTopTextView detailText2 = (DrawableLeftTopTextView) ViewBindings.findChildViewById(rootView, R.id.detailText2);
                        if (detailText2 != null) {
                            id = R.id.detailText3;
                            DrawableLeftTopTextView detailText3 = (DrawableLeftTopTextView) ViewBindings.findChildViewById(rootView, R.id.detailText3);
                            if (detailText3 != null) {
                                id = R.id.detailText4;
                                DrawableLeftTopTextView detailText4 = (DrawableLeftTopTextView) ViewBindings.findChildViewById(rootView, R.id.detailText4);
                                if (detailText4 != null) {
                                    id = R.id.deviceLayout;
                                    ConstraintLayout deviceLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.deviceLayout);
                                    if (deviceLayout != null) {
                                        id = R.id.dividerView;
                                        // No cast here, so a missing dividerView is the only way
                                        // this step fails.
                                        View dividerView = ViewBindings.findChildViewById(rootView, R.id.dividerView);
                                        if (dividerView != null) {
                                            id = R.id.emptyDevice;
                                            AppCompatTextView emptyDevice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.emptyDevice);
                                            if (emptyDevice != null) {
                                                id = R.id.firstDeviceBtn;
                                                AppCompatTextView firstDeviceBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.firstDeviceBtn);
                                                if (firstDeviceBtn != null) {
                                                    id = R.id.firstDeviceDate;
                                                    AppCompatTextView firstDeviceDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.firstDeviceDate);
                                                    if (firstDeviceDate != null) {
                                                        id = R.id.firstDeviceGroup;
                                                        // A missing firstDeviceGroup is reported the same
                                                        // way as a missing visible view. The helper must be
                                                        // declared in the layout with this id.
                                                        Group firstDeviceGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.firstDeviceGroup);
                                                        if (firstDeviceGroup != null) {
                                                            id = R.id.firstDeviceName;
                                                            AppCompatTextView firstDeviceName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.firstDeviceName);
                                                            if (firstDeviceName != null) {
                                                                id = R.id.registerButton;
                                                                AppCompatButton registerButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.registerButton);
                                                                if (registerButton != null) {
                                                                    id = R.id.secondDeviceBtn;
                                                                    AppCompatTextView secondDeviceBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.secondDeviceBtn);
                                                                    if (secondDeviceBtn != null) {
                                                                        id = R.id.secondDeviceDate;
                                                                        AppCompatTextView secondDeviceDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.secondDeviceDate);
                                                                        if (secondDeviceDate != null) {
                                                                            id = R.id.secondDeviceGroup;
                                                                            Group secondDeviceGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.secondDeviceGroup);
                                                                            if (secondDeviceGroup != null) {
                                                                                id = R.id.secondDeviceName;
                                                                                AppCompatTextView secondDeviceName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.secondDeviceName);
                                                                                if (secondDeviceName != null) {
                                                                                    // The root cast comes only after all nineteen
                                                                                    // children were found. A wrong root type with a
                                                                                    // missing child reports the missing child instead.
                                                                                    return new SettingsDeviceFragmentBinding((ConstraintLayout) rootView, backButton, bottomGroup, contentView, detailText1, detailText2, detailText3, detailText4, deviceLayout, dividerView, emptyDevice, firstDeviceBtn, firstDeviceDate, firstDeviceGroup, firstDeviceName, registerButton, secondDeviceBtn, secondDeviceDate, secondDeviceGroup, secondDeviceName);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the id to "package:type/entry" form, so the message names the view rather than
        // a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
