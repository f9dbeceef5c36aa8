/*
 * Fetches leaguetoon home data from the network and flattens it into one ordered list: a HomeInfo
 * header first, then an optional HomeDaInfo banner, then one HomeEpisodeInfo per episode. getData
 * asks the interactor for the id passed as extras and switches to the computation scheduler. A
 * success becomes the converted list, and a failure becomes a WebtoonException error. Saving and
 * removing do nothing here.
 */
package net.daum.android.webtoon.framework.repository.home.leaguetoon

import androidx.annotation.VisibleForTesting

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.HomeLeaguetoonApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.LeaguetoonHomeInteractor
import net.daum.android.webtoon.framework.util.EscapeUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class HomeLeaguetoonRemoteDataSource : HomeLeaguetoonDataSource {
  override fun saveDatas(repoKey: String, datas: List<HomeLeaguetoonViewData>) = Unit
  override fun removeDatas(repoKey: String) = Unit
  override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Long): Single<List<HomeLeaguetoonViewData>> {
    return LeaguetoonHomeInteractor()
        .getLeaguetoonHomeInfo(extras)
        .observeOn(WebtoonScheduler.getInstance().computation())
        .flatMap {
          when (it) {
            is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result))
            is ApiResponse.ApiFailure -> Single.create<List<HomeLeaguetoonViewData>> { emitter ->
              emitter.onError(WebtoonException("HomeLeaguetoonRemoteDataSource getViewerData error"))
            }
          }
        }
  }

  /**
   * Exposes the private converter so tests can check mapping without a network call.
   */
  @VisibleForTesting
  fun convertApiDataToViewDataTest(apiDatas: HomeLeaguetoonApiData?): List<HomeLeaguetoonViewData> {
    return convertApiDataToViewData(apiDatas)
  }

  private fun convertApiDataToViewData(apiDatas: HomeLeaguetoonApiData?): List<HomeLeaguetoonViewData> {
    val list = ArrayList<HomeLeaguetoonViewData>()
    // A null response yields an empty list rather than an error.
    apiDatas?.run {
      // If there is no first episode, the id defaults to 0L.
      val firstEpisodeId = firstLeaguetoonEpisode?.episodeId ?: 0L
      list.add(
          HomeLeaguetoonViewData.HomeInfo(
              leaguetoonId = contentId,
              firstEpisodeId = firstEpisodeId,
              thumbnailImage = thumbnailImage,
              title = title,
              introduction = introduction,
              score = score,
              recommendCount = recommendCount,
              viewCount = viewCount,
              isFinish = isFinish,
              isLike = isLike,
              artistNames = artist?.penName,
              artistImage = artist?.pictureImage,
              genres = genres,
              genreNames = genres?.joinToString(),
              homeContent = convertHomeContentList(this),
              noticeContent = convertNoticeContent(artistComment),
              agency = convertAgencyContent(this),
              isASC = sort == "asc")
      )
      // With no talkBoard, no banner item is added, so episodes directly follow the header.
      talkBoard?.run {
        list.add(HomeLeaguetoonViewData.HomeDaInfo(
            daId = id,
            isDaOn = isTalkBoard,
            defaultDALink = link,
            defaultDAImageUrl = thumbnailImage,
            defaultDAText1 = textField1,
            defaultDAText2 = textField2,
            isSingleLineType = type == "single",
            postfixADKey = "leaguehome_" + contentId,
            isEventBanner = isEventBanner
        ))
      }

      // Episodes keep the order the API returned them in.
      leaguetoonEpisodes?.run {
        for (episode in this) {
          list.add(
              HomeLeaguetoonViewData.HomeEpisodeInfo(
                  episodeId = episode.episodeId,
                  title = episode.title,
                  thumbnailImage = episode.thumbnailImage,
                  displayDate = episode.displayDate
              )
          )
        }
      }
    }
    return list
  }

  private fun convertNoticeContent(artistComment: HomeLeaguetoonApiData.ArtistComment?): HomeLeaguetoonViewData.HomeNotice? {
    // The inner return exits the function, and a null artistComment gives null.
    return artistComment?.run {
      return HomeLeaguetoonViewData.HomeNotice(
          title = EscapeUtils.unEscape(title),
          content = EscapeUtils.unEscape(content),
          dateCreated = dateCreated
      )
    }
  }

  private fun convertAgencyContent(apiData: HomeLeaguetoonApiData?): HomeLeaguetoonViewData.HomeAgency? {
    // Returns null if apiData, its artist or the agency is missing. The homepage comes from the
    // artist, not the agency.
    return apiData?.artist?.agency?.run {
      return HomeLeaguetoonViewData.HomeAgency(
          introduction = apiData.artist?.agency?.introduction,
          careers = apiData.artist?.agency?.careers,
          skills = apiData.artist?.agency?.skills,
          portfolioUrl = apiData.artist?.agency?.portfolioUrl,
          homepageUrl = apiData.artist?.homepage,
          relateContent = convertRelateContent(apiData.leaguetoons)
      )
    }
  }

  private fun convertRelateContent(relateContent: ArrayList<HomeLeaguetoonApiData.LeaguetoonEpisode>?): ArrayList<HomeLeaguetoonViewData.HomeEpisodeInfo>? {
    relateContent?.run {
      // An empty list maps to null, like a null input, so callers see either null or a non-empty
      // list.
      if (this.size == 0) return null
      return ArrayList<HomeLeaguetoonViewData.HomeEpisodeInfo>().apply {
        for (episode in relateContent) {
          add(HomeLeaguetoonViewData.HomeEpisodeInfo(
              episodeId = episode.episodeId,
              title = episode.title,
              thumbnailImage = episode.thumbnailImage,
              displayDate = episode.displayDate
          ))
        }
      }.let {
        return it
      }
    }
    return null
  }

  /**
   * The result always holds the image panel first. Its white indicator makes darkTheme true. A
   * quotation panel with a black indicator (darkTheme false) follows only when introduction is
   * non-null; an empty string still adds it.
   */
  private fun convertHomeContentList(apiDatas: HomeLeaguetoonApiData?): List<HomeContentViewData> {
    val list = ArrayList<HomeContentViewData>()
    val imageContent = HomeContentViewData.ImageContent(
        indicatorColor = "white",
        backgroundImageUrl = apiDatas?.thumbnailImage,
        thumbnailImageUrl = apiDatas?.artist?.pictureImage
    )


    list.add(imageContent)

    apiDatas?.introduction?.let {
      list.add(
          HomeContentViewData.QuotationContent(
              indicatorColor = "black",
              backgroundColor = "#cccccc",
              text = it,
              typeB = true
          )
      )
    }

    return list
  }
}
