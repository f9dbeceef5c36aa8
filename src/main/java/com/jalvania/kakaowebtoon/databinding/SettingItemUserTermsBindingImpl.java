/*
 * Binds a settings row: a title, a summary text and a TintedSwitch inside itemLayout, a
 * ConstraintLayout that is also the root. Construction maps four slots, clears itemLayout's tag,
 * attaches the binding to the root and calls invalidateAll. The only work in executeBindings is
 * painting itemLayout's background through setMaterialDrawable, gated on the single dirty bit 0x1.
 * No variables are held, so that call is repeated only after another invalidateAll.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.kakaowebtoon.R;

public class SettingItemUserTermsBindingImpl extends SettingItemUserTermsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleTextView, 1);
        sViewsWithIds.put(R.id.summeryTextView, 2);
        sViewsWithIds.put(R.id.switch_widget, 3);
    }

    public SettingItemUserTermsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at index 0 and the three id-mapped views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SettingItemUserTermsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // itemLayout is bindings[0], the root itself, so no separate root field is kept.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.obnevik.kakaowebtoon.customview.widget.TintedSwitch) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts any id and stores nothing, always returning true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen inside one lock. A bit set by another thread after this point
            // survives for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // At construction the flags start with all bits set, and invalidateAll sets 0x1. Either
        // way 0x1 & flags is nonzero, so the background is applied on the first pass.
        if ((dirtyFlags & 0x1L) != 0) {
            // Passes 12, the settings row color resolved through itemLayout's context, then 0 and
            // 0.0f, as setMaterialDrawable's remaining arguments.
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.itemLayout, 12, getColorFromResource(this.itemLayout, com.obnevik.kakaowebtoon.env.R.color.settings_item_background_color), 0, 0.0f);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
