package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.UserRestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 사용자 정보를 갖는 모델입니다.
 * 
 */
public class User implements Serializable {

	private static final long serialVersionUID = -3316800893125678292L;

	private static final transient Logger logger = LoggerFactory.getLogger(User.class);

	@RestClient
	protected static UserRestClient userRestClient;

	/*
	 * 성인을 나타내는 나이 값입니다.
	 */
	public static final transient int ADULT_AGE = 19;

	// JSON 순서대로 생성자를 맞춰야 합니다.
	public boolean isAdult;		// 성인여부
	public boolean isLogin;     // 로그인 여부
	public String userid;
	public boolean isIdentified;
	public String daumName;
	public boolean nameCheck;
	public String gender;
	/**
	 * The server's isAdult flag and age are both kept. Nothing here derives one from the other or
	 * compares age with ADULT_AGE.
	 */
	public int age;
	
	/**
	 * 사용자 정보를 조회합니다.
	 * 
	 * @return User 사용자 정보
	 * @throws WebtoonException
	 */
	public static User find() throws WebtoonException {
		try {
			// Runtime failures become WebtoonException; the returned data may be null if the
			// response has none.
			Model<User> userModel = userRestClient.find();

			return userModel.data;			
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
}
