/*
 * Adapter for the guardian terms list that gives every view type a GuardianTermViewHolder and
 * passes each one the shared click callback.
 */
package com.obnevik.kakaowebtoon.app.login

import android.view.ViewGroup

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermViewData

class GuardianTermAdapter(
    private val clickHolder: GuardianTermClickHolder,
) : BaseItemAdapter<GuardianTermViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return GuardianTermViewHolder(parent, clickHolder)
    }
}
