package net.daum.android.webtoon.ui.my.cabinet

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetIntent
import net.daum.android.webtoon.ui.my.cabinet.adapter.MyCabinetAdapter

/**
 * Sends the push on/off switch of the clicked row to the view model; rows without an item send
 * nothing.
 */
internal class PushOnOffConsumer(
        private val adapter: MyCabinetAdapter,
        private val fragment: MyCabinetFragment
) : Consumer<RecyclerView.ViewHolder> {

    override fun accept(holder: RecyclerView.ViewHolder) {
        val position = holder.adapterPosition
        if (adapter.getMyCabinet(position) == null) return
        fragment.pushOnOffSubject.onNext(MyCabinetIntent.PushOnOff(position))
    }
}
