/*
 * Provides an app id that is loaded from PreferHelper on the first getAppId call, or created as a
 * random UUID and saved there when none is stored. The id is then kept in memory for later calls.
 * The object also holds a flag for cash-charge failure tests.
 */
package net.daum.android.webtoon.framework.repository.common

import android.text.TextUtils
import java.util.UUID
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper

object InitHelper {
    private var appId: String? = null

    fun getAppId(): String {
        if (null == appId) {
            synchronized(InitHelper::class.java) {
                val prefAppId = PreferHelper.getAppId()
                // An empty or missing stored id triggers generateAppId, which also writes the new
                // id through PreferHelper.setAppId.
                appId =
                    if (TextUtils.isEmpty(prefAppId))
                        generateAppId()
                    else prefAppId
            }
        }
        return appId ?: throw WebtoonException("App Id generate failed")
    }

    private fun generateAppId(): String {
        val appId = UUID.randomUUID().toString()
        PreferHelper.setAppId(appId)
        return appId
    }

    internal var useChargeCashFail: Boolean = false // 캐시결제 테스트를 위해 변수만 선언, 모듈 소스에서는 사용안함

    /**
     * 캐시 결제 테스트를 위한 테스트 모드 플래그를 설정한다.
     *
     * @param useChargeCashFail 테스팅 모드 온 오프 플래그
     */
    fun setUseChargeCashFail(useChargeCashFail: Boolean) {
        this.useChargeCashFail = useChargeCashFail
    }

    fun getUseChargeCashFail(): Boolean {
        return false
    }

}
