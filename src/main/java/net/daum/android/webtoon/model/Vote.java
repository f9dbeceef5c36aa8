package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.VoteRestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 투표 데이터를 나타내는 모델입니다.
 * 
 */
public class Vote implements Serializable {

	private static final long serialVersionUID = -511575848193715637L;

	private static final transient Logger logger = LoggerFactory.getLogger(Vote.class);
	
	/**
	 * The server reports success as 0. Any other value, or null data, makes the calling method
	 * return false.
	 */
	private static final Integer SUCCESS = 0;
	
	@RestClient
	protected static VoteRestClient voteRestClient;
	
	public long id;
	public int birthYear;
	public int score;
	public int voteTargetId;
	public String daumname;
	public String daumid;
	public String gender;
	public String dateCreated;
	public String lastUpdated;
	
	/**
	 * 해당 유저의 투표 정보를 모두 가저옵니다.
	 * 
	 * @param voteServiceId
	 * @param serviceTargetId
	 * @throws WebtoonException
	 */
	public static Vote findByWebtoon(long voteServiceId, long serviceTargetId) throws WebtoonException {
		try {
			// Both ids are passed in order: service code first, then target id.
			Model<Vote> voteModel = voteRestClient.findByWebtoonId(voteServiceId, serviceTargetId);			
			return voteModel.data;
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	/**
	 * 투표를 하고 true/false를 반환합니다.
	 * 
	 * @param voteServiceId
	 * @param servieceTargetId
	 * @param score
	 * @throws WebtoonException 
	 */
	public static boolean vote(long voteServiceId, long servieceTargetId, int score) throws WebtoonException {
		try {
			// The service code comes first, then the target id, then the score.
			Model<Integer> result = voteRestClient.vote(voteServiceId, servieceTargetId, score);
			return SUCCESS.equals(result.data);
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	/**
	 * 투표를 다시 하고 true/false를 반환합니다.
	 * 
	 * @param voteServiceId
	 * @param serviceTargetId
	 * @param score
	 * @throws WebtoonException
	 */
	public static boolean modifyScore(long voteServiceId, long serviceTargetId, int score) throws WebtoonException{
		try {
			// Uses the same success rule as vote: only a result of 0 returns true.
			Model<Integer> result = voteRestClient.modifyScore(voteServiceId, serviceTargetId, score);
			return SUCCESS.equals(result.data);
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	/**
	 * 웹툰에피소드를 추천하고 true/false를 반환합니다.
	 * 
	 * @param episode
	 * @param score
	 * @throws WebtoonException
	 */
	public static boolean suggest(Episode episode, int score) throws WebtoonException {
		try {
			// Webtoon episodes use service code WEBTOON_EPISODE (15). A null episode throws
			// NullPointerException inside the try, so it surfaces as WebtoonException.
			Model<Integer> result = voteRestClient.suggest(VoteService.WEBTOON_EPISODE, episode.id, score);
			return SUCCESS.equals(result.data);
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	/**
	 * 리그툰에피소드를 추천하고 true/false를 반환합니다.
	 * 
	 * @param episode
	 * @param score
	 * @throws WebtoonException
	 */
	public static boolean suggest(LeaguetoonEpisode episode, int score) throws WebtoonException {
		try {
			// Leaguetoon episodes use LEAGUETOON_EPISODE_RECOMMEND (8), not LEAGUETOON_RECOMMEND
			// (7).
			Model<Integer> result = voteRestClient.suggest(VoteService.LEAGUETOON_EPISODE_RECOMMEND, episode.id, score);
			return SUCCESS.equals(result.data);
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	/**
	 * 공유 내역을 기록합니다.
	 * 
	 * @param voteServiceId 공유 서비스 구분 코드
	 * @param episodeId 서비스 대상 아이디
	 * @throws WebtoonException
	 */
	public static void writeShareCount(long voteServiceId, long episodeId) throws WebtoonException {
		try {
			// The response is ignored, so only an exception signals failure. The stack trace is
			// printed before wrapping.
			voteRestClient.writeShareCount(voteServiceId, episodeId);
		} catch(RuntimeException re) {
			re.printStackTrace();
			throw new WebtoonException(re);
		}
	}
}
