package com.obnevik.kakaowebtoon.framework

/**
 * 코드 커버리지 계산에서 제외할 함수를 지정한다.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
)
/**
 * Runtime retention keeps this in compiled classes; it marks functions only.
 */
annotation class NoCoverageGenerated()
