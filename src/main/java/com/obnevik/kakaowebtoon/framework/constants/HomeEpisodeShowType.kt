/*
 * Names two ways to show home episodes, Grid or Linear.
 */
package com.obnevik.kakaowebtoon.framework.constants

enum class HomeEpisodeShowType {
    Grid,
    Linear,
}
