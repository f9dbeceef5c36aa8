package com.jalvania.billing

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.jalvania.billing.db.BillingTransactionEntity
import com.jalvania.billing.db.LocalDbService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * No store runs under the tests, so the billing client never connects: a purchase must end as an
 * error reported to the callback, never as purchased, and nothing is completed with the server.
 */
@RunWith(RobolectricTestRunner::class)
class BillingManagerImplTest {

    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips the registry's main-thread checks, so the test thread can set the
         * state.
         */
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private class Platform : PlatformService {
        val requested = mutableListOf<String>()
        var completed = 0
        override suspend fun billingRequest(productId: String, dataMap: HashMap<String, String>?): CreditResponse {
            requested += productId
            // Every request gets the same credit id, whatever the product.
            return CreditResponse("42")
        }

        override suspend fun billingComplete(billingData: BillingData): PurchaseResponse {
            completed++
            return PurchaseResponse(billingData.creditId)
        }

        override suspend fun getBillingRequestDataMap(productId: String) = hashMapOf<String, String>()
    }

    private class Store : LocalDbService {
        /**
         * Rows are keyed by credit id as a string, so deletion by a Long id converts it with
         * toString.
         */
        val rows = mutableMapOf<String, BillingTransactionEntity>()
        override suspend fun upsertBillingTransaction(transaction: BillingTransactionEntity) {
            rows[transaction.creditId] = transaction
        }

        override suspend fun findByProductIdFromTransaction(productId: String) =
            rows.values.firstOrNull { it.productId == productId }

        override suspend fun deleteBillingTransactionByCreditId(id: Long) {
            rows.remove(id.toString())
        }
    }

    private class Recorder : BillingCallback {
        val states = mutableListOf<BillingState>()
        override fun billingLoading() { states += BillingState.LOADING }
        override fun billingError(billingStateResult: BillingStateResult) { states += billingStateResult.state }
        override fun billingPending(billingStateResult: BillingStateResult) { states += BillingState.PENDING }
        override fun billingPurchased(billingData: BillingData) { states += BillingState.PURCHASED }
    }

    @Test
    fun aPurchaseWithoutAStoreEndsAsAnErrorAndIsNeverCompleted() {
        val platform = Platform()
        val manager = BillingManagerImpl(
            BillingMode.CONSUME, RuntimeEnvironment.getApplication(), platform, Store()
        )
        // Resumed, so the owner counts as active when the manager starts observing with it.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val recorder = Recorder()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        manager.observePurchases(owner, recorder)
        manager.launchBillingFlow(activity, "cash_100", "uid", "device")

        val deadline = System.currentTimeMillis() + 10_000
        // Polls until the recorder hears anything. Each round runs the tasks posted to the paused
        // main looper, then sleeps so work on other threads can progress. If the deadline ends the
        // loop, the list stays empty and the first assertion fails.
        while (recorder.states.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // The first state heard is ERROR, and nothing else had arrived by then.
        assertEquals(listOf(BillingState.ERROR), recorder.states)
        // The server request was made once for the product, but completion was never called.
        assertEquals(listOf("cash_100"), platform.requested)
        assertEquals(0, platform.completed)
        assertTrue(BillingState.PURCHASED !in recorder.states)
    }
}
