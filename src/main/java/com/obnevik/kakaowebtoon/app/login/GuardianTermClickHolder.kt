/*
 * Callback for guardian term rows: a row toggle goes to onClick, and a detail link goes to onLink.
 */
package com.obnevik.kakaowebtoon.app.login

import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermViewData

interface GuardianTermClickHolder {
    fun onClick(data: GuardianTermViewData.Term)
    fun onLink(path: String?, title: String?)
}
