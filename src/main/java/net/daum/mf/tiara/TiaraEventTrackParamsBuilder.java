package net.daum.mf.tiara;

/**
 * The parameters of one Tiara log: a page view (createPageParamBuilder) or a click event
 * (createBuilder). pageUniqueId ties an event to the page view it happened on.
 */
public final class TiaraEventTrackParamsBuilder {
    private enum Type {
        PAGE_VIEW,
        EVENT
    }

    private final Type type;
    private final String section;
    private final String page;
    private final String actionName;
    private final String pageUniqueId;
    private final String extra;
    private final float clickPosX;
    private final float clickPosY;

    private TiaraEventTrackParamsBuilder(Type type, String section, String page, String actionName,
                                         String pageUniqueId, String extra, float clickPosX, float clickPosY) {
        this.type = type;
        this.section = section;
        this.page = page;
        this.actionName = actionName;
        this.pageUniqueId = pageUniqueId;
        this.extra = extra;
        this.clickPosX = clickPosX;
        this.clickPosY = clickPosY;
    }

    /**
     * A click: section and page name where it happened, what was clicked (actionName), the page
     * view it belongs to, an optional copy text, and the screen position of the touch.
     */
    public static TiaraEventTrackParamsBuilder createBuilder(String section, String page, String actionName,
                                                             String pageUniqueId, String copy,
                                                             float clickPosX, float clickPosY) {
        return new TiaraEventTrackParamsBuilder(Type.EVENT, section, page, actionName, pageUniqueId, copy,
                clickPosX, clickPosY);
    }

    /**
     * A page view of url in section; referrer is the page it was reached from, if known.
     */
    public static TiaraEventTrackParamsBuilder createPageParamBuilder(String section, String url,
                                                                     String pageUniqueId, String referrer) {
        return new TiaraEventTrackParamsBuilder(Type.PAGE_VIEW, section, url, null, pageUniqueId, referrer, 0f, 0f);
    }

    @Override
    public String toString() {
        return type + "{section=" + section + ", page=" + page + ", action=" + actionName + ", pageUniqueId="
                + pageUniqueId + ", extra=" + extra + ", x=" + clickPosX + ", y=" + clickPosY + '}';
    }
}
