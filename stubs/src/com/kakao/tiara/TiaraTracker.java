/*
 * Stand-in for com.kakao.tiara.TiaraTracker (the Tiara analytics tracker, not served here).
 * Usage logging is an outside service: trackers are kept per service domain so that the app's lookups
 * work, and every log built through them is dropped by track(); only its kind, section, page and action name are
 * kept in memory (tracked(), the last 100) for a test to read.
 */
package com.kakao.tiara;

import android.app.Application;

import com.kakao.tiara.data.ActionKind;
import com.kakao.tiara.data.Click;
import com.kakao.tiara.data.ContentList;
import com.kakao.tiara.data.Ecommerce;
import com.kakao.tiara.data.EcommerceContent;
import com.kakao.tiara.data.IdType;
import com.kakao.tiara.data.Meta;
import com.kakao.tiara.data.Search;
import com.kakao.tiara.data.TrafficSource;
import com.kakao.tiara.data.ViewImpContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TiaraTracker {
    private static final Map<String, TiaraTracker> TRACKERS = new ConcurrentHashMap<>();
    private static final List<String> TRACKED = new ArrayList<>();

    /** The logs tracked so far (newest last) as "kind section/page/action". */
    public static synchronized List<String> tracked() {
        return new ArrayList<>(TRACKED);
    }

    private static synchronized void record(String log) {
        if (TRACKED.size() == 100) TRACKED.remove(0);
        TRACKED.add(log);
    }

    private final TiaraSettings settings;

    private TiaraTracker(TiaraSettings settings) {
        this.settings = settings;
    }

    public static void initialize(Application application, TiaraConfiguration configuration) {
    }

    /** Creates the tracker of a service domain (replacing an earlier one); get(svcDomain) returns it. */
    public static TiaraTracker newInstance(String svcDomain, TiaraSettings settings) {
        TiaraTracker tracker = new TiaraTracker(settings);
        TRACKERS.put(svcDomain, tracker);
        return tracker;
    }

    /** The tracker created for svcDomain, or null. */
    public static TiaraTracker get(String svcDomain) {
        return TRACKERS.get(svcDomain);
    }

    public TiaraSettings getSettings() {
        return settings;
    }

    public void putGlobalCustomProperty(String key, String value) {
    }

    public LogBuilder trackPage(String actionName) {
        return new LogBuilder("page", actionName);
    }

    public LogBuilder trackEvent(String actionName) {
        return new LogBuilder("event", actionName);
    }

    public LogBuilder trackExtra(String actionName) {
        return new LogBuilder("extra", actionName);
    }

    public LogBuilder trackEcommerce(String actionName) {
        return new LogBuilder("ecommerce", actionName);
    }

    public LogBuilder trackViewImp() {
        return new LogBuilder("viewimp", null);
    }

    public LogBuilder trackUsage() {
        return new LogBuilder("usage", null);
    }

    /** One log being built; track() ends it. */
    public static class LogBuilder {
        private final String kind;
        private final String actionName;
        private String section;
        private String page;

        LogBuilder(String kind, String actionName) {
            this.kind = kind;
            this.actionName = actionName;
        }

        public LogBuilder section(String section) {
            this.section = section;
            return this;
        }

        public LogBuilder page(String page) {
            this.page = page;
            return this;
        }

        public LogBuilder actionKind(ActionKind actionKind) {
            return this;
        }

        public LogBuilder customProps(Map<String, ?> customProps) {
            return this;
        }

        public LogBuilder pageMeta(Meta meta) {
            return this;
        }

        public LogBuilder eventMeta(Meta meta) {
            return this;
        }

        public LogBuilder click(Click click) {
            return this;
        }

        public LogBuilder search(Search search) {
            return this;
        }

        public LogBuilder ecommerce(Ecommerce ecommerce) {
            return this;
        }

        public LogBuilder ecommerceContents(ContentList<EcommerceContent> contents) {
            return this;
        }

        public LogBuilder viewImpContents(ContentList<ViewImpContent> contents) {
            return this;
        }

        public LogBuilder experiment(String experimentKey, String variationKey, IdType idType) {
            return this;
        }

        public LogBuilder trafficSource(TrafficSource trafficSource) {
            return this;
        }

        /** Sends nothing; keeps the log's names (tracked()). */
        public void track() {
            record(kind + " " + section + "/" + page + "/" + actionName);
        }
    }
}
