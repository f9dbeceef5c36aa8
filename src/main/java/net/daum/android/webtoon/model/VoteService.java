/*
 * A vote service record plus fixed integer codes naming services; Vote passes WEBTOON_EPISODE or
 * LEAGUETOON_EPISODE_RECOMMEND as the service id when suggesting an episode.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 투표 서비스를 나타내는 모델입니다.
 * 
 */
public class VoteService implements Serializable {

	private static final long serialVersionUID = -4241451432928820318L;

	/**
	 * The codes are not contiguous, so none can be derived from another by an offset.
	 */
	public final static int WEBTOON = 4;
	public final static int COMICS = 3;
	public final static int LEAGUETOON = 6;
	public final static int LEAGUETOON_RECOMMEND = 7;
	public final static int LEAGUETOON_EPISODE_RECOMMEND = 8;
	public final static int LEAGUETOON_EPISODE_SHARE = 33;
	public final static int LEAGUETOON_EPISODE_CUT_SHARE = 34;
	public final static int WEBTOON_EPISODE_SHARE = 23;
	public final static int WEBTOON_EPISODE_CUT_SHARE = 27;
	public final static int WEBTOON_EPISODE = 15;
	public final static int PETITION = 12;

	public int id;
	public String name;
	public int voteBestCount;
	public int voteDailyCount;
	public int voteLimitCount;
	public String voteCountViewYn;
}
