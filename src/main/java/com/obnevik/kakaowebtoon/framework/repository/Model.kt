package com.obnevik.kakaowebtoon.framework.repository

/**
 * The key a data source stores a model under. A Kotlin property, as ViewData and MetaData
 * override it; Java code reads it through getDataSourceKey().
 */
interface Model {
    val dataSourceKey: String
}
