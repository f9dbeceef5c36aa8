/*
 * Serves lists of ViewData through a shared TemporaryCacheDataSource, keyed by repoKey strings, as
 * RxJava Singles. getViewDatas reads the cache first; when the cache is empty, it loads from an
 * optional local task and then the remote stream, writes the result back and emits it.
 * getMoreViewDatas works out the next page offset from how many items of one type are cached. It
 * uses the isMoreLoadingEnded flag to allow only one load-more at a time. The extension helpers
 * transform emitted lists or items and push them into the cache with update, add or replace
 * semantics.
 */
package com.obnevik.kakaowebtoon.framework.repository

import androidx.annotation.VisibleForTesting
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.cache.CacheDuration
import com.obnevik.kakaowebtoon.log.Logger
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonScheduler
import io.reactivex.Single

abstract class ViewDataRepository(private val cacheDataSource: TemporaryCacheDataSource) {
	/**
	 * True means no load-more is in flight. It is set back when the load-more finishes, fails or is
	 * disposed, or by a dirty reload.
	 */
	private var isMoreLoadingEnded = true

	/**
	 * getRepoKey puts this prefix in front of every key it builds.
	 */
	protected abstract fun repoKeyPrefix(): String

	/**
	 * A null changeOp leaves the list as is. The Single emits whatever updateAndGetData returns,
	 * not the changed list itself.
	 */
	protected fun Single<List<ViewData>>.changeManyViewDatas(
		repoKey: String,
		changeOp: ((List<ViewData>) -> List<ViewData>)? = null
	): Single<List<ViewData>> {
		return this
			.map { originalData ->
				changeOp?.invoke(originalData) ?: originalData
			}
			.flatMap { data -> cacheDataSource.updateAndGetData(repoKey, data) }
	}

	private fun changeOneViewData(
		repoKey: String,
		single: Single<ViewData>,
		changeOp: (ViewData) -> Single<ViewData>
	): Single<ViewData> {
		// changeOp returns a Single, so an asynchronous edit finishes before the item is written
		// to the cache.
		return single
			.flatMap { originalData -> changeOp(originalData) }
			.flatMap { changedData ->
				// stores the changed item and emits it instead of the whole cached list
				cacheDataSource
					.updateAndGetData(repoKey, listOf(changedData))
					.map { changedData }
			}
	}

	protected fun Single<ViewData>.changeOneViewData(
		repoKey: String,
		changeOp: (ViewData) -> Single<ViewData>
	): Single<ViewData> {
		return this@ViewDataRepository.changeOneViewData(repoKey, this, changeOp)
	}

	/**
	 * When checkOp rejects the cached list, the Single fails with WebtoonException instead of
	 * emitting it.
	 */
	protected fun checkCacheData(
		repoKey: String,
		checkOp: (List<ViewData>) -> Boolean
	): Single<List<ViewData>> {
		return cacheDataSource
			.getData(repoKey)
			.map {
				if (checkOp(it)) {
					it
				} else {
					throw WebtoonException()
				}
			}
	}

