/*
 * Supplies the rows of the user terms settings list: it turns each view type into either a header
 * holder or a content holder, and gives every content holder the click holder it was built with.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsHolderType
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsViewData

class SettingsUserTermsAdapter(
    private val clickHolder: SettingsUserTermsClickHolder
) : BaseItemAdapter<SettingsUserTermsViewData>() {

    /**
     * viewType is read as an ordinal of SettingsUserTermsHolderType, so it must lie within the
     * enum's range or the values() lookup throws.
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int) =
        when (SettingsUserTermsHolderType.values()[viewType]) {
            SettingsUserTermsHolderType.HEADER -> SettingsUserTermsHeaderViewHolder(parent)
            SettingsUserTermsHolderType.CONTENT -> SettingsUserTermsContentViewHolder(parent, clickHolder)
        }
}
