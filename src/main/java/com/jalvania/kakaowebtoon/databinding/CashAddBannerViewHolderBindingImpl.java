/*
 * Concrete banner binding that wires a single click on the root ConstraintLayout to the current
 * CashClickHolder. Dirty bits record what changed: 0x1 for the click holder, 0x2 for the data and
 * 0x4 for a full invalidation. executeBindings does work only for the 0x4 bit, setting the click
 * listener and an outline radius of 8 on the root after construction or invalidateAll. Later
 * setClickHolder or setData calls need no view update, because the click callback reads both
 * fields at the moment of the tap.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.kakaowebtoon.generated.callback.OnClickListener;
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashClickHolder;
import com.obnevik.kakaowebtoon.customview.BindingAdaptersKt;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddBannerViewData;

public class CashAddBannerViewHolderBindingImpl extends CashAddBannerViewHolderBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot order differs from field order: backgroundVideo is slot 1 and backgroundImageView
        // is slot 2, matching the casts in the private constructor.
        sViewsWithIds.put(R.id.backgroundVideo, 1);
        sViewsWithIds.put(R.id.backgroundImageView, 2);
        sViewsWithIds.put(R.id.getTotalCashTextView, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * One listener object serves the root; its id 1 comes back as sourceId in
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback5;

    public CashAddBannerViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CashAddBannerViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (FitHeightImageView) bindings[1]
            , (AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the first executeBindings has a listener to attach.
        mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending 0x1 and 0x2 bits are dropped; neither has
                // view work to lose.
                mDirtyFlags = 0x4L;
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
        // 3 = clickHolder, 5 = data
        if (3 == variableId) {
            setClickHolder((CashClickHolder) variable);
        }
        else if (5 == variableId) {
            setData((CashAddBannerViewData) variable);
        }
        else {
            // Unknown ids report false, telling the caller that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHolder(@Nullable CashClickHolder ClickHolder) {
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            // Marks the holder bit, though executeBindings applies nothing for it; the tap path
            // reads mClickHolder directly.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers registered on this binding that property id 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable CashAddBannerViewData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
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
            // Flags are copied and cleared under the lock, so a setter that runs meanwhile raises
            // a fresh bit for the next pass instead of having it lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction dirtyFlags is 0x4, so the listener and radius are
        // applied. A later setData leaves only 0x2, and 0x2 & 0x4 is 0, so nothing runs.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback5);
            BindingAdaptersKt.setOutlineRadius(this.mboundView0, 8);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both fields are read once into locals, so the call uses one consistent pair even if a
        // setter runs during the tap.
        CashClickHolder clickHolder = mClickHolder;
        CashAddBannerViewData data = mData;
        if (clickHolder != null) {
            // data may be null and is passed on unchanged; when the holder is null, the tap does
            // nothing.
            clickHolder.onCashClick(data);
        }
    }
    // all bits set: every binding starts out dirty
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
