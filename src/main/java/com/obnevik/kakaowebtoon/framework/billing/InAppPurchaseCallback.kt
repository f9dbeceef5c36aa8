package com.obnevik.kakaowebtoon.framework.billing

/**
 * Default nulls let a result be reported without request data or a message.
 */
interface InAppPurchaseCallback {

    /**
     * Callback 함수
     * @param result : 인앱 결제 결과
     * @param requestData : 인앱 결제 요청 데이터
     * @param resultMsg : 인앱 결제 결과 메시지
     */
    fun inAppPurchaseResult(result: BillingCallBackResult, requestData: RequestData? = null, resultMsg: String? = null)
}
