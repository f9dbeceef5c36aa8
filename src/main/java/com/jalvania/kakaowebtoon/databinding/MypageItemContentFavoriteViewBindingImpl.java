/*
 * Binds one favorite-content row, made of an alarm button, a selection status icon over a status
 * container, and an included content item. Four variables drive it: click holder, edit mode,
 * position and data. Each setter stores its value, ORs in its own dirty bit and schedules a
 * rebind; executeBindings snapshots and clears the bits, then updates only the views whose masks
 * match. Clicks reach _internalCallbackOnClick through two listeners built with source ids, which
 * read the current fields at click time and forward to the click holder when it is set.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class MypageItemContentFavoriteViewBindingImpl extends MypageItemContentFavoriteViewBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only these two views are found by id; slots 1–3 are the tagged alarm button, status
        // container and status icon, and slot 0 is the root.
        sViewsWithIds.put(R.id.contentContainerLayout, 4);
        sViewsWithIds.put(R.id.guideLineBottom, 5);
    }
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout scrollableLayout;
    @NonNull
    private final android.view.View statusContainer;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView statusIv;
    /**
     * Created with source id 2 and attached to alarmButton, so its clicks run case 2 of
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Created with source id 1 and attached to scrollableLayout, so its clicks run case 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public MypageItemContentFavoriteViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MypageItemContentFavoriteViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is optional: the included content item binding is built only when that view
        // exists, otherwise it is null.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , bindings[4] != null ? com.jalvania.kakaowebtoon.databinding.CommonContentItemViewBinding.bind((View) bindings[4]) : null
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        this.alarmButton.setTag(null);
        this.scrollableLayout = (com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout) bindings[0];
        this.scrollableLayout.setTag(null);
        this.statusContainer = (android.view.View) bindings[2];
        this.statusContainer.setTag(null);
        this.statusIv = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.statusIv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 2);
        mCallback2 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit, above the per-variable bits 0x1 click holder,
                // 0x2 edit mode, 0x4 position and 0x8 data; it matches every mask in
                // executeBindings, including the 0x10-only one for listeners and the outline
                // radius.
                mDirtyFlags = 0x10L;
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
        // Variable ids 3, 9, 21 and 5 dispatch to the typed setters; an unknown id returns false
        // and leaves state untouched.
        if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder) variable);
        }
        else if (9 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (21 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder ClickHolder) {
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            // Bit 0x1 is in no mask of executeBindings, so a new click holder takes effect only
            // when a click reads mClickHolder.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsEditMode(@Nullable java.lang.Boolean IsEditMode) {
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 also matches no mask; the position is read only inside case 1 of the click
            // handler.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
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
            // Snapshot and clear under the lock, so a setter running during this pass sets a fresh
            // bit and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isEditMode = mIsEditMode;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEditMode = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEditModeBooleanFalse = false;
        boolean dataAlarmOn = false;
        com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData data = mData;
        int dataBgColor = 0;
        boolean dataSelected = false;

        // Mask 0x18 means data or full invalidate. For example, after setData alone the flags are
        // 0x8: 0x8 & 0x18 runs this block, while 0x8 & 0x12 is 0, so visibility is left untouched.
        if ((dirtyFlags & 0x18L) != 0) {

            // With null data, the selected, alarm and color locals keep their defaults of false,
            // false and 0.
            if (data != null) {
                // read data.isSelected()
                dataSelected = data.isSelected();

                // read data.alarmOn
                dataAlarmOn = data.getAlarmOn();

                // read data.getBgColor()
                dataBgColor = data.getBgColor();
            }
        }

        if ((dirtyFlags & 0x12L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isEditMode)
                androidxDatabindingViewDataBindingSafeUnboxIsEditMode = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);


                // read !androidx.databinding.ViewDataBinding.safeUnbox(isEditMode)
                androidxDatabindingViewDataBindingSafeUnboxIsEditModeBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidxDatabindingViewDataBindingSafeUnboxIsEditMode));
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The alarm button and the status icon take opposite flags: edit mode true gives false
            // to the button and true to the icon.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.alarmButton, androidxDatabindingViewDataBindingSafeUnboxIsEditModeBooleanFalse);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.statusIv, androidxDatabindingViewDataBindingSafeUnboxIsEditMode);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The listeners and the outline radius of 8 depend on no variable, so they are applied
            // only on a full invalidate.
            this.alarmButton.setOnClickListener(mCallback1);
            this.scrollableLayout.setOnClickListener(mCallback2);
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setOutlineRadius(this.scrollableLayout, 8);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.alarmButton, dataAlarmOn);
            // The int color becomes a ColorDrawable background; with null data that is color 0.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.scrollableLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(dataBgColor));
            // The status container and the status icon both follow the data's selected state.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.statusContainer, dataSelected);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.statusIv, dataSelected);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the fields at click time, so values set since the last pass are already
        // used.
        switch(sourceId) {
            case 2: {
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData data = mData;
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder clickHolder = mClickHolder;
                // clickHolder != null
                boolean clickHolderJavaLangObjectNull = false;



                // A null click holder makes the click do nothing; data itself may be null and is
                // passed through as is.
                clickHolderJavaLangObjectNull = (clickHolder) != (null);
                if (clickHolderJavaLangObjectNull) {




                    clickHolder.onContentTitleClick(data);
                }
                break;
            }
            case 1: {
                // position
                java.lang.Integer position = mPosition;
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData data = mData;
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteClickHolder clickHolder = mClickHolder;
                // clickHolder != null
                boolean clickHolderJavaLangObjectNull = false;



                clickHolderJavaLangObjectNull = (clickHolder) != (null);
                if (clickHolderJavaLangObjectNull) {




                    // position is passed as the boxed Integer, without unboxing.
                    clickHolder.onContentImageClick(data, position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
