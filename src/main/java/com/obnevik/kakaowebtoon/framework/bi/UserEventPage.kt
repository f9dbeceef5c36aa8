/*
 * Lets a screen send page-view and extra track events to UserEventLog using its section, page and
 * action name.
 */
package com.obnevik.kakaowebtoon.framework.bi

interface UserEventPage {
    val page: String
    val section: String
    var isTrackEventReady: Boolean
    val actionName:String

    fun pageViewEvent() {
        UserEventLog.pageView(section, page,actionName)
    }

    fun pageTrackEvent() {
        UserEventLog.trackExtra(section, page,actionName)
    }
}

/**
 * A null receiver returns null; otherwise the section and page are copied into a new data object.
 */
fun UserEventPage?.getData(): UserEventPageData? {
    return if(this != null){
        UserEventPageData(this.section,this.page)
    }else{
        null
    }
}
