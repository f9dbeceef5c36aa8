package com.obnevik.kakaowebtoon.framework.crypto

import android.util.Base64
import java.security.GeneralSecurityException
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Opens the secrets the server sends, with AES-CBC (PKCS#5 padding) under keys both sides derive:
 *
 * - Content keys. An episode's images are AES-CBC encrypted (ContentDataFetcher). With an episode's
 *   media the server sends that key as aid and the IV as zid, each Base64 of its AES-CBC encryption
 *   under the session key of the request: key = SHA-256("<nonce>:<episodeId>:<timestamp>") (the
 *   nonce and timestamp the client sent), IV = the first 16 bytes of SHA-256 of that key.
 *   [getContentKey] opens them into the pair the view data keeps (Base64 of the key and of the IV);
 *   [decryptKey] gives the bytes back.
 * - Quiz answers of events: Base64 of the answer's UTF-8 encrypted under key = SHA-256("<userId>")
 *   with the IV derived the same way ([decryptEventAnswerCBC]).
 */
object SimpleCryptor {

    private const val CIPHER = "AES/CBC/PKCS5Padding"

    /**
     * The episode's key and IV (Base64, see the class comment) from the aid and zid of a media
     * response to the request made with [nonce] and [timestamp]. Secrets that do not open give
     * ("", ""), which the image loader reports as a missing password.
     */
    fun getContentKey(nonce: String, episodeId: Long, timestamp: Long, aid: String, zid: String): Pair<String, String> {
        if (aid.isEmpty() || zid.isEmpty()) return getContentKey()
        return try {
            val sessionKey = sha256("$nonce:$episodeId:$timestamp")
            Pair(
                encode(decrypt(decode(aid), sessionKey)),
                encode(decrypt(decode(zid), sessionKey)),
            )
        } catch (e: GeneralSecurityException) {
            getContentKey()
        } catch (e: IllegalArgumentException) {
            getContentKey()
        }
    }

    /**
     * The pair of no key: ("", "").
     */
    fun getContentKey(): Pair<String, String> = Pair("", "")

    /**
     * The bytes of a key or IV that getContentKey gave. Throws IllegalArgumentException for text
     * that is not Base64.
     */
    fun decryptKey(key: String): ByteArray = decode(key)

    /**
     * The quiz answer the server sent encrypted for [userId], or "" when it does not open (then no
     * input matches it).
     */
    fun decryptEventAnswerCBC(answer: String?, userId: String?): String {
        if (answer.isNullOrEmpty()) return ""
        return try {
            String(decrypt(decode(answer), sha256(userId ?: "")), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    private fun decrypt(data: ByteArray, key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(sha256(key).copyOf(16)))
        return cipher.doFinal(data)
    }

    private fun sha256(text: String): ByteArray = sha256(text.toByteArray(Charsets.UTF_8))

    private fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)

    private fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    private fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
