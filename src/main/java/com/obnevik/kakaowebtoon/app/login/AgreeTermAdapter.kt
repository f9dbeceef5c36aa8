/*
 * Turns each terms-list view type into a term, title or footer row holder, all sharing one click
 * callback.
 */
package com.obnevik.kakaowebtoon.app.login

import android.view.ViewGroup

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewHolderType

class AgreeTermAdapter (
    private val isReAcceptance: Boolean,
    private val clickHolder: TermClickHolder,
) : BaseItemAdapter<TermViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type is used as an index into the enum entries, so it must be a valid ordinal,
        // and an out-of-range value throws.
        return when(TermViewHolderType.entries[viewType]) {
            TermViewHolderType.TERM -> TermViewHolder(parent, clickHolder)
            TermViewHolderType.TITLE -> TermTitleViewHolder(parent = parent, isReAcceptance = isReAcceptance, clickHolder = clickHolder)
            TermViewHolderType.FOOTER -> TermFooterViewHolder(parent, clickHolder)
        }
    }
}
