package com.obnevik.kakaowebtoon.serverapi.data.home

import android.text.TextUtils

// Joins distinct artist names: authors first, then illustrators, then original story writers.
fun List<HomeWebtoonApiData.Artist>?.getArtistsNameFromArtistList(): String {
    if (!isNullOrEmpty()) {
        // Insertion-ordered set: a name listed under several roles appears once, at its earliest
        // role; e.g. author A, illustrators A and B give "A, B".
        val artistsOrderList = mutableSetOf<String?>()
        "AUTHOR".let { type ->
            this.forEach {
                if (it.type == type && !it.name.isNullOrEmpty()) {
                    artistsOrderList.add(it.name)
                }
            }
        }
        "ILLUSTRATOR".let { type ->
            this.forEach {
                if (it.type == type && !it.name.isNullOrEmpty()) {
                    artistsOrderList.add(it.name)
                }
            }
        }
        "ORIGINAL_STORY".let { type ->
            this.forEach {
                if (it.type == type && !it.name.isNullOrEmpty()) {
                    artistsOrderList.add(it.name)
                }
            }
        }

        val artistsListText = try {
            TextUtils.join(", ", artistsOrderList)
        } finally {
            artistsOrderList.clear()
        }

        return artistsListText
    } else {
        // A null or empty list yields an empty string.
        return ""
    }
}
