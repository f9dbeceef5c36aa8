package com.obnevik.kakaowebtoon.framework.image

/**
 * Glide model of an encrypted episode image: ContentModelLoader has it downloaded by
 * WebtoonDownloadManager and ContentDataFetcher decrypts the file with the key (aid) and IV (zid)
 * that SimpleCryptor.getContentKey stored. Equal models share Glide's cache entries.
 */
interface GlideModelImage {
    val episodeId: Long
    val contentId: Long
    val aid: String
    val zid: String
    val url: String
}
