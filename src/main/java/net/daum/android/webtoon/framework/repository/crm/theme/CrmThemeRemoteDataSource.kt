/*
 * Fetches one theme through CrmInteractor and flattens the response into an ordered list of
 * display rows. getData maps a successful ApiResponse through convertApiDataToViewData and turns a
 * failure into a WebtoonException error on the returned Single. The conversion appends rows in a
 * fixed order, and the private helpers turn the user's type and status strings into enums and
 * display text. Saving and removing do nothing in this source.
 */
package net.daum.android.webtoon.framework.repository.crm.theme

import android.graphics.Color

import io.reactivex.Single

import java.text.DecimalFormat

import kotlin.math.roundToInt

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.CrmThemeApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.CrmInteractor
import net.daum.android.webtoon.framework.util.stringColorToInt

class CrmThemeRemoteDataSource : CrmThemeDataSource {
    /**
     * Only themeId is sent to the interactor, so every call requests the whole theme whatever page
     * and pageSize say.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, themeId: Long): Single<List<CrmThemeViewData>> {
        return CrmInteractor.getInstance().getThemeData(themeId).flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(response.result, page))
                is ApiResponse.ApiFailure -> Single.create { singleOnSubscribe ->
                    singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                }
            }
        }
    }

    /**
     * Nothing is persisted here; the list is accepted and dropped.
     */
    override fun saveDatas(repoKey: String, datas: List<CrmThemeViewData>) {
        // empty
    }

    override fun removeDatas(repoKey: String) {
        // empty
    }

    /**
     * A null apiDatas gives an empty list. Otherwise the rows are one header, one title, each
     * mission, each webtoon, each info, then at most one notice row, each group marking its first
     * and last item.
     */
    private fun convertApiDataToViewData(apiDatas: CrmThemeApiData?, page: Int): List<CrmThemeViewData> {
        return mutableListOf<CrmThemeViewData>().also { list ->
            apiDatas?.run {
                // Only a ui value of "special_title" picks ThemeHeaderSpecial; any other value or
                // a null title picks ThemeHeader, and the same flag is passed into TitleViewData.
                val special = title?.ui == "special_title"
                if (special) {
                    list.add(CrmThemeViewData.ThemeHeaderSpecial())
                } else {
                    list.add(CrmThemeViewData.ThemeHeader())
                }

                // Missing ids fall back to 0 here and in every row type below.
                val titleId = title?.id ?: 0
                val titleData = title?.content
                val mainTitle = titleData?.title
                val bannerImage = titleData?.image
                val subText = titleData?.text
                val remainTime = titleData?.remainTime
                // No fallback color is passed here, unlike the webtoon rows, which pass
                // Color.WHITE.
                val backgroundColor = stringColorToInt(titleData?.backgroundColor)
                // Keeps the title color's RGB and scales its alpha to a tenth, e.g. alpha 255
                // gives 25.5, which rounds to 26.
                val backgroundAlphaColor = getColorWithAlpha(backgroundColor, 0.1f)
                list.add(CrmThemeViewData.TitleViewData(titleId, mainTitle, subText, remainTime, bannerImage, backgroundAlphaColor, special, expire))
                missions?.forEachIndexed { index, mission ->
                    val decimalFormat = DecimalFormat("###,###")
                    val missionId = mission.id ?: 0
                    val content = mission.content
                    val missionTitle = content?.text1
                    val upperText = content?.text2
                    val lowerText = content?.text3
                    val imageUrl = content?.image
                    val status = mission.complete
                    // Only the first mission row carries the user's join info, and only when user
                    // is non-null; every later row gets null.
                    val userInfo = if (index == 0 && user != null) {
                        val type = convertThemeType(user?.type)
                        val userStatus = convertJoinStatus(user?.status)
                        // Amounts for pay_amount are grouped with thousands separators; other
                        // types use plain toString, which renders a null as the text null.
                        val currentCount = if (user?.type == "pay_amount") {
                            decimalFormat.format(user?.current)
                        } else {
                            user?.current.toString()
                        }
                        val targetCount = if (user?.type == "pay_amount") {
                            decimalFormat.format(user?.goal)
                        } else {
                            user?.goal.toString()
                        }
                        CrmThemeViewData.UserJoinInfoViewData(type, userStatus, convertJoinStatusDesc(user?.type, user?.status, user?.goal), convertMissionStatusDesc(user?.type, user?.status, user?.current, user?.goal), currentCount, targetCount)
                    } else {
                        null
                    }
                    val isFirst = index == 0
                    // For a one-item list, index 0 is both first and last.
                    val isLast = index == (missions?.let { it.size - 1 } ?: 0)
                    list.add(CrmThemeViewData.MissionViewData(missionId, missionTitle, upperText, lowerText, imageUrl, status, isFirst, isLast, userInfo))
                }
                webtoons?.forEachIndexed { index, webtoon ->
                    val wtid = webtoon.id ?: 0
                    val content = webtoon.content
                    val webtoonId = content?.webtoonId ?: 0
                    val writerName = content?.text1
                    val upperText = content?.text2
                    val lowerText = content?.text3
                    val banner = content?.image
                    val thumbnail = content?.backgroundImage
                    // Color.WHITE is passed as the fallback for the row background.
                    val backgroundColor = stringColorToInt(content?.backgroundColor, Color.WHITE)
                    val adult = content?.ageGrade
                    // joinToString uses its default ", " separator, e.g. ["A", "B"] gives "A, B";
                    // a null list leaves authors null.
                    val authors = content?.artistsName?.joinToString()
                    val isFirst = index == 0
                    val isLast = index == (webtoons?.let { it.size - 1 } ?: 0)
                    list.add(CrmThemeViewData.WebtoonListViewData(wtid, webtoonId, writerName, upperText, lowerText, banner, thumbnail, backgroundColor, adult, authors, isFirst, isLast))
                }

                infos?.forEachIndexed { index, info ->
                    val infoId = info.id ?: 0
                    val content = info.content
                    val title = content?.title
                    val desc = content?.text
                    val isFirst = index == 0
                    val isLast = index == (infos?.let { it.size - 1 } ?: 0)
                    list.add(CrmThemeViewData.InfoViewData(infoId, title, desc, isFirst, isLast))
                }

                // Notices collapse into one row. The id kept is the last notice's id, even when
                // that notice has no text, and only non-null texts are collected.
                var noticeId: Long? = 0
                val notices = mutableListOf<String>()
                this.notices?.forEach {
                    noticeId = it.id
                    it.content?.text?.let {
                        notices.add(it)
                    }
                }
                // No notice row is added when no notice has text.
                if (notices.size > 0) {
                    list.add(CrmThemeViewData.NoticeViewData(noticeId ?: 0, ArrayList(notices)))
                }
            }
        }
    }

