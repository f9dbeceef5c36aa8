/*
 * Lists the three kinds of lottery holders that view data is tagged with.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

enum class LotteryHolderType {
    CONTENT,
    INFO,
    RESULT
}
