/*
 * Runs MainContentUseCase.loadConfigData over a fake ConfigurationsApi that returns the config
 * field, and collects the UI states it emits. The test loads twice: first with no host block, then
 * with one. After each load it checks KWHostInfo, CommonPref and KWRegion.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.ok
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState
import com.obnevik.kakaowebtoon.serverapi.api.ConfigurationsApi
import com.obnevik.kakaowebtoon.serverapi.data.ConfigurationApiData
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/** An answer without hosts fails the configuration load; a full answer sets the hosts every later call goes to. */
@RunWith(RobolectricTestRunner::class)
class MainContentUseCaseConfigTest {

    /**
     * Read by the fake API when it is called, so each load returns whatever the test last set.
     */
    private var config = ConfigurationApiData()

    @Before
    fun start() = startAppGraph(module { single<ConfigurationsApi> { fakeApi { _, _ -> ok(config) } } })

    @After
    fun stop() {
        // KWHostInfo is global and a successful load sets these hosts, so they are cleared to keep
        // them out of later tests.
        KWHostInfo.webViewServer = null
        KWHostInfo.cdnServer = null
        stopAppGraph()
    }

    private fun load() = runBlocking {
        // Every emitted state, in order, reduced to its UiState.
        KoinJavaComponent.get<MainContentUseCase>(MainContentUseCase::class.java).loadConfigData(true, "app").toList().map { it.uiState }
    }

    @Test
    fun aMissingHostFailsTheLoadAndTheConfigHostsBecomeTheAppsHosts() {
        val region = KWRegion.region
        // Kept to show that a failed load leaves the API host as it was.
        val before = KWHostInfo.apiServer
        config = ConfigurationApiData(
            region = region,
            languages = listOf(KWRegion.getMainLanguage()),
            appVersion = ConfigurationApiData.AppVersion(ConfigurationApiData.AppVersion.Android(minVersion = "1.0.0", storeVersion = "1.0.0")),
            payment = ConfigurationApiData.Payment("pg")
        )
        // Everything but the host block is filled, and the load still ends in
        // UI_DATA_LOAD_CONFIG_FAILURE.
        assertEquals(listOf(UiState.UI_DATA_LOADING, UiState.UI_DATA_LOAD_CONFIG_FAILURE), load())
        assertEquals(before, KWHostInfo.apiServer)

        config = config.copy(host = ConfigurationApiData.HostInfo(member = "http://member.test", service = "http://api.test", webview = "http://web.test", cdn = "http://cdn.test"))
        assertEquals(listOf(UiState.UI_DATA_LOADING, UiState.UI_DATA_LOADED_CONFIG), load())
        // The member host becomes authServer and the service host becomes apiServer; webview and
        // cdn map by name.
        assertEquals(
            listOf("http://member.test", "http://api.test", "http://web.test", "http://cdn.test"),
            with(KWHostInfo) { listOf(authServer, apiServer, webViewServer, cdnServer) }
        )
        val pref = KoinJavaComponent.get<CommonPref>(CommonPref::class.java)
        // CommonPref stores the service host, and with payment "pg" isIapMode is false.
        assertEquals(listOf("http://api.test", false), listOf(pref.currentApiHost, pref.isIapMode))
        // The config carried the current region, so the region stays the same.
        assertEquals(region, KWRegion.region)
    }
}
