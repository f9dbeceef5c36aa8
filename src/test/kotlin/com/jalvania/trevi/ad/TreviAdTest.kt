/*
 * Checks that ApiModule builds the cash-friends apply API only when a host is set for the
 * environment registered with TreviAd. The host is read from a system property whose key names the
 * environment and the server. Registering with another environment makes the lookup fail again.
 */
package com.jalvania.trevi.ad

import com.jalvania.trevi.ad.constants.ServerConfig
import com.jalvania.trevi.ad.exception.TreviAdException
import com.jalvania.trevi.ad.network.ApiModule
import com.jalvania.trevi.ad.repository.remote.api.CashFriendsApplyApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TreviAdTest {

    @Test
    fun adRequestsGoOnlyToAServerSetForTheEnvironment() {
        TreviAd.register(RuntimeEnvironment.getApplication(), "service", "client", ServerConfig.QA)
        assertEquals("qa", TreviAd.serverConfig.env)

        // No property is set for QA yet, so getApi throws TreviAdException with ERROR_NO_SERVER.
        val noServer = assertThrows(TreviAdException::class.java) {
            ApiModule.getApi(CashFriendsApplyApi::class.java)
        }
        assertEquals(TreviAdException.ERROR_NO_SERVER, noServer.errorCode)

        // The key names QA, which matches the environment registered above.
        val key = "trevi.ad.host.QA.CASH_FRIENDS_APPLY_SERVER"
        System.setProperty(key, "http://trevi.test")
        // The finally clears the property so that later tests in the same JVM do not see a host.
        try {
            assertNotNull(ApiModule.getApi(CashFriendsApplyApi::class.java))
            // Another environment has no server.
            TreviAd.register(RuntimeEnvironment.getApplication(), "service", "client", ServerConfig.STAGE)
            assertThrows(TreviAdException::class.java) { ApiModule.getApi(CashFriendsApplyApi::class.java) }
        } finally {
            System.clearProperty(key)
        }
    }
}
