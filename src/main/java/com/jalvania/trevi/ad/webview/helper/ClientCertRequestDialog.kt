/*
 * Answers a WebView client-certificate request through the system KeyChain alias chooser. The
 * chooser is filtered by the request's key types, issuers, host and port. Its callback then either
 * cancels the request or supplies the chosen key and certificate chain.
 */
package com.jalvania.trevi.ad.webview.helper

import android.app.Activity
import android.security.KeyChain
import android.security.KeyChainAliasCallback
import android.security.KeyChainException
import android.webkit.ClientCertRequest
import android.webkit.WebView

object ClientCertRequestDialog {

    fun onReceivedClientCertRequest(activity: Activity?, view: WebView?, request: ClientCertRequest?) {
        // Without an activity the chooser cannot be shown, so the request is left unanswered.
        if (activity == null || request == null) {
            return
        }
        KeyChain.choosePrivateKeyAlias(
            activity,
            CertificateChooserCallback(activity, request),
            request.keyTypes,
            request.principals,
            request.host,
            request.port, null
        )
    }

    class CertificateChooserCallback(
        private val activity: Activity,
        private val request: ClientCertRequest
    ) : KeyChainAliasCallback {
        override fun alias(alias: String?) {
            // A null alias means no certificate was picked.
            if (alias == null) {
                request.cancel()
                return
            }
            // KeyChain key and chain lookups block, so they run on a new thread; if a lookup
            // fails, the request is ignored.
            Thread {
                try {
                    val privateKey = KeyChain.getPrivateKey(activity, alias)
                    val certificateChain = KeyChain.getCertificateChain(activity, alias)
                    request.proceed(privateKey, certificateChain)
                } catch (e: InterruptedException) {
                    request.ignore()
                } catch (e: KeyChainException) {
                    request.ignore()
                }
            }.start()
        }
    }
}
