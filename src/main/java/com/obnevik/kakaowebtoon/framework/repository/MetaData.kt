/*
 * Model flag telling whether its data source has no further pages.
 */
package com.obnevik.kakaowebtoon.framework.repository

interface MetaData : Model {
    override val dataSourceKey: String
    val noMoreData: Boolean
}
