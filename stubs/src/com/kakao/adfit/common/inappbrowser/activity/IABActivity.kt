// Stand-in for the AdFit SDK's in-app browser (com.kakao.adfit.common.inappbrowser.activity
// .IABActivity): a landing page opens in the device's browser.
package com.kakao.adfit.common.inappbrowser.activity

import android.content.Context
import android.content.Intent
import android.net.Uri

object IABActivity {
    @JvmStatic
    fun createIntent(context: Context, url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