    /**
     * Text for the join state. "apply" and "complete" give text and any other status gives an
     * empty string. For "complete", goal is formatted with grouping, and pay_amount picks the cash
     * unit while any other type picks the episode unit.
     */
    private fun convertJoinStatusDesc(themeType: String?, joinStatus: String?, goal: Int?): String = when (joinStatus) {
        "apply" -> "참여 중"
        "complete" -> {
            val decimalFormat = DecimalFormat("###,###")
            val targetCount = decimalFormat.format(goal)
            if (themeType == "pay_amount") {
                "${targetCount}캐시 결제 참여 완료"
            } else {
                "${targetCount}편 결제 참여 완료"
            }
        }
        else -> ""
    }

    /**
     * Progress text exists only while the status is "apply", e.g. current 1500 and goal 3000 with
     * pay_amount give "1,500 / 3,000 캐시 결제".
     */
    private fun convertMissionStatusDesc(themeType: String?, joinStatus: String?, current: Int?, goal: Int?): String = when (joinStatus) {
        "apply" -> {
            val decimalFormat = DecimalFormat("###,###")
            val currentCount = decimalFormat.format(current)
            val targetCount = decimalFormat.format(goal)
            if (themeType == "pay_amount") {
                "$currentCount / ${targetCount} 캐시 결제"
            } else {
                "$currentCount / ${targetCount} 편 결제"
            }
        }
        else -> ""
    }

    /**
     * A null or unknown type falls back to pay_count, the same as an explicit "pay_count".
     */
    private fun convertThemeType(themeType: String?): CrmThemeViewData.ThemeType {
        return when (themeType) {
            "pay_amount" -> CrmThemeViewData.ThemeType.pay_amount
            "pay_count" -> CrmThemeViewData.ThemeType.pay_count
            else -> CrmThemeViewData.ThemeType.pay_count
        }
    }

    /**
     * A null or unrecognised status maps to none.
     */
    private fun convertJoinStatus(status: String?): CrmThemeViewData.JoinStatus {
        return when (status) {
            "none" -> CrmThemeViewData.JoinStatus.none
            "apply" -> CrmThemeViewData.JoinStatus.apply
            "complete" -> CrmThemeViewData.JoinStatus.complete
            "fail" -> CrmThemeViewData.JoinStatus.fail
            else -> CrmThemeViewData.JoinStatus.none
        }
    }

    /**
     * Only the alpha channel is multiplied by ratio and rounded; red, green and blue pass through
     * unchanged.
     */
    private fun getColorWithAlpha(color: Int, ratio: Float): Int {
        return Color.argb((Color.alpha(color) * ratio).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
    }
}
