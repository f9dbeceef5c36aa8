/*
 * Single-item adapter for a footer that holds a more-loading view and a company info block. Each
 * bind stores references to views found in the bound item. setCompanyInfoVisible then changes the
 * view at once if a footer has been bound, and keeps the flag for the next bind. Hidden means
 * INVISIBLE rather than GONE, so the block keeps its space.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.customview.widget.ListLoadingImageView
import com.obnevik.kakaowebtoon.util.inflate

class FooterAdapter : RecyclerView.Adapter<FooterAdapter.MoreWithCompanyInfoViewHolder>() {
    /**
     * Replaced by the view found in the footer on every bind, so a value given through
     * setMoreLoadingView lasts only until the next onBindViewHolder.
     */
    private var moreLoadingView: ListLoadingImageView? = null
    internal fun getMoreLoadingView(): ListLoadingImageView? {
        return moreLoadingView
    }

    internal fun setMoreLoadingView(moreLoadingView: ListLoadingImageView?) {
        this.moreLoadingView = moreLoadingView
    }

    private var companyInfo: ViewGroup? = null
    private var isCompanyInfoVisible = false

    class MoreWithCompanyInfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), ItemAnimatorHelper.NoAnimationViewHolder

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MoreWithCompanyInfoViewHolder {
        val view = parent.inflate(
            R.layout.mypage_footer_layout
        )
        return MoreWithCompanyInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: MoreWithCompanyInfoViewHolder, position: Int) {
        // The fields are pointed at the views of the holder being bound, so later calls act on the
        // most recently bound footer.
        companyInfo = holder.itemView.findViewById(R.id.companyInfo)
        moreLoadingView = holder.itemView.findViewById(R.id.loadingViewLayout)
        companyInfo?.visibility = if (isCompanyInfoVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setCompanyInfoVisible(isVisible: Boolean) {
        // The view is updated if one is bound, and the flag is stored so a later bind applies the
        // same visibility.
        companyInfo?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        isCompanyInfoVisible = isVisible
    }

    /**
     * Reads the view, not the flag. For example, calling setCompanyInfoVisible(true) before any
     * bind still returns false here until onBindViewHolder has run.
     */
    fun isShowCompanyInfo(): Boolean {
        return companyInfo?.visibility == View.VISIBLE
    }

    //add more loading view and company info view
    override fun getItemCount() = 1
}
