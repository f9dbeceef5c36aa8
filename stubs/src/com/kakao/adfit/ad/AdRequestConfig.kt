// Stand-in for the AdFit SDK's ad request settings (com.kakao.adfit.ad.AdRequestConfig): client id,
// headers, parameters, extras and tags of a loader's requests.
package com.kakao.adfit.ad

import android.content.Context
import android.os.Bundle

class AdRequestConfig(context: Context) {
    val context: Context = context.applicationContext ?: context
    private var clientId: String? = null
    private var visibilityChecker: (() -> Boolean)? = null
    private var duplicateKey: String? = null
    private var testMode = false
    private val headers = HashMap<String, String>()
    private val params = HashMap<String, String>()
    private val extras = Bundle()
    private val adOptions = Bundle()
    private val tags = HashMap<Int, Any?>()

    fun getClientId(): String? = clientId

    fun setClientId(clientId: String) {
        this.clientId = clientId
    }

    /** Whether the loader's screen is shown, asked before each request. */
    fun setVisibilityChecker(checker: () -> Boolean) {
        visibilityChecker = checker
    }

    fun isVisible(): Boolean = visibilityChecker?.invoke() ?: true

    fun setDuplicateKey(key: String?) {
        duplicateKey = key
    }

    fun setTestMode(enabled: Boolean) {
        testMode = enabled
    }

    fun putExtra(name: String, value: String?) {
        if (value == null) extras.remove(name) else extras.putString(name, value)
    }

    fun getExtras(): Bundle = extras

    fun getAdOptions(): Bundle = adOptions

    fun getHeaders(): MutableMap<String, String> = headers

    fun getParams(): MutableMap<String, String> = params

    fun getMutableParams(): MutableMap<String, String> = params

    fun getTag(key: Int): Any? = tags[key]

    fun setTag(key: Int, tag: Any?) {
        tags[key] = tag
    }
}
