/*
 * Tests two coroutine helpers: takeUntil, which ends a flow after the first value matching a
 * predicate, and addExceptionHandler, which takes a job and a handler for failures and yields a
 * context to build a scope from.
 */
package com.jalvania.coroutines

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinesTest {

    @Test
    fun takeUntilEmitsTheMatchingValueThenStopsTheUpstream() = runBlocking {
        val produced = mutableListOf<Int>()
        val source = flow {
            for (i in 1..10) {
                produced += i
                emit(i)
            }
        }

        assertEquals(listOf(1, 2, 3), source.takeUntil { it == 3 }.toList())
        // The upstream produced nothing past 3, so it was cancelled rather than drained.
        assertEquals(listOf(1, 2, 3), produced)
        // When nothing matches, every value passes and the flow ends with its upstream.
        assertEquals(listOf(1, 2), flow { emit(1); emit(2) }.takeUntil { it > 5 }.toList())
    }

    @Test
    fun addExceptionHandlerReportsFailuresAndTheSupervisorKeepsTheScope() {
        val reported = CompletableFuture<Throwable>()
        val scope = CoroutineScope(Dispatchers.Default + addExceptionHandler(SupervisorJob()) { reported.complete(it) })

        scope.launch { throw IllegalStateException("boom") }
        assertEquals("boom", reported.get(5, TimeUnit.SECONDS).message)

        // The supervisor job was not cancelled by the failed child, so the scope still launches.
        val second = CompletableFuture<Boolean>()
        scope.launch { second.complete(true) }
        assertTrue(second.get(5, TimeUnit.SECONDS))
    }
}
