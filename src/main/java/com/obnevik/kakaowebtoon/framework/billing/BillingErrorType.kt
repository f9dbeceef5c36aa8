package com.obnevik.kakaowebtoon.framework.billing

/**
 * Server error codes grouped by range: 15xx user account, 2000-2001 balance and amount, 2010
 * price, 202x payment limits, 205x credit state. Each code is unique.
 */
enum class BillingErrorType(val code: Int) {
    UNREGISTERED_USER(1500),            //인증 필요
    USER_NOT_FOUND(1501),               //인증되지 않은 사용자, 언어변경 필요
    RESTRICTED_USER(1502),                //제제 유저, 있을 수 없음.(테스트용 제외)
    OTHER_REGION_USER(1507),          //타 지역 유저.(테스트용 제외)
    NOT_ENOUGH_CREDIT(2000),          //잔액 부족
    INVALID_AMOUNT(2001),             //수량 오류
    INVALID_PRICE(2010),              //Combo Product Price Mismatch
    EXCEED_ONE_TIME_PAYMENT_LIMIT(2020),    // 금액 한도 1회 결제 한도
    EXCEED_MONTHLY_PAYMENT_LIMIT(2021),     // 금액 한도 1달 결제 한도
    EXCEED_CASH_POSSESSION_LIMIT(2022),     // 금액 한도 잔액 한도
    EXCEED_ONE_TIME_PURCHASE_LIMIT(2023),   // 금액 한도 1회 구매 한도
    CREDIT_ALREADY_EXPIRED(2050),       //A cash that has already expired
    CREDIT_ALREADY_USED(2051),          //A cash that has already been used
    CREDIT_IS_NOT_PAYMENT_TYPE(2052), //자동/정기 결제로 구매한 캐시는 결제가 안됨.
}
