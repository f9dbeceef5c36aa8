/*
 * Sets up the AppsFlyer SDK during androidx.startup, after KoinInitializer. A deep link handler is
 * registered first. When it reports a found deep link, it records the t_src, t_ch, t_obj and
 * t_msg_id values as the traffic source. It then opens the deep link value through
 * ProcessUrlSchemeActivity when SchemeUtils can turn it into a scheme. After init, tracking is
 * started or stopped according to the adIdAgree flag stored in CommonPref, and that flag is read
 * again once start succeeds.
 */
package com.obnevik.kakaowebtoon.app.init

import android.content.Context
import androidx.startup.Initializer
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLinkResult
import com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.SchemeUtils

internal class AppsFlyerInitializer : Initializer<AppsFlyerLib> {
    override fun create(context: Context): AppsFlyerLib {
        val afSdkKey = "YOUR_APPSFLYER_DEV_KEY"

        // Conversion data callbacks are not used
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            }

            override fun onConversionDataFail(errorMessage: String) {
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
            }

            override fun onAttributionFailure(errorMessage: String) {
            }
        }


        return AppsFlyerLib.getInstance().apply {
            // Registered before init and start, so the handler is already in place when the SDK
            // reports a deep link result.
            subscribeForDeepLink { deepLinkResult ->
                when (deepLinkResult.status) {
                    // Only FOUND with a non-null deep link object does anything; every other
                    // status, and a null object, is ignored.
                    DeepLinkResult.Status.FOUND -> {
                        deepLinkResult.deepLink?.let { deepLinkObj ->
                            val sourceId = deepLinkObj.getStringValue("t_src")
                            val channel = deepLinkObj.getStringValue("t_ch")
                            val object_ = deepLinkObj.getStringValue("t_obj")
                            val messageId = deepLinkObj.getStringValue("t_msg_id")

                            // The traffic source is recorded before navigation is attempted, so it
                            // is kept even when no scheme can be built.
                            UserEventLog.setTrafficSource(sourceId, channel, object_, messageId)

                            // A null result from makeScheme means no screen is opened for this
                            // deep link.
                            SchemeUtils.makeScheme(deepLinkObj.deepLinkValue)?.let {
                                ProcessUrlSchemeActivity.processUrl(context, it)
                            }
                        }
                    }
                    else -> {
                        // nop
                    }
                }
            }

            // Initialize AppsFlyer with the dev key
            init(afSdkKey, conversionDataListener, context)
            setDebugLog(false)
            //  Start tracking:

            // 개인정보 추적 사용자 동의
            if (!CommonPref.get().adIdAgree) {
                // Without consent, tracking is stopped and start is never called.
                stop(true, context)
            } else start(context,  afSdkKey, object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    // 개인정보 추적 사용자 동의
                    if (!CommonPref.get().adIdAgree) {
                        // Consent is checked again after a successful start, so a flag turned off
                        // while the start request was pending still stops tracking.
                        this@apply.stop(true, context)
                    }
                }

                // Start errors are neither retried nor reported here.
                override fun onError(errorCode: Int, errorDesc: String) {
                }
            })

        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // androidx.startup runs KoinInitializer's create before this one.
        return listOf(KoinInitializer::class.java)
    }

}
