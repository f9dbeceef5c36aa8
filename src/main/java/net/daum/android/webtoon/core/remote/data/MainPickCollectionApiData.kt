/*
 * Holds a main-pick collection as plain data whose fields all have defaults, so it can be built
 * with no arguments; otherCollections nests further collections of the same shape.
 */
package net.daum.android.webtoon.core.remote.data

data class MainPickCollectionApiData(
    var description: String? = null,
    val id: Int = 0,
    val items: List<CollectionItem>? = null,
    val otherCollections: List<MainPickCollectionApiData>? = null,
    val thumbnailImage: String? = null,
    val backgroundImage: String? = null,
    val title: String? = null
) {
    /**
     * An item reuses WebtoonInfoApiData.Artist for its artists, and contentId and ageGrade default
     * to zero.
     */
    data class CollectionItem(
        var contentId: Int = 0,
        val contentType: String? = null,
        val title: String? = null,
        val description: String? = null,
        val thumbnailImage: String? = null,
        val ageGrade: Int = 0,
        val artists: List<WebtoonInfoApiData.Artist>? = null,
    )
}
