/*
 * Adds sub-info text and an optional keyword list to the shared content row data.
 */
package com.obnevik.kakaowebtoon.framework.repository.common

interface CommonContentBigViewHolderData : CommonContentViewHolderData {
    val subInfo: String?
    val seoKeywords: List<String>?
}
