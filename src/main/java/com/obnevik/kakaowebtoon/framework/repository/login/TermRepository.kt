/*
 * Keeps the signup terms list in the repository cache and rewrites it as the user ticks boxes.
 * getTermData and getSavedData both load the list through getModelPack with the same remote
 * loader; the first passes cacheIsDirty true and the second passes false. The editing methods read
 * through getSavedData, map every item with copy, store the result through upsertModelList and
 * return its itemList. A TermTitle item holds the select-all flag, which is recomputed in the same
 * pass as the Term items. Accepting terms and deleting signup data go straight to the remote
 * source without touching the cache.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

/**
 * Term 데이터를 관리하는 Repository
 */
class TermRepository(
    private val remoteDataSource: TermRemoteDataSourceInterface,
    val cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<TermViewData, Meta>(
    cacheDataSource
) {

    /**
     * repository key에 사용할 prefix
     */
    override fun repoKeyPrefix() = "login:term"

    /**
     * 캐시를 사용하여 약관 리스트를 가져옴
     */
    suspend fun getTermData(repoKey: String, sessionId: String): List<TermViewData> {
        // cacheIsDirty is true here, whereas getSavedData passes false, so this is the method used
        // to load the list for a session.
        val modelPack = getModelPack(
            repoKey = repoKey,
            cacheIsDirty = true
        ) {
            remoteDataSource.getTermData(sessionId)
        }
        return modelPack.itemList
    }


    /**
     * 제목 "전체 선택" 또는 "약관 전체 동의" 선택
     */
    suspend fun selectAll(repoKey: String, isSelectAll: Boolean): List<TermViewData> {
        // Edits start from the list stored under repoKey; the sessionId argument matters only if
        // the loader lambda runs.
        val savedTerms: List<TermViewData> = getSavedData(repoKey, "")


        val modelPack = savedTerms.upsertModelList(repoKey = repoKey
        ) { data, pagination ->

            data.map {
                // Unchecking everything also drops each birth date and marks it canceled; checking
                // everything keeps the existing dates and cancel flags.
                return@map when(it) {
                    is TermViewData.TermTitle -> it.copy(isSelectedAll = isSelectAll)
                    is TermViewData.Term -> it.copy(
                        isSelected = isSelectAll,
                        birthDate = if (isSelectAll) it.birthDate else null,
                        isCanceledBirthDate = if (isSelectAll) it.isCanceledBirthDate else true
                    )
                    else -> it
                }
            }

        }

        return modelPack.itemList
    }

    /**
     * 약관의 선택 상태를 토글하고, 전체 선택 title 상태를 갱신
     */
    suspend fun select(repoKey: String, data: TermViewData.Term): List<TermViewData> {
        // data holds the clicked term's state from before the click, so the new selection is
        // data.isSelected.not().
        val savedTerms: List<TermViewData> = getSavedData(repoKey = repoKey, sessionId = "")

            // Term / Title 데이터 동시 처리
            val modelPack = savedTerms.upsertModelList(repoKey = repoKey
            ) { list: List<TermViewData>, pagination ->
                val terms = list.filterIsInstance<TermViewData.Term>()
                // 클릭한 약관 외에 선택되지 않은 약관이 하나라도 있으면 title 해제
                val requiredNonSelectedTerm = terms.firstOrNull { term: TermViewData.Term ->
                    term.id != data.id && term.isSelected.not()
                }

                // 값 수정
                val newData = list.map {
                    // title은 나머지 약관이 모두 선택되어 있고 클릭한 약관이 선택될 때만 선택
                    return@map if (it is TermViewData.TermTitle) {
                        // Example: A and B are checked and C is not; clicking C (isSelected false)
                        // finds no other unchecked term, so the title becomes selected and C
                        // becomes checked. Clicking A instead unchecks A, and the title ends up
                        // unselected.
                        it.copy(isSelectedAll = requiredNonSelectedTerm == null && data.isSelected.not())
                    } else if (it is TermViewData.Term) {
                        // 선택한 action이 업데이트 대상일 때만 변경
                        val isSelected = data.id == it.id

                        if (isSelected) {
                            // The birth date and cancel flag are taken from data, not from the
                            // cached item; unchecking clears the date and forces
                            // isCanceledBirthDate to true.
                            return@map it.copy(
                                isSelected = data.isSelected.not(),
                                // 선택 해제되면 생년월일을 지움
                                birthDate = if (data.isSelected) null else data.birthDate,
                                isCanceledBirthDate = data.isSelected || data.isCanceledBirthDate
                            )
                        }

                        // Terms other than the clicked one are returned unchanged, even if their
                        // stored state differs from the UI.
                        return@map it
                    } else {
                        return@map it
                    }
                }

                return@upsertModelList newData
            }

            return modelPack.itemList
    }

    /**
     * 생년 월일 변경
     */
    suspend fun changeBirthDate(
        repoKey: String,
        data: TermViewData.Term,
        birthDate: Long
    ): List<TermViewData> {
        val savedTerms = getSavedData(repoKey, "")

        val modelPack = savedTerms.upsertModelList(repoKey = repoKey
        ) { list, pagination ->
            list.map {
                if (it is TermViewData.Term) {
                    // 변경하려는 생년월일의 item 생년월일 변경
                    if (data.id == it.id) {
                        // Only the date changes; the selection and cancel flag stay as stored.
                        return@map it.copy(birthDate = birthDate)
                    }

                    return@map it
                } else {
                    return@map it
                }
            }
        }

        return modelPack.itemList
    }

    /**
     * 성인 인증 실패 했을 때 리셋
     */
    suspend fun resetAfterAgeCheckFailed(repoKey: String): List<TermViewData> {
        val savedTerms = getSavedData(repoKey, "")

        val modelPack = savedTerms.upsertModelList(repoKey = repoKey
        ) { data, pagination ->

            data.map {
                if (it is TermViewData.TermTitle) {
                    // The title is always cleared and every term loses its birth date and is
                    // marked canceled, but only ageCheck terms are unchecked.
                    return@map it.copy(isSelectedAll = false)
                } else if (it is TermViewData.Term) {
                    // 성인 인증 약관이 아니면 기존 선택 상태 유지
                    return@map it.copy(
                        isSelected = if (it.ageCheck.not()) it.isSelected else false,
                        birthDate = null,
                        isCanceledBirthDate = true,
                    )
                } else {
                    it
                }
            }


        }

        return modelPack.itemList
    }


    /**
     * 가입 세션 데이터 삭제
     */
    suspend fun deleteSignupData(signupSessionId: String) = remoteDataSource.deleteSignupData(signupSessionId)

    /**
     * This is the shared reader for every edit method: it passes cacheIsDirty false and the same
     * remote loader as getTermData.
     */
    suspend fun getSavedData(repoKey: String, sessionId: String): List<TermViewData> {
        val modelPack = getModelPack(
            repoKey = repoKey,
            cacheIsDirty = false
        ) {
            remoteDataSource.getTermData(sessionId)
        }
        return modelPack.itemList


    }

    /**
     * 약관 선택 결과를 대상으로 최종 결과를 업데이트 함
     */
    suspend fun callAcceptTermApi(map: HashMap<String, String>): HashMap<String, String> {
        // The map is passed to the remote source and its response map is returned as is; the
        // cached list is neither read nor updated.
        return remoteDataSource.callAcceptTerm(map = map)
    }
}
