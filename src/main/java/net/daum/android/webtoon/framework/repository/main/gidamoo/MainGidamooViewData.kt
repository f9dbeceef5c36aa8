/*
 * Defines the row models for a gidamoo list, one sealed subtype per kind of row: a header, loading
 * and more-loading markers, regular and ranked items, promotions and a DA info row. Each row
 * passes its id up to ViewData as dataSourceKey, and promotions replace it with a prefixed key.
 * Item, rank and promotion rows keep their content fields private and expose them only through the
 * WebtoonCommonInfo getters. Their data-class equality and hashing still cover those private
 * fields.
 */
package net.daum.android.webtoon.framework.repository.main.gidamoo

import java.math.BigInteger

import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData
import net.daum.android.webtoon.framework.viewmodel.main.FinishType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

/**
 * The private constructor means only the nested subtypes below can extend this class. Sealing it
 * lets the when blocks in equals and hashCode cover every case without an else branch.
 */
sealed class MainGidamooViewData private constructor(val gidamooId: String) : ViewData()
{
    /**
     * Serves as the row key. Subtypes that don't override it get whatever id they passed to the
     * constructor.
     */
    override val dataSourceKey: String
        get() = gidamooId

    override fun equals(other: Any?): Boolean
    {
        if(other !is MainGidamooViewData)
            return false

        return when (this)
        {
            is GidamooHeader -> other == this
            is GidamooLoading -> other == this
            is GidamooMoreLoading -> other == this
            is GidamooItem -> other == this
            is GidamooDaInfo -> other == this
            is GidamooPromotion -> other == this
            is GidamooRankItem -> other == this
        }
    }

    override fun hashCode(): Int
    {
        return when(this)
        {
            is GidamooHeader -> hashCode()
            is GidamooLoading -> hashCode()
            is GidamooMoreLoading -> hashCode()
            is GidamooItem -> hashCode()
            is GidamooDaInfo -> hashCode()
            is GidamooPromotion -> hashCode()
            is GidamooRankItem -> hashCode()
        }
    }

    /**
     * The defaults give a header keyed "Gidamoo_header" with FinishType.All and the default sort.
     * A copy() with a new finishType or sortType changes equality but keeps the same key.
     */
    internal data class GidamooHeader(
        val headerId:String = "Gidamoo_header",
        val isNewEntry: Boolean = false,
        val finishType: FinishType = FinishType.All,
        val sortType: SortType = SortType.Default
    ): MainGidamooViewData(headerId)

    /**
     * The fixed default ids give the loading and more-loading rows distinct, constant keys, so
     * each stays one row however many times it is created.
     */
    internal data class GidamooLoading(val loadingId:String = "Gidamoo_loading") :
        MainGidamooViewData(loadingId)

    internal data class GidamooMoreLoading(val loadingId:String = "Gidamoo_more_loading") :
        MainGidamooViewData(loadingId)

    internal data class GidamooPromotion(
        val mainGidamooId: String,
        val promotionId:String,
        val promotionTitle: String? = null,
        val tag: String? = null,
        private val contentId: Long = 0,
        private val thumbnailImageUrl: String? = null,
        private val contentTitle: String? = null,
        private val artistNames: String? = null,
        private val backgroundColor: String? = null,
        private val backgroundImageUrl: String? = null,
        private val ageGrade: Int = 0
    ) : MainGidamooViewData(mainGidamooId), WebtoonCommonInfo
    {
        // The prefix keeps promotion keys apart from the gidamoo ids of other rows: promotionId
        // "12" yields "promotion12". mainGidamooId still counts toward equality but not toward
        // this key.
        override val dataSourceKey: String
            get() = "promotion" + promotionId
        override fun getContentId(): Long = contentId
        override fun getThumbnailImage(): String? = thumbnailImageUrl
        override fun getTitle(): String? = contentTitle
        override fun getArtistsName(): String? = artistNames
        // Only the raw color string is stored. Each call passes it, possibly null, through
        // stringColorToInt rather than caching an Int.
        override fun getBackgroundColor(): Int = stringColorToInt(backgroundColor)
        override fun getBackgroundImage(): String? = backgroundImageUrl
        override fun getAgeGrade(): Int = ageGrade
    }

    /**
     * The private constructor fields are hidden from callers but are still part of the generated
     * equals, hashCode and copy. So two items that differ only in thumbnailImageUrl are unequal.
     */
    internal data class GidamooItem(
        val mainGidamooId: String,
        val episodeTitle: String? = null,
        val genreAndCopy: String? = null,
        val tag: String? = null,
        val isRest: Boolean = false,
        val isUpdated: Boolean = false,
        val isNewEntry: Boolean = false,
        val score: Float = 0.0f,
        val viewCount: BigInteger? = null,
        val isFinish: Boolean = false,
        private val contentId: Long = 0,
        private val thumbnailImageUrl: String? = null,
        private val contentTitle: String? = null,
        private val artistNames: String? = null,
        private val backgroundColor: String? = null,
        private val backgroundImageUrl: String? = null,
        private val ageGrade: Int = 0
    ) : MainGidamooViewData(mainGidamooId), WebtoonCommonInfo
    {
        // This restates the base key: items are keyed by gidamoo id alone, so an item and a rank
        // row with the same id share a key.
        override val dataSourceKey: String
            get() = mainGidamooId
        override fun getContentId(): Long = contentId
        override fun getThumbnailImage(): String? = thumbnailImageUrl
        override fun getTitle(): String? = contentTitle
        override fun getArtistsName(): String? = artistNames
        override fun getBackgroundColor(): Int = stringColorToInt(backgroundColor)
        override fun getBackgroundImage(): String? = backgroundImageUrl
        override fun getAgeGrade(): Int = ageGrade
    }

    /**
     * ranking and preRanking are stored side by side and both default to 0. A row built without
     * them reports rank 0 both now and before.
     */
    internal data class GidamooRankItem(
        val mainGidamooId: String,
        val ranking: Int = 0,
        val preRanking: Int = 0,
        val isFinish: Boolean = false,
        val isRest: Boolean = false,
        val isUpdated: Boolean = false,
        val isNewEntry: Boolean = false,
        private val contentId: Long = 0,
        private val thumbnailImageUrl: String? = null,
        private val contentTitle: String? = null,
        private val artistNames: String? = null,
        private val backgroundColor: String? = null,
        private val backgroundImageUrl: String? = null,
        private val ageGrade: Int = 0
    ) : MainGidamooViewData(mainGidamooId), WebtoonCommonInfo
    {
        override val dataSourceKey: String
            get() = mainGidamooId
        override fun getContentId(): Long = contentId
        override fun getThumbnailImage(): String? = thumbnailImageUrl
        override fun getTitle(): String? = contentTitle
        override fun getArtistsName(): String? = artistNames
        override fun getBackgroundColor(): Int = stringColorToInt(backgroundColor)
        override fun getBackgroundImage(): String? = backgroundImageUrl
        override fun getAgeGrade(): Int = ageGrade
    }

    /**
     * Keyed by daId. The DAInfo payload is compared by whatever equality FeatureViewData.DAInfo
     * defines.
     */
    internal data class GidamooDaInfo(
        val daId: String,
        val daInfo: FeatureViewData.DAInfo
    ) : MainGidamooViewData(daId)
}
