/*
 * Fills one downloaded-content item view in edit mode from a MyDownloadedContentViewData and a
 * selection flag. Setters store a variable, set its dirty bit and schedule a rebind.
 * executeBindings then snapshots and clears the bits and only touches the views whose masks match.
 * Bit 0x20 means "everything": the constructor sets it through invalidateAll, so the first pass
 * binds the data views, selection views and root click listener together.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyDownloadedEditViewholderBindingImpl extends MyDownloadedEditViewholderBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    /**
     * With no include table and no id table, mapBindings finds all seven views from the layout's
     * binding tags alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout rootLayout;
    /**
     * Extra views reachable only through this binding: extraView5 follows the selection for
     * visibility, and extraImageView6 follows it for selected state.
     */
    @NonNull
    private final android.view.View extraView5;
    @NonNull
    private final android.widget.ImageView extraImageView6;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public MyDownloadedEditViewholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the four public views at 1 to 4, and the two extra views at
        // 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MyDownloadedEditViewholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes slots 4, 3, 1 and 2 as adultBadgeView, badgeLayout,
        // contentImageView and contentTitleImageView.
        super(bindingComponent, root, 0
            , (com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate each view, so the views can carry
        // ordinary tags later.
        this.adultBadgeView.setTag(null);
        this.badgeLayout.setTag(null);
        this.contentImageView.setTag(null);
        this.contentTitleImageView.setTag(null);
        this.rootLayout = (com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.extraView5 = (android.view.View) bindings[5];
        this.extraView5.setTag(null);
        this.extraImageView6 = (android.widget.ImageView) bindings[6];
        this.extraImageView6.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        // clickListener is assigned just before this call, because the first rebind, running on
        // the 0x20 bit, attaches it to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the single 0x20 bit, so
                // hasPendingBindings is true until the first pass runs.
                mDirtyFlags = 0x20L;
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
        // Id mapping: 3 clickHolder, 13 isSelected, 21 position, 8 isAdult, 5 data. Any other id
        // returns false and leaves state untouched. A value of the wrong type throws
        // ClassCastException at the cast.
        if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedContentClickHolder) variable);
        }
        else if (13 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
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
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedContentClickHolder ClickHolder) {
        // Sets bit 0x1, notifies property 3 and asks for a rebind. The listener set for the root
        // is this binding's own clickListener, not the holder.
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setIsAdult(@Nullable java.lang.Boolean IsAdult) {
        // Stores the value only, with no bit, notification or rebind. executeBindings never reads
        // mIsAdult: badge visibility comes from data.isAdultBadgeVisible instead.
        this.mIsAdult = IsAdult;
    }
    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData Data) {
        // Bit 0x10 selects the data branch in executeBindings, so a new item redraws the image,
        // title image, badge and background without touching selection views.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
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
        // Copies and clears the bits under the lock. A setter that runs while views are being
        // updated then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read into a local once, so a concurrent setter cannot change a value
        // halfway through the pass.
        java.lang.Boolean isSelected = mIsSelected;
        com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data = mData;
        java.lang.String dataTitleImageUrl = null;
        boolean dataIsAdultBadgeVisible = false;
        java.lang.String dataContentImageUrl = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSelected = false;
        int dataBgColor = 0;

        // 0x22 is the isSelected bit 0x2 plus the full bit 0x20. For example, after only
        // setIsSelected(true) the bits are 0x2: this branch runs, the 0x30 branches skip, and only
        // extraView5 and extraImageView6 change.
        if ((dirtyFlags & 0x22L) != 0) {



                // A null isSelected leaves the default false, so the item is drawn as unselected.
                if (isSelected != null) {
                    // read isSelected
                    androidxDatabindingViewDataBindingSafeUnboxIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {



                // With null data the locals keep null URLs, false and 0, so the badge follows
                // false and the background becomes a color-0 ColorDrawable, which is transparent
                // in ARGB.
                if (data != null) {
                    // read data.contentImageUrl
                    dataContentImageUrl = data.getContentImageUrl();
                    // read data.isAdultBadgeVisible
                    dataIsAdultBadgeVisible = data.isAdultBadgeVisible();
                    // read data.titleImageUrl
                    dataTitleImageUrl = data.getTitleImageUrl();
                    // read data.bgColor
                    dataBgColor = data.getBgColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            // The badge and its container both follow the same flag.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.adultBadgeView, dataIsAdultBadgeVisible);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.badgeLayout, dataIsAdultBadgeVisible);
            // The background color is set before the image load starts, so it shows behind the
            // image while it loads.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contentImageView, androidx.databinding.adapters.Converters.convertColorToDrawable(dataBgColor));
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.loadImagePathNoneType(this.contentImageView, dataContentImageUrl);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.loadImagePathNoneType(this.contentTitleImageView, dataTitleImageUrl);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener is attached only on a full pass, since the same final listener serves
            // every later rebind.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // One boolean drives both the visibility of extraView5 and the selected state of
            // extraImageView6.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.extraView5, androidxDatabindingViewDataBindingSafeUnboxIsSelected);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.extraImageView6, androidxDatabindingViewDataBindingSafeUnboxIsSelected);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHolder
        flag 1 (0x2L): isSelected
        flag 2 (0x4L): position
        flag 3 (0x8L): isAdult
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
}
