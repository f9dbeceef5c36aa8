/*
 * Models a league comic and provides static lookups through the league REST client. The finder
 * methods fetch a list or a single item and validate the response with ModelList or
 * ModelListWithMetaData. Recent and view-count lists are rewrapped so that all three orderings
 * return the same LeagueRankingToon list type. Instances answer status questions from their
 * fetched fields: finished, season finished, updated today, and the share URL. The share URL
 * pattern is a static field that every constructor call reassigns for the current environment
 * type.
 */
package net.daum.android.webtoon.model;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.exception.DataNotFoundException;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.LeaguetoonRestClient;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.util.HostEnvironmentUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class Leaguetoon implements Serializable {
    private static final long serialVersionUID = -9049498619157054852L;

    /**
     * Shared by all instances. Each constructor call overwrites it with the pattern for
     * WebtoonApplication.envirionmentType, and getShareUrl fills its single placeholder with the
     * id.
     */
    public transient static String SHARE_URL_PATTERN;

    /**
     * Every static finder here uses this client. Nothing in this class assigns it, so it must be
     * set elsewhere before any finder runs.
     */
    @RestClient
    protected static LeaguetoonRestClient leaguetoonRestClient;

    private static final transient Type modeType = new TypeToken<ModelList<Leaguetoon>>() {
    }.getType();

    private static final transient  String Y = "Y";

    /**
     * Primary key for ORMLite; the same id is formatted into the share URL.
     */
    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public String title;

    public String level;
    public double averageScore;
    public double averageScoreWeight;
    public int averageRecommendCount;
    public double averageRecommendCountWeight;

    public int leaguetoonEpisodeCnt;

    /**
     * isFinished compares this flag with "Y" and isSeasonFinish compares it with "A". Any other
     * value, including null, makes both return false.
     */
    public String finishYn;

    public int recommendUserCount;
    public long recommendCount;
    public double recommendUserCountWeight;

    public String introduction;
    public String episodeUpdated;
    public String lastUpdated;

    public Image image;

    public long viewCount;
    public long realTimeViewCount;
    public LeaguetoonMetaData metaData;
    public LeaguetoonEpisode latestLeaguetoonEpisode;
    public List<LeaguetoonEpisode> leaguetoonEpisodes;
    public Cartoon cartoon;
    public double latestUpScore;

    public String changeLevelDate;
    public String dateCreated;

    /**
     * Transient, so Java serialization and Gson both skip it and it lives only in memory.
     */
    public transient boolean isAd;


    private static final transient String dateFormatYYYYMMDD = "yyyyMMdd";

    public boolean isFinished() {
        return Y.equals(finishYn);
    }


    /**
     * 리그툰 목록
     * @param orderByForLeague
     * @return
     */
    public static ModelListWithMetaData<LeagueRankingToon, LeagueRanking> findAllOrderByForLeague(OrderByForLeague orderByForLeague) throws WebtoonException {
        ModelListWithMetaData<LeagueRankingToon, LeagueRanking> leaguetoonModelList;
        // A null argument makes the switch throw NullPointerException. The default branch falls
        // back to the recent ordering.
        switch (orderByForLeague) {
            case Recent:
                leaguetoonModelList = findAllOrderByRecent();
                break;
            case ViewCnt:
                leaguetoonModelList = findAllOrderByViewCnt();
                break;
            case Ranking:
                leaguetoonModelList = findAllOrderByRanking();
                break;
            default:
                leaguetoonModelList = findAllOrderByRecent();
        }

        return leaguetoonModelList;
    }

    /**
     * Ranking 
     * @return
     * @throws WebtoonException
     */
    private static ModelListWithMetaData<LeagueRankingToon, LeagueRanking> findAllOrderByRanking() throws WebtoonException {
        // The ranking endpoint already returns LeagueRankingToon items with LeagueRanking
        // metadata, so only validation is needed here.
        ModelListWithMetaData<LeagueRankingToon, LeagueRanking> leaguetoonModelList = leaguetoonRestClient
                .findAllByOrderByRanking();

        return ModelListWithMetaData.findAllForAll(leaguetoonModelList);
    }

    /**
     * View Count
     * @return
     * @throws WebtoonException
     */
    private static ModelListWithMetaData<LeagueRankingToon, LeagueRanking> findAllOrderByViewCnt() throws WebtoonException {

        ModelList<Leaguetoon> leaguetoonModelList = leaguetoonRestClient.findAllByOrderByViewCnt();
        // Throws if the response is null, has a non-200 status, or has no data list, so the loop
        // below never iterates a null list.
        leaguetoonModelList = ModelList.findAllForAll(leaguetoonModelList);

        ArrayList<LeagueRankingToon> leagueRankingToonArrayList = new ArrayList<LeagueRankingToon>();
        for (Leaguetoon leaguetoon : leaguetoonModelList.data) {
            // Only the leaguetoon field of each wrapper is set; ranking details stay unset for
            // this ordering.
            LeagueRankingToon leagueRankingToon = new LeagueRankingToon();
            leagueRankingToon.leaguetoon = leaguetoon;
            leagueRankingToonArrayList.add(leagueRankingToon);
        }

        // Page info is carried over, while metaData and result stay null on the new wrapper.
        ModelListWithMetaData<LeagueRankingToon, LeagueRanking> leagueRankingToonModelList = new ModelListWithMetaData<LeagueRankingToon, LeagueRanking>();
        leagueRankingToonModelList.page = leaguetoonModelList.page;
        leagueRankingToonModelList.data = leagueRankingToonArrayList;

        return leagueRankingToonModelList;
    }

    /**
     * Recent
     * @return
     * @throws WebtoonException
     */
    private static ModelListWithMetaData<LeagueRankingToon, LeagueRanking> findAllOrderByRecent() throws WebtoonException {
        // Same steps as findAllOrderByViewCnt; only the endpoint differs.
        ModelList<Leaguetoon> leaguetoonModelList = leaguetoonRestClient.findAllByOrderByRecent();
        leaguetoonModelList = ModelList.findAllForAll(leaguetoonModelList);

        ArrayList<LeagueRankingToon> leagueRankingToonArrayList = new ArrayList<LeagueRankingToon>();
        for (Leaguetoon leaguetoon : leaguetoonModelList.data) {
            LeagueRankingToon leagueRankingToon = new LeagueRankingToon();
            leagueRankingToon.leaguetoon = leaguetoon;
            leagueRankingToonArrayList.add(leagueRankingToon);
        }

        ModelListWithMetaData<LeagueRankingToon, LeagueRanking> leagueRankingToonModelList = new ModelListWithMetaData<LeagueRankingToon, LeagueRanking>();
        leagueRankingToonModelList.page = leaguetoonModelList.page;
        leagueRankingToonModelList.data = leagueRankingToonArrayList;

        return leagueRankingToonModelList;
    }

    public static Leaguetoon findById(long leaguetoonId) throws WebtoonException {
        Leaguetoon leaguetoon;
        try {
            ModelWithMetaData<Leaguetoon, LeaguetoonMetaData> leaguetoonModelWithMetaData = leaguetoonRestClient
                    .findById(leaguetoonId);

            // A response without data counts as not found rather than as an empty entity.
            if (leaguetoonModelWithMetaData == null || leaguetoonModelWithMetaData.data == null) {
                throw new DataNotFoundException("자료를 찾을 수 없습니다.");
            }

            leaguetoon = leaguetoonModelWithMetaData.data;
            // The response carries metadata beside the entity, so it is copied onto the entity for
            // callers that keep only the Leaguetoon.
            leaguetoon.metaData = leaguetoonModelWithMetaData.metaData;
        } catch (RuntimeException re) {
            // Runtime failures from the client call surface to the caller as WebtoonException.
            throw new WebtoonException(re);
        }
        return leaguetoon;
    }

    /**
     * @param id
     *            (레그툰 아이디)
     * @param userKey
     */
    public static void contentView(long id, String userKey) {
        try {
            // Failures are only printed and never passed on, so the caller gets no signal that the
            // view report failed.
            leaguetoonRestClient.contentView("leaguetoon", id, userKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static ModelList<Webtoon> findAllOrderByLeagueRanking(int page) throws WebtoonException {
        // Returns webtoons rather than leaguetoons for the requested page, validated the same way
        // as the other finders.
        ModelList<Webtoon> webtoonModelList = leaguetoonRestClient.findAllOrderByLeagueRanking(page);
        return ModelList.findAllForAll(webtoonModelList);

    }

    /**
     * 공유 URL
     *
     * @return
     */
    public String getShareUrl() {
        // Fills the %s of the environment's pattern with the id; for example, id 42 becomes the
        // path's final segment "42".
        return String.format(Locale.KOREAN, SHARE_URL_PATTERN, this.id);
    }

    public Leaguetoon() {
        // Picks one of four link patterns by environment type and stores it in the static field,
        // so the most recently constructed instance decides the pattern for all of them.
        String addressPattern = "http://m.webtoon.daum.net/link/app_league_view/%s";

        String addressDevPattern = "http://stage.webtoon.dev.daum.net/link/app_league_view/%s";
        String addressQaPattern = "http://test.webtoon.dev.daum.net/link/app_league_view/%s";
        String addressLocalPattern = "http://webtoon.dev.daum.net/link/app_league_view/%s";
        SHARE_URL_PATTERN = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType, addressPattern,
                addressDevPattern, addressQaPattern, addressLocalPattern);
    }

    /**
     * 시즌이 끝났는지 여부
     * @return true / false.
     */
    public boolean isSeasonFinish() {
        // Season end is the "A" value of finishYn, distinct from the "Y" that isFinished tests.
        return "A".equals(finishYn);
    }

    public static class LeaguetoonMetaData implements Serializable {
        private static final long serialVersionUID = 7838087138363800062L;
        public String content;
        /**
         * Holds a timestamp as digits in yyyyMMddHHmmss form; getRegisterDate reads it.
         */
        public long dateCreated;
        public long id;
        public String title;

        public static final String DATE_FORMAT = "yyyyMMddHHmmss";
        public static final transient int NEW_RANGE_DAYS = 7;

        public Date getRegisterDate() {
            FastDateFormat fastDateFormat = FastDateFormat.getInstance(DATE_FORMAT, Locale.KOREAN);
            Date result = null;
            try {
                // The long is written out as decimal digits and read with DATE_FORMAT. If parsing
                // fails, the method returns null instead of throwing.
                result = fastDateFormat.parse(Long.toString(this.dateCreated));
            } catch (ParseException e) {
                // ignore
            }
            return result;
        }
    }

    public static enum OrderByForLeague {
        /**
         * Index values 0, 1 and 2 follow declaration order and are returned by getIndex.
         */
        Recent(0), // 최신순
        ViewCnt(1), // 조회순
        Ranking(2); // 랭킹순

        private int index;

        public int getIndex() {
            return index;
        }

        private OrderByForLeague(int index) {
            this.index = index;
        }

    }

    // 최신 회가 오늘 연재된 것인지 체크한다.
    public boolean isUp() {
        // Today is formatted as eight yyyyMMdd digits in the default time zone and matched as a
        // prefix of the latest episode's dateCreated. latestLeaguetoonEpisode must be non-null,
        // and a blank date gives false.
        FastDateFormat fastDateFormat = FastDateFormat.getInstance(dateFormatYYYYMMDD, Locale.KOREAN);
        String nowYYYYMMDD = fastDateFormat.format(new Date());

        return StringUtils.isNotBlank(latestLeaguetoonEpisode.dateCreated)
                && latestLeaguetoonEpisode.dateCreated.startsWith(nowYYYYMMDD);
    }
}