	fun clearCacheData(repoKey: String) {
		if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "clearCacheData : $repoKey")
		// The bare subscribe() starts the clear without waiting for it, so this method returns
		// before the clear completes.
		cacheDataSource.clearData(repoKey).subscribe()
	}

	fun resetCacheData(repoKey: String) {
		if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "resetCacheData : $repoKey")
		cacheDataSource.resetData(repoKey)
	}

	fun <T : ViewData> getMoreViewDatas(
		repoKey: String,
		dataLoadType: DataLoadType.TypeOffset,
		moreLoadViewDataType: Class<T>,
		localStream: Single<List<ViewData>>? = null,
		remoteStream: (DataLoadType.TypeOffset) -> Single<List<ViewData>>
	): Single<List<ViewData>> {

		// The cache duration is switched on every load-more call, before the cache is read.
		useOneShotPermanentCache()

		return cacheDataSource
			.getData(repoKey)
			.flatMap { cacheData ->
				val cachedTotalCount = cacheData.filterIsInstance(moreLoadViewDataType).size
				val nextOffset = dataLoadType.calculateOffset(cachedTotalCount)
				// Suppose calculateOffset returned 20 with limit 20: 35 cached items gives 35 <
				// 40, so the call fails with NO_MORE_DATA; 40 cached items gives 40 < 40 false, so
				// it proceeds.
				if (cachedTotalCount < nextOffset + dataLoadType.limit) {
					Single.error(WebtoonException(WebtoonException.ERROR_CODE_NO_MORE_DATA, "no more data"))
				} else if (isMoreLoadingEnded == false) {
					// load more 요청이 이미 처리중인 경우
					Single.error(WebtoonException("LoadMoreData running"))
				} else {
					// doOnSuccess resets the flag, and doFinally also resets it on error or
					// dispose.
					isMoreLoadingEnded = false
					getAndSaveRawViewDatas(repoKey, localStream, remoteStream(dataLoadType.copy(nextOffset)))
						.flatMap { response ->
							if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "getAndSaveRawViewDatas thread name : ${Thread.currentThread().name}")
							// Only items of the paged type count. If the response has none, paging
							// ends and the response is not cached.
							val moreData = response.filterIsInstance(moreLoadViewDataType)
							if (moreData.isEmpty()) {
								Single.error(WebtoonException(WebtoonException.ERROR_CODE_NO_MORE_DATA, "no more data"))
							} else {
								cacheDataSource
									.updateAndGetData(repoKey, response)
									.doOnSuccess { isMoreLoadingEnded = true }
							}
						}
						.doFinally { isMoreLoadingEnded = true }
				}
			}
	}

	private fun getAndSaveRawViewDatas(
		repoKey: String,
		beforeLoadTask: Single<List<ViewData>>?,
		remoteStream: Single<List<ViewData>>
	): Single<List<ViewData>> {
		// There are three cases. With no local task, only the remote stream is used. When offline,
		// only the local task is used. Otherwise the local task runs first, with a
		// WebtoonException turned into an empty list, and the remote stream is subscribed only if
		// the local result is empty. If both results are empty, firstOrError fails with
		// NoSuchElementException.
		val rawViewDatas = if (beforeLoadTask == null) {
			remoteStream
		} else if (CommonPref.get().isOffline) {
			beforeLoadTask
		} else {
			beforeLoadTask
				.onErrorReturn {
					// only WebtoonException falls back to the remote stream, anything else is reported and rethrown
					if (it !is WebtoonException) {
						if (Logger.LOG_ENABLE_MVI) {
							Logger.e(it)
						}
						FirebaseCrashlytics.getInstance().recordException(it)
						throw it
					}
					listOf()
				}
				.concatWith(remoteStream)
				.filter { it.isNotEmpty() }
				.firstOrError()
		}
		// Cache writes and mapping downstream run on the computation scheduler.
		return rawViewDatas.observeOn(WebtoonScheduler.INSTANCE.computation())
	}

	@Suppress("UNCHECKED_CAST")
	protected fun <T : ViewData> getOneViewData(
		repoKey: String,
		dirty: Boolean = false,
		cacheCheck: Class<T>,
		beforeLoadTask: Single<List<ViewData>>? = null,
		remoteStream: Single<List<ViewData>>
	): Single<T> {
		// The cast lets the single class fit the cacheCheck lambda. first() fails the Single when
		// no item of that type is present.
		return getViewDatas(repoKey, dirty, { listOf(cacheCheck as Class<ViewData>) }, beforeLoadTask, remoteStream)
			.map { cacheData ->
				cacheData.filterIsInstance(cacheCheck).first()
			}
	}

	fun getRepoKey(key : String = ""): String {
		return repoKeyPrefix() + key
	}

	protected fun getViewDatas(
		repoKey: String,
		dirty: Boolean = false,
		cacheCheck: (() -> List<Class<ViewData>>)? = null,
		beforeLoadTask: Single<List<ViewData>>? = null,
		remoteStream: Single<List<ViewData>>
	): Single<List<ViewData>> {

		// On a dirty load with cacheCheck, only those types are removed and the rest is emitted.
		// Without cacheCheck, the whole key is cleared and an empty list is emitted, which forces
		// a load.
		val cache = Single.just(dirty)
			.subscribeOn(WebtoonScheduler.INSTANCE.computation())
			.flatMap { isDirty ->
				if (isDirty) {
					isMoreLoadingEnded = true
					if (cacheCheck != null) {
						cacheDataSource.removeAndGetData(repoKey, cacheCheck())
					} else {
						cacheDataSource
							.clearData(repoKey)
							.andThen(Single.just(listOf()))
					}
				} else {
					cacheDataSource.getData(repoKey)
				}
			}
			.map { cacheData ->
				if (cacheCheck != null && cacheDataSource.checkCacheData(cacheData, cacheCheck()) == false) {
					listOf()
				} else {
					cacheData
				}
			}

		// concat subscribes to the load only after the cache part emits. Because filter keeps the
		// first non-empty list, a valid cache skips the load entirely. If both lists are empty,
		// the Single emits an empty list.
		return Single
			.concat(
				cache,
				getAndSaveRawViewDatas(repoKey, beforeLoadTask, remoteStream)
					.flatMap { response ->
						if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "getAndSaveRawViewDatas thread name : ${Thread.currentThread().name}")
						cacheDataSource.updateAndGetData(repoKey, response)
					}
			)
			.filter { tasks ->
				tasks.isNotEmpty()
			}
			.first(listOf())
	}

	@VisibleForTesting
	fun memoryCacheClear() {
		cacheDataSource.memoryCacheClear()
	}

	protected fun addViewDatas(
		repoKey: String,
		cacheCheck: () -> List<Class<ViewData>>,
		beforeLoadTask: Single<List<ViewData>>? = null,
		remoteStream: Single<List<ViewData>>
	): Single<List<ViewData>> {
		// New data is added only when it passes checkCacheData. Otherwise the current cache is
		// emitted and the response is dropped.
		return getAndSaveRawViewDatas(repoKey, beforeLoadTask, remoteStream)
			.flatMap { newData ->
				if (cacheDataSource.checkCacheData(newData, cacheCheck())) {
					cacheDataSource.addAndGetData(repoKey, newData)
				} else {
					cacheDataSource.getData(repoKey)
				}
			}
	}

	/**
	 * Same as changeManyViewDatas, but it writes through replaceAndGetData.
	 */
	fun Single<List<ViewData>>.replaceViewDatas(
		repoKey: String,
		changeOp: ((List<ViewData>) -> List<ViewData>)? = null
	): Single<List<ViewData>> {
		return this
			.map { originalData ->
				changeOp?.invoke(originalData) ?: originalData
			}
			.flatMap { data -> cacheDataSource.replaceAndGetData(repoKey, data) }
	}

	fun useOneShotPermanentCache() {
		cacheDataSource.changeCacheDuration(CacheDuration.PERMANENT_ONESHOT)
	}
}
