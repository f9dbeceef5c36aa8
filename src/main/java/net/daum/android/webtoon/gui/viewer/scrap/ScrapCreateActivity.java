/*
 * Shows a saved scrap image and lets the user share it or close the screen. The day or night
 * layout is picked from the night-mode preference in onCreate and again on each configuration
 * change, and init loads the bitmap at scrapImageUri into the image view. Pressing OK calls
 * shareUtils with episodeId, using the leaguetoon call for leaguetoon episodes and the general one
 * otherwise. sendScrap then opens a chooser for an ACTION_SEND intent carrying the image URI.
 */
package net.daum.android.webtoon.gui.viewer.scrap;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.util.ShareUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class ScrapCreateActivity extends WebtoonBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(ScrapCreateActivity.class);

    /**
     * Launch extras: the episode id passed to shareUtils, the image to show and share, and the
     * content type that picks the shareUtils call.
     */
    @Extra
    protected long episodeId;

    @Extra
    protected Uri scrapImageUri;

    @Extra
    protected ContentType contentType;

    @Bean
    protected ShareUtils shareUtils;
    
    @ViewById
    protected Button okScrapButton;

    @ViewById
    protected Button cancelScrapButton;

    @ViewById
    protected ImageView scrapImageView;

    @Pref
    protected GlobalSettings_ settings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (settings.usingNightMode().get()) {
            setContentView(R.layout.night_viewer_scrap_create);
        } else {
            setContentView(R.layout.viewer_scrap_create);
        }
    }

    /**
     * Decodes the image at scrapImageUri. If the file is missing or unreadable, the error is
     * logged and the image view stays empty, though OK still shares the URI.
     */
    @AfterViews
    public void init() {
        try {
            Bitmap scrapImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), scrapImageUri);
            scrapImageView.setImageBitmap(scrapImageBitmap);
        } catch (FileNotFoundException e) {
            logger.error("저장된 스크랩 이미지 파일을 찾을 수 없습니다.", e);
        } catch (IOException e) {
            logger.error("저장된 스크랩 이미지 파일을 읽는 중 오류가 발생했습니다.", e);
        }
    }
    
    /**
     * Applies the layout matching the night-mode setting again when a configuration change is
     * delivered to this activity, so the screen is rebuilt from that layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (settings.usingNightMode().get()) {
            setContentView(R.layout.night_viewer_scrap_create);
        } else {
            setContentView(R.layout.viewer_scrap_create);
        }
    }

    @Click
    protected void cancelScrapButtonClicked() {
        finish();
    }

    @Click
    protected void okScrapButtonClicked() {
        if ( contentType == ContentType.leaguetoonEpisode ) {
            shareUtils.callLeaguetoonCutShareWriteCountUrl(episodeId);
        } else {
            shareUtils.callCutShareWriteCountUrl(episodeId);
        }

        sendScrap();
    }

    @Background
    protected void sendScrap() {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_STREAM, scrapImageUri);
        sendIntent.setType("image/*");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.viewer_scrap_create_chooser_title)));
    }
}
