/*
 * Stores a list of ViewerHistory as one JSON file. save serialises the whole list with Gson and
 * overwrites the file, findAll reads it back and parses it, and removeFile deletes it. The file
 * sits in a subdirectory of the storage resources directory. That directory is held in a static
 * field that AfterInjectCalled sets, so AfterInjectCalled must run before the other methods. A
 * failure to serialise, write or read surfaces as a WebtoonException, while removeFile logs its
 * exceptions and swallows them.
 */
package net.daum.android.webtoon.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.util.StorageUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 최근 본 기록을 json 파일 형태로 저장한다.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ViewerHistoryJsonDao {

    private static final Logger logger = LoggerFactory.getLogger(ViewerHistoryJsonDao.class);

    @RootContext
    protected Context context;

    @Bean
    protected StorageUtils storageUtils;

    private static final String FIND_ALL_TARGET_DIRECTORY_PATH = "ViewerHistoryJsonDao.findAll";
    private static File findAllTargetDirectory;
    private static final String VIEWER_HISTORY_JSON_DAO_FIND_ALL = "api.json";
    private static final String ENCODING_UTF_8 = "UTF-8";

    @AfterInject
    protected void AfterInjectCalled() {
        // All three file methods resolve api.json against this directory, so none of them may be
        // called before this runs.
        findAllTargetDirectory = new File(storageUtils.resourcesDirectory, FIND_ALL_TARGET_DIRECTORY_PATH);
        storageUtils.makeDirectoryIfNotExists(findAllTargetDirectory);
    }

    public void save(ArrayList<ViewerHistory> viewerHistories) throws WebtoonException {
        Gson gson = new Gson();
        // If Gson runs out of memory nothing is written and a WebtoonException is thrown, so the
        // existing file is kept.
        String jsonString = "";
        try {
            // A null list serialises to the text null, which findAll later turns into an empty
            // list, and an empty list gives [].
            jsonString = gson.toJson(viewerHistories);
        } catch (OutOfMemoryError ignore) {
            logger.warn(ignore.getMessage());

            throw new WebtoonException("최근 본 기록을 저장하던 중 예외가 발생했습니다.", new IOException(ignore));
        }
        logger.debug("viewerHistories jsonString : {}", jsonString);

        File jsonFile = new File(findAllTargetDirectory, VIEWER_HISTORY_JSON_DAO_FIND_ALL);
        logger.debug("jsonFile path : {}", jsonFile.getAbsolutePath());

        try {
            // append is false, so each save replaces the whole file instead of adding to it.
            FileUtils.writeStringToFile(jsonFile, jsonString, ENCODING_UTF_8, false);
        } catch (IOException ioe) {
            logger.warn(ioe.getMessage());

            throw new WebtoonException("최근 본 기록을 저장하던 중 예외가 발생했습니다.", ioe);
        }
    }

    public ArrayList<ViewerHistory> findAll() throws WebtoonException {
        File jsonFile = new File(findAllTargetDirectory, VIEWER_HISTORY_JSON_DAO_FIND_ALL);

        ArrayList<ViewerHistory> viewerHistories;
        try {
            // When the file does not exist, for example before the first save or after removeFile,
            // this throws FileNotFoundException, which becomes a WebtoonException rather than an
            // empty list.
            String jsonString = FileUtils.readFileToString(jsonFile, ENCODING_UTF_8);
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw an unchecked JsonSyntaxException, which is not
            // caught here and reaches the caller.
            viewerHistories = gson.fromJson(jsonString, new TypeToken<ArrayList<ViewerHistory>>(){}.getType());
        } catch (IOException ioe) {
            logger.error(ioe.getMessage());

            throw new WebtoonException("최근 본 기록을 조회하던 중 예외가 발생했습니다.", ioe);
        }

        // Gson returns null for an empty file or for the literal null, so a successful call always
        // returns a list and never null.
        if (null == viewerHistories) {
            viewerHistories = new ArrayList<ViewerHistory>();
        }

        return viewerHistories;
    }

    public void removeFile() {
        try {
            File jsonFile = new File(findAllTargetDirectory, VIEWER_HISTORY_JSON_DAO_FIND_ALL);

            if (jsonFile.exists()) {
                if (jsonFile.delete()) {
                    logger.debug("jsonFile deleted");
                }
            }
        } catch (Exception ignored) {
            logger.warn(ignored.getMessage());
        }
    }

}
