/*
 * Holds a list response (items, status result and paging) and validates it. The JSON path calls a
 * JsonStringFinder, parses the string with Gson into the given type, and hands the result to the
 * same validation used for responses that are already parsed. Validation either returns the list
 * unchanged or throws.
 */
package net.daum.android.webtoon.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import net.daum.android.webtoon.common.exception.DataNotFoundException;
import net.daum.android.webtoon.common.exception.WebtoonException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelList<TModel> implements Serializable {
    private static final long serialVersionUID = 8083323421674867406L;
    private static final transient Logger logger = LoggerFactory.getLogger(ModelList.class);

    public ArrayList<TModel> data;
    public Result result;
    public Page page;

    /**
     * Any Throwable from find(), errors included, is wrapped in WebtoonException. The cast is
     * unchecked, so modelType must describe a ModelList of the expected item type.
     */
    public static <TModel> ModelList<TModel> findAllForAll(JsonStringFinder jsonStringFinder, Type modelType)
            throws WebtoonException {
        String jsonResultString;
        try {
            jsonResultString = jsonStringFinder.find();
        } catch (Throwable t) {
            throw new WebtoonException(t);
        }
        logger.debug("findAllForAll jsonStringFinder : {}, jsonResultString : {}", jsonStringFinder, jsonResultString);
        Gson gson = new Gson();
        // Gson returns null for empty input, and the validator then reports that as a
        // WebtoonException with a null message.
        return findAllForAll((ModelList<TModel>) gson.fromJson(jsonResultString, modelType));
    }

    public static <TModel> ModelList<TModel> findAllForAll(ModelList<TModel> modelList) throws WebtoonException {
        try {
            // A missing result is accepted. A result whose status is not 200, such as 404, throws
            // with the server's message.
            if ((modelList == null) || (modelList.result != null && modelList.result.status != 200)) {
                throw new WebtoonException(modelList != null ? modelList.result.message : null);
            }

            if (modelList.data == null) {
                throw new DataNotFoundException("자료를 찾을 수 없습니다.");
            }

        } catch (DataNotFoundException re) {
            // Rethrown as is, so a missing list keeps its own exception type instead of being
            // wrapped by the RuntimeException branch.
            throw re;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
        return modelList;
    }

}
