package com.obnevik.kakaowebtoon.framework.crypto

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The secrets as a server following the documented scheme sends them: the content key and IV
 * open for the request they were made for (and for no other), quiz answers for their user.
 */
@RunWith(RobolectricTestRunner::class)
class SimpleCryptorTest {

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)

    private fun serverEncrypt(plain: ByteArray, keyText: String): String {
        val key = sha256(keyText.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(sha256(key).copyOf(16)))
        return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP)
    }

    @Test
    fun contentKeyOpensOnlyForItsRequest() {
        val key = ByteArray(32) { it.toByte() }
        val iv = ByteArray(16) { (100 + it).toByte() }
        val session = "n0nce:42:1700000000000"
        val aid = serverEncrypt(key, session)
        val zid = serverEncrypt(iv, session)

        val pair = SimpleCryptor.getContentKey("n0nce", 42L, 1700000000000L, aid, zid)
        assertArrayEquals(key, SimpleCryptor.decryptKey(pair.first))
        assertArrayEquals(iv, SimpleCryptor.decryptKey(pair.second))

        // Another nonce (or no secrets at all) gives the empty pair, which the image loader
        // rejects as a missing password.
        assertEquals(Pair("", ""), SimpleCryptor.getContentKey("other", 42L, 1700000000000L, aid, zid))
        assertEquals(Pair("", ""), SimpleCryptor.getContentKey("n0nce", 42L, 1700000000000L, "", ""))
    }

    @Test
    fun eventAnswerOpensForItsUserOnly() {
        val answer = serverEncrypt("정답 answer".toByteArray(), "user-7")
        assertEquals("정답 answer", SimpleCryptor.decryptEventAnswerCBC(answer, "user-7"))
        assertEquals("", SimpleCryptor.decryptEventAnswerCBC(answer, "user-8"))
        assertEquals("", SimpleCryptor.decryptEventAnswerCBC("not base64 !", "user-7"))
    }
}
