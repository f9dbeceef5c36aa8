/*
 * Binds the filter bar above the episode list. It shows the total episode count, a layout-toggle
 * button and a sort button, and hides the bottom divider when KWRegion.isKorea() is true. Each tap
 * is reported through HomeEpisodeClickHolder. The holder itself changes no state, so the labels
 * only change when a new FilterInfo is bound.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.HomeEpisodeFilterInfoViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeEpisodeClickHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel

class HomeEpisodeFilterInfoViewHolder(
    parent: ViewGroup,
    private val episodeClickHolder: HomeEpisodeClickHolder,
) :
    BaseItemBindingViewHolder<HomeEpisodeFilterInfoViewHolderBinding, HomeEpisodeViewData.FilterInfo>(
        HomeEpisodeFilterInfoViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeEpisodeViewData.FilterInfo,
        position: Int
    ) {
        binding.run {
            // The count follows the localized label after one space; for 120 episodes it reads as
            // the label followed by " 120".
            totalCountTextView.text =
                root.context.getString(R.string.contenthome_total) + " " + item.episodeTotalCount
            typeButton.run {
                // The button shows the layout it would switch to: Grid shows the list icon and
                // label, and any other showType shows the thumbnail icon and label.
                if (item.showType == HomeEpisodeShowType.Grid) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        com.jalvania.kakaowebtoon.R.drawable.ic_list_type,
                        0,
                        0,
                        0
                    )
                    setText(R.string.contenthome_ep_tab_type_list)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(
                        com.jalvania.kakaowebtoon.R.drawable.ic_grid_type,
                        0,
                        0,
                        0
                    )
                    setText(R.string.contenthome_ep_tab_type_thumbnail)
                }
                setOnClickListener {
                    // Sends the target mode, not the current one: Grid asks for Linear, and every
                    // other showType asks for Grid.
                    episodeClickHolder.onFilterTypeClick(
                        if(item.showType == HomeEpisodeShowType.Grid)HomeEpisodeShowType.Linear else HomeEpisodeShowType.Grid)
                }
            }
            sortButton.run {
                // NEWEST and DEFAULT share the latest-first icon and label; every other sort type
                // shows the chronological one.
                if (item.sortType == HomeEpisodeViewModel.SortType.NEWEST || item.sortType == HomeEpisodeViewModel.SortType.DEFAULT) {
                    setCompoundDrawablesWithIntrinsicBounds(com.jalvania.kakaowebtoon.R.drawable.ic_sort_up_down,0,0,0)
                    setText(R.string.contenthome_ep_tab_order_latest)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(com.jalvania.kakaowebtoon.R.drawable.ic_sort_down_up,0,0,0)
                    setText(R.string.contenthome_ep_tab_order_chronological)
                }
                setOnClickListener {
                    // The current sortType is sent unchanged; this holder does not work out the
                    // next order.
                    episodeClickHolder.onFilterSortClick(item.sortType)
                }
            }
            filterBottomLineView.visibility = if(KWRegion.isKorea()) View.GONE else View.VISIBLE
        }
    }
}
