package net.daum.android.webtoon.util;

import android.content.Context;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;

/**
 * Singleton bean for the app's own storage. The generated StorageUtils_ sets context and then calls
 * afterInjectCalled.
 */
@EBean(scope = EBean.Scope.Singleton)
public class StorageUtils {

    private static final Logger logger = LoggerFactory.getLogger(StorageUtils.class);

    /** Sub-folder of the app's files folder that holds downloaded resources. */
    private static final String RESOURCES_DIRECTORY_NAME = "resources";

    @RootContext
    protected Context context;

    /** The resources folder; it exists once afterInjectCalled has run. */
    public File resourcesDirectory;

    @AfterInject
    protected void afterInjectCalled() {
        resourcesDirectory = new File(context.getFilesDir(), RESOURCES_DIRECTORY_NAME);
        makeDirectoryIfNotExists(resourcesDirectory);
    }

    /**
     * Returns true when the folder exists afterwards.
     */
    public boolean makeDirectoryIfNotExists(File directory) {
        if (directory == null) {
            return false;
        }
        if (directory.isDirectory()) {
            return true;
        }
        boolean made = directory.mkdirs();
        if (!made) {
            logger.warn("디렉토리를 만들지 못했습니다. {}", directory);
        }
        return made || directory.isDirectory();
    }
}
