/*
 * Sends an ActionLogSnapshot's counts to a fixed HTTP endpoint as one JSON document. reportAction
 * drops snapshots that must not be sent, builds the payload with buildPayload, and then either
 * posts it at once or waits for connectivity through a ConnectivityReceiver that calls back into
 * postPayload. postPayload sends the request on a background coroutine and only logs the outcome.
 * Callers therefore never learn whether the upload succeeded, and nothing is retried.
 */
package com.kakao.adfit.actionlog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.kakao.adfit.common.matrix.MatrixErrorReporter
import com.kakao.adfit.network.ImageLoaderHolder
import com.kakao.adfit.util.AdIdInfo
import com.kakao.adfit.util.AdIdProvider
import com.kakao.adfit.util.AdLogger
import com.kakao.adfit.util.SdkConfig
import com.kakao.adfit.util.isNetworkConnected

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

import java.io.IOException

internal class ActionLogReporter(
    val context: Context,
) {
    fun reportAction(log: ActionLogSnapshot) {
        if (log.date.isUnreportable() || log.actions.isEmpty()) {
            return
        }
        // A negative count means the Int sum wrapped around, so the snapshot is reported as an
        // error and not sent.
        for (entry in log.actions) { // Action value overflow.
            if (entry.value < 0) {
                MatrixErrorReporter.report(RuntimeException("Action value overflow."))
                return
            }
        }
        buildPayload(log).let { payload ->
            if (context.isNetworkConnected()) {
                postPayload(payload)
            } else {
                // Wait for connectivity before sending the log
                val trial = AtomicInteger(0)
                // The receiver runs on the main looper. The immediate tryReport covers a
                // connection that came up between the check above and registration, and the shared
                // counter lets only one of these paths post.
                val receiver = ConnectivityReceiver(trial, this, payload)
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                val handler = Handler(Looper.getMainLooper())
                context.registerReceiver(receiver, filter, null, handler)
                receiver.tryReport(context)
            }
        }
    }

    private fun postPayload(body: JSONObject) {
        try {
            val request = Request.Builder()
                .url(REPORT_URL)
                .post(
                    body.toString().toRequestBody(
                        "application/json; charset=utf-8".toMediaType()
                    )
                )
                .cacheControl(ImageLoaderHolder.cacheControl)
                .build()
            // Each call gets a new scope with a SupervisorJob, so the upload continues after this
            // method returns; use closes the response.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                try {
                    FirebasePerfOkHttpClient.execute(
                        ImageLoaderHolder.get(context).httpClient.newCall(request)
                    ).use { response ->
                        if (!response.isSuccessful) {
                            AdLogger.error("Failed to send action log data. [response = $response]")
                        } else {
                            AdLogger.debug("Action log is reported. [code = ${response.code}]")
                        }
                    }
                } catch (e: IOException) {
                    AdLogger.error("Failed to send action log data. [error = $e]")
                }
            }
        } catch (e: Exception) {
            // Catches failures while building the request, before the coroutine starts.
            MatrixErrorReporter.report(e)
        }
    }

    /**
     * Holds one payload until the network is up, then posts it once and unregisters itself.
     */
    class ConnectivityReceiver(
        private val counter: AtomicInteger,
        private val reporter: ActionLogReporter,
        private val payload: JSONObject,
    ) : BroadcastReceiver() {
        private fun unregisterSelf(context: Context) {
            try {
                context.unregisterReceiver(this)
            } catch (ignored: Exception) {
            }
        }

        fun tryReport(context: Context) {
            // getAndIncrement returns 0 only for the first caller, so even if a broadcast and the
            // direct call both see a connection, the payload is posted once.
            if (context.isNetworkConnected() && counter.getAndIncrement() == 0) {
                reporter.postPayload(payload)
                unregisterSelf(context)
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast arriving after the post only removes the receiver.
            if (counter.get() > 0) {
                unregisterSelf(context)
            } else {
                tryReport(context)
            }
        }
    }

    /**
     * Default arguments are evaluated on every call, so each payload gets a fresh reqId. The
     * result has sdk_type, sdk_version and d, where d holds reqid, adid, sdkid and a dataList with
     * one object per ad unit.
     */
    fun buildPayload(
        log: ActionLogSnapshot,
        sdkType: String = "android",
        sdkVersion: String = log.sdkVersion,
        reqId: String = UUID.randomUUID().toString(),
        sdkId: String = SdkConfig.getSdkId(context),
        adIdInfo: AdIdInfo = if (SdkConfig.limitAdTracking == true || SdkConfig.adIdConsent == false) {
            // When tracking is limited or consent is refused, the advertising id is not queried,
            // and an AdIdInfo built from an empty id and true is used instead.
            AdIdInfo("", true)
        } else {
            AdIdProvider.getAdIdInfo(context)
        },
    ): JSONObject = JSONObject()
        .put("sdk_type", sdkType)
        .put("sdk_version", sdkVersion)
        .put("d", JSONObject().apply {
            put("reqid", reqId)
            // org.json removes a key put with a null value, so a limited id leaves adid out of the
            // payload.
            put("adid", if (adIdInfo.isLimited) null else adIdInfo.id)
            put("sdkid", sdkId)
            put("dataList", JSONArray().also { buf ->
                for (data in log.actions.groupByAdUnitId()) {
                    buf.put(
                        JSONObject().apply {
                            put("date", log.date)
                            put("adUnitId", data.key)
                            put("actionList", JSONArray().also { values ->
                                for (item in data.value) {
                                    val actionId = item.key
                                    val value = item.value
                                    val entry = JSONObject()
                                    entry.put("actionId", actionId)
                                    entry.put("value", value)
                                    values.put(entry)
                                }
                            })
                        }
                    )
                }
            })
        })

    companion object {
        private const val REPORT_URL = "https://adsdk.example/sdk/sal"
    }
}
