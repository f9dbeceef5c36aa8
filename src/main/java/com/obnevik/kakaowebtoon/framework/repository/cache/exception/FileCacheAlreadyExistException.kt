/*
 * Unchecked exception whose text is held in errorMessage, leaving the inherited message null.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache.exception

class FileCacheAlreadyExistException(val errorMessage: String) : RuntimeException()
