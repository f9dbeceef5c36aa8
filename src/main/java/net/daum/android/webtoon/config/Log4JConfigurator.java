/*
 * Configures log4j once per process, with Logcat output only and no file output. A static block
 * calls initialize when the class loads. The AtomicBoolean, checked inside its own monitor, turns
 * later calls into no-ops. LEVEL applies to the root logger and both package loggers, so while it
 * is OFF nothing is printed.
 */
package net.daum.android.webtoon.config;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Level;

public class Log4JConfigurator {

    private static final Level LEVEL = Level.OFF;

	private static final AtomicBoolean initialized = new AtomicBoolean(false);
	private static final String LOG_CAT_PATTERN = "[DaumWebtoon Log] %m %n";

    static {
        initialize();
    }

	public static void initialize() {
		synchronized (initialized) {
			if (false == initialized.get()) {
				final LogConfigurator logConfigurator = new LogConfigurator();
				logConfigurator.setUseFileAppender(false);
				logConfigurator.setUseLogCatAppender(true);
				logConfigurator.setRootLevel(LEVEL);
				logConfigurator.setLevel("net.daum", LEVEL);
				logConfigurator.setLevel("net.daum.android.webtoon", LEVEL);
				logConfigurator.setLogCatPattern(LOG_CAT_PATTERN);
				logConfigurator.configure();
				// Set only after configure returns, so if configure throws, the flag stays false
				// and a later call retries.
				initialized.set(true);
			}
		}
	}
}
