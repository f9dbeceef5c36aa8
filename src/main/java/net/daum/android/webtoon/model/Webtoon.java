/*
 * Holds one webtoon as received from the REST service and offers static finders that fetch
 * webtoons through a shared injected client. Each list finder passes the client's response to
 * ModelList or ModelListWithMetaData, and findById attaches the response's metadata to the
 * returned webtoon. Instance helpers turn server flag strings and nested service and weekday lists
 * into booleans, display text and URLs, returning an empty string or list when a source is null.
 * The constructor refreshes a static share URL pattern that getShareUrl reads, so the pattern is
 * set only once some Webtoon has been constructed. Nested enums name weekdays, sort orders and
 * viewer directions, with helpers that step between weekdays.
 */
package net.daum.android.webtoon.model;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.exception.DataNotFoundException;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.WebtoonRestClient;
import net.daum.android.webtoon.util.HostEnvironmentUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 개별웹툰 정보를 담아두기 위한 모델
 *
 */
@DatabaseTable
public class Webtoon implements Serializable {

    private static final long serialVersionUID = 8992691170308875936L;

    /**
     * Static and shared by all instances; every constructor call overwrites it with the pattern
     * for the current environment, and getShareUrl formats it with nickname.
     */
    public static transient String SHARE_URL_PATTERN;

    private static final transient Logger logger = LoggerFactory.getLogger(Webtoon.class);

    /**
     * Gson type token capturing the generic type ModelList<Webtoon>, which a plain class literal
     * cannot express because generic types are erased at runtime.
     */
    public static transient Type modelType = new TypeToken<ModelList<Webtoon>>() {
    }.getType();

    /**
     * Flag value that payYn, finishYn and restYn are compared against.
     */
    public static transient final String Y = "Y";

