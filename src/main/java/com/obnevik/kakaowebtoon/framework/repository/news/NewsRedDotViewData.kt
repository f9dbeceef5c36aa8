package com.obnevik.kakaowebtoon.framework.repository.news

import kotlinx.serialization.Serializable

@Serializable
data class NewsRedDotViewData(val id:Long, val isNewMyNews:Boolean, val isNewGidamoo:Boolean, val isNewNotice:Boolean):NewsViewData(){
    /**
     * The key is the id, which the remote source sets to fetch time in millis.
     */
    override val dataSourceKey: String
        get() {
        return id.toString()
    }
}
