package com.obnevik.kakaowebtoon.framework.repository.main.top

/**
 * 메인 TOP 화면 목록의 뷰홀더 타입
 */
enum class MainTopViewHolderType {
    /**
     * Only Normal drives empty-cell padding and ad insertion in MainTopRepository.
     */
    Header, Category, LongWide, Big, Normal, Empty, NoData, TopAD, CompanyInfo;
}
