/*
 * Builds the ticket-tab list and gives its holders access to the shared click callbacks through
 * homeTicketClickHolder. onCreateVH treats viewType as an index into HomeTicketHolderType.entries,
 * so view types must be enum ordinals. Item holders cast the adapter back to HomeTicketAdapter to
 * reach the callbacks.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeTicketClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonAdvertisementViewHolder
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketHolderType
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData
import java.lang.ref.WeakReference

class HomeTicketAdapter(
    val homeTicketClickHolder: HomeTicketClickHolder,
    lifecycle: Lifecycle,
) : BaseItemAdapter<HomeTicketViewData>(), AdvertisementLoadListener {

    companion object {
        /**
         * Repository key handed to the advertisement holder.
         */
        const val AD_KEY = "HomeTicket"
    }

    /**
     * Required by AdvertisementLoadListener and starts false.
     */
    override var isLoadedAd = false

    /**
     * Holds the lifecycle weakly, so the adapter does not keep it reachable. The advertisement
     * holder receives this reference and may find it cleared.
     */
    private val lifecycleRef = WeakReference(lifecycle)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // A viewType outside the entries range throws IndexOutOfBoundsException. The when covers
        // every entry, so no else branch is needed.
        return when (HomeTicketHolderType.entries[viewType]) {
            HomeTicketHolderType.TicketAdvertisement -> {
                CommonAdvertisementViewHolder(
                    parent,
                    lifecycleRef,
                    repositoryKey = AD_KEY,
                    screenName = "content_home",
                    subScreenName = "content_ticket",
                )
            }
            HomeTicketHolderType.TicketGiftInfo -> HomeTicketGiftInfoItemViewHolder(parent)
            HomeTicketHolderType.TicketMyInfo -> HomeTicketMyInfoItemViewHolder(parent)
            HomeTicketHolderType.TicketListTop -> HomeTicketListTopItemViewHolder(parent)
            HomeTicketHolderType.TicketListCharge -> HomeTicketChargeItemViewHolder(parent)
            HomeTicketHolderType.TicketListUse -> HomeTicketUseItemViewHolder(parent)
            // ReceiveTicketInfo rows use the empty holder.
            HomeTicketHolderType.ReceiveTicketInfo -> HomeTicketEmptyItemViewHolder(parent)
        }
    }

}
