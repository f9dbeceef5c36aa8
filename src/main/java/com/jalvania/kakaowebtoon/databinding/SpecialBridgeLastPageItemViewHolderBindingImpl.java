/*
 * Binds the last page of a special bridge item: a back layer and a front layer, each made of an
 * image view, a ShaderMovieView and a SideBySideView, under a root ConstraintLayout. Construction
 * maps seven slots, clears the root's tag, attaches the binding and calls invalidateAll. data is
 * accepted through setVariable with id 5 or through setData and kept in mData. executeBindings
 * reads no fields and only resets the dirty bits, so no view is updated from it here.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.kakaowebtoon.R;

public class SpecialBridgeLastPageItemViewHolderBindingImpl extends SpecialBridgeLastPageItemViewHolderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The back layer uses slots 1 to 3 and the front layer uses slots 4 to 6.
        sViewsWithIds.put(R.id.backVideoView, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backAlphaVideoView, 3);
        sViewsWithIds.put(R.id.frontImageView, 4);
        sViewsWithIds.put(R.id.frontVideoView, 5);
        sViewsWithIds.put(R.id.frontAlphaVideoView, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SpecialBridgeLastPageItemViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SpecialBridgeLastPageItemViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass order: for each layer the alpha video view comes first,
        // then the image view, then the video view. For example, the back layer is passed as slots
        // 3, 2, 1.
        super(bindingComponent, root, 0
            , (com.obnevik.kakaowebtoon.customview.widget.SideBySideView) bindings[3]
            , (com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView) bindings[2]
            , (com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView) bindings[1]
            , (com.obnevik.kakaowebtoon.customview.widget.SideBySideView) bindings[6]
            , (com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView) bindings[4]
            , (com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView) bindings[5]
            );
        // rootLayout is slot 0, the root itself. Its mapping tag is cleared before setRootTag.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit. While it is set, hasPendingBindings returns true.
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
        // Only id 5 is accepted. Any other id returns false without touching mData.
        if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData Data) {
        // Keeps the reference only. It sets no dirty bit, sends no notification and requests no
        // rebind.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit. Nothing is bound, so this is the whole pass.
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
