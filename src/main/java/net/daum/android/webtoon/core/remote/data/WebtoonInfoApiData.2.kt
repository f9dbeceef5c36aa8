package net.daum.android.webtoon.core.remote.data

/**
 * Repeated pen names appear once, so the result has no duplicates.
 */
fun getArtistsNameFromArtistList(artists: List<WebtoonInfoApiData.Artist>?): String {
    if (artists == null) {
        return ""
    }
    return with(StringBuilder()) {
        artists.indices.forEach {
            val penName = artists[it].penName
            // Skips any name already found in the text, including one contained in a longer name.
            if (penName != null && indexOf(penName) < 0) {
                append(penName)
                append(", ")
            }
        }
        // Only the last comma is removed and its space stays: "A, B, " becomes "A, B ".
        val lastComma = lastIndexOf(",")
        if (lastComma >= 0) {
            deleteCharAt(lastComma)
        }
        toString()
    }
}

fun getGenreAndCopyFromGenreList(genres: List<WebtoonInfoApiData.Genre>?, copy: String?): String {
    return with(StringBuilder()) {
        genres?.forEach {
            if (it.priority == 1) {
                append(it.name)
            }
        }

        if (copy.isNullOrEmpty().not()) {
            if (isBlank().not()) {
                append(", ")
            }
            append(copy)
        }
        toString()
    }
}
