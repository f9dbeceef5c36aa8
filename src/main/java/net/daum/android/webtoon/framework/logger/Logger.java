/*
 * Logging entry points grouped by severity (debug, info, warn, error, and a generic log taking an
 * int level), each also offered with an overload that takes a Tag whose value string labels the
 * output. Messages arrive as a format string plus arguments, and getLogString turns them into
 * text, falling back to an empty string when formatting throws.
 */
package net.daum.android.webtoon.framework.logger;

@SuppressWarnings("all")
public class Logger
{
    public static final boolean LOG_ENABLE_MVI = false;
    public static boolean enableLogging = true;

    private static final String EMPTY = "";

    public static void debug(String format, Object... args)
    {
    }

    public static void debug(Tag tag, String format, Object... args)
    {
    }

    public static void info(String format, Object... args)
    {
    }

    public static void info(Tag tag, String format, Object... args)
    {
    }

    public static void warn(String format, Object... args)
    {
    }

    public static void warn(Tag tag, String format, Object... args)
    {
    }

    public static void error(String format, Object... args)
    {
    }

    public static void error(String message, Throwable e) {
    }

    public static void error(Tag tag, String format, Object... args)
    {
    }

    public static void log(int level, String format, Object... args)
    {
    }

    public static void log(int level, Tag tag, String format, Object... args)
    {
    }

    /**
     * String.format throws on a malformed pattern or a mismatched argument (for example "%d" given
     * a String), so the catch hands back "" instead of letting formatting break the caller.
     */
    private static String getLogString(String format, Object... args)
    {
        String logString;
        try
        {
            logString = String.format(format, args);
        }
        catch (Exception e)
        {
            logString = EMPTY;
        }

        return logString;
    }

    public enum Tag
    {
        Default("WEBTOON-DEFAULT"), LifeCycle("WEBTOON-LIFECYCLE"), WebView("WEBTOON-WEBVIEW"), MVI("WEBTOON-MVI"), Login("WEBTOON-LOGIN");

        /**
         * Holds the label text for each constant; it is public and not final, so code can reassign
         * it at runtime.
         */
        public String value;

        Tag(String value)
        {
            this.value = value;
        }
    }
}
