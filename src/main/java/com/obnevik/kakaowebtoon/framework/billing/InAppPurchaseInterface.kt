package com.obnevik.kakaowebtoon.framework.billing

import android.app.Activity

/**
 * billingStart returns nothing. Outcomes reach the InAppPurchaseCallback registered through
 * setInAppPurchaseCallback, while restore queries and delete-flag updates are suspend calls.
 */
interface InAppPurchaseInterface {

    /**
     * 인앱 결제 초기화
     * @param activity : 인앱 결제 컨텍스트
     */
    fun setActivity(activity: Activity)

    /**
     * 결제 Flow 로 진입.
     */
    fun billingStart(requestData: RequestData)

    /**
     * 인앱 결제 결과 Callback 설정
     * @param callback : 인앱 결제 결과 Callback
     */
    fun setInAppPurchaseCallback(callback: InAppPurchaseCallback)

    /**
     * 완료 되지 않은 리스트 호출
     * @return : 완료되지 않은 자동복원 데이터
     */
    suspend fun getNotCompletedRequestData(): List<RequestData>

    /**
     * 자동복원 데이터 RequestData
     * @param requestData : 삭제할 데이터
     * @return : 삭제 성공 여부
     */
    suspend fun updateDeleteFlag(requestData: RequestData): Boolean

    /**
     * 보류중인 결제가 있는지 확인
     */
    fun checkPendingPurchase()

    /**
     * 인앱 모듈 종료
     */
    fun onDestroy(activity: Activity)
}