    /**
     * Besides building the object, recomputes the static share pattern from the application's
     * environment type, choosing one of four hosts.
     */
    public Webtoon() {
        // share url depends on the current environment type
        SHARE_URL_PATTERN = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType, "http://m.toonsite.example/link/app_view/%s",
                "http://stage.toonsite.example/link/app_view/%s", "http://test.toonsite.example/link/app_view/%s", "http://dev.toonsite.example/link/app_view/%s");
    }

    /**
     * ORMLite primary key; together with title it is one of only two annotated fields, so only
     * these two columns are persisted.
     */
    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String title;

    public String introduction;

    public String nickname;

    public Image thumbnailImage2;

    public Image appThumbnailImage; // 썸네일 이미지

    public Image image;

    public Image pcRecommendImage;

    public String payYn;

    public String restYn;

    public String finishYn;

    public String restartDate;

    public String dateCreate;

    public int ageGrade;

    public transient boolean isAd;

    public WebtoonType webtoonType;

    public String getPcRecommendImage() {
        // Empty string rather than null when no image is attached.
        return pcRecommendImage != null ? pcRecommendImage.url : "";
    }

    public enum WebtoonType {
        multi, padtoon, series, special
    }

    public ViewerType viewerType; // left right scroll

    public enum ViewerType {
        scroll, left, right;

        /**
         * True for scroll and left, false only for right.
         */
        public boolean inOrder() {
            return !(this == right);
        }
    }

    /**
     * Enum.valueOf needs the exact constant name; any other string throws IllegalArgumentException
     * and null throws NullPointerException.
     */
    public void setViewerType(String viewerType) {
        this.viewerType = ViewerType.valueOf(viewerType);
    }

    public void setWebtoonType(String webtoonType) {
        this.webtoonType = WebtoonType.valueOf(webtoonType);
    }

    /**
     * True when at least one service entry has target "multi"; the loop does not stop early. A
     * null service list throws inside the try and is reported as false.
     */
    public boolean isMultiToon() {
        boolean multitoon = false;
        try {
            for (WebtoonServices webtoonServices : webtoonServices) {
                if ("multi".equals(webtoonServices.serviceTarget)) {
                    multitoon = true;
                }
            }
        } catch (Exception e) {
            multitoon = false;
        }
        return multitoon;
    }

    /**
     * Same scan as isMultiToon but for target "app"; a null list also yields false.
     */
    public boolean isAppServiceWebtoon() {
        boolean result = false;
        try {
            for (WebtoonServices webtoonServices : webtoonServices) {
                if ("app".equals(webtoonServices.serviceTarget)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean isPay() {
        return Y.equals(payYn);
    }

    public boolean isFinish() {
        return Y.equals(finishYn);
    }

    /**
     * Reads the same finishYn field as isFinish, so a value of "A" makes this true while isFinish
     * stays false.
     */
    public boolean isSeasonFinish() {
        return "A".equals(finishYn);
    }

    public boolean isRest() {
        return Y.equals(restYn);
    }

    public int price;

    public String payType;

    public Episode latestWebtoonEpisode; // 최신회차

    public ArrayList<Episode> webtoonEpisodes; // 회차목록들

    public ArrayList<Product> relatedProducts;

    public Cartoon cartoon;

    public WebtoonMetaData metaData;

    public ArrayList<WebtoonWeeks> webtoonWeeks;

    public ArrayList<WebtoonServices> webtoonServices;

    public class WebtoonWeeks implements Serializable {
        private static final long serialVersionUID = 2172752293803606724L;

        public String weekDay;
    }

    public class WebtoonServices implements Serializable {
        private static final long serialVersionUID = -1996571372728020898L;

        /**
         * Private, yet read directly by isMultiToon and isAppServiceWebtoon in the enclosing
         * class, which access to an inner class's members permits.
         */
        private String serviceTarget;
    }

    public String getAppThumbnailImageUrl() {
        return appThumbnailImage != null ? appThumbnailImage.url : "";
    }

    public String getShareUrl() {
        // A non-blank simpleUrl wins; otherwise the pattern's single %s is replaced by nickname,
        // which needs the pattern to have been set by a constructor call.
        return StringUtils.isNotBlank(simpleUrl) ? simpleUrl : String.format(Locale.KOREAN, SHARE_URL_PATTERN, nickname);
    }

    public static class WebtoonMetaData implements Serializable {

        private static final long serialVersionUID = -5732483984354426678L;

        public static final transient int NEW_RANGE_DAYS = 7;
        /**
         * dateCreated stores the timestamp as a long whose decimal digits follow this pattern:
         * four for the year, then two each for month, day, hour, minute and second.
         */
        public static final String DATE_FORMAT = "yyyyMMddHHmmss";

        public long id;
        public String content;
        public String title;
        public long dateCreated;

        public Date getRegisterDate() {
            FastDateFormat simpleDateFormat = FastDateFormat.getInstance(DATE_FORMAT, Locale.KOREAN);
            Date ret = null;
            try {
                // Long.toString yields the digit string to parse; when it does not match the
                // pattern the ParseException is swallowed and null is returned.
                ret = simpleDateFormat.parse(Long.toString(dateCreated));
            } catch (ParseException e) {

            }
            return ret;
        }
    }

    public String getLatestEpisodeImageUrl() {
        // Empty string when either the latest episode or its thumbnail is missing.
        return latestWebtoonEpisode != null && latestWebtoonEpisode.thumbnailImage != null ? latestWebtoonEpisode.thumbnailImage.url : "";
    }

    /**
     * Builds a new list on each call holding the non-null episodes priced above zero, in source
     * order; a null episode list gives an empty list.
     */
    public ArrayList<Episode> getNotFreeEpisodes() {
        ArrayList<Episode> notFreeEpisodes = new ArrayList<Episode>();
        if (webtoonEpisodes != null) {
            for (Episode webtoonEpisode : webtoonEpisodes) {
                if (webtoonEpisode != null && webtoonEpisode.price > 0) {
                    notFreeEpisodes.add(webtoonEpisode);
                }
            }
        }
        return notFreeEpisodes;
    }

    public ArrayList<Banner> eventBanners;

    public ArrayList<Banner> promotionContents;

    public RecommendData recommendData; // 추천웹툰

    public String simpleUrl;

    public double averageScore = 0;

    public static String joinWebtoonWeeks(ArrayList<WebtoonWeeks> webtoonWeeks) {
        String weeks = "";
        // Null or empty input returns an empty string.
        if (webtoonWeeks != null && !webtoonWeeks.isEmpty()) {
            // The output follows the order of the caller's list, and the set also drops
            // repeated days.
            HashSet<String> week = new LinkedHashSet<String>();
            for (WebtoonWeeks webtoonWeek : webtoonWeeks) {
                String string = "";
                // Switching on a String compares with equals, so codes must be lowercase
                // three-letter names; an unknown code leaves string empty, and that empty entry is
                // added like a day. Example: mon, wed, mon yields "월, 수".
                switch (webtoonWeek.weekDay) {
                    case "mon":
                        string = "월";
                        break;
                    case "tue":
                        string = "화";
                        break;
                    case "wed":
                        string = "수";
                        break;
                    case "thu":
                        string = "목";
                        break;
                    case "fri":
                        string = "금";
                        break;
                    case "sat":
                        string = "토";
                        break;
                    case "sun":
                        string = "일";
                        break;
                    default:
                }
                week.add(string);
            }

            try {
                // The separator goes only between elements, so a single day yields just that day's
                // name.
                weeks = StringUtils.join(week, ", ");
            } finally {
                week.clear();
            }

        }
        return weeks;
    }

    @RestClient
    protected static WebtoonRestClient webtoonRestClient;

    public static Webtoon findById(long webtoonId) throws WebtoonException {
        try {
            // Returns the data object with metaData copied from the response wrapper; a null
            // response or null data raises DataNotFoundException, and runtime failures from the
            // client are rethrown as WebtoonException.
            ModelWithMetaData<Webtoon, WebtoonMetaData> webtoonModel = webtoonRestClient.findById(webtoonId);
            if (webtoonModel != null && webtoonModel.data != null) {
                Webtoon webtoon = webtoonModel.data;
                webtoon.metaData = webtoonModel.metaData;
                return webtoon;
            }
            throw new DataNotFoundException("자료를 찾을 수 없습니다.");
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    public static ModelListWithMetaData<Webtoon, Webtoon> findAllByWeekday(Weekday day) throws WebtoonException {
        logger.info("findAllByWeekday() Called");

        // The weekday's API parameter, for example "mon" for Monday or "new" for New, selects the
        // list requested.
        return ModelListWithMetaData.findAllForAll(webtoonRestClient.findAllByWeekday(day.getApiParameter()));
    }

    public static ModelList<Webtoon> findAllByArtist(Artist artist) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllByArtistId(artist.id));
    }

    /**
     * Dispatches on the ranking order; Serialized, Finished and Market each map to their own
     * finder, and only the default branch reaches the league ranking in Leaguetoon.
     */
    public static ModelList<Webtoon> findAllOrderByForRanking(OrderByForRanking orderByForRanking, int page) throws WebtoonException {
        ModelList<Webtoon> model = null;
        switch (orderByForRanking) {
            case Finished:
                model = findAllOrderByFinishedRanking(page);
                break;
            case Market:
                model = findAllOrderByMarketRanking(page);
                break;
            case Serialized:
                model = findAllOrderBySerializedRanking(page);
                break;
            default:
                model = Leaguetoon.findAllOrderByLeagueRanking(page);
                break;
        }
        return model;
    }

    public static ModelList<Webtoon> findAllOrderBySerializedRanking(int page) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllOrderBySerializedRanking(page));
    }

    public static ModelList<Webtoon> findAllOrderByFinishedRanking(int page) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllOrderByFinishedRanking(page));
    }

    public static ModelList<Webtoon> findAllOrderByMarketRanking(int page) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllOrderByMarketRanking(page));
    }

    /**
     * Popular, Score and Recent each map to their own finder, and the default branch also falls
     * back to the recent order.
     */
    public static ModelList<Webtoon> findAllOrderByForFinished(OrderByForFinished orderByForFinished, int page) throws WebtoonException {
        ModelList<Webtoon> model = null;
        switch (orderByForFinished) {
            case Popular:
                model = findAllOrderByPopular(page);
                break;
            case Score:
                model = findAllOrderByScore(page);
                break;
            case Recent:
                model = findAllOrderByRecent(page);
                break;
            default:
                model = findAllOrderByRecent(page);
                break;
        }
        return model;
    }

    public static ModelList<Webtoon> findAllOrderByRecent(int page) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllOrderByRecent(page));
    }

    public static ModelList<Webtoon> findAllOrderByPopular(int page) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllByOrderByPopular(page));
    }

    public static ModelList<Webtoon> findAllOrderByScore(int page) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllOrderByScore(page));
    }

    public static ModelList<Webtoon> findAllRelatedWebtoonByWebtoonId(long webtoonId) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllRelatedWebtoonByWebtoonId(webtoonId));
    }

    public static ModelList<SearchData> findAllBySearchKeyword(String searchText, int page) throws WebtoonException {
        return ModelList.findAllForAll(webtoonRestClient.findAllBySearchKeyword(searchText, page));
    }

    public enum Weekday {
        /**
         * Indexes run from 0 for Sunday to 6 for Saturday, with New as 7; apiParameter is the code
         * sent to the server.
         */
        Sunday(0, "sun"), Monday(1, "mon"), Tuesday(2, "tue"), Wednesday(3, "wed"), Thursday(4, "thu"), Friday(5, "fri"), Saturday(6, "sat"), New(7, "new");

        private final int index;
        private final String apiParameter;

        public int getIndex() {
            return index;
        }

        public String getApiParameter() {
            return apiParameter;
        }

        Weekday(int index, String apiParameter) {
            this.index = index;
            this.apiParameter = apiParameter;
        }

        /**
         * Steps forward through the cycle Monday, Tuesday, up to Saturday, then Sunday, New and
         * back to Monday, so New sits between Sunday and Monday.
         */
        public static Weekday getNextDay(Weekday day) {
            Weekday newDay;
            switch (day) {
                case Sunday:
                    newDay = Weekday.New;
                    break;
                case Monday:
                    newDay = Weekday.Tuesday;
                    break;
                case Tuesday:
                    newDay = Weekday.Wednesday;
                    break;
                case Wednesday:
                    newDay = Weekday.Thursday;
                    break;
                case Thursday:
                    newDay = Weekday.Friday;
                    break;
                case Friday:
                    newDay = Weekday.Saturday;
                    break;
                case Saturday:
                    newDay = Weekday.Sunday;
                    break;
                case New:
                    newDay = Weekday.Monday;
                    break;
                default:
                    newDay = Weekday.New;
                    break;
            }

            return newDay;
        }

        /**
         * Returns the image for the day getNextDay would give; Sunday is not listed and falls to
         * the latest image, matching Sunday's next day New. Example: Friday gives the Saturday
         * image.
         */
        public static int getNextDayImage(Weekday day) {
            int newDay;
            switch (day) {
                case Monday:
                    newDay = R.drawable.txt_toon_tue_on;
                    break;
                case Tuesday:
                    newDay = R.drawable.txt_toon_wed_on;
                    break;
                case Wednesday:
                    newDay = R.drawable.txt_toon_thu_on;
                    break;
                case Thursday:
                    newDay = R.drawable.txt_toon_fri_on;
                    break;
                case Friday:
                    newDay = R.drawable.txt_toon_sat_on;
                    break;
                case Saturday:
                    newDay = R.drawable.txt_toon_sun_on;
                    break;
                case New:
                    newDay = R.drawable.txt_toon_mon_on;
                    break;
                default:
                    newDay = R.drawable.txt_toon_latest_on;
                    break;
            }

            return newDay;
        }

        /**
         * Walks the same cycle as getNextDay backwards: Monday goes back to New, and New back to
         * Sunday.
         */
        public static Weekday getBeforeDay(Weekday day) {
            Weekday newDay;
            switch (day) {
                case Sunday:
                    newDay = Weekday.Saturday;
                    break;
                case Monday:
                    newDay = Weekday.New;
                    break;
                case Tuesday:
                    newDay = Weekday.Monday;
                    break;
                case Wednesday:
                    newDay = Weekday.Tuesday;
                    break;
                case Thursday:
                    newDay = Weekday.Wednesday;
                    break;
                case Friday:
                    newDay = Weekday.Thursday;
                    break;
                case Saturday:
                    newDay = Weekday.Friday;
                    break;
                case New:
                    newDay = Weekday.Sunday;
                    break;
                default:
                    newDay = Weekday.New;
                    break;
            }

            return newDay;
        }

        /**
         * Mirrors getBeforeDay; Monday is not listed and falls to the latest image, matching
         * Monday's previous day New. Example: Sunday gives the Saturday image.
         */
        public static int getBeforeDayImage(Weekday day) {
            int newDay;
            switch (day) {
                case Sunday:
                    newDay = R.drawable.txt_toon_sat_on;
                    break;
                case Tuesday:
                    newDay = R.drawable.txt_toon_mon_on;
                    break;
                case Wednesday:
                    newDay = R.drawable.txt_toon_tue_on;
                    break;
                case Thursday:
                    newDay = R.drawable.txt_toon_wed_on;
                    break;
                case Friday:
                    newDay = R.drawable.txt_toon_thu_on;
                    break;
                case Saturday:
                    newDay = R.drawable.txt_toon_fri_on;
                    break;
                case New:
                    newDay = R.drawable.txt_toon_sun_on;
                    break;
                default:
                    newDay = R.drawable.txt_toon_latest_on;
                    break;
            }

            return newDay;
        }
    }

    public enum OrderByForRanking {
        /**
         * Indexes follow declaration order, 0 to 2.
         */
        Serialized(0), Finished(1), Market(2);

        private final int index;

        public int getIndex() {
            return index;
        }

        OrderByForRanking(int index) {
            this.index = index;
        }
    }

    public enum OrderByForFinished {
        Popular(0), Score(1), Recent(2);

        private final int index;

        public int getIndex() {
            return index;
        }

        OrderByForFinished(int index) {
            this.index = index;
        }
    }
}
