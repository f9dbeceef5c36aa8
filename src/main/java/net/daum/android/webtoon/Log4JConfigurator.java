/*
 * Sets up log4j once to write only to Android logcat with the given pattern and no file appender;
 * the root logger and both package loggers get level OFF, so nothing is printed. Loading the class
 * runs initialize, and later calls return once the flag is set.
 */
package net.daum.android.webtoon;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Level;

public class Log4JConfigurator {

    private static final String LOG_CAT_PATTERN = "[DaumWebtoon Log] %m %n";
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final Level LEVEL = Level.OFF;
    static {
        initialize();
    }

    public static void initialize() {
        // Holding the lock keeps two threads from both running the configuration.
        synchronized (initialized) {
            if (!initialized.get()) {
                final LogConfigurator logConfigurator = new LogConfigurator();
                logConfigurator.setUseFileAppender(false);
                logConfigurator.setUseLogCatAppender(true);
                logConfigurator.setRootLevel(LEVEL);
                logConfigurator.setLevel("net.daum", LEVEL);
                logConfigurator.setLevel("net.daum.android.webtoon", LEVEL);
                logConfigurator.setLogCatPattern(LOG_CAT_PATTERN);
                logConfigurator.configure();
                initialized.set(true);
            }
        }
    }
}
