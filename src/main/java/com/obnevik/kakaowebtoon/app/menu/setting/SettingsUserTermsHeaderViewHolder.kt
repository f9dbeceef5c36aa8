/*
 * Header row of the terms list; it uses the header_item_view_holder layout and adds no binding
 * logic beyond BaseItemViewHolder.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms.SettingsUserTermsViewData

class SettingsUserTermsHeaderViewHolder(
    parent: ViewGroup
) : BaseItemViewHolder<SettingsUserTermsViewData.SettingsUserTermsHeaderViewData>(parent, R.layout.header_item_view_holder) {

}
