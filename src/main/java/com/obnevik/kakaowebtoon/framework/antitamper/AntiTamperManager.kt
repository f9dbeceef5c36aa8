/*
 * Computes a colon-separated SHA-256 fingerprint of the app's own signing certificate and passes
 * it with the package name to the injected AntiTamperRepository, returning that repository's
 * Boolean verdict. AntiTamperWorker calls checkTampering from its doWork, and
 * startAntiTamperingWorker only enqueues that worker.
 */
package com.obnevik.kakaowebtoon.framework.antitamper

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.antitamper.AntiTamperRepository
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object AntiTamperManager {

    fun startAntiTamperingWorker(context: Context) {
        AntiTamperWorker.start(context)
    }

    internal suspend fun checkTampering(
        antiTamperWorker: AntiTamperWorker,
    ): Boolean {
        // A cancelled worker skips the repository lookup and reports no tampering.
        if (antiTamperWorker.isStopped) {
            return false
        }

        val fingerPrint =
            getFingerPrint(getSignature(antiTamperWorker.applicationContext)) ?: ""

        val antiTamperRepository = KoinHelper.getObj(AntiTamperRepository::class.java)
        return antiTamperRepository.checkTampering(
            applicationId = antiTamperWorker.applicationContext.packageName,
            signatureKey = fingerPrint
        )
    }

    private fun getFingerPrint(signature: Signature?): String? {
        if (signature == null) {
            return null
        }

        val md: MessageDigest =
            try {
                MessageDigest.getInstance("SHA-256")
            } catch (e: NoSuchAlgorithmException) {
                Logger.recordException(e)
                return null
            }

        md.update(signature.toByteArray())
        val sb = StringBuilder()
        // Each byte is masked to 0..255 so negative bytes still print as two hex digits; e.g.
        // bytes 0x0A, 0xF3 build "0a:f3:", which becomes "0A:F3" after uppercasing and trimming.
        for (b in md.digest()) {
            sb.append(String.format("%02x", 0xff and b.toInt())).append(':')
        }
        val toHex = sb.toString()
        val uppercase = toHex.uppercase(Locale.ROOT)
        // 마지막 ':' 구분자를 제거
        return uppercase.substring(0, uppercase.length - 1)
    }

    private fun getSignature(context: Context): Signature? {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            ).signingInfo?.run {
                // With several signers the first current APK signer is used, otherwise the first
                // entry of the signing-certificate history; a null signingInfo yields null.
                if (hasMultipleSigners()) {
                    apkContentsSigners[0]
                } else {
                    signingCertificateHistory[0]
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.recordException(e)
            return null
        }
    }
}
