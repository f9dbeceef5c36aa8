/*
 * Describes one ranking league with its schedule date strings, its current phase and its vote
 * service, and loads it through the injected LeagueRankingRestClient. The status constants are
 * declared in phase order, from standby to end.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.LeagueRankingRestClient;
import net.daum.android.webtoon.dao.RestClient;

public class LeagueRanking implements Serializable {
    public static enum LeagueRankingStatus {
        standby, register, vote, waitResult, showResult, end
    }

    private static final long serialVersionUID = 6451081242418437855L;

    @RestClient
    protected static LeagueRankingRestClient leagueRankingRestClient;

    public int id;
    public String title;
    public String startDate;
    public String endDate;
    public String voteStartDate;
    public String voteEndDate;
    public String resultDate;
    public LeagueRankingStatus status;
    public VoteService voteService;


    /**
     * Returns the Model wrapper itself, so callers read the league from its data field; runtime
     * failures become WebtoonException.
     */
    public static Model<LeagueRanking> findLeagueRankingInfo() throws WebtoonException {
        try {
            return leagueRankingRestClient.findLeagueRankingInfo();
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
