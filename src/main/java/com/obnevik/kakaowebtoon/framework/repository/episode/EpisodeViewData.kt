package com.obnevik.kakaowebtoon.framework.repository.episode

/**
 * Episode data of the pass flow. Only its StoryTicket is named: the recent list's pass callback
 * hands an episode's story tickets on to its view model.
 */
sealed class EpisodeViewData {
    class StoryTicket
}
