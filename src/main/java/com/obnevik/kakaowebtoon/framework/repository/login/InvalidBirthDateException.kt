/*
 * WebtoonException subtype for birth date errors, passing the code and nullable message through.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class InvalidBirthDateException(errorCode: Int, errorMessage: String?) : WebtoonException(errorCode, errorMessage)
