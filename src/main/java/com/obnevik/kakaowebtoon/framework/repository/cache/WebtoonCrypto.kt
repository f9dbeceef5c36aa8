/*
 * Singleton whose encrypt and decrypt pass strings unchanged to TiaraCrypto and return its
 * results.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import io.daumkakao.tiara.crypto.TiaraCrypto

object WebtoonCrypto {

    fun encrypt(input: String): String {
        return TiaraCrypto.encrypt(input)
    }
    fun decrypt(input: String): String {
        return TiaraCrypto.decrypt(input)
    }
}
