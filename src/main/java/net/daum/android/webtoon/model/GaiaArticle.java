/*
 * Models a board article and fetches article lists or the newest article for one of the two boards
 * named in Bbs. getRegisterDate parses the regDate string on demand instead of storing a Date.
 * Requests go through the injected GaiaArticleRestClient, and the replies are passed to
 * ModelList.findAllForAll.
 */
package net.daum.android.webtoon.model;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.GaiaArticleRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.apache.commons.lang3.time.DateUtils;

public class GaiaArticle implements Serializable {
    private static final long serialVersionUID = 3908966601902529159L;

    public static final String DATE_FORMAT = "yyyyMMdd HHmmss";
    public static final transient int NEW_RANGE_DAYS = 7;

    @RestClient
    protected static GaiaArticleRestClient gaiaArticleRestClient;

    /**
     * Each constant carries the board id string that is sent to the REST client in place of the
     * enum name.
     */
    public static enum Bbs {
        Faq("AppFaq"), Notice("AppNotice");

        private String id;

        Bbs(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public long id;
    public String subject;
    public String content;
    public String regDate;

    /**
     * Parses regDate in the Asia/Seoul time zone without changing the process-wide default.
     * A regDate that fails to parse yields null.
     */
    public Date getRegisterDate() {
        Date date = null;
        try {
            // Removing the space turns the pattern into yyyyMMddHHmmss, so regDate is expected as
            // fourteen digits with no separator.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT.replaceAll(" ", ""));
            format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
            date = format.parse(regDate);
        } catch (ParseException pe) {
            // DO NOTHING
        }
        return date;
    }

    private static final transient Type modelType = new TypeToken<ModelList<GaiaArticle>>(){}.getType();
    public static ModelList<GaiaArticle> findAllByBbs(Bbs bbs, int page) throws WebtoonException {
        return ModelList.findAllForAll(gaiaArticleRestClient.findAllByBbsId(bbs.getId(), page));
    }
    /**
     * Takes the first element of the returned list; an empty or missing list makes the lookup
     * throw a RuntimeException, which is rethrown as WebtoonException, so no null is returned.
     */
    public static GaiaArticle findLatestByBbs(Bbs bbs) throws WebtoonException {
        try {
            ModelList<GaiaArticle> modelList = ModelList.findAllForAll(gaiaArticleRestClient.findLatestByBbsId(bbs.getId()));
            return modelList.data.get(0);
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
