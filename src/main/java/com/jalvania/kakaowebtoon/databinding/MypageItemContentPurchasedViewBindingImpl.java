/*
 * Binds one purchased-content list item. The setters for a click holder, an edit-mode flag and a
 * content data object each record a bit in mDirtyFlags and request a rebind. executeBindings later
 * reads and clears those bits and updates only the views that depend on them. Edit mode swaps the
 * title for a switch, while the data object supplies the background color and a show flag that
 * drives the separator and the switch's checked state. Taps on the title and the root layout go
 * through _internalCallbackOnClick to the click holder with the current data.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.mypage.MyPageBindingAdaptersKt;

public class MypageItemContentPurchasedViewBindingImpl extends MypageItemContentPurchasedViewBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout rootLayout;
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.TintedSwitch editSwitch;
    @NonNull
    private final android.view.View separatorView;
    // listeners
    private final View.OnClickListener mCallback12;
    /**
     * Both callbacks are built in the constructor with a source id (this one 1, mCallback12 2) and
     * forward taps to _internalCallbackOnClick, which switches on that id.
     */
    private final View.OnClickListener mCallback11;

    static {
        sIncludes = null;
        // Only the container and guideline are placed by id, at slots 4 and 5; slots 0 to 3 hold
        // the views the private constructor casts below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentContainerLayout, 4);
        sViewsWithIds.put(R.id.guideLineBottom, 5);
    }



    public MypageItemContentPurchasedViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MypageItemContentPurchasedViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot 4 may be absent, so the included content container is bound only when present and
        // otherwise passed to the parent as null.
        super(bindingComponent, root, 0
            , bindings[4] == null ? null : com.jalvania.kakaowebtoon.databinding.CommonContentBigItemViewBinding.bind((android.view.View) bindings[4])
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        this.contentTitleTextView.setTag(null);
        this.rootLayout = (com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separatorView = (android.view.View) bindings[2];
        this.separatorView.setTag(null);
        this.editSwitch = (com.obnevik.kakaowebtoon.customview.widget.TintedSwitch) bindings[3];
        this.editSwitch.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 2);
        mCallback11 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        // Called after both callbacks exist, so the first executeBindings can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the one-time bit is set, yet 0x8 also falls inside the 0xa and 0xc masks,
                // so the next executeBindings runs every block and refreshes all views.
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
        // Casts the value to the matching setter's type; any other id changes nothing and returns
        // false.
        if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder) variable);
        }
        else if (9 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder ClickHolder) {
        // Each setter stores its value, ORs its own bit in under the lock and notifies with the
        // same id setVariable matches; the views change only when executeBindings runs.
        this.mClickHolder = ClickHolder;
        synchronized(this) {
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
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so only the setters and invalidateAll ever mark bindings dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter called during this pass sets
            // a fresh bit for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isEditMode = mIsEditMode;
        com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData data = mData;
        int dataBgColor = 0;
        boolean dataShow = false;
        boolean isEditModeNot = false;
        boolean isEditModeBoolean = false;
        boolean dataShowNot = false;

        // 0xa is 0x2 or 0x8; safeUnbox turns a null Boolean into false, leaving the title visible
        // and the switch hidden.
        if ((dirtyFlags & 0xaL) != 0) {
                    // read isEditMode
                    isEditModeBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);
                    // read !isEditMode
                    isEditModeNot = !isEditModeBoolean;
        }
        // 0xc is 0x4 or 0x8; with null data, show stays false and color 0, so the separator shows,
        // the switch is unchecked and the background becomes a color drawable of 0.
        if ((dirtyFlags & 0xcL) != 0) {


                if (data != null) {
                    // read data.show
                    dataShow = data.getShow();
                    // read data.bgColor
                    dataBgColor = data.getBgColor();
                }
                // read !data.show
                dataShowNot = !dataShow;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.contentTitleTextView, isEditModeNot);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.editSwitch, isEditModeBoolean);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only invalidateAll sets 0x8, so listeners and the outline radius of 8 are applied on
            // the first pass and after a full invalidate, not on each data change.
            this.contentTitleTextView.setOnClickListener(mCallback12);
            this.rootLayout.setOnClickListener(mCallback11);
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setOutlineRadius(this.rootLayout, 8);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            MyPageBindingAdaptersKt.setOwnEpisode(this.contentTitleTextView, data);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(dataBgColor));
            // The separator uses the negated show flag and the switch the flag itself, so a shown
            // item has a checked switch and no separator.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.separatorView, dataShowNot);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.editSwitch, dataShow);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 2 is the title's callback, id 1 the root layout's; fields are read into locals once
        // so the null check and the call see the same holder.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData data = mData;
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder clickHolder = mClickHolder;

                // With no click holder the tap is dropped; data is passed as is and may be null.
                if (clickHolder != null) {
                    clickHolder.onContentTitleClick(data);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData data = mData;
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedClickHolder clickHolder = mClickHolder;

                if (clickHolder != null) {
                    clickHolder.onContentImageClick(data);
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 clickHolder, 0x2 isEditMode, 0x4 data, 0x8 one-time bindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
