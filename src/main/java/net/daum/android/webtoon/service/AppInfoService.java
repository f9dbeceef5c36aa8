/*
 * Copies the files under an assets folder into a cache directory and reads a JSON file from that
 * directory into an AppInfo model, which it keeps in memory.
 * copyResourcesFromAssetsToCacheDirectory uses an atomic flag so that only one copy runs at a
 * time, and it clears that flag in a finally block. find returns the cached model when there is
 * one. Otherwise it loads the model through findFromCacheDirectory and stores it. The class is a
 * singleton bean whose context and storageUtils fields are filled by the annotation framework
 * before use.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.model.AppInfo;
import net.daum.android.webtoon.util.StorageUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
@EBean(scope = EBean.Scope.Singleton)
public class AppInfoService {
    private static final Logger logger = LoggerFactory
            .getLogger(AppInfoService.class);

    private final static String FILE_PREFIX = "file:/";
    private final static String SLASH_STRING = "/";
    private final static String FIND_TARGET_DIRECTORY_PATH = "AppInfo.find";
    private final static String FIND_NEW_TARGET_DIRECTORY_PATH = "AppInfo.find_new";
    private final static String FIND_OLD_TARGET_DIRECTORY_PATH = "AppInfo.find_old";
    /**
     * Asset folder, relative to the assets root, whose entries are listed and copied; it resolves
     * to "resources/AppInfo.find".
     */
    private final static String FIND_DIRECTORY_PATH_AT_ASSETS = "resources/"
            + FIND_TARGET_DIRECTORY_PATH;
    private final static String FIND_JSON_FILE_NAME = "api.json";

    @RootContext
    protected Context context;
    @Bean
    protected StorageUtils storageUtils;
    /**
     * True while a copy is running; the compareAndSet in copyResourcesFromAssetsToCacheDirectory
     * lets only one caller in at a time.
     */
    private AtomicBoolean copyingOrSavingNow = new AtomicBoolean(false);
    /**
     * Destination of the copied asset files; the copy method calls exists and mkdir on it, so it
     * must be non-null by then.
     */
    private File findTargetDirectory;
    /**
     * JSON file that findFromCacheDirectory reads in full and parses into AppInfo.
     */
    private File findTargetJsonFile;
    /**
     * Parsed model kept after the first successful read; it stays null until then, so find keeps
     * retrying the read.
     */
    private AppInfo cachedFindModel;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread and throws if that
     * thread has none.
     */
    private Handler handler = new Handler();
    private Runnable saveResourcesFromUrlToCacheDirectoryRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public boolean eventAlreadyShown = false;

    /**
     * Removes any pending post of the runnable and drops every reference before the object is
     * collected.
     */
    @Override
    protected void finalize() throws Throwable {
        handler.removeCallbacks(saveResourcesFromUrlToCacheDirectoryRunnable);
        saveResourcesFromUrlToCacheDirectoryRunnable = null;
        handler = null;
        copyingOrSavingNow = null;
        cachedFindModel = null;
        findTargetJsonFile = null;
        findTargetDirectory = null;
        storageUtils = null;
        context = null;

        super.finalize();
    }

    public void initialize() {
        logger.debug("initialize를 시작했습니다.");

        logger.debug("initialize를 종료했습니다.");
    }

    /**
     * 애셋스 폴더에 있는 파일들을 캐시 폴더로 복사한다.
     *
     * @throws net.daum.android.webtoon.common.exception.WebtoonException
     */
    public void copyResourcesFromAssetsToCacheDirectory() throws WebtoonException {
        logger.debug("copyResourcesFromAssetsToCacheDirectory를 시작합니다.");

        // If another call holds the flag, this one only logs and returns, without copying and
        // without throwing.
        if (!copyingOrSavingNow.compareAndSet(false, true)) {
            logger.debug("현재 복사 혹은 저장 중입니다. copyingOrSavingNow : {}",
                    copyingOrSavingNow);

        } else {
            copyingOrSavingNow.set(true);

            try {
                AssetManager assetManager = context.getAssets();
                String[] resourceFilePaths = assetManager
                        .list(FIND_DIRECTORY_PATH_AT_ASSETS);

                // mkdir creates a single level only, so a missing parent directory makes it fail
                // and raises the IOException below.
                if (!findTargetDirectory.exists() && !findTargetDirectory
                        .mkdir()) {
                    throw new IOException("복사할 캐쉬 디렉토리를 생성할 수 없습니다. findAllTargetDirectory : " + findTargetDirectory);
                }

                for (String resourceFilePath : resourceFilePaths) {
                    // Strips any leading path, so an entry such as "a/b.json" is written as
                    // "b.json" in the target directory.
                    String targetFileName = FilenameUtils.getName(resourceFilePath);
                    File targetFile = new File(findTargetDirectory, targetFileName);

                    logger.debug("resourceFilePath : {} copy to targetFilePath : {}",
                            resourceFilePath, targetFile.getAbsolutePath());

                    // Asset entries are relative to the listed folder, so the folder path is
                    // prefixed again to open each one.
                    InputStream inputStream = assetManager.open(FIND_DIRECTORY_PATH_AT_ASSETS + "/" + resourceFilePath);
                    OutputStream outputStream = null;
                    // FileOutputStream truncates an existing target file, and the finally block
                    // closes both streams even when the copy fails partway.
                    try {
                        outputStream = new FileOutputStream(targetFile);
                        IOUtils.copy(inputStream, outputStream);
                    } finally {
                        IOUtils.closeQuietly(outputStream);
                        IOUtils.closeQuietly(inputStream);
                    }
                }
            } catch (IOException ioe) {
                logger.debug("copyResourcesFromAssetsToCacheDirectory를 수행하는 중 IOException이 발생했습니다.", ioe);

                throw new WebtoonException(ioe);
            } catch (RuntimeException re) {
                logger.debug("copyResourcesFromAssetsToCacheDirectory를 수행하는 중 RuntimeException이 발생했습니다.", re);

                throw new WebtoonException(re);
            } finally {
                copyingOrSavingNow.set(false);
            }

            logger.debug("copyResourcesFromAssetsToCacheDirectory를 종료합니다.");
        }
    }

    public AppInfo find() {
        AppInfo cachedFind = null;

        // After the first successful load the same instance is returned on every call and the file
        // is not read again.
        if (cachedFindModel != null) {
            synchronized (cachedFindModel) {
                cachedFind = cachedFindModel;
            }
        } else {
            try {
                // A failed read is swallowed, so find returns null and leaves the cache empty for
                // the next attempt.
                cachedFindModel = findFromCacheDirectory();
                cachedFind = cachedFindModel;
            } catch (WebtoonException ignore) {
            }
        }

        return cachedFind;
    }

    private AppInfo findFromCacheDirectory() throws WebtoonException {
        try {
            // Reads the whole file as UTF-8 before parsing; Gson parse errors are
            // RuntimeExceptions and are wrapped like IO errors.
            String jsonResultString = FileUtils.readFileToString(
                    findTargetJsonFile, "UTF-8");

            logger.debug("AppInfoService.findAllFromCacheDirectory : {}",
                    jsonResultString);

            Gson gson = new Gson();

            return gson.fromJson(jsonResultString, AppInfo.class);
        } catch (IOException ioe) {
            throw new WebtoonException(ioe);
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }
}
