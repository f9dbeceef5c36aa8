/*
 * Resolves user-event page data from any object; sub tab hosts hand the lookup to their current
 * child fragment.
 */
@file:JvmName("MainBaseSubTabFragmentKt")

package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.bi.UserEventPage
import com.obnevik.kakaowebtoon.framework.bi.UserEventPageData
import com.obnevik.kakaowebtoon.framework.bi.getData

fun Any?.getUserEventPage(): UserEventPageData? {
    // A null receiver returns null; any other object that is not a page gives a null page to
    // getData.
    val page: UserEventPage? = if (this != null ) {
        if (this is MainSubTabInterface) {
            this.getCurrentFragment() as? UserEventPage
        } else {
            this as? UserEventPage
        }

    } else {
        return null
    }

    return page.getData()
}
