package net.daum.android.webtoon;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/*
 * 전역 속성들을 모아놓은 곳.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface GlobalSettings {

	// 환경 TYPE
	@DefaultInt(0)
	int environmentType();

	// 3G환경에서 동작여부
	@DefaultBoolean(false)
	boolean usingMobileNetwork();

	// 보관함에 웹툰완결소식 노티 여부
	@DefaultBoolean(false)
	boolean sendingCabinetNotification();

	// 보관함에 추천작품소식 노티 여부
	@DefaultBoolean(true)
	boolean sendingRecommendContentNotification();

	// C2dm에 전달할 토큰값
	@DefaultString("")
	String deviceToken();

	// 최근에 본 공지사항 id
	@DefaultLong(0)
	long lastSeenNoticeArticleId();

	// 메인에 이벤트 이미지 보여줄지 여부
	@DefaultBoolean(true)
	boolean showingEventAgain();

	// 최근에 본 이벤트 url
	String lastSeenEventUrl();

	// 이벤트를 이미 보여줬는지 여부
	@DefaultBoolean(false)
	boolean eventAlreadyShown();

	// 자동스크롤 여부
	@DefaultBoolean(true)
	boolean autoScroll();

	// 이어보기 웹툰
	@DefaultBoolean(false)
	boolean savingPosition();

	// 실시간 시청자 참여 가이드 확인한 여부
	@DefaultBoolean(false)
	boolean multiViewerGuideShown();

	// 채팅 뷰어 가이드 확인한 여부
	@DefaultBoolean(false)
	boolean chattingViewerGuideShown();

	// 실시간 효과음 사용여부
	@DefaultBoolean(false)
	boolean usingMultiViewerSoundEffect();

	// 실시간 진동 사용여부
	@DefaultBoolean(false)
	boolean usingMultiViewerVibrationEffect();

	// 야간모드 사용 여부
	@DefaultBoolean(false)
	boolean usingNightMode();

	// 야간알림 정책 수신여부
	@DefaultBoolean(true)
	boolean sendingNightNotification();
	
	// 뷰어 밝기
	@DefaultInt(80)
	int viewerBrightness();
	
	// 확대/축소 여부
	@DefaultBoolean(true)
	boolean scalable();
	
	// 웹툰샵 버젼
	@DefaultInt(0)
	int webtoonShopVersion();
	
	// 리뷰 작성 여부
	@DefaultBoolean(false)
	boolean isReviewWrited();
	
	// 충전소 활성화 기능 여부
	@DefaultBoolean(false)
	boolean isEnableValuePotion();
	
	// 충전소 동영상 자동재생 기능 여부
	@DefaultBoolean(true)
	boolean usingValuepotionAutoPlay();
	
	// 최근에 본 내 쿠폰 ID
	@DefaultInt(0)
	int lastSeenMyCoupnId();

	// 리스트 가이드 확인 여부
	@DefaultBoolean(false)
	boolean listGuideShown();

	// 야간뷰어에서 밝기조절 가이드 확인 여부
	@DefaultBoolean(false)
    boolean nightViewerBrightControlGuideShown();

	// 가장 최근 웹툰 날짜
	@DefaultLong(-1)
	long latestWebtoonDate();
}
