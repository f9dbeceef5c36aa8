/*
 * Binds a settings row whose root is a CustomRadiusConstraintLayout holding a title text view and
 * an icon image view. The constructor maps the inflated tree into a three-slot array and hands the
 * two child views to the superclass. It then clears the root's tag, attaches the binding to the
 * root and requests a first rebind. No variable is held, so executeBindings only resets the dirty
 * bits and no view is changed by a rebind.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingItemLayoutTitleIconTopBindingImpl extends SettingItemLayoutTitleIconTopBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These are framework ids, not app ids. Slot 1 (title) and slot 2 (icon) are the indices
        // the private constructor reads back from the bindings array.
        sViewsWithIds.put(android.R.id.title, 1);
        sViewsWithIds.put(android.R.id.icon, 2);
    }
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.CustomRadiusConstraintLayout rootLayout;

    public SettingItemLayoutTitleIconTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 for the root and 1 and 2 for the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SettingItemLayoutTitleIconTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (com.obnevik.kakaowebtoon.customview.widget.CustomRadiusConstraintLayout) bindings[0];
        // The tag mapBindings used to find the root has done its job, so it is cleared before
        // setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and setting it keeps hasPendingBindings true until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing, because no variable is held.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
