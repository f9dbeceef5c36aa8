/*
 * Copies an episode pass's selling flag, end time and pass state onto every episode entry, leaving
 * other entries unchanged.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

internal fun List<ViewerWebtoonViewData>.applyEpisodePass(pass: ViewerWebtoonViewData.EpisodePass) =
    map { if (it is ViewerWebtoonViewData.Episode) it.copy(
        selling = pass.selling,
        useEndDateTime = pass.useEndDateTime,
        alreadyPass = pass.pass
    ) else it }
