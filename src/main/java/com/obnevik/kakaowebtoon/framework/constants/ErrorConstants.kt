package com.obnevik.kakaowebtoon.framework.constants

/**
 * errorCode 0 or httpsCode 0 means that field carries no value for the constant. Many constants
 * share the same pair, for example (0, 409), so neither field alone picks one out; only the name
 * does. errorType is set on just a few constants, and there it repeats the name.
 */
enum class ErrorConstants(val errorCode : Int = 0, val httpsCode : Int = 0, val errorType : String? = null) {

    // *********************************************
    // 프로필 관련 오류
    // *********************************************
    // errorCode로 조회
    // 닉네임 미입력
    EMPTY_NICKNAME(2001, 400),
    // 길이 초과
    INVALID_NICKNAME_LENGTH(2002, 400),
    // 지원되지 않는 문자 포함
    UNSUPPORTED_NICKNAME_CHARACTER(2003, 400),
    // 금칙어 포함
    BANNED_NICKNAME(2004, 400),
    // 이미 금지영역에서 사용 중인 닉네임입니다.
    ALREADY_REGISTERED_BANNED_NICKNAME(2005, 400),

    // *********************************************
    // 단말기인증 오류
    // *********************************************
    // errorCode로 조회
    // 단말기 삭제 불가능
    DEVICE_DELETE_LIMIT(6001, 403),
    /**
     * The neighbouring 6001 to 6005 codes all answer 403; only errorCode tells them apart.
     */
    DEVICE_REGISTER_LIMIT_CANT_REMOVE_DEVICE(6002, 403),
    DEVICE_REGISTER_LIMIT_CAN_REMOVE_DEVICE(6003, 403),
    /**
     * Here errorCode equals the HTTP status, unlike the 6000-range codes around it.
     */
    BAD_REQUEST(400, 400),
    DEVICE_LOGIN_LIMIT(6004, 403),
    INVALID_SIGNATURE_KEY(6005, 403),

    // *********************************************
    // 기프트 박스 에러 코드 : GIFTBOX_TICKET, CONTENT_HOME_GIFT
    // *********************************************
    // 선물을 받을 수 없음
    GIFTBOX_TICKET_ALREADY_RECEIVED(0, 409), // 이미 수령한 선물입니다.
    /**
     * Same (0, 409) pair as the constant above; the two differ only by name.
     */
    CONTENT_HOME_GIFT_ALREADY_RECEIVED(0, 409), // 이미 수령한 선물입니다.

    // 선물을 받는 기간이 아님.
    GIFTBOX_TICKET_NOT_AVAILABLE_PERIOD(0, 404), // 이벤트 기간이 아닙니다
    /**
     * Same (0, 404) pair as the constant above.
     */
    CONTENT_HOME_GIFT_NOT_AVAILABLE_PERIOD(0, 404), // 이벤트 기간이 아닙니다

    // *********************************************
    // 쿠폰 에러 코드 : COUPON
    // *********************************************
    // 신규 쿠폰으로 받을 수 없음
    NOT_NEW_USER(0, 406), //신규사용자가 아닙니다.

    // 이미 받은 쿠폰임
    SAME_TYPE_COUPON(0, 409), // 이미 다운로드 받은 쿠폰입니다.

    /**
     * Shares (0, 409) with SAME_TYPE_COUPON.
     */
    ALREADY_USED_CODE(0, 409), // 이미 사용된 쿠폰코드입니다.

    // muz를 받는 기간이 아님.
    INVALID_COUPON(0, 404), //다운로드 받을 수 없는 쿠폰입니다.

    /**
     * 500 is also the status of INTERNAL_SERVER_ERROR, which has errorCode 70001 instead of 0.
     */
    INVALID(0, 500), //에러

    COUPON_CODE_NOT_AVAILABLE_PERIOD(0, 404) , //이벤트 기간이 아닙니다.

    PREPARED_QUANTITY_EXHAUSTED(0, 410), //수량소진

