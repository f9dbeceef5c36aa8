/*
 * Describes a user's subscription to a ranking league, with push flags for each platform, and
 * changes or reads it through the injected LeagueRankingCabinetRestClient. The change calls return
 * true only when the reply's data equals "success" exactly. Any RuntimeException, including a null
 * reply, is rethrown as WebtoonException, so false means the server replied with something other
 * than "success".
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.LeagueRankingCabinetRestClient;
import net.daum.android.webtoon.dao.RestClient;

public class LeagueRankingCabinet implements Serializable {
	private static final transient String SUCCESS_RESULT_CODE = "success";
	private static final long serialVersionUID = 4004131031466724472L;
	
	@RestClient
    protected static LeagueRankingCabinetRestClient leagueRankingCabinetRestClient;
	
	public int id;
	public LeagueRanking leagueRanking;
	public String iosPushOnOff;
	public String androidPushOnOff;
	public String lastUpdated;
	
	/**
	 * Comparing from the constant side makes a null data give false; the check is case-sensitive,
	 * so "SUCCESS" also gives false.
	 */
	public static boolean leagueRankingPushCreate(int leagueRankingId) throws WebtoonException {
		try {
			Model<String> result = leagueRankingCabinetRestClient.leagueRankingPushCreate(leagueRankingId);
			return SUCCESS_RESULT_CODE.equals(result.data); 
		} catch (RuntimeException re) {
			throw new WebtoonException(re);
		}
		
	}
	
	/**
	 * Unwraps data, so a reply without a cabinet returns null instead of throwing.
	 */
	public static LeagueRankingCabinet findByLeagueRankingId(int leagueRankingId) throws WebtoonException {
		try {
			Model<LeagueRankingCabinet> leagueRankingCabinet = leagueRankingCabinetRestClient.findByLeagueRankingId(leagueRankingId);
			return leagueRankingCabinet.data;
		} catch (RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	public static boolean create(long leagueRankingId) throws WebtoonException {
		try {
			Model<String> result = leagueRankingCabinetRestClient.create(leagueRankingId);
			return SUCCESS_RESULT_CODE.equals(result.data);
		} catch (RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	public static boolean remove(long leagueRankingId) throws WebtoonException {
		try {
			Model<String> result = leagueRankingCabinetRestClient.remove(leagueRankingId);
			return SUCCESS_RESULT_CODE.equals(result.data);
		} catch (RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
}
