package com.kakao.auth.service;

import org.apache.commons.lang.StringUtils;

enum Phase {
    ALPHA,
    SANDBOX,
    BETA,
    RELEASE;

    /**
     * @param phase 문자열로 표현된 phase. ALPHA, SANDBOX, BETA, RELEASE 중 하나가 전달 가능. 대소문자를 구분한다.
     * @return ALPHA, SANDBOX, BETA 또는 RELEASE 중 하나 반환
     * @throws IllegalArgumentException 문자열이 적절한 phase 값이 아닌 경우에 발생한다.
     */
    public static Phase fromString(String phase) {
        if (StringUtils.isBlank(phase)) {
            throw new IllegalArgumentException("phase must be one of " + ALPHA + ", " + SANDBOX + ", " + BETA + " or " + RELEASE + ", but " + phase);
        }

        try {
            return Phase.valueOf(phase);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("phase must be one of " + ALPHA + ", " + SANDBOX + ", " + BETA + " or " + RELEASE + ", but " + phase);
        }
    }
}
