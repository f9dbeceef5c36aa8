/*
 * Binds the device settings screen: names and dates for two devices, a button per device, a
 * register button and a back button in a root ConstraintLayout. Three variables are held (data, a
 * device click holder and an OK click holder). Each is set through setVariable or its own setter,
 * which records a dirty bit, notifies property observers and requests a rebind. executeBindings
 * styles contentView and attaches three click listeners, but only when the invalidate bit 0x8 is
 * set. Those listeners route into _internalCallbackOnClick, which reads the current holders and
 * data at click time, so later setters need no listener rebinding.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.kakaowebtoon.R;

/**
 * Implements the callback Listener so the three OnClickListener objects can forward clicks into
 * _internalCallbackOnClick.
 */
public class SettingsDeviceFragmentBindingImpl extends SettingsDeviceFragmentBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 5 through 19. Slots 1 to 4 are absent because mapBindings finds those
        // views by their layout tags. They are the four views executeBindings configures.
        sViewsWithIds.put(R.id.deviceLayout, 5);
        sViewsWithIds.put(R.id.emptyDevice, 6);
        sViewsWithIds.put(R.id.firstDeviceName, 7);
        sViewsWithIds.put(R.id.firstDeviceDate, 8);
        sViewsWithIds.put(R.id.dividerView, 9);
        sViewsWithIds.put(R.id.secondDeviceName, 10);
        sViewsWithIds.put(R.id.secondDeviceDate, 11);
        sViewsWithIds.put(R.id.firstDeviceGroup, 12);
        sViewsWithIds.put(R.id.secondDeviceGroup, 13);
        sViewsWithIds.put(R.id.bottomGroup, 14);
        sViewsWithIds.put(R.id.detailText1, 15);
        sViewsWithIds.put(R.id.detailText2, 16);
        sViewsWithIds.put(R.id.detailText3, 17);
        sViewsWithIds.put(R.id.detailText4, 18);
        sViewsWithIds.put(R.id.backButton, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.view.View.OnClickListener mCallback13;
    @NonNull
    private final android.view.View.OnClickListener mCallback15;
    @NonNull
    private final android.view.View.OnClickListener mCallback14;

    public SettingsDeviceFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: index 0 for the root and 1 to 19 for the child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private SettingsDeviceFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[19]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView) bindings[15]
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView) bindings[16]
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView) bindings[17]
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.view.View) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Only the tag-located views and the root have their tags cleared once mapBindings has
        // read them.
        this.contentView.setTag(null);
        this.firstDeviceBtn.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.registerButton.setTag(null);
        this.secondDeviceBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 2);
        // Runs after the final listener fields are assigned, so the first executeBindings installs
        // non-null callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x8 alone. The variable bits 0x1, 0x2 and 0x4 are not
                // re-marked, and executeBindings does not read them.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6, 5 and 19 match the ids each setter passes to notifyPropertyChanged. An unknown id
        // changes no field and returns false.
        if (6 == variableId) {
            // A value of the wrong type fails this cast with ClassCastException.
            setDeviceClickHolder((com.obnevik.kakaowebtoon.app.menu.setting.DeviceClickHolder) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceViewData) variable);
        }
        else if (19 == variableId) {
            setOnOkClickHolder((com.obnevik.kakaowebtoon.app.menu.MenuClickHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceViewData Data) {
        // The field is written before the lock, so a click handled afterwards already sees the new
        // data.
        this.mData = Data;
        synchronized(this) {
            // 0x2 marks data as changed. Combined with OR, it keeps any bits already pending.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        // The rebind finds 0x2 set but does nothing with it: 0x2 & 0x8 is 0. Clicks pick up mData
        // directly.
        super.requestRebind();
    }
    @Override
    public void setDeviceClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.setting.DeviceClickHolder DeviceClickHolder) {
        this.mDeviceClickHolder = DeviceClickHolder;
        synchronized(this) {
            // 0x1 marks the device click holder as changed. As with data, no view is updated for
            // it because executeBindings only tests 0x8.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setOnOkClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder OnOkClickHolder) {
        this.mOnOkClickHolder = OnOkClickHolder;
        synchronized(this) {
            // 0x4 marks the OK click holder as changed. The register button's listener reads the
            // new holder at its next click.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so a bit set concurrently is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Worked case: right after construction the flags are 0x8, so the block runs. After
        // setData alone they are 0x2, and 0x2 & 0x8 is 0, so listeners and drawables stay as they
        // were.
        if ((dirtyFlags & 0x8L) != 0) {
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setOutlineRadius(this.contentView, 12);
            // The background uses the settings row color resolved through contentView's context.
            // The other numeric arguments are passed as 0.
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.contentView, 0, 0, getColorFromResource(this.contentView, com.obnevik.kakaowebtoon.env.R.color.settings_item_background_color), 0, 0);
            // Installing listeners only on invalidation is enough because each callback reads the
            // holders when clicked, not when bound.
            this.firstDeviceBtn.setOnClickListener(mCallback13);
            this.registerButton.setOnClickListener(mCallback15);
            this.secondDeviceBtn.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids other than 1, 2 and 3 match no case and do nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onOkClickHolder = mOnOkClickHolder;


                // A click before an OK holder is set, or after it is set to null, is ignored.
                if (onOkClickHolder != null) {
                    onOkClickHolder.onClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.obnevik.kakaowebtoon.app.menu.setting.DeviceClickHolder deviceClickHolder = mDeviceClickHolder;
                com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceViewData data = mData;
                java.lang.String dataFirstDeviceId = null;
                boolean deviceClickHolderDataNull = false;

                // True only when both the device holder and data are non-null. If either is
                // missing the click is dropped.
                deviceClickHolderDataNull = ((deviceClickHolder) != (null)) && ((data) != (null));
                if (deviceClickHolderDataNull) {
                    // The id is read at click time, so newly set data takes effect without a
                    // rebind. It is handed to onClick with no null check.
                    dataFirstDeviceId = data.getFirstDeviceId();
                    deviceClickHolder.onClick(dataFirstDeviceId);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.obnevik.kakaowebtoon.app.menu.setting.DeviceClickHolder deviceClickHolder_1 = mDeviceClickHolder;
                com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceViewData data_1 = mData;
                java.lang.String dataSecondDeviceId = null;
                boolean deviceClickHolderDataNull_1 = false;

                // Same rule as the first device, but the second device's id is passed.
                deviceClickHolderDataNull_1 = ((deviceClickHolder_1) != (null)) && ((data_1) != (null));
                if (deviceClickHolderDataNull_1) {
                    dataSecondDeviceId = data_1.getSecondDeviceId();
                    deviceClickHolder_1.onClick(dataSecondDeviceId);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceClickHolder
        flag 1 (0x2L): data
        flag 2 (0x4L): onOkClickHolder
        flag 3 (0x8L): null
    flag mapping end*/
}
