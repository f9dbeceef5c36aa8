package com.obnevik.kakaowebtoon.app.advertisement.factory

import com.obnevik.kakaowebtoon.app.advertisement.handler.AdFitHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.AdHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.DefaultAdHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.OperationAdHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.TreviHandler

/**
 * 광고 테스트 모드 관리
 *
 * Operation, Trevi, AdFit, Default 중 특정 광고만 테스트할 수 있음
 */
object AdTestMode {
    private const val TAG = "AD_TestMode"

    // 활성화된 광고 핸들러 (빈 집합이면 모두 활성화)
    private val enabledHandlers = mutableSetOf<Class<out AdHandler>>()

    /**
     * 테스트 모드 설정
     *
     * @param enableOperation Operation 광고 테스트 활성화
     * @param enableTrevi Trevi 광고 테스트 활성화
     * @param enableAdFit AdFit 광고 테스트 활성화
     * @param enableDefault Default 광고 테스트 활성화
     */
    fun configureTestMode(
        enableOperation: Boolean,
        enableTrevi: Boolean,
        enableAdFit: Boolean,
        enableDefault: Boolean
    ) {
        // Clearing first makes each call replace the previous whitelist. Passing all four flags as
        // false leaves the set empty, which shouldProcess treats as "every handler allowed", not
        // "none".
        enabledHandlers.clear()

        if (enableOperation) {
            enabledHandlers.add(OperationAdHandler::class.java)
        }
        if (enableTrevi) {
            enabledHandlers.add(TreviHandler::class.java)
        }
        if (enableAdFit) {
            enabledHandlers.add(AdFitHandler::class.java)
        }
        if (enableDefault) {
            enabledHandlers.add(DefaultAdHandler::class.java)
        }
    }

    /**
     * 특정 핸들러가 활성화되어 있는지 확인
     */
    fun shouldProcess(handler: AdHandler): Boolean {
        // 활성화 핸들러가 없으면 모두 허용 (기본 동작)
        if (enabledHandlers.isEmpty()) {
            // No filter is configured. The membership test below compares exact runtime classes,
            // so a subclass of a listed handler is not let through.
            return true
        }

        // 화이트리스트에 있는 핸들러만 통과
        return enabledHandlers.contains(handler::class.java)
    }

    /**
     * 테스트 모드 초기화
     */
    fun resetTestMode() {
        // Same effect as configureTestMode with all flags false: every handler is processed again.
        enabledHandlers.clear()
    }
}
