/*
 * Binds the first page of a special bridge item: a background image, a front image, a front
 * ShaderMovieView, a front SideBySideView and a title image under a root ConstraintLayout. One
 * variable, data, can be set through setVariable with id 5 or through setData, which keeps it in
 * mData. executeBindings reads no fields and only resets the dirty bits, so this binding pushes
 * nothing from data into the views.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.kakaowebtoon.R;

public class SpecialBridgeFirstPageItemViewHolderBindingImpl extends SpecialBridgeFirstPageItemViewHolderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5. The private constructor reads them back in the superclass constructor's
        // parameter order.
        sViewsWithIds.put(R.id.backgroundImageView, 1);
        sViewsWithIds.put(R.id.frontImageView, 2);
        sViewsWithIds.put(R.id.frontVideoView, 3);
        sViewsWithIds.put(R.id.frontAlphaVideoView, 4);
        sViewsWithIds.put(R.id.titleImageView, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SpecialBridgeFirstPageItemViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SpecialBridgeFirstPageItemViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is background image (1), alpha video (4), front image (2), front video (3),
        // then title image (5).
        super(bindingComponent, root, 0
            , (com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView) bindings[1]
            , (com.obnevik.kakaowebtoon.customview.widget.SideBySideView) bindings[4]
            , (com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView) bindings[2]
            , (com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView) bindings[3]
            , (com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The requested rebind only clears the flags and changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, so a pass is pending regardless of what was set
                // before.
                mDirtyFlags = 0x2L;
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
        // Id 5 is the only accepted variable. Any other id returns false and leaves mData
        // unchanged.
        if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeFirstPageViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeFirstPageViewData Data) {
        // Stores the reference only. No dirty bit, property notification or rebind request
        // follows, so hasPendingBindings is not affected by this call.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing all bits makes hasPendingBindings return false until invalidateAll sets 0x2
            // again.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
