/*
 * Holds a list response plus a typed metadata object, with status result and paging, and validates
 * it. Responses arrive either as a JsonStringFinder, whose JSON string Gson parses into the given
 * type, or already parsed. Both paths end in the same check, which returns the object unchanged or
 * throws. The rules match ModelList, with metaData carried along unchecked.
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

public class ModelListWithMetaData<TModel, TMeta> implements Serializable {

    private static final long serialVersionUID = -7663875423995137237L;
    private static final transient Logger logger = LoggerFactory.getLogger(ModelListWithMetaData.class);

    public ArrayList<TModel> data;
    public TMeta metaData;
    public Result result;
    public Page page;

    /**
     * Any Throwable from find() is wrapped in WebtoonException. modelType must describe a
     * ModelListWithMetaData with matching item and metadata types, because the cast below is
     * unchecked.
     */
    public static <TModel, TMeta> ModelListWithMetaData<TModel, TMeta> findAllForAll(JsonStringFinder jsonStringFinder,
            Type modelType) throws WebtoonException {
        String jsonResultString;
        try {
            jsonResultString = jsonStringFinder.find();
        } catch (Throwable t) {
            throw new WebtoonException(t);
        }

        logger.debug("findAllForAll jsonStringFinder : {}, jsonResultString : {}", jsonStringFinder, jsonResultString);

        Gson gson = new Gson();
        // An empty JSON string yields null from Gson, which validation rejects with a null
        // message.
        return findAllForAll((ModelListWithMetaData<TModel, TMeta>) gson.fromJson(jsonResultString, modelType));
    }

    public static <TModel, TMeta> ModelListWithMetaData<TModel, TMeta> findAllForAll(
            ModelListWithMetaData<TModel, TMeta> modelList) throws WebtoonException {
        try {
            // A null result skips the status check. A non-200 status throws with the server
            // message.
            if ((modelList == null) || (modelList.result != null && modelList.result.status != 200)) {
                throw new WebtoonException(modelList != null ? modelList.result.message : null);
            }

            if (modelList.data == null) {
                throw new DataNotFoundException("자료를 찾을 수 없습니다.");
            }

        } catch (DataNotFoundException re) {
            // Keeps DataNotFoundException distinct so callers can tell an absent list apart from
            // other failures, which are wrapped below.
            throw re;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
        return modelList;
    }

}
