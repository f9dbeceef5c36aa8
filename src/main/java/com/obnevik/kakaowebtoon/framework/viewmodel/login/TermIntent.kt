/*
 * Closed set of user actions on the terms screen that TermViewModel.processUseCase consumes, each
 * case carrying exactly the arguments of the use-case call it maps to.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent
import java.util.HashMap

sealed class TermIntent :
    ViewIntent {

    /**
     * forceLoad defaults to true, so callers get a forced reload unless they pass false.
     */
    data class LoadData(val forceLoad: Boolean = true, val sessionId: String) : TermIntent()

    /**
     * forceNext defaults to false and reaches joinNext unchanged.
     */
    data class JoinNext(val sessionId: String, val sessionData: HashMap<String, String>, val forceNext: Boolean = false) : TermIntent()

    data class SelectItem(val data: TermViewData.Term) : TermIntent()

    data class SelectAll(val isSelectAll: Boolean) : TermIntent()
    data class ChangeBirthDate(val data: TermViewData.Term, val birthDate: Long) : TermIntent()
    data class AgeCheck(val data: TermViewData.Term, val birthDate: Long) : TermIntent()
    object ResetAfterAgeCheckFailed : TermIntent()
    data class DeleteSignupData(val signUpSessionId: String) : TermIntent()
}