    /**
     * One of the few constants that sets errorType; its value matches the name.
     */
    NOT_ALLOWED(0, 405, "NOT_ALLOWED"), //- 세션만료

    /**
     * Both numbers are 0, so only the name or errorType identifies this one.
     */
    COUPON_DIFFERENT_LANGUAGE(0, 0, "COUPON_DIFFERENT_LANGUAGE"), //준비중

    // *********************************************
    // 무료 이벤트 캐시 : FREE_EVENT
    // *********************************************
    // 받을 수 없음
    NOT_ENOUGH_EVENT_CASH(0, 503), // 받을 수있는 금액이 부족

    /**
     * Shares (0, 400) with the COMMENT_* constants below.
     */
    DUPLICATE_REQUEST(0, 400), // 중복으로 요청한거


    // *********************************************
    // 선물 수령 이벤트 (PRESENT) : PRESENT
    // *********************************************
    // 선물 수령이 불가능한 기간
    PRESENT_NOT_AVAILABLE_PERIOD(0, 404), // 만료된 이벤트입니다.

    // 선물 수령 이벤트에 이미 받을 정보를 입력!
    PRESENT_INFO_TO_RECEIVE_ALREADY_INPUT(0, 409),
    // *********************************************

    // *********************************************
    // 럭키드로우 (PRESENT) : LUCKY_DRAW
    // *********************************************
    // 럭키드로우 플레이를 했을 때
    LUCKY_DRAW_ALREADY_PLAY(0, 409), // 이미 참여한 사용자입니다.

    // 럭키드로우 플레이가 불가능한 기간
    LUCKY_DRAW_NOT_AVAILABLE_PERIOD(0, 404), //이벤트 기간이 아닙니다

    // 럭키드로우 플레이가 가능한 이벤트가 아닌 경우.
    NOT_AVAILABLE_LUCKY_DRAW(0, 404), //참여할 수 없는 이벤트입니다.

    /**
     * A separate constant from COUPON_DIFFERENT_LANGUAGE, which has no status and sets errorType.
     */
    DIFFERENT_LANGUAGE(0, 406), //현재 참여할 수 없는 이벤트(언어코드 맞지 않음)


    // *********************************************
    // 댓글 : COMMENT
    // *********************************************
    // 신고 / 이미 신고한 댓글 입니다.
    COMMENT_REPORT_ALREADY_REPORT(0, 400),
    // 짧은 댓글 입니다.
    COMMENT_CREATE_TOO_SHORT_REQUEST(0, 400),

    // 이미 삭제된 코멘트 입니다.
    COMMENT_DELETED(0, 404),
    // 등록된 코멘트가 없습니다.
    COMMENT_NOT_FOUND(0, 405),
    // 임시 조치 된 댓글이라 삭제 또는 수정을 할 수 없습니다.
    COMMENT_TEMPORARY_ACTION(0, 403),

    // 해당 사용자를 차단한 내역이 없습니다. 사유: comment.block.not.block
    COMMENT_BLOCK_NOT_BLOCK(0, 400),
    // 이미 해당 사용자를 차단하고 있습니다. 사유: comment.block.already.block
    COMMENT_BLOCK_ALREADY_BLOCK(0, 400),

    // *********************************************
    // 범용 이벤트 : UNIVERSAL_EVENT
    // *********************************************
    /**
     * 잘못된 요청
     * url parameter 가 잘못되었거나, campaign id / seq 값이 잘못됨.
     */
    UNIVERSAL_EVENT_BAD_REQUEST(20001, 400),

    /**
     * 잘못된 결제 시도
     * 결제 정보가 잘못되었거나, 결제 서비스 이상
     */
    UNIVERSAL_EVENT_INVALID_PAYMENT(60001, 400),

    /**
     * 결제 실패
     * 결제 진행 중 오류가 발생
     * 빌링키 미 등록, 결제 서비스 점검 중, 시스템 장애 등의 원인
     */
    UNIVERSAL_EVENT_PAYMENT_FAILURE(60002, 400),

