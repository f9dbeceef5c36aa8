/*
 * Calls the cabinet server APIs and turns each ApiResponse into an Rx result: success yields a
 * value, and failure becomes a WebtoonException error. Webtoon and league content go through
 * separate interactors, while bulk removal and list loading use the MyInteractor singleton. The
 * source keeps no data of its own, and a new interactor is built on each single-content call.
 */
package net.daum.android.webtoon.framework.repository.my.cabinet

import io.reactivex.Completable
import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.domain.Cabinet
import net.daum.android.webtoon.framework.repository.common.remote.interactor.LeaguetoonHomeInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.WebtoonInteractor

class MyCabinetRemoteDataSource : MyCabinetDataSource {

    /**
     * Nothing is stored remotely, so both calls do nothing.
     */
    override fun saveDatas(repoKey: String, data: List<MyCabinetViewData>) { }
    override fun removeDatas(repoKey: String) { }

    /**
     * ContentType.WEBTOON goes to WebtoonInteractor and any other type goes to
     * LeaguetoonHomeInteractor. On success the caller's own contentId is emitted, not a value from
     * the response.
     */
    override fun createCabinet(contentId: Long, contentType: ContentType) : Single<Long> {
        return if (contentType == ContentType.WEBTOON) {
            WebtoonInteractor().createCabinet(contentId)
        } else {
            LeaguetoonHomeInteractor().createCabinet(contentId)
        }.flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(contentId)
                is ApiResponse.ApiFailure -> Single.error(WebtoonException("createCabinet error"))
            }
        }
    }

    /**
     * Routed the same way as createCabinet, and it also echoes the given contentId on success.
     */
    override fun removeCabinet(contentId: Long, contentType: ContentType) : Single<Long> {
        return if (contentType == ContentType.WEBTOON) {
            WebtoonInteractor().removeCabinet(contentId)
        } else {
            LeaguetoonHomeInteractor().removeCabinet(contentId)
        }.flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(contentId)
                is ApiResponse.ApiFailure -> Single.error(WebtoonException("removeCabinets error"))
            }
        }
    }

    /**
     * On success it emits the size of the request list, not a count from the server: sending 3 ids
     * yields 3.
     */
    override fun removeCabinets(cabinetIdList: List<String>) : Single<Int> {
        return MyInteractor.getInstance().removeCabinets(cabinetIdList)
                .flatMap {
                    when (it) {
                        is ApiResponse.ApiSuccess -> Single.just(cabinetIdList.size)
                        is ApiResponse.ApiFailure -> Single.create { emitter -> emitter.onError(WebtoonException("removeCabinets error")) }
                    }
                }
    }

    /**
     * Routing here compares the string cabinetType with "webtoon" rather than using ContentType.
     * The Boolean is sent as "on" or "off".
     */
    override fun pushOnOff(cabinetType : String, contentId : Long, pushOnOff: Boolean) : Completable {

        return (if ("webtoon" == cabinetType) {
            WebtoonInteractor().pushOnOff(contentId, if (pushOnOff) "on" else "off")
        } else {
            LeaguetoonHomeInteractor().pushOnOff(contentId, if (pushOnOff) "on" else "off")
        }).flatMapCompletable {
            when (it) {
                is ApiResponse.ApiSuccess -> Completable.complete()
                is ApiResponse.ApiFailure -> Completable.error(WebtoonException("removeCabinets error"))
            }
        }
    }

    /**
     * extras is passed through as the first argument of getCabinetInfoData, followed by page and
     * pageSize. On failure the error message is read from the app's string resources.
     */
    override fun getData(repoKey : String, page: Int, pageSize : Int, extras: String): Single<List<MyCabinetViewData>> {
        return MyInteractor.getInstance().getCabinetInfoData(extras, page, pageSize).flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result))
                is ApiResponse.ApiFailure -> Single.error(WebtoonException(AppContextHolder.getContext().getString(R.string.error_server_message)))
            }
        }
    }

    /**
     * A null API list gives an empty result. pushOnOff is true only for the exact string "on", and
     * the sixth field is always set to false.
     */
    private fun convertApiDataToViewData(apiDatas : List<Cabinet>?) : List<MyCabinetViewData>
        = mutableListOf<MyCabinetViewData>().apply {
            apiDatas?.map {
                MyCabinetViewData(it.id, it.type, it.typeName, it.pushOnOff == "on", it.isUpdated, false, it.contentId, it.thumbnailUrl, it.contentTitle,
                        it.artistName, it.backgroundColor, it.backgroundImage, it.weekdaysKorean, it.ageGrade, it.isRest, it.gidamooAvailableCount, it.gidamooIsEnded,
                        it.gidamooIsNextAvailable, it.gidamooRemainMinutes, it.gidamooInterval)
            }?.let { addAll(it) }
    }

}
