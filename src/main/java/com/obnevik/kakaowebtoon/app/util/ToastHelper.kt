/*
 * Shows mid-screen toasts through CustomToastView; adultOnly picks its text by build region, and
 * otherLanguage takes a language but shows nothing.
 */
package com.obnevik.kakaowebtoon.app.util

import android.content.Context
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion

// 성인 로그인 유도 toast
object ToastHelper {

    fun adultOnly(context : Context?) {
        if (context == null) return
        // Korean builds prompt for login, and every other region gets the global
        // adult-authentication failure text.
        val toastMessage = if (KWRegion.isKorBuild()) {
            context.getString(R.string.login_adult_toast)
        }
        else {
            context.getString(R.string.authentication_global_failed_adult_toast)
        }
        CustomToastView.showAtMiddle(context, toastMessage)
    }

    fun otherLanguage(context: Context?, lan: String?){
        // No-op.
    }
}
