/*
 * Defines the requests a verification screen can send, as ViewIntent values. Because the class is
 * sealed, every subtype is declared here, so a when over them can be exhaustive. Each
 * guardian-term intent carries the verificationSessionId it acts on.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import android.os.Bundle
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class VerificationIntent : ViewIntent {

    data class CheckVerify(val data: Bundle?) : VerificationIntent()
    data class PostBirthday(val contentId: Long, val birthday: String) : VerificationIntent()
    data class ContentIdCheck(val contentId: Long) : VerificationIntent()

    /**
     * forceLoad defaults to true, so callers that omit it request a fresh load.
     */
    data class LoadGuardianTermData(val forceLoad: Boolean = true, val verificationSessionId: String) : VerificationIntent()
    data class SelectGuardianTermItem(val verificationSessionId: String, val data: GuardianTermViewData.Term) : VerificationIntent()
    data class AcceptGuardianTerm(val verificationSessionId: String) : VerificationIntent()
    data class DeleteVerifyData(val verificationSessionId: String) : VerificationIntent()

}
