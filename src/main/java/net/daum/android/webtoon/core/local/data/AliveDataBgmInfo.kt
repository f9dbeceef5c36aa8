/*
 * Immutable value pairing a background-music file name with start and end values.
 */
package net.daum.android.webtoon.core.local.data

data class AliveDataBgmInfo(val filename: String,
                            val start: Int,
                            val end: Int)
