package com.obnevik.kakaowebtoon.framework.billing

/**
 * Outcome of one purchase step. CONSUME_SUCCESS and CONSUME_ITEM_NOT_OWNED follow the Play Store
 * consume step, while COMPLETE_RETRY and NEED_NEW_REQUEST follow the complete API response.
 */
enum class BillingCallBackResult {
    /**
     * Play Store result (after consume purchase)
     *
     * Complete api is not requested when the complete response is failed
     * Consume response should be requested again
     */
    CONSUME_SUCCESS,
    /**
     * Retry complete api (only error case) because there is already a complete transaction id
     */
    COMPLETE_RETRY,
    /**
     * Don`t know transaction id but it can be reissued by restoration.
     */
    CONSUME_ITEM_NOT_OWNED,
    /**
     * Purchase response is failed
     */
    FAIL,
    /**
     * User cancel the purchase
     */
    CANCEL,
    /**
     * In process purchase
     */
    CONSUME_START,
    /**
     * Need to new purchase request by complete api response
     */
    NEED_NEW_REQUEST,
    /**
     * Purchase PG vendor is async status.
     */
    PENDING
}
