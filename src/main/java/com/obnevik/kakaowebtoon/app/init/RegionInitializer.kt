/*
 * At startup, after Koin, copies the stored host variant and region from CommonPref into
 * KWHostInfo and KWRegion, and returns the KWRegion object. In a KOR build, the stored region and
 * language are overwritten before the region is applied.
 */
package com.obnevik.kakaowebtoon.app.init

import android.content.Context
import androidx.startup.Initializer
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

internal class RegionInitializer : Initializer<KWRegion> {
    override fun create(context: Context): KWRegion {
        initRegion(context)

        return KWRegion
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(KoinInitializer::class.java)
    }

    private fun initRegion(context: Context) {
        val pref = CommonPref.get()

        // host info 설정
        KWHostInfo.hostType = pref.currentHostVariant

        // KOR 빌드인 경우 항상 KOR region 사용
        if (KWRegion.isKorBuild()) {
            // Written to prefs, so the forced region is also what the next line reads back and
            // persists.
            pref.currentRegion = "kor"
            pref.currentLanguage = KWRegion.getServiceLanguage("kor")
        }

        val region = pref.currentRegion
        // The region must be changed before getLocale is called; the locale result is discarded
        // here.
        KWRegion.changeRegion(region)
        // 초기화 수행
        KWRegion.getLocale()
    }


}