    /**
     * 결제 오류 시 환불이 발생
     * 과금은 되었으나 내부 ERP 서비스 이상으로 인해 캐시 충전 처리가 되지 않아 환불 처리
     */
    UNIVERSAL_EVENT_BILLING_FAILURE(60003, 400),

    /**
     * 과거의 결제 요청 처리 중
     * 최근 결제 요청 건이 처리 중이기 때문에 트랜잭션을 차단
     */
    UNIVERSAL_EVENT_DUPLICATED_BILLING_REQUEST(60004, 400),

    /**
     * 유효하지 않은 캠페인
     * campaign id(seq)로 조회된 캠페인(이벤트)가 없음. 삭제 되었거나, id / seq 가 유효 하지 않음.
     */
    UNIVERSAL_EVENT_NOT_AVAILABLE_CAMPAIGN(30001, 404),

    /**
     * 이벤트 페이지 오류
     * 이벤트 페이지 오류 존재
     */
    UNIVERSAL_EVENT_SERVER_ERROR(50001, 400),

    /**
     * 유효하지 않은 token
     * 유효하지 않은 인증 토큰
     */
    UNIVERSAL_EVENT_INVALID_TOKEN(10001, 401),

    /**
     * 유효하지 않은 이벤트 화면
     * 이벤트 화면 (seq) 조회 결과가 없음
     */
    UNIVERSAL_EVENT_NOT_AVAILABLE_EVENT_PAGE(40001, 404),

    /**
     * 서버 내부 오류
     */
    INTERNAL_SERVER_ERROR(70001, 500),


    // *********************************************
    // 이벤트 에러 코드 : EVENT
    // *********************************************
    // 이벤트를 진행할 수 없음(일정에 없는 이벤트이거나, 꺼진 이벤트)
    NOT_AVAILABLE_EVENT(0, 406), // generate - 현재 참여할 수 없는 이벤트 입니다.

    // 1회 임시 구매가 가능한 충전된 캐시는
    // 1차 충전 프로모션 이벤트 중에 진행한 1회 한정 구매
    // 구매 가능 캐시 구매 기간이 아닌 경우
    EXPIRED_EVENT(0, 410), // 현재 참여할 수 없는 이벤트입니다.

    // *********************************************
    // 이벤트 에러 코드 : EVENT, GIDAMOO
    // *********************************************
    // 서버 점검 등 서비스 이용 중지
    SERVICE_MAINTENANCE(0, 503), // generate - 현재 서비스 이용이 불가능합니다.

    // *********************************************
    // 이벤트 에러 코드 : LUCKY_DRAW
    // *********************************************
    // 내부 일시적인 API 에러
    INTERNAL_API_CALL_FAIL(0, 503),


    // *********************************************
    // 코드 - 발생시 사용자가 할 수 있는 행동
    // *********************************************
    LOGIN_REQUIRED(0, 401), // 로그인
    /**
     * The three 403 constants here share (0, 403) and differ only by name.
     */
    UNKNOWN_DEVICE(0, 403), // 본인 확인 다시 받기
    USER_VERIFICATION_REQUIRED(0, 403), // 본인 확인
    UNDER_AGE_GRADE(0, 403), // 보호자 등록하기
    NO_LICENSE(0, 403), // 다시시도
    NOT_FOUND(0, 404), // 다른방법 선택 (결제취소)

    /**
     * The numbers sit the other way round from the rest: errorCode 500 with httpsCode 0.
     */
    MEMBER_DEVICE_CHECK_FAILURE(500, 0),

    // 지원해주는 결제 방법이 없습니다.
    NOT_AVAILABLE_CONTENT(0, 400, "NOT_AVAILABLE_CONTENT"),

    /**
     * Shares (0, 400) with the constants on either side; errorType repeats the name.
     */
    PROHIBITED_CONTENT(0, 400, "PROHIBITED_CONTENT"),

    // 취소된 에피소드는 사용할 수 없습니다.
    PROHIBITED_EPISODE(0, 400, "PROHIBITED_EPISODE")

}
