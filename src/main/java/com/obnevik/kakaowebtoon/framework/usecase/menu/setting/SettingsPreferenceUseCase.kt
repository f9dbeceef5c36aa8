/*
 * Turns settings-screen actions (reserved deletion, clearing downloads and cache, resetting the
 * sort order, loading the screen) into flows of SettingsPreferenceViewState for the view layer.
 * Each public flow emits UI_DATA_LOADING first through onStart and then one or more result states,
 * and most of them turn an exception into a matching failure state with catch. The private size
 * helper is called after deletions and during loading, so the storage texts on screen are measured
 * after files are removed. loadSettingData starts four lookups at once and emits their states in a
 * fixed order once all have finished.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.setting

import android.content.Context
import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.io.FileUtils
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toFileSize
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference.SettingsPreferenceRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceViewState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

/**
 * The injected context is used for file paths and cache deletion, while the size helper resolves
 * its own context through KoinHelper.
 */
class SettingsPreferenceUseCase(
    private val context: Context,
    private val repo : SettingsPreferenceRepository,
    private val loginRepo: LoginRepository,
    private val deviceRepo: SettingsDeviceRepository,
    private val notificationPrefRepo: NotificationPreferenceRepository
) : BaseUseCase<Model>() {

    /**
     * There is no flowOn, so the repository call runs in the collector's context, and any
     * exception it throws becomes UI_CHECK_RESERVE_DELETE_FAIL.
     */
    fun reserveDeleteAutoDelete() = flow {
        repo.reserveDeleteAutoDelete()
        emit(
            SettingsPreferenceViewState(
                SettingsPreferenceViewState.UiState.UI_CHECK_RESERVE_DELETE
            )
        )
    }.catch {
        emit(
            SettingsPreferenceViewState(
                SettingsPreferenceViewState.UiState.UI_CHECK_RESERVE_DELETE_FAIL
            )
        )
    }.onStart {
        emit(
            SettingsPreferenceViewState(
                SettingsPreferenceViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    fun deleteAllDownloadContents() = flow {
        // Repository records are cleared before the files, so a file error that reaches catch
        // comes after the records are already gone.
        repo.deleteAllDownloadContents()
        // 다운로드 콘텐츠 전부 삭제.
        val filePath = FileUtils.getFilePath(context)
        val contentPath = "$filePath/content"
        val checkPath = "$filePath/alive"
        
        // 파일 정리
        val deletePath = FileUtils.deleteAll(contentPath)
        val deleteAlivePath = FileUtils.deleteAll(checkPath)
        // Cache storage is wiped here as well, so this action also resets the cache size shown on
        // screen.
        val deleteCache = FileUtils.deleteCacheStorage(context)
        // UI_DELETE_NO_FILES is emitted only when all three deletions return false; for example,
        // content false, alive false and cache true still takes the success branch.
        if (!deletePath && !deleteCache && !deleteAlivePath) {
            emit(
                SettingsPreferenceViewState(
                    SettingsPreferenceViewState.UiState.UI_DELETE_NO_FILES
                )
            )
        } else {
            // The refresh event is posted before the sizes are measured and before the success
            // state is emitted.
            EventBus.post(KWEvent.MyDownloadedRefresh())
            val cacheAndStorageSizeData = getCacheAndStorageSizeData()
            emit(
                SettingsPreferenceViewState(
                    SettingsPreferenceViewState.UiState.UI_DELETE_ALL_DOWNLOAD_CONTENTS_COMPLETE,
                    storageCacheSizeText = cacheAndStorageSizeData.first, //  cache size
                    storageUsedAndTotalSizeText = cacheAndStorageSizeData.second // used/total
                )
            )
        }
    }.catch {
        emit(
            SettingsPreferenceViewState(
                SettingsPreferenceViewState.UiState.UI_DELETE_ALL_DOWNLOAD_CONTENTS_FAIL
            )
        )
    }.onStart {
        emit(
            SettingsPreferenceViewState(
                SettingsPreferenceViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    //캐시 데이터 삭제
    fun deleteCacheData() = flow {
        // flowOn sits before catch and onStart, so only this block runs on KDispatcher.io, while
        // the loading and failure emissions run in the collector's context.
        val  cacheData  = FileUtils.deleteCacheStorage(context)

        // Sizes are measured even when nothing was deleted, but they are only used on the success
        // branch.
        val cacheAndStorageSizeData = getCacheAndStorageSizeData()

        if (cacheData) {
            emit(
                SettingsPreferenceViewState(
                    SettingsPreferenceViewState.UiState.UI_DELETE_CACHE_DATA_SUCCESS,
                    storageCacheSizeText = cacheAndStorageSizeData.first, //  cache size
                    storageUsedAndTotalSizeText = cacheAndStorageSizeData.second // used/total
                )
            )
        }else  emit(
            SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DELETE_NO_FILES))
    }.flowOn(KDispatcher.io)
        .catch {
            emit(SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DELETE_CACHE_DATA_FAIL))
        }
        .onStart { emit(SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DATA_LOADING)) }


    /**
     * Returns the cache size text and a "used/total" text, where used is downloaded episodes plus
     * cache plus alive storage; for example, 100 MB + 20 MB + 5 MB gives 125 MB over the device
     * total.
     */
    private fun getCacheAndStorageSizeData(): Pair<String, String> {
        // This shadows the constructor's context for the size queries below.
        val context = KoinHelper.getResContext()
        // storage size
        val totalMemory = com.obnevik.kakaowebtoon.util.FileUtils.getTotalStorageSize()
        val cacheSize = FileUtils.getCacheStorageSize(context)
        val homeStorageSize =
            FileUtils.getDownloadEpisodeStorageSize(context) + cacheSize + FileUtils.getDownloadAliveStorageSize(context)
        val totalStorageSize = "${homeStorageSize.toFileSize()}/${totalMemory.toFileSize()}"

        return Pair(cacheSize.toFileSize(), totalStorageSize)
    }

    /**
     * This flow has no catch, so a repository exception reaches the collector after
     * UI_DATA_LOADING has been emitted.
     */
    fun resetContentSettingSortType() = flow {
        repo.updateContentSettingSortTypeDefault()
        emit(
            SettingsPreferenceViewState(
                SettingsPreferenceViewState.UiState.UI_RESET_CONTENT_SORT_TYPE_SUCCESS
            )
        )
    }.onStart {
        emit(
            SettingsPreferenceViewState(
                SettingsPreferenceViewState.UiState.UI_DATA_LOADING
            )
        )
    }

    suspend fun loadSettingData(forceLoad : Boolean): Flow<SettingsPreferenceViewState> {
        // CommonPref is resolved when the method is called, not when the flow is collected.
        val pref = KoinHelper.getObj(CommonPref::class.java)
        return flow {
            coroutineScope {
                // Login state is read once, so all four lookups use the same snapshot even if it
                // changes during loading.
                val isLogin = LoginManager.isLogin
                val myInfo = async {
                    return@async if (isLogin) {
                        val myData = loginRepo.getLoginUserData()
                        // If no user data is returned, the state carries no nickname or email.
                        myData?.let {
                            SettingsPreferenceViewState(
                                SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_MY_INFO,
                                nickName = myData.userNick,
                                email = myData.email
                            )
                        } ?: SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_MY_INFO)
                    } else {
                        SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_MY_INFO)
                    }
                }

                val notiInfo = async {
                    val isAlertEnable =
                        when {
                            !isLogin -> false
                            !pref.deviceNotification -> true
                            else -> !notificationPrefRepo.isNotificationEnabled(forceLoad, KWAppVersion.appId)
                        }
                    SettingsPreferenceViewState(
                        SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_NOTIFICATION_INFO,
                        isNotificationSummeryVisible = isAlertEnable
                    )
                }

                val deviceInfo = async {
                    return@async if (isLogin) {
                        // forceLoad is passed through to the repository along with the current
                        // token.
                        val count = deviceRepo.getRegisteredDeviceCount(forceLoad, LoginManager.getToken())
                        SettingsPreferenceViewState(
                            SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_DEVICE_INFO,
                            registeredDeviceCount = count
                        )
                    } else {
                        // -1 is the device count sent when not logged in.
                        SettingsPreferenceViewState(
                            SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_DEVICE_INFO,
                            registeredDeviceCount = -1
                        )
                    }
                }

                val storageInfo = async {
                    val cacheAndStorageSizeData = getCacheAndStorageSizeData()
                    SettingsPreferenceViewState(
                        SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_STORAGE_INFO,
                        storageCacheSizeText = cacheAndStorageSizeData.first, //  cache size
                        storageUsedAndTotalSizeText = cacheAndStorageSizeData.second // used/total
                    )
                }

                // All lookups are already running, but UI_DATA_CHANGED is emitted before any of
                // them is awaited.
                emit(SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DATA_CHANGED))
                // States are emitted in list order no matter which lookup finishes first; if any
                // lookup throws, coroutineScope cancels the others and catch emits
                // UI_DATA_LOAD_FAILURE, possibly after UI_DATA_CHANGED.
                listOf(myInfo, notiInfo, deviceInfo, storageInfo).awaitAll().forEach { emit(it) }
            }
        }.flowOn(KDispatcher.default)
            .catch { emit(SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DATA_LOAD_FAILURE)) }
            .onStart { emit(SettingsPreferenceViewState(SettingsPreferenceViewState.UiState.UI_DATA_LOADING)) }
    }
}
