/*
 * Opens the system share chooser with a plain-text intent carrying a page URL and a title; the
 * count variants first record the share through Vote.writeShareCount. The count methods are
 * @Background, so through the AndroidAnnotations-generated bean they run off the UI thread and the
 * chooser opens without waiting for them. Each count write calls
 * TransactionToken.getAndSetShareCountCookie first. A WebtoonException from either step is printed
 * and dropped and never reaches the share flow.
 */
package net.daum.android.webtoon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.Vote;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = EBean.Scope.Singleton)
public class ShareUtils {
    private final static Logger logger = LoggerFactory.getLogger(ShareUtils.class);

    /**
     * Shares without recording a count; an ActivityNotFoundException is logged and swallowed.
     */
    public void sharePage(Activity activity, String sharePageTitle,String urlString){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, urlString);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharePageTitle);

        try {
            activity.startActivity(Intent.createChooser(sendIntent,
                    activity.getString(R.string.viewer_shareButton_text)));
        } catch (ActivityNotFoundException ignore) {
            logger.debug("페이지를 공유할 앱을 찾을 수 없습니다. 일단 여기서 발생하는 예외는 무시하는 것으로 합니다.", ignore);
        }
    }
    public void sharePageAndWriteCount(Activity activity, String sharePageTitle,String urlString,long episodeId){

        // The count is requested before the chooser opens and is not undone if sharing fails or
        // the user cancels.
        callShareWriteCountUrl(episodeId);


        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, urlString);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharePageTitle);

        try {
            // Started for result with request code 1, so the activity's onActivityResult receives
            // the chooser's outcome under that code.
            activity.startActivityForResult(Intent.createChooser(sendIntent,
                    activity.getString(R.string.viewer_shareButton_text)),1);
        } catch (ActivityNotFoundException ignore) {
            logger.debug("페이지를 공유할 앱을 찾을 수 없습니다. 일단 여기서 발생하는 예외는 무시하는 것으로 합니다.", ignore);
        }
    }

    /**
     * This Context overload uses plain startActivity, so no result comes back to the caller.
     */
    public void sharePageAndWriteCount(Context context, String sharePageTitle,String urlString,long episodeId){

        callShareWriteCountUrl(episodeId);


        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, urlString);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharePageTitle);

        try {
            context.startActivity(Intent.createChooser(sendIntent,
                    context.getString(R.string.viewer_shareButton_text)));
        } catch (ActivityNotFoundException ignore) {
            logger.debug("페이지를 공유할 앱을 찾을 수 없습니다. 일단 여기서 발생하는 예외는 무시하는 것으로 합니다.", ignore);
        }
    }

    @Background
    public void callShareWriteCountUrl(long episodeId) {
        try {
            TransactionToken.getAndSetShareCountCookie();
            // The first argument is a fixed code that differs per method: 23 here, 27 in
            // callCutShareWriteCountUrl, and 33 and 34 in the Leaguetoon variants. The episodeId
            // is passed through unchanged.
            Vote.writeShareCount(23L,episodeId);
        } catch (WebtoonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as callShareWriteCountUrl, but it sends code 27.
     */
    @Background
    public void callCutShareWriteCountUrl(long episodeId) {
        try {
            TransactionToken.getAndSetShareCountCookie();
            Vote.writeShareCount(27L,episodeId);
        } catch (WebtoonException e) {
            e.printStackTrace();
        }
    }





    /////////////리그투온

    public void shareLeaguetoonPageAndWriteCount(Activity activity, String sharePageTitle,String urlString,long episodeId){

        // Calls the Leaguetoon count method (code 33) instead of callShareWriteCountUrl. Otherwise
        // it matches the Activity overload of sharePageAndWriteCount, including request code 1.
        callLeaguetoonShareWriteCountUrl(episodeId);


        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, urlString);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharePageTitle);

        try {
            activity.startActivityForResult(Intent.createChooser(sendIntent,
                    activity.getString(R.string.viewer_shareButton_text)),1);
        } catch (ActivityNotFoundException ignore) {
            logger.debug("페이지를 공유할 앱을 찾을 수 없습니다. 일단 여기서 발생하는 예외는 무시하는 것으로 합니다.", ignore);
        }
    }


    @Background
    public void callLeaguetoonShareWriteCountUrl(long episodeId) {
        try {
            TransactionToken.getAndSetShareCountCookie();
            Vote.writeShareCount(33L,episodeId);
        } catch (WebtoonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 34 variant of callLeaguetoonShareWriteCountUrl.
     */
    @Background
    public void callLeaguetoonCutShareWriteCountUrl(long episodeId) {
        try {
            TransactionToken.getAndSetShareCountCookie();
            Vote.writeShareCount(34L,episodeId);
        } catch (WebtoonException e) {
            e.printStackTrace();
        }
    }


}
