package com.obnevik.kakaowebtoon.framework.billing

/**
 * Consume state of in-app purchase in Google
 */
enum class BillingState {
    /**
     * Requested purchase
     */
    REQUEST,
    /**
     * Complete purchase
     */
    PURCHASED,
    /**
     * Declared between PURCHASED and CONSUME. Inserting or reordering entries changes the ordinal
     * of every later state.
     */
    PENDING,
    /**
     * consume request from app - start
     */
    CONSUME,
    /**
     * Consume action has error and retry is useless
     */
    CONSUME_FAIL,
    /**
     * Consume action is success
     */
    COMPLETE,
    /**
     * Complete action is fail and retry is required
     */
    COMPLETE_FAIL,
    UNSPECIFIED_STATE
}
