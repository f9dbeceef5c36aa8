package net.daum.android.webtoon.framework.repository

import io.reactivex.Single

/**
 * Repository 에 등록될 데이터 소스 인터페이스입니다.
 * 로컬(디바이스)/리모트(원격 api) 등 어디에서 데이터를 가져올지에 대한 정의를 할 수 있습니다.
 */
interface ListDataSource<T, in ARG> {

    /**
     * ListRepository's saved-data load calls this with page 1 and pageSize 10000.
     */
    fun getData(repoKey: String, page: Int, pageSize: Int, extras: ARG): Single<List<T>>
    fun removeDatas(repoKey: String)
    fun saveDatas(repoKey: String, datas: List<T>)
}
