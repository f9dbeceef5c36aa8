/*
 * Asks the fragment's view model to reload the episode list when a ticket count refresh event
 * carries the fragment's content id.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RefreshTicketCountEventHandler(
	private val dispatcher: CoroutineDispatcher?,
	private val fragment: HomeEpisodeFragment
) {
	/**
	 * A null dispatcher runs handle on the caller's context instead.
	 */
	suspend operator fun invoke(event: Any?) = dispatcher?.let {
		withContext(it) {
			handle(event)
		}
	} ?: handle(event)

	/**
	 * The cast throws if event is not a refresh ticket count event.
	 */
	private fun handle(event: Any?) {
		(event as KWEvent.RefreshTicketCountEvent).takeIf { it.contentId == fragment.contentId }?.also {
			fragment.vm.sendIntent(
				HomeEpisodeIntent.LoadEpisodeListDataForSort(
					true,
					fragment.contentId
				)
			)
		}
	}
}
