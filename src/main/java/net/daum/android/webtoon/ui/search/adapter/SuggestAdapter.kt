/*
 * Shows search suggestion strings in a RecyclerView list and reports row taps as a stream of view
 * holders. Items reach the list through the base list adapter, which uses diffCallback to work out
 * updates. onCreateViewHolder inflates the only row type, and onBindViewHolder fills in its text
 * and routes its clicks into itemClickSubject. A subscriber to suggestItemClickObservable can pass
 * the tapped holder's position to getSuggestData to get the item behind that row.
 */
package net.daum.android.webtoon.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.CustomListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.repository.search.SuggestViewData

class SuggestAdapter() : CustomListAdapter<SuggestViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * A PublishSubject sends each tap only to subscribers that are attached at that moment, so
     * taps made earlier are not replayed to later subscribers.
     */
    private val itemClickSubject = PublishSubject.create<RecyclerView.ViewHolder>()

    /**
     * Exposed only as an Observable, so callers can listen for taps but cannot push events of
     * their own.
     */
    val suggestItemClickObservable: Observable<RecyclerView.ViewHolder>
        get() = itemClickSubject


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A negative position such as -1 is ignored, and the row keeps whatever it showed before.
        if (position < 0) return
        getItem(position)?.apply {
            val suggest = this.suggest

            // An item with a null suggest gets an empty row with no click listener.
            if (suggest != null) {
                if (holder is SuggestHolder) {
                    holder.suggestTextView.text = suggest

                    // The listener sends the holder rather than the item, so the subscriber reads
                    // the row's position at tap time. The listener is set again on each bind
                    // because holders are reused for other rows.
                    holder.itemView.setOnClickListener {
                        itemClickSubject.onNext(holder)
                    }
                }
            } else if (holder is SuggestHolder) {
                // Both the text and the listener are cleared so that a reused holder does not keep
                // the previous row's text and tap action.
                holder.suggestTextView.text = null
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * viewType is ignored, so every row is a SuggestHolder and the type checks in onBindViewHolder
     * pass for holders created here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_suggest_item_view, parent, false)

        return SuggestHolder(view)
    }

    /**
     * Returns null for a negative position, for example when a tapped holder has already left the
     * list.
     */
    fun getSuggestData(position: Int): SuggestViewData? {
        if (position < 0) return null
        return getItem(position)
    }

    inner class SuggestHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var suggestTextView: TextView = view.findViewById<AppCompatTextView>(R.id.suggest_text_view)

    }

    companion object {
        /**
         * Items count as the same row when their suggest strings match. If any other field
         * differs, equality fails and only that row's content is redrawn.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<SuggestViewData>() {
            override fun areItemsTheSame(oldItem: SuggestViewData, newItem: SuggestViewData): Boolean {
                return oldItem.suggest == newItem.suggest
            }

            override fun areContentsTheSame(oldItem: SuggestViewData, newItem: SuggestViewData): Boolean {
                return oldItem == newItem
            }
        }
    }
}
