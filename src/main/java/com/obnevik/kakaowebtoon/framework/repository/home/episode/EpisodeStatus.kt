/*
 * Lists three episode selling states: selling, stopped selling, or none.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

enum class EpisodeStatus{
    Selling,
    StopSelling,
    None
}
