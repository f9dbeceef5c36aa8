/*
 * Deprecated banner view in the viewer that shows a search text and a button which opens a URL
 * inside the Daum app, or offers to install the app. createSearchView builds the inflated view
 * only when both text and URL are non-blank, then initialize stores the Handler and
 * FragmentManager for the install dialog, and setSearchTextAndUrl fills the label. A click records
 * a tracking event and a short-link history hit, then checks whether any activity handles the
 * app's custom scheme. If one does, it launches the app with the URL encoded into a query
 * parameter; if not, it shows a confirm dialog whose confirm action opens the market page.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.dao.DurlRestClient;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.util.RestTemplateUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.viewer_search_view)
@Deprecated
public class ViewerSearchView extends LinearLayout {

    /**
     * Used only to ask the package manager whether some activity handles this scheme; it is never
     * launched.
     */
    public static final String DAUM_APP_INSTALL_CHECK_URL = "daumapps://open";
    public static final String OPEN_DAUM_APP_URL_FORMAT = "daumapps://web?url=%s";
    private static final Logger logger = LoggerFactory.getLogger(ViewerSearchView.class);

    /**
     * Keys passed to durlRestClient.get; there is one each for a button click, a successful app
     * launch and a market visit.
     */
    private static final String DURL_OPEN_DAUMAPP = "59cx5p";
    private static final String DURL_GOTO_MARKET = "59cxfe";
    private static final String DURL_CLICK_SEARCH_BUTTON = "59cwi2";
    private static final String INSTALL_DAUMAPP_DIALOG_TAG = "installDaumApp";

    @ViewById protected TextView viewerSearchTextView;
    @ViewById protected Button viewerSearchButton;

    /**
     * Filled by the subclass's init_ before the views exist, so afterViewsCalled can already use
     * the client.
     */
    @StringRes protected String daumAppInstallUrl;
    @RestService protected DurlRestClient durlRestClient;

    private String searchUrl;
    /**
     * Null until initialize runs; the install dialog path passes them on unchanged.
     */
    private FragmentManager fragmentManager;
    private Handler handler;

    public ViewerSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewerSearchView(Context context) {
        super(context);
    }

    @AfterViews
    protected void afterViewsCalled() {
        // Runs once the views are bound, applying the default timeout to the REST template used
        // for history hits.
        RestTemplateUtils.setDefaultTimeout(durlRestClient.getRestTemplate());
    }

    public void initialize(Handler handler, FragmentManager fragmentManager) {
        this.handler = handler;
        this.fragmentManager = fragmentManager;
    }

    public void setSearchTextAndUrl(String searchText, String searchUrl) {
        this.searchUrl = searchUrl;
        // Requires viewerSearchTextView to be bound, which means the view must have been built
        // through build.
        this.viewerSearchTextView.setText(searchText);
    }

    @Click
    public void viewerSearchButtonClicked() {

        try {
            final TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createBuilder("Android", "Banner", "Viewer search", ((ViewerActivity) getContext()).getPageUniqueId(), null, 0, 0);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Recorded on every click, before checking whether the app is installed.
        sendHistoryForDaumApp(DURL_CLICK_SEARCH_BUTTON);

        boolean daumAppInstalled = canOpenDaumApp();
        if (daumAppInstalled) {
            boolean daumAppOpened = openDaumApp(searchUrl);
            // The open hit is recorded only when openDaumApp reports a launch, which means the URL
            // was non-null and encoding succeeded.
            if (daumAppOpened)
                sendHistoryForDaumApp(DURL_OPEN_DAUMAPP);
        } else {
            // The market hit is recorded only in the confirm callback, so cancelling the dialog
            // records nothing.
            ConfirmAndCancelButtonsDialogFragment.show(handler, fragmentManager, INSTALL_DAUMAPP_DIALOG_TAG,
                    getContext().getString(R.string.viewer_searchDaumAppInstallMessage), null, new DialogButtonClickedCallback() {
                        @Override
                        public void doSomethingWhenButtonClicked() {
                            gotoMarket();
                            sendHistoryForDaumApp(DURL_GOTO_MARKET);
                        }
                    }, null, null);
        }
    }

    @Background
    public void sendHistoryForDaumApp(String durlKey) {
        try {
            durlRestClient.get(durlKey);
            logger.debug("daumapp link : http://durl.me/{}", durlKey);
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }
    }

    private void gotoMarket() {
        // Opens the URL read from the daumAppInstallUrl string resource with a generic view
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(daumAppInstallUrl));
        getContext().startActivity(intent);
    }

    private boolean openDaumApp(String url) {
        boolean opened = false;
        // A null URL returns false without starting anything.
        if (url != null) {
            try {
                // Encodes with UTF-8 so the whole search URL, including its own query, fits into
                // the single url parameter.
                Uri uri = Uri.parse(String.format(OPEN_DAUM_APP_URL_FORMAT, URLEncoder.encode(url, "UTF-8")));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                opened = true;
            } catch (UnsupportedEncodingException e) {
                logger.error("다음앱을 열 수 없습니다 : {}", e);
            }
        }
        return opened;
    }

    private boolean canOpenDaumApp() {
        Intent intent;
        try {
            // URI_INTENT_SCHEME parsing; a syntax error returns false, which leads to the install
            // dialog.
            intent = Intent.parseUri(DAUM_APP_INSTALL_CHECK_URL, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            logger.error("URL 문법에 문제가 있습니다 : {}", e);
            return false;
        }
        // A non-null resolve result means at least one activity handles the scheme, which counts
        // as the app being installed.
        return getContext().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Returns null when either string is blank, so callers must check before adding the view.
     */
    public static ViewerSearchView createSearchView(Context context, Handler handler, FragmentManager fragmentManager, String searchText, String searchUrl) {
        ViewerSearchView isDaumSearchView = null;
        if (StringUtils.isNotBlank(searchText) && StringUtils.isNotBlank(searchUrl)) {
            isDaumSearchView = ViewerSearchView_.build(context);
            isDaumSearchView.initialize(handler, fragmentManager);
            isDaumSearchView.setSearchTextAndUrl(searchText, searchUrl);
        }
        return isDaumSearchView;
    }

}
