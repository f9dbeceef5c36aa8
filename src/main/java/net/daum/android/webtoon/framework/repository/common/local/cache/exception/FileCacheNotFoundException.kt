/*
 * Unchecked exception that keeps its text in errorMessage, leaving the superclass message null.
 */
package net.daum.android.webtoon.framework.repository.common.local.cache.exception

class FileCacheNotFoundException(val errorMessage: String) : RuntimeException()
