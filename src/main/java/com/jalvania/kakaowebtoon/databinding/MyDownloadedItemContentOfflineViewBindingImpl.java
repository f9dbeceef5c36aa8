/*
 * Binds one row of the offline downloaded-content list to a MyDownloadedContentViewData, the
 * edit-mode and selection flags, and a click holder. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose mask matches. Clicks on the title layer and on the content
 * image go through two OnClickListener callbacks that re-enter _internalCallbackOnClick with
 * source id 1 or 2, which forwards the current data and position to the holder. invalidateAll sets
 * the full-rebind bit 0x40, which is the only bit that attaches those click listeners.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MyDownloadedItemContentOfflineViewBindingImpl extends MyDownloadedItemContentOfflineViewBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both stay null because this layout has no included layouts and no views found only by
        // id, so mapBindings reaches every view through its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout mboundView0;
    /**
     * This is a ConstraintLayout Group, so its visibility applies to every view it references; the
     * 0x44 block shows it only when edit mode is off.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView3;
    /**
     * Visible only when edit mode is on and the row is selected; it is written by both the 0x44
     * block and the 0x41 block.
     */
    @NonNull
    private final android.view.View mboundView8;
    /**
     * Visible whenever edit mode is on, and its selected state follows isSelected, so it serves as
     * the row's selection marker.
     */
    @NonNull
    private final android.widget.ImageView mboundView9;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Each callback carries its source id (1 for the title layer, 2 for the content image), and
     * _internalCallbackOnClick switches on that id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;

    public MyDownloadedItemContentOfflineViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 10 slots, one per tagged view; the private constructor
        // then casts each slot to its view type by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MyDownloadedItemContentOfflineViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields this binding tracks; there are none, which is
        // why onFieldChange only returns false.
        super(bindingComponent, root, 0
            , (com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate these views, so the tags are free for
        // other code.
        this.adultBadgeView.setTag(null);
        this.badgeLayout.setTag(null);
        this.contentImageView.setTag(null);
        this.contentTitleImageView.setTag(null);
        this.contentTitleLayer.setTag(null);
        this.contentTitleTextView.setTag(null);
        this.mboundView0 = (com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.Group) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Ties this binding to the root view, so the binding can later be retrieved from the root.
        setRootTag(root);
        // listeners
        mCallback18 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        // Created after the views are assigned; they are attached to views only in the 0x40 block
        // of executeBindings.
        mCallback19 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with 0x40, so the first pass runs
        // every block and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is assignment, not OR: any pending bits are dropped, but 0x40 is part of
                // every mask in executeBindings, so every view is rebound anyway.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits such as 0x2 or 0x8 that no block in
            // executeBindings tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps variable ids to setters. A wrong value type throws ClassCastException from the
        // cast, and an unknown id leaves the binding unchanged and returns false.
        if (13 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder) variable);
        }
        else if (9 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (21 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (8 == variableId) {
            setIsAdult((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        // The field is written outside the lock and only the dirty bit is set inside it; bits from
        // several setters OR together until one executeBindings pass consumes them.
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // The rebind is scheduled rather than run here, so a burst of setter calls results in a
        // single pass.
        super.requestRebind();
    }
    @Override
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder ClickHolder) {
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            // No block in executeBindings tests 0x2, so a new holder changes no view; it is read
            // only when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsEditMode(@Nullable java.lang.Boolean IsEditMode) {
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Like the holder, position affects no view and is only read when a click is
            // forwarded.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setIsAdult(@Nullable java.lang.Boolean IsAdult) {
        // Only stores the value: unlike the other setters, it sets no dirty bit, sends no property
        // notification and requests no rebind.
        this.mIsAdult = IsAdult;
    }
    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData Data) {
        this.mData = Data;
        synchronized(this) {
            // The 0x20 bit is part of mask 0x60, so a new data object refreshes the badge,
            // background, images and episode text but not the edit-mode views.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Reached from the title layer's listener. The holder, position and data are read as
            // they are at click time, and data or position may be null when passed on.
            case 1: {
                // localize variables for thread safety
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder clickHolder = mClickHolder;
                // position
                java.lang.Integer position = mPosition;
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data = mData;
                // clickHolder != null
                boolean clickHolderOnContentTitleClickJavaLangObjectNull = false;
                // clickHolder
                clickHolderOnContentTitleClickJavaLangObjectNull = (clickHolder) != (null);



                // With no holder set, the click is silently ignored.
                if (clickHolderOnContentTitleClickJavaLangObjectNull) {
                    clickHolder.onContentTitleClick(data, position);
                }
                break;
            }
            // Reached from the content image's listener; it follows the same pattern as case 1 but
            // calls onContentImageClick.
            case 2: {
                // localize variables for thread safety
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder clickHolder = mClickHolder;
                // position
                java.lang.Integer position = mPosition;
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data = mData;
                // clickHolder != null
                boolean clickHolderOnContentImageClickJavaLangObjectNull = false;
                // clickHolder
                clickHolderOnContentImageClickJavaLangObjectNull = (clickHolder) != (null);



                if (clickHolderOnContentImageClickJavaLangObjectNull) {
                    clickHolder.onContentImageClick(data, position);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the pending bits and clears them in one locked step, so a setter that runs
            // during this pass sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // isSelected
        java.lang.Boolean isSelected = mIsSelected;
        // isEditMode
        java.lang.Boolean isEditMode = mIsEditMode;
        // data
        com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data = mData;
        // data.contentImageUrl
        java.lang.String dataContentImageUrl = null;
        // data.titleImageUrl
        java.lang.String dataTitleImageUrl = null;
        // data.isAdultBadgeVisible
        boolean dataIsAdultBadgeVisible = false;
        // data.getBgColor()
        int dataGetBgColor = 0;
        // isEditMode safeUnbox
        boolean isEditModeSafeUnbox = false;
        // !isEditMode safeUnbox
        boolean isEditModeNot_safeUnbox = false;
        // !isEditMode
        boolean isEditModeNot_n = false;
        // isSelected safeUnbox
        boolean isSelectedSafeUnbox = false;
        // data != null
        boolean dataJavaLangObjectNull = false;



        // Mask 0x45 means isSelected or isEditMode changed or a full rebind is due. safeUnbox
        // turns a null Boolean into false.
        if ((dirtyFlags & 0x45L) != 0) {
            // read isSelected safeUnbox
            isSelectedSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // read isEditMode safeUnbox
            isEditModeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);
            // read !isEditMode
            isEditModeNot_n = !isEditModeSafeUnbox;
            // read !isEditMode safeUnbox
            isEditModeNot_safeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isEditModeNot_n);
        }
        // When data is null, the locals keep their defaults: both URLs null, badge hidden and
        // color 0, which convertColorToDrawable turns into a transparent ColorDrawable.
        if ((dirtyFlags & 0x60L) != 0) {

                // read data != null
                dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                    // read data.contentImageUrl
                    dataContentImageUrl = data.getContentImageUrl();
                    // read data.titleImageUrl
                    dataTitleImageUrl = data.getTitleImageUrl();
                    // read data.isAdultBadgeVisible
                    dataIsAdultBadgeVisible = data.isAdultBadgeVisible();
                    // read data.getBgColor()
                    dataGetBgColor = data.getBgColor();
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // The adult badge and its layout share the same visibility flag, so they always appear
            // together.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.adultBadgeView, dataIsAdultBadgeVisible);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.badgeLayout, dataIsAdultBadgeVisible);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contentImageView, androidx.databinding.adapters.Converters.convertColorToDrawable(dataGetBgColor));
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.loadImagePathNoneType(this.contentImageView, dataContentImageUrl);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.loadImagePathNoneType(this.contentTitleImageView, dataTitleImageUrl);
            // Receives the data object itself, which may be null; what text it shows is decided by
            // setDownloadEpisode.
            com.obnevik.kakaowebtoon.app.mypage.MyPageBindingAdaptersKt.setDownloadEpisode(this.contentTitleTextView, data);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(dataGetBgColor));
        }
        // Runs only on a full rebind, so the listeners are attached once; later clicks find the
        // latest holder through the fields.
        if ((dirtyFlags & 0x40L) != 0) {

            this.contentImageView.setOnClickListener(mCallback19);
            this.contentTitleLayer.setOnClickListener(mCallback18);
        }
        // Mask 0x44 covers edit mode and full rebind. For example, with isEditMode true and
        // isSelected null, view 3 is hidden, view 9 is shown, and view 8 stays hidden because
        // safeUnbox(null) is false.
        if ((dirtyFlags & 0x44L) != 0) {

            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.mboundView3, isEditModeNot_safeUnbox);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.mboundView8, isEditModeSafeUnbox && isSelectedSafeUnbox);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.mboundView9, isEditModeSafeUnbox);
        }
        // This block runs after the edit-mode block. In both blocks view 8 is shown only when
        // edit mode is on and the row is selected.
        if ((dirtyFlags & 0x41L) != 0) {

            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.mboundView8, isEditModeSafeUnbox && isSelectedSafeUnbox);
            // The selected state of view 9 follows isSelected even while view 9 is hidden outside
            // edit mode.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.mboundView9, isSelectedSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): clickHolder
        flag 2 (0x4L): isEditMode
        flag 3 (0x8L): position
        flag 4 (0x10L): isAdult
        flag 5 (0x20L): data
        flag 6 (0x40L): null
    flag mapping end*/
}
