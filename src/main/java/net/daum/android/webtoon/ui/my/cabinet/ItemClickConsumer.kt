package net.daum.android.webtoon.ui.my.cabinet

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.my.cabinet.adapter.MyCabinetAdapter

/**
 * Opens the home of the clicked cabinet row: a webtoon through the host's transition from its
 * thumbnail, a leaguetoon directly. Rows without an item (header, loading) open nothing.
 */
internal class ItemClickConsumer(
        private val adapter: MyCabinetAdapter,
        private val fragment: MyCabinetFragment
) : Consumer<RecyclerView.ViewHolder> {

    override fun accept(holder: RecyclerView.ViewHolder) {
        val item = adapter.getMyCabinet(holder.adapterPosition) ?: return
        when (holder) {
            is MyCabinetAdapter.CabinetListWebtoonItemHolder ->
                fragment.webtoonTransitionListener?.showWebtoonHome(holder.webtoonThumbnailImageView, item)
            is MyCabinetAdapter.CabinetListLeaguetoonItemHolder ->
                LeaguetoonHomeActivity.startActivity(fragment.activity, item)
        }
    }
}
