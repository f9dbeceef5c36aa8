package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.PushRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 푸시 모델입니다.
 * 
 */
public class Push implements Serializable {

	private static final long serialVersionUID = -2156213392747758019L;

	private static final transient Logger logger = LoggerFactory.getLogger(Push.class);

	@RestClient
	protected static PushRestClient pushRestClient;

	/*
	 * 푸시 ON 값 입니다.
	 */
	public static final transient String PUSH_ON = "on";
	
	/*
	 * 푸시 Off 값 입니다.
	 */
	public static final transient String PUSH_OFF = "off";
	
	/*
	 * 성공 결과값입니다.
	 */
	private static final transient String SUCCESS_RESULT_CODE = "success";
	
    /**
     * 푸시 전송 상태 변경 INTENT ACTION
     */
    public static final String INTENT_ACTION_PUSH_STATE_CHANGED =
    		"net.daum.android.webtoon.push.changed";

	// JSON 순서대로 생성자를 맞춰야 합니다.
	public int id;
	/**
	 * The fields below come from the response JSON; missing ones stay null.
	 */
	public String serviceCode;		// 서비스 코드
	public String targetType;		// 서비스 타겟 타입
	public String serviceStatus;	// 서비스 상태
	public User contentUser;		// 사용자 정보
	
	/**
	 * 푸시 ON/OFF 상태를 변경합니다.
	 * @param deviceToken 디바이스 토큰
	 * @param onOff ON/OFF 상태
	 * @return Push 결과값
	 * @throws WebtoonException
	 */
	public static Push onOff(String deviceToken, String onOff) throws WebtoonException {
		try {
			// onOff is sent as given. Nothing here checks it against PUSH_ON or PUSH_OFF.
			Model<Push> resultModel = pushRestClient.modifyOnOffStatus(deviceToken, onOff);
			
			return resultModel.data;		
		} catch(RuntimeException re) {
			// Runtime failures from the client surface as WebtoonException; a null response model
			// is not checked.
			throw new WebtoonException(re);
		}
	}
	
	/**
	 * 푸시/추천/야간알림 ON/OFF 상태를 변경합니다.
	 * @param deviceToken 디바이스 토큰
	 * @param pushOnOff 푸시 값
	 * @param recommendOnOff 추천 값
	 * @param nightPushOnOff 야간 알림 값
	 * @param appVersion 앱 버전
	 * @return Push 결과값
	 * @throws WebtoonException
	 */
	public static Push onOff(String deviceToken, String pushOnOff, String recommendOnOff, String nightPushOnOff, String appVersion) throws WebtoonException {
		try {
			// Sets push, recommend and night alert states together in one request, along with the
			// app version.
			Model<Push> resultModel = pushRestClient.modifyOnOffStatus(deviceToken, pushOnOff, recommendOnOff, nightPushOnOff, appVersion);
			
			return resultModel.data;		
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
}
