/*
 * Defines the two row kinds: content rows and the sort-info row.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

enum class MyRecentViewHolderType { CONTENT, SORT_INFO; }
