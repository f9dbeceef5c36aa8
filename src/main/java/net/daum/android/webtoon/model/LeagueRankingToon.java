/*
 * Represents one webtoon entered in a ranking league, and votes or lists votes through the
 * injected LeagueRankingRestClient. Each call needs leagueRanking to be set, because its id goes
 * into every request.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.List;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.LeagueRankingRestClient;
import net.daum.android.webtoon.dao.RestClient;

public class LeagueRankingToon implements Serializable {
    public static enum PrizeType {
        none, prize, superpass
    }

    private static final long serialVersionUID = -1078482106127184899L;

    @RestClient
    protected static LeagueRankingRestClient leagueRankingRestClient;

    public int id;
    public LeagueRanking leagueRanking;
    public Leaguetoon leaguetoon;
    public PrizeType prizeType;
    public VoteTarget voteTarget;
    public transient boolean isAd;

    /**
     * Sends the league id and this entry's id; the returned Integer is unboxed from data.
     */
    public int vote() throws WebtoonException {
        try {
            Model<Integer> result = leagueRankingRestClient.voteLeagueRankingToon(leagueRanking.id, this.id);
            return result.data;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    public List<LeagueRankingToon> voted() throws WebtoonException {
        try {
            Model<List<LeagueRankingToon>> result = leagueRankingRestClient.votedLeagueRankingToon(leagueRanking.id);
            return result.data;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    /**
     * Counts whatever voted() returns, so each call makes a new network request and can throw
     * WebtoonException.
     */
    public int getDailyVotedCount() throws WebtoonException {
        return voted().size();
    }
}
